/*
 * Holds one Dama player state per colour and scores positions through the inherited
 * EChPositionState value logic. GetValue with a board rebuilds both states from that board before
 * scoring, so one instance can score successive boards.
 */
package elmelio.games.checkers.dama;

import elmelio.games.board.FigureColor;
import elmelio.games.checkers.CheckersBoardData;
import elmelio.games.checkers.english.EChPositionState;

public class DamaPositionState extends EChPositionState
{
	DamaPositionState()
	{	
	}
	
	public DamaPositionState(CheckersBoardData data)
	{
		WhitesState = new DamaPlayerState(data, FigureColor.WHITE);
		BlacksState = new DamaPlayerState(data, FigureColor.BLACK);
	}
	
	public int GetValue(CheckersBoardData data, FigureColor currentPlayer)
	{
		this.WhitesState = new DamaPlayerState(data, FigureColor.WHITE);
		this.BlacksState = new DamaPlayerState(data, FigureColor.BLACK);

		return GetValue(currentPlayer);
	}
}
