/*
 * One shared ConsentManager holds the ads consent state and opens the User Messaging Platform
 * privacy options form over a given activity, logging the form's error message when the form
 * closes with one.
 */
package app.monetization.google.play;

import android.app.Activity;
import android.util.Log;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * The ads consent state. consentInformation comes from the User Messaging Platform where the start
 * sets up ads for a locked app, and stays null until then, which hides the privacy options.
 */
public class ConsentManager {
	public static ConsentManager instance = new ConsentManager();

	/**
	 * Public and writable; code outside this class stores it, and nothing in this class reads it.
	 */
	public ConsentInformation consentInformation = null;

	/**
	 * Hands on to the User Messaging Platform's privacy options form; a form dismissed with an error
	 * is logged.
	 */
	public void showPrivacyOptions(Activity activity) {
		UserMessagingPlatform.showPrivacyOptionsForm(activity, new ConsentForm.OnConsentFormDismissedListener() {
			@Override
			public void onConsentFormDismissed(FormError formError) {
				// A null error means the form closed without a problem, so nothing is logged.
				if (formError != null)
					Log.w("ConsentManager", formError.getMessage());
			}
		});
	}
}
