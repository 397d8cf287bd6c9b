/*
 * sendAvatar compresses a bitmap and sends it packet by packet through the online manager.
 * checkAndAppendAvatar gathers incoming Avatar pieces in a buffer until the flagged last one, then
 * decodes the picture and takes a CRC32 of its bytes. resetData drops a half-received picture and
 * the previous result.
 */
package elmelio.games.services;

import android.graphics.Bitmap;

import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;

import java.io.ByteArrayOutputStream;
import java.util.zip.CRC32;

import elmelio.utility.BitmapUtils;

/**
 * Sends the player's avatar and puts the opponent's back together. The picture travels as a JPEG
 * in packets of at most PacketSize bytes: byte 0 is the Avatar type's letter, byte 1 is 1 on the
 * last packet and 0 before it, and the rest is the next piece of the picture.
 */
public class AvatarManager {

	public static int PacketSize = 1400;

	private ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	private Bitmap avatar = null;
	public String checkSum = null;

	public static void sendAvatar(Bitmap bmp, BoardGameOnlineGameManager online) {
		byte[] data = BitmapUtils.bitmapToCompressedBytes(bmp, 80);
		int pos = 0;

		do {
			// Two bytes go to the header. Example: with PacketSize 1400, a 3000-byte picture goes
			// as 1398, 1398 and 204 bytes, and only the third is flagged last. An empty picture
			// still sends one last packet with only the header.
			int size = Math.min(PacketSize - 2, data.length - pos);
			byte[] packet = new byte[size + 2];

			packet[0] = (byte) OnlineGameMessageType.Avatar.toChar();
			packet[1] = (byte) (pos + size == data.length ? 1 : 0);
			System.arraycopy(data, pos, packet, 2, size);

			online.sendAndWaitMessage(packet);
			pos += size;
		} while (pos < data.length);
	}

	/**
	 * Returns false for any other message. The last packet completes the avatar and its checksum.
	 */
	public boolean checkAndAppendAvatar(RealTimeMessage rtm) {
		byte[] data = rtm.getMessageData();

		if (data.length < 2 || data[0] != (byte) OnlineGameMessageType.Avatar.toChar())
			return false;

		// Pieces are appended in arrival order, so the picture is whole only if the packets arrive
		// in the order sent.
		buffer.write(data, 2, data.length - 2);

		if (data[1] == 1) {
			byte[] picture = buffer.toByteArray();
			CRC32 crc = new CRC32();

			crc.update(picture);
			// Lower-case hex without leading zeros.
			checkSum = Long.toHexString(crc.getValue());
			avatar = BitmapUtils.bytesToBitmap(picture);
			buffer.reset();
		}

		return true;
	}

	/**
	 * Null until the opponent's avatar has arrived whole.
	 */
	public Bitmap getAvatar() { return avatar; }

	public void resetData() {
		buffer.reset();
		avatar = null;
		checkSum = null;
	}
}
