/*
 * Single-method callback that passes on a received move without unpacking it.
 */
package elmelio.games.services;

/**
 * Receives the opponent's move as the whole OnlineGameMessage; its text is the move.
 */
public interface OnMoveReceivedListener {

	public void onMoveReceived(OnlineGameMessage message);
}
