// Stand-in for Google Play Games' activity result codes (distinct from RESULT_OK and RESULT_CANCELED).
package com.google.android.gms.games;

public final class GamesActivityResultCodes {
	/** The waiting room's answer when the player left the room from it. */
	public static final int RESULT_LEFT_ROOM = 10005;
}
