/*
 * Computes legal moves for the side to move in Narde by deciding whether a checker may still leave
 * the head and passing that decision to the shared NardeRules object. The decision reads the
 * active color from the board and that color's recent moves from the history. Game-result checks
 * and move execution go straight to the same rules object and work on the board held in data.
 */
package elmelio.games.backgammon.narde;

import java.util.List;

import elmelio.games.backgammon.BGBoard;
import elmelio.games.backgammon.BGDiceResult;
import elmelio.games.backgammon.BGEngine;
import elmelio.games.backgammon.BGGameHistory;
import elmelio.games.backgammon.BGMove;
import elmelio.games.backgammon.BGRoutedMove;
import elmelio.games.backgammon.strategy.narde.NardeStrategyChooser;
import elmelio.games.board.BoardGameResult;
import elmelio.games.board.FigureColor;

public class NardeEngineObsolete extends BGEngine 
{	
	@Override
	public BGEngine copy()
	{
		// Builds the copy from data.copy() and a new history built over the current history's
		// Moves list.
		return new NardeEngineObsolete(data.copy(), new BGGameHistory(history.Moves));
	}
	
	public NardeEngineObsolete(BGBoard data, BGGameHistory h) 
	{
		super(data, h);
		
		chooser = new NardeStrategyChooser();
    	rules = NardeRules.get();
	}
	
	public NardeEngineObsolete(BGGameHistory h)
	{
		super(h);
		
		chooser = new NardeStrategyChooser();
    	rules = NardeRules.get();
	}
	
	@Override
	public BoardGameResult checkGameResult(int moves) throws Exception
	{
		return rules.checkGameResult(data, moves);
	}
	
	@Override
	public List<BGRoutedMove> getPossibleRoutedMoves(BGDiceResult dice)
	{
		FigureColor aColor = data.getActiveColor();
		
		List<BGMove> moves = history.getLastMoves(aColor);
		
		// On a color's first move with a double 3, 4 or 6, two head moves are allowed. The head
		// closes only once a second recorded move starts from the head. On every other turn, one
		// earlier head move already closes it.
		if(history.isFirstMoves(aColor) && dice.isDouble346())
		{
			/*
			 * Первый ход дублем 3, 4 или 6: с головы можно снять две шашки.
			 */
			boolean isHeadUsed = false;
			
			for(BGMove move: moves)
			{
				if(NardeBoardAnalyser.isHeadPos(aColor, move.FromPos))
				{
					if(!isHeadUsed)
						isHeadUsed = true;
					else return rules.getPossibleRoutedMoves(data, dice, false);
				}
			}
		}
		else
		{			
			for(BGMove move: moves)
			{
				if(NardeBoardAnalyser.isHeadPos(aColor, move.FromPos)) return rules.getPossibleRoutedMoves(data, dice, false);
			}
		}
		
		// No recorded move has used up the head allowance, so head moves stay permitted.
		return rules.getPossibleRoutedMoves(data, dice, true);
	}
	
	@Override
	public List<BGMove> getPossibleMoves(BGDiceResult dice)
	{
		FigureColor aColor = data.getActiveColor();
		
		List<BGMove> moves = history.getLastMoves(aColor);
		
		// Same head rule as getPossibleRoutedMoves, applied to the flat move list.
		if(history.isFirstMoves(aColor) && dice.isDouble346())
		{
			/*
			 * Первый ход дублем 3, 4 или 6: с головы можно снять две шашки.
			 */
			boolean isHeadUsed = false;
			
			for(BGMove move: moves)
			{
				if(NardeBoardAnalyser.isHeadPos(aColor, move.FromPos))
				{
					if(!isHeadUsed)
						isHeadUsed = true;
					else return rules.getPossibleMoves(data, dice, false);
				}
			}
		}
		else
		{			
			for(BGMove move: moves)
			{
				if(NardeBoardAnalyser.isHeadPos(aColor, move.FromPos)) return rules.getPossibleMoves(data, dice, false);
			}
		}
		
		return rules.getPossibleMoves(data, dice, true);
	}
	
	@Override
	public void performMove(BGMove move) 
	{
		rules.performMove(data, move);
	}
}
