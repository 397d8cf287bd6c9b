package elmelio.games.checkers;

import elmelio.games.board.FigureColor;

/**
 * The search maximizes this for playerColor, so a higher value must mean better for that side.
 */
public interface CheckersGameEvaluation
{
	/**
	 * step is the ply distance from the root: CheckersAI passes it, the other AI classes pass 0.
	 */
	int getValue(CheckersBoardData data, FigureColor playerColor, int step);
}
