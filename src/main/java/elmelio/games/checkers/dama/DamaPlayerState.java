/*
 * Scores one side for Dama: each queen is worth 1536, each counted checker 1024 and each
 * positional point 8, plus a random 0 to 7.
 */
package elmelio.games.checkers.dama;

import elmelio.games.board.FigureColor;
import elmelio.games.checkers.CheckersBoardData;
import elmelio.games.checkers.english.EChPlayerState;

public class DamaPlayerState extends EChPlayerState 
{
	public int GetValue(boolean hasOpponentQueen)
	{	
		return TotalQueens * 1024 * 3 / 2 + TotalCheckers * 1024 +  TotalPosScores * 8 + Random.nextInt(8);
	}
	
	public DamaPlayerState(CheckersBoardData data, FigureColor type)
	{
		super(data, type);
	}
}
