// Stand-in for the Google Play Games servers: the state all local clients of this process share.
package com.google.android.gms.games;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.snapshot.Snapshot;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Everything here lives in memory, in this process only. Players meet through it: a test makes a second player with
 * {@code GoogleApiClient bob = new GoogleApiClient("Bob"); bob.connect();} and drives it with the same calls as the
 * first (Games.RealTimeMultiplayer.create(bob, config) with its own listeners, or a second activity/manager built on
 * that client). Two create calls with auto-match criteria and the same variant are paired; a create naming
 * bob.getCurrentPlayer().getPlayerId() among the players to invite sends Bob an invitation. Call reset() between tests.
 * Rooms and invitations are used from the main thread (as the online manager does); the other maps from any thread.
 */
public final class LocalServer {
	/** Players that have connected, by id. */
	public static final Map<String, Player> players = new ConcurrentHashMap<>();
	/** Each player's invitation listener, by player id. */
	public static final Map<String, OnInvitationReceivedListener> invitationListeners = new ConcurrentHashMap<>();
	/** Open rooms by id; a room is closed as soon as one participant leaves it. */
	public static final Map<String, Room> rooms = new LinkedHashMap<>();
	/** Committed snapshots by "playerId/name". */
	public static final Map<String, Snapshot> snapshots = new ConcurrentHashMap<>();
	/** Best submitted score by "playerId/leaderboardId". */
	public static final Map<String, Long> scores = new ConcurrentHashMap<>();
	/** Unlocked achievements as "playerId/achievementId". */
	public static final Set<String> achievements = ConcurrentHashMap.newKeySet();
	private static int lastId;

	public static void reset() {
		players.clear();
		invitationListeners.clear();
		rooms.clear();
		snapshots.clear();
		scores.clear();
		achievements.clear();
	}

	public static synchronized String nextId(String prefix) { return prefix + (++lastId); }

	public static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

	/** The client's player; a client that is not connected can't reach the games services. */
	public static Player player(GoogleApiClient api) {
		Player p = api.getCurrentPlayer();
		if (p == null)
			throw new IllegalStateException("GoogleApiClient is not connected");
		return p;
	}

	/** Open invitations to playerId (null: anyone) with the given id (null: any). An invitation's id is the invited participant's id. */
	public static ArrayList<Invitation> invitations(String playerId, String id) {
		ArrayList<Invitation> list = new ArrayList<>();
		for (Room r : rooms.values()) {
			ArrayList<Participant> ps = r.getParticipants();
			for (Participant p : ps)
				if (p.getStatus() == Participant.STATUS_INVITED && (playerId == null || playerId.equals(p.getPlayer().getPlayerId()))
						&& (id == null || id.equals(p.getParticipantId())))
					list.add(new Invitation(p.getParticipantId(), ps.get(0)));
		}
		return list;
	}
}
