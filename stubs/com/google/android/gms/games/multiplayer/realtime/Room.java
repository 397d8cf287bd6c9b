// Stand-in for Google Play Games' real-time room: its participants and, for the local server, their listeners.
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.LocalServer;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class Room {
	private final String id;
	final int variant;
	/** Seats still open to auto-match. */
	int seats;
	final ArrayList<Participant> participants = new ArrayList<>();
	/** The config each joined participant came in with, by participant id. */
	final LinkedHashMap<String, RoomConfig> configs = new LinkedHashMap<>();

	Room(String id, int variant, int seats) {
		this.id = id;
		this.variant = variant;
		this.seats = seats;
	}

	public String getRoomId() { return id; }

	public ArrayList<Participant> getParticipants() { return new ArrayList<>(participants); }

	/** The participant id of the player in this room, or null. */
	public String getParticipantId(String playerId) {
		for (Participant p : participants)
			if (p.getPlayer().getPlayerId().equals(playerId))
				return p.getParticipantId();
		return null;
	}

	Participant get(String participantId) {
		for (Participant p : participants)
			if (p.getParticipantId().equals(participantId))
				return p;
		return null;
	}

	Participant add(Player player, int status, RoomConfig config) {
		Participant p = new Participant(LocalServer.nextId("p"), player, status);
		participants.add(p);
		if (config != null)
			configs.put(p.getParticipantId(), config);
		return p;
	}
}
