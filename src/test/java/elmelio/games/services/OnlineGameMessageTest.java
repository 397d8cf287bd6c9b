package elmelio.games.services;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;

import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class OnlineGameMessageTest {

	/** Both ways in: a room's message (the bytes) and a Bluetooth one (the same bytes as text). */
	private static OnlineGameMessage[] receive(OnlineGameMessage sent) throws Exception {
		byte[] data = sent.toData();
		Constructor<RealTimeMessage> rtm = RealTimeMessage.class.getDeclaredConstructor(byte[].class);
		rtm.setAccessible(true);
		return new OnlineGameMessage[] { new OnlineGameMessage(rtm.newInstance(data)), new OnlineGameMessage(new String(data, StandardCharsets.UTF_8)) };
	}

	@Test
	public void typeAndTextSurviveTheWire() throws Exception {
		OnlineGameMessage chat = new OnlineGameMessage(OnlineGameMessageType.Chat, "Καλή τύχη, Zoë!");
		assertEquals('C', chat.toData()[0]);
		for (OnlineGameMessage m : receive(chat)) {
			assertEquals(OnlineGameMessageType.Chat, m.type);
			assertEquals("Καλή τύχη, Zoë!", m.text);
		}
		for (OnlineGameMessage m : receive(new OnlineGameMessage(OnlineGameMessageType.StartTimeout, null))) {
			assertEquals(OnlineGameMessageType.StartTimeout, m.type);
			assertEquals("", m.text);
		}
	}
}
