// Stand-in for Google Play services' API client: one local player, signed in without any server.
package com.google.android.gms.common.api;

import com.google.android.gms.games.LocalServer;
import com.google.android.gms.games.Player;

/**
 * One client is one local player, named when it is built; its id is "local:" + the name. connect() always succeeds at
 * once (there is no server to ask) and makes the player known to LocalServer, so others can invite it. A second
 * player in the same process is simply a second client built with another name (see LocalServer).
 */
public class GoogleApiClient {
	private final Player player;
	private boolean connected;

	public GoogleApiClient(String playerName) { player = new Player("local:" + playerName, playerName); }

	/**
	 * The client is connected before this returns, with no connection callbacks, while the real
	 * client connects asynchronously and reports through its callbacks.
	 */
	public void connect() {
		LocalServer.players.put(player.getPlayerId(), player);
		connected = true;
	}

	public void disconnect() { connected = false; }

	public boolean isConnected() { return connected; }

	/** The signed-in player, or null while not connected. */
	public Player getCurrentPlayer() { return connected ? player : null; }
}
