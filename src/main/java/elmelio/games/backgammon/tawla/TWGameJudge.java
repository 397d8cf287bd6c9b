/*
 * Referees a Tawla game: it creates TWEngine instances for the board and history and logs each
 * dice roll per color.
 */
package elmelio.games.backgammon.tawla;

import elmelio.games.backgammon.BGBoard;
import elmelio.games.backgammon.BGBoardAnalyser;
import elmelio.games.backgammon.BGEngine;
import elmelio.games.backgammon.BGGameHistory;
import elmelio.games.backgammon.BGGameJudge;
import elmelio.games.backgammon.BGPlayer;
import elmelio.games.board.FigureColor;

public class TWGameJudge extends BGGameJudge
{
	public TWGameJudge(BGBoard data, BGPlayer firstPlayer, BGPlayer secondPlayer)
	{
		super(data, firstPlayer, secondPlayer);
	}
	
	@Override
	public BGEngine createEngine(BGBoard data, BGGameHistory h) throws Exception 
	{
		return new TWEngine(data, h);
	}
	
	@Override
	protected void updateDiceHistory()
	{
		// Home status comes from the generic BGBoardAnalyser, and the flag is stored with the roll
		// of whichever color TurnCheckerType names.
		boolean allInHome = BGBoardAnalyser.allInHome(data.getSide(TurnCheckerType)); 

		if(TurnCheckerType == FigureColor.WHITE)
			WhiteDiceHistory.addValue(DiceResult.valueA, DiceResult.valueB, allInHome);
		else BlackDiceHistory.addValue(DiceResult.valueA, DiceResult.valueB, allInHome);
	}
}
