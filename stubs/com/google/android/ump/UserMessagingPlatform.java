// Stand-in for Google's User Messaging Platform (UMP): the consent information of a device where consent rules
// apply, and a privacy options form that can't be fetched here.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {
	/** Privacy options are REQUIRED, as on a device where consent rules apply. */
	public static ConsentInformation getConsentInformation(Context context) {
		return new ConsentInformation() {
			@Override
			public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
				// A fixed value here; real UMP reports UNKNOWN until consent information is
				// updated.
				return PrivacyOptionsRequirementStatus.REQUIRED;
			}
		};
	}

	/** No form can be fetched here: the listener hears at once that the form was dismissed, and why. */
	public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
		listener.onConsentFormDismissed(new FormError("The privacy options form can't be fetched here."));
	}
}
