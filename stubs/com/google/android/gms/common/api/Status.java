// Stand-in for Google Play services' Status: a status code, 0 (GamesStatusCodes.STATUS_OK) being success.
package com.google.android.gms.common.api;

public class Status {
	private final int code;

	public Status(int code) { this.code = code; }

	public int getStatusCode() { return code; }

	/**
	 * Negative codes count as failure here, while the real Status treats any code of zero or below
	 * as success.
	 */
	public boolean isSuccess() { return code == 0; }
}
