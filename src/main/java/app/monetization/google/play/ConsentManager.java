package app.monetization.google.play;

import android.app.Activity;

import com.google.android.ump.ConsentInformation;

/**
 * The ads consent state. consentInformation comes from the consent SDK once it has answered, and
 * stays null until then (no consent SDK answers in this build), which hides the privacy options.
 */
public class ConsentManager {
	public static ConsentManager instance = new ConsentManager();

	public ConsentInformation consentInformation = null;

	/**
	 * The consent SDK shows its privacy options form; without the SDK there is no form to show.
	 */
	public void showPrivacyOptions(Activity activity) {
	}
}
