package elmelio.games.checkers;

import elmelio.games.board.FigureColor;

/**
 * The search maximizes this for playerColor, so a higher value must mean better for that side.
 */
public interface CheckersGameEvaluation
{
	/**
	 * The AI classes always pass 0 as gameRepetitionCount.
	 */
	int getValue(CheckersBoardData data, FigureColor playerColor, int gameRepetitionCount);
}
