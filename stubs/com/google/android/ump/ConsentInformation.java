// Stand-in for Google's User Messaging Platform consent information (what the privacy-options menu item reads).
package com.google.android.ump;

public interface ConsentInformation {
	PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus();

	enum PrivacyOptionsRequirementStatus { REQUIRED, NOT_REQUIRED, UNKNOWN }
}
