package elmelio.games.services.bt;

import android.widget.Toast;

import elmelio.games.services.BaseBoardOnlineGameActivity;

/**
 * The Bluetooth layer under the board activities, used by BTOnlineGameManager. Bluetooth play is
 * not built yet: no link is ever connected, so the managers keep to online play.
 */
public class BTBoardOnlineGameActivity extends BaseBoardOnlineGameActivity {

	public boolean isBTConnected() { return false; }

	/**
	 * The server end of a link is the main player, which starts the game and rolls the dice.
	 */
	public boolean isServerConnection() { return false; }

	public void startBT() {
		Toast.makeText(this, "Bluetooth play is not available yet.", Toast.LENGTH_LONG).show();
	}

	/**
	 * Without a link there is no one to send to.
	 */
	public void sendBTData(byte[] data) {
	}
}
