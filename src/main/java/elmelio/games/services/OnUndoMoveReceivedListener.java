/*
 * Single-method callback for a received undo request, which gets the message unchanged rather than
 * only its text.
 */
package elmelio.games.services;

/**
 * Callback taking the whole received OnlineGameMessage. Implementers must override
 * onUndoMoveReceived exactly as named.
 */
public interface OnUndoMoveReceivedListener {
	
	public void onUndoMoveReceived(OnlineGameMessage message);		

}
