// Stand-in for Google Play Games' real-time multiplayer: rooms of local players, kept in LocalServer.
package com.google.android.gms.games.multiplayer.realtime;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.LocalServer;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;

/**
 * Every answer is posted to the main looper. create answers onRoomCreated and join onJoinedRoom to the caller; once
 * every seat is taken and every invited player has joined, each participant gets onConnectedToRoom, then
 * onRoomConnected. A create with auto-match criteria and no one to invite takes a seat in an open room of the same
 * variant (not its own player's), else opens a room with max-auto-match seats. Each player to invite gets an
 * Invitation through its registered listener (and in its inbox); join with setInvitationIdToAccept takes it up.
 * leave answers onLeftRoom and closes the room: the other joined participants get onDisconnectedFromRoom, invited ones
 * onInvitationRemoved. A reliable message is handed to the recipient's message listener, then the sender's callback
 * is called, both in one post; STATUS_REAL_TIME_MESSAGE_SEND_FAILED if the recipient is gone by then.
 *
 * Answering the intents (startActivityForResult only records them): the waiting room ("gms.games.WAITING_ROOM", extra
 * "room" = room id) is answered with the caller's onActivityResult(10002, RESULT_OK, null) once the room is connected
 * (after onRoomConnected), or RESULT_CANCELED / GamesActivityResultCodes.RESULT_LEFT_ROOM to give up. The opponent
 * picker ("gms.games.SELECT_OPPONENTS") is answered with onActivityResult(10000, RESULT_OK, new Intent()
 * .putStringArrayListExtra(Games.EXTRA_PLAYERS, ids)), ids being the invitees' Player.getPlayerId() (optionally with
 * Multiplayer.EXTRA_MIN/MAX_AUTOMATCH_PLAYERS for auto-match seats).
 */
public class RealTimeMultiplayer {
	public interface ReliableMessageSentCallback {
		void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
	}

	private int lastToken;

	public void create(GoogleApiClient api, final RoomConfig config) {
		Player me = LocalServer.player(api);
		// Only the maximum is read and the minimum is ignored, so an auto-matched room connects
		// only once every seat is filled, while real auto-matching uses both bounds.
		int seats = config.autoMatch == null ? 0 : config.autoMatch.getInt(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS);
		Room room = null;
		if (seats > 0 && config.invitees.isEmpty())
			for (Room r : LocalServer.rooms.values())
				if (r.seats > 0 && r.variant == config.variant && r.getParticipantId(me.getPlayerId()) == null) {
					room = r;
					r.seats--;
					break;
				}
		if (room == null) {
			room = new Room(LocalServer.nextId("room"), config.variant, seats);
			LocalServer.rooms.put(room.getRoomId(), room);
		}
		Participant inviter = room.add(me, Participant.STATUS_JOINED, config);
		for (String id : config.invitees) {
			Player p = LocalServer.players.get(id);
			final Invitation inv = new Invitation(room.add(p != null ? p : new Player(id, id), Participant.STATUS_INVITED, null).getParticipantId(), inviter);
			final OnInvitationReceivedListener l = LocalServer.invitationListeners.get(id);
			if (l != null)
				LocalServer.post(() -> l.onInvitationReceived(inv));
		}
		final Room r = room;
		LocalServer.post(() -> config.updateListener.onRoomCreated(GamesStatusCodes.STATUS_OK, r));
		connectIfFull(room);
	}

	public void join(GoogleApiClient api, final RoomConfig config) {
		String me = LocalServer.player(api).getPlayerId();
		for (final Room r : LocalServer.rooms.values()) {
			Participant p = r.get(config.invitationId);
			if (p != null && p.getStatus() == Participant.STATUS_INVITED && p.getPlayer().getPlayerId().equals(me)) {
				p.setStatus(Participant.STATUS_JOINED);
				r.configs.put(p.getParticipantId(), config);
				LocalServer.post(() -> config.updateListener.onJoinedRoom(GamesStatusCodes.STATUS_OK, r));
				connectIfFull(r);
				return;
			}
		}
		LocalServer.post(() -> config.updateListener.onJoinedRoom(GamesStatusCodes.STATUS_NOT_FOUND, null));
	}

	private static void connectIfFull(final Room r) {
		if (r.seats > 0)
			return;
		for (Participant p : r.participants)
			if (p.getStatus() != Participant.STATUS_JOINED)
				return;
		for (final RoomConfig c : r.configs.values())
			LocalServer.post(() -> {
				if (c.statusListener != null)
					c.statusListener.onConnectedToRoom(r);
				c.updateListener.onRoomConnected(GamesStatusCodes.STATUS_OK, r);
			});
	}

	public void leave(GoogleApiClient api, final RoomUpdateListener listener, final String roomId) {
		// Removing the room ends it for every participant, while a real room carries on for the
		// others when one player leaves.
		final Room r = LocalServer.rooms.remove(roomId);
		LocalServer.post(() -> listener.onLeftRoom(GamesStatusCodes.STATUS_OK, roomId));
		if (r == null)
			return;
		String me = LocalServer.player(api).getPlayerId();
		for (final Participant p : r.participants) {
			final RoomConfig c = r.configs.get(p.getParticipantId());
			if (p.getPlayer().getPlayerId().equals(me))
				p.setStatus(Participant.STATUS_LEFT);
			else if (p.getStatus() == Participant.STATUS_INVITED) {
				final OnInvitationReceivedListener l = LocalServer.invitationListeners.get(p.getPlayer().getPlayerId());
				if (l != null)
					LocalServer.post(() -> l.onInvitationRemoved(p.getParticipantId()));
			} else if (c != null && c.statusListener != null)
				LocalServer.post(() -> c.statusListener.onDisconnectedFromRoom(r));
		}
	}

	/** Returns the message's token, or -1 (and no callback) when the room, the sender or the recipient is unknown. */
	public int sendReliableMessage(GoogleApiClient api, final ReliableMessageSentCallback callback, byte[] data,
			final String roomId, final String recipientId) {
		final Room r = roomId == null ? null : LocalServer.rooms.get(roomId);
		final Participant to = r == null ? null : r.get(recipientId);
		if (to == null || r.getParticipantId(LocalServer.player(api).getPlayerId()) == null)
			return -1;
		final int token = ++lastToken;
		final RealTimeMessage m = new RealTimeMessage(data.clone());
		LocalServer.post(() -> {
			RoomConfig c = LocalServer.rooms.get(roomId) == r && to.getStatus() == Participant.STATUS_JOINED ? r.configs.get(recipientId) : null;
			if (c != null && c.messageListener != null)
				c.messageListener.onRealTimeMessageReceived(m);
			if (callback != null)
				callback.onRealTimeMessageSent(c != null ? GamesStatusCodes.STATUS_OK : GamesStatusCodes.STATUS_REAL_TIME_MESSAGE_SEND_FAILED, token, recipientId);
		});
		return token;
	}

	public Intent getWaitingRoomIntent(GoogleApiClient api, Room room, int minParticipants) {
		// minParticipants is ignored, while the real waiting room uses it to let play start once
		// that many players have joined.
		return new Intent("gms.games.WAITING_ROOM").putExtra("room", room.getRoomId());
	}

	public Intent getSelectOpponentsIntent(GoogleApiClient api, int minPlayers, int maxPlayers) {
		// minPlayers and maxPlayers are ignored, while the real picker keeps the choice within
		// them.
		return new Intent("gms.games.SELECT_OPPONENTS");
	}
}
