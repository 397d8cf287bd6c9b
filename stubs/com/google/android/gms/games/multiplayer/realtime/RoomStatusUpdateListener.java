// Stand-in for Google Play Games' room status listener (only the two calls the local rooms make).
package com.google.android.gms.games.multiplayer.realtime;

public interface RoomStatusUpdateListener {
	void onConnectedToRoom(Room room);

	/** Sent to the others when a participant leaves: the room is closed. */
	void onDisconnectedFromRoom(Room room);
}
