/*
 * Referees a Narde game: it creates NardeEngine instances for the board and history, measures how
 * far a move really carries a checker, and records each roll in the history of the color whose
 * turn it is.
 */
package elmelio.games.backgammon.narde;

import elmelio.games.backgammon.BGBoard;
import elmelio.games.backgammon.BGConstants;
import elmelio.games.backgammon.BGEngine;
import elmelio.games.backgammon.BGGameHistory;
import elmelio.games.backgammon.BGGameJudge;
import elmelio.games.backgammon.BGMove;
import elmelio.games.backgammon.BGPlayer;
import elmelio.games.board.FigureColor;

public class NardeGameJudge extends BGGameJudge
{
	public NardeGameJudge(BGBoard data, BGPlayer firstPlayer, BGPlayer secondPlayer)
	{
		super(data, firstPlayer, secondPlayer);
	}
	
	@Override
	public BGEngine createEngine(BGBoard data, BGGameHistory h) throws Exception 
	{
		return new NardeEngine(data, h);
	}
	
	@Override
	public int getRealMoveValue(BGMove move)
	{
		// A bear-off counts as what NardeBoardAnalyser.getDistance returns for its start point,
		// with a flag that is true for white, rather than the die it used; every other move counts
		// its die Value.
		return (move.ToPos != BGConstants.POS_COLLECTED ? move.Value : 
			NardeBoardAnalyser.getDistance(move.Color == FigureColor.WHITE, move.FromPos));
	}
	
	@Override
	protected void updateDiceHistory()
	{
		// The all-in-home flag is taken for the turn color's side and stored with both die values
		// in that color's dice history.
		boolean allInHome = NardeBoardAnalyser.allInHome(data.getSide(TurnCheckerType)); 

		if(TurnCheckerType == FigureColor.WHITE)
			WhiteDiceHistory.addValue(DiceResult.valueA, DiceResult.valueB, allInHome);
		else BlackDiceHistory.addValue(DiceResult.valueA, DiceResult.valueB, allInHome);
	}
}
