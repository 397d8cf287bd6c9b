/*
 * Sets up a checkers judge over a classic board and two players, then swaps in the Dama rule set
 * built on that same board.
 */
package elmelio.games.checkers.dama;

import elmelio.games.checkers.CheckersGameJudge;
import elmelio.games.checkers.CheckersPlayer;
import elmelio.games.checkers.ClassicCheckersBoardData;

public class DamaGameJudge extends CheckersGameJudge
{
	public DamaGameJudge(ClassicCheckersBoardData board, CheckersPlayer firstPlayer, CheckersPlayer secondPlayer) throws Exception
	{
		super(board, firstPlayer, secondPlayer);	
		
		Rules = new DamaGameRules(board);		
	}
}
