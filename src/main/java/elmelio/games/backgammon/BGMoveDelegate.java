/*
 * Callback interface that a judge drives through a game: dice requested and then delivered, each
 * move made or undone together with the board text from before it, and a skipped turn.
 */
package elmelio.games.backgammon;

import elmelio.games.board.FigureColor;
import elmelio.games.board.GamePlayer;

/**
 * What a judge reports while a game runs. oldBoard is the board's text before the move.
 */
public interface BGMoveDelegate {
	/** The side to move needs dice; the listener rolls them and hands them to rollDice. */
	void onDiceRolling(FigureColor turn);

	void onDiceRolled(BGDiceResult result, FigureColor turn);

	void onMovePerformed(BGMove move, GamePlayer player, String oldBoard);

	void onMoveSkipped(GamePlayer playerWhoSkipped);

	void onMoveUndone(BGMove move, GamePlayer player, String oldBoard);
}
