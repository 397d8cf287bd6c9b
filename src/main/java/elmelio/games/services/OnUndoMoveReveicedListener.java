package elmelio.games.services;

/**
 * Callback taking the whole received OnlineGameMessage. Implementers must override
 * onUndoMoveReveiced exactly as named.
 */
public interface OnUndoMoveReveicedListener {
	
	public void onUndoMoveReveiced(OnlineGameMessage message);		

}
