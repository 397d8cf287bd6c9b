// Stand-in for Google Play Games' room config: what a create or join call asks for, and where its answers go.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import com.google.android.gms.games.multiplayer.Multiplayer;

import java.util.ArrayList;

public class RoomConfig {
	RoomUpdateListener updateListener;
	RealTimeMessageReceivedListener messageListener;
	RoomStatusUpdateListener statusListener;
	final ArrayList<String> invitees = new ArrayList<>();
	Bundle autoMatch;
	int variant = -1;
	String invitationId;

	public static Builder builder(RoomUpdateListener listener) {
		Builder b = new Builder();
		b.config.updateListener = listener;
		return b;
	}

	/** Auto-match criteria: min and max opponents to find (exclusiveBitMask: the callers pass 0, no roles). */
	public static Bundle createAutoMatchCriteria(int min, int max, long exclusiveBitMask) {
		// exclusiveBitMask is not stored, so roles never affect pairing here, while real
		// auto-matching uses them.
		Bundle b = new Bundle();
		b.putInt(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, min);
		b.putInt(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, max);
		return b;
	}

	public static final class Builder {
		final RoomConfig config = new RoomConfig();

		public Builder addPlayersToInvite(ArrayList<String> playerIds) {
			if (playerIds != null)
				config.invitees.addAll(playerIds);
			return this;
		}

		public Builder setMessageReceivedListener(RealTimeMessageReceivedListener l) { config.messageListener = l; return this; }

		public Builder setRoomStatusUpdateListener(RoomStatusUpdateListener l) { config.statusListener = l; return this; }

		public Builder setAutoMatchCriteria(Bundle criteria) { config.autoMatch = criteria; return this; }

		public Builder setVariant(int variant) { config.variant = variant; return this; }

		public Builder setInvitationIdToAccept(String id) { config.invitationId = id; return this; }

		public RoomConfig build() { return config; }
	}
}
