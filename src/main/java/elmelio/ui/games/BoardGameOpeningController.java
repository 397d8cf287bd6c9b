/*
 * Contract used by the opening viewer: set an opening, build board views, step through moves
 * forward, back or from the start, demonstrate them, and render the move list as decorated text.
 */
package elmelio.ui.games;

import android.content.Context;
import android.view.View;

import elmelio.games.board.BoardGameOpening;

public interface BoardGameOpeningController 
{
	String getDecoratedMovesText();
	void resetMoves();
	void initBoardView(Context context, View board, boolean animate);
	boolean performNextMove(boolean animate);
	BoardGameOpeningController setOpening(BoardGameOpening opening);
	Object getCurrentOpeningGame();
	View constructGeneralBoardView(Context context);
	View constructLastMoveBoardView(Context context);
	void cancelDemonstration();
	void demonstrateMoves();
	void undoLastMove();
}
