// Stand-in for Google Play Games' real-time message: the bytes a participant sent.
package com.google.android.gms.games.multiplayer.realtime;

public class RealTimeMessage {
	private final byte[] data;

	RealTimeMessage(byte[] data) { this.data = data; }

	public byte[] getMessageData() { return data; }
}
