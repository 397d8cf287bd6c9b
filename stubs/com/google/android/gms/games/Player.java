// Stand-in for Google Play Games' Player: a local player with an id and a display name, and no picture.
package com.google.android.gms.games;

import android.net.Uri;

public class Player {
	private final String id, name;

	public Player(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getDisplayName() { return name; }

	public String getPlayerId() { return id; }

	/** Local players have no picture. */
	public Uri getHiResImageUri() { return null; }
}
