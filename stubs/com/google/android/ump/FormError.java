// Stand-in for Google's User Messaging Platform form error: why a consent form was not shown.
package com.google.android.ump;

public class FormError {
	private final String message;

	public FormError(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
