// Stand-in for Google Play Games' status codes (distinct values; STATUS_NOT_FOUND is this stand-in's own).
package com.google.android.gms.games;

public final class GamesStatusCodes {
	public static final int STATUS_OK = 0;
	/** No such invitation to join, or no such snapshot when it is not to be created. */
	public static final int STATUS_NOT_FOUND = 4;
	public static final int STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE = 4002;
	public static final int STATUS_SNAPSHOT_CONFLICT = 4004;
	public static final int STATUS_REAL_TIME_MESSAGE_SEND_FAILED = 7001;
}
