// Stand-in for Google Play Games' room participant: a local player and its state in one room.
package com.google.android.gms.games.multiplayer;

import android.net.Uri;

import com.google.android.gms.games.Player;

public class Participant {
	public static final int STATUS_INVITED = 1;
	public static final int STATUS_JOINED = 2;
	/**
	 * The value here is 3, while the real Participant uses 3 for STATUS_DECLINED and 4 for
	 * STATUS_LEFT.
	 */
	public static final int STATUS_LEFT = 3;

	private final String id;
	private final Player player;
	private int status;

	public Participant(String id, Player player, int status) {
		this.id = id;
		this.player = player;
		this.status = status;
	}

	public String getParticipantId() { return id; }

	public Player getPlayer() { return player; }

	public int getStatus() { return status; }

	public void setStatus(int status) { this.status = status; }

	public String getDisplayName() { return player.getDisplayName(); }

	public Uri getIconImageUri() { return player.getHiResImageUri(); }
}
