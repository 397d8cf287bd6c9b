/*
 * Wraps a typed text message and converts it to and from bytes for sending. Both receiving
 * constructors decode the bytes as UTF-8 and then split off the first character as the type.
 * Sending is the reverse.
 */
package elmelio.games.services;

import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;

import java.nio.charset.StandardCharsets;

/**
 * One message between the players. On the wire, byte 0 is the type's letter
 * (OnlineGameMessageType.toChar) and the rest is the text in UTF-8. The text is never null.
 */
public class OnlineGameMessage {

	public OnlineGameMessageType type;
	public String text;

	public OnlineGameMessage(OnlineGameMessageType type, String text) {
		this.type = type;
		// A null text becomes an empty one, so toData and readers never see null.
		this.text = text == null ? "" : text;
	}

	public OnlineGameMessage(RealTimeMessage rtm) {
		// Goes through the String constructor, so a message from this source is parsed exactly
		// like one that arrived over Bluetooth.
		this(new String(rtm.getMessageData(), StandardCharsets.UTF_8));
	}

	/**
	 * Reads toData() decoded as text, as Bluetooth hands it on: the type's letter, then the text.
	 */
	public OnlineGameMessage(String data) {
		// data must hold at least the type letter, since charAt(0) throws on an empty string.
		this(OnlineGameMessageType.fromChar(data.charAt(0)), data.substring(1));
	}

	public byte[] toData() {
		// Example: a text of "12" gives three bytes, the type letter followed by '1' and '2',
		// since each is ASCII.
		return (type.toChar() + text).getBytes(StandardCharsets.UTF_8);
	}
}
