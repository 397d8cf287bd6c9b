/*
 * Reuses the Russian-checkers player state unchanged, handing it the board data and this player's
 * checker color.
 */
package elmelio.games.checkers.makhos;

import elmelio.games.board.FigureColor;
import elmelio.games.checkers.CheckersBoardData;
import elmelio.games.checkers.russian.RChPlayerState;

public class ChMakhosPlayerState extends RChPlayerState
{
	public ChMakhosPlayerState(CheckersBoardData data, FigureColor checkerType)
	{
		super(data, checkerType);
	}
}
