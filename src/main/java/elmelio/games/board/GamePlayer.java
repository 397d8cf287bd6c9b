/*
 * Two empty hooks let a subclass react when its turn comes and when its own move is passed on; the
 * defaults do nothing.
 */
package elmelio.games.board;

/**
 * A side of a board game. The judge sets its colour and turn flag.
 */
public class GamePlayer {
	/**
	 * WHITE until BeginGame assigns the real colour.
	 */
	public FigureColor MyFigureColor = FigureColor.WHITE;
	public boolean IsMyTurn = false;

	/**
	 * Called by the judge when this player is to move; a player that moves by itself overrides it.
	 */
	public void NotifyAboutYourTurn() {
	}

	/**
	 * Called by the game manager just before it hands this player's move to the judge.
	 */
	public void MovePerformed() {
	}
}
