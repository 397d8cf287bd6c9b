/*
 * Picks and plays moves for an automatic Damasi player. MakeMove first plays any queued remaining
 * steps of an earlier multi-step route. Otherwise it takes the only legal route directly, or asks
 * the opening book and then a depth-limited CheckersAI2 search. It keeps the rest of the chosen
 * route in lastRoutedMove for later calls and records how long each choice took. getHint runs the
 * same choice once for a given board and colour.
 */
package elmelio.games.damasi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import elmelio.games.board.FigureColor;
import elmelio.games.checkers.CheckerMove;
import elmelio.games.checkers.CheckerRoutedMove;
import elmelio.games.checkers.CheckersAI2;
import elmelio.games.checkers.CheckersAutoPlayer;
import elmelio.games.checkers.CheckersBoardData;
import elmelio.games.checkers.CheckersGameJudge;
import elmelio.games.checkers.CheckersPlayer;
import elmelio.games.checkers.CheckersPlayerBrain;
import elmelio.games.checkers.ClassicCheckersBoardData;
import elmelio.utility.ActivityTimer;
import elmelio.utility.DateTime;
import elmelio.utility.TimeSpan;

public class DamasiAutoPlayerBrain extends CheckersPlayerBrain {

	protected CheckerRoutedMove lastRoutedMove = new CheckerRoutedMove();
	
	public List<TimeSpan> Times = new ArrayList<TimeSpan>();
	
	/**
	 * Sums the ticks and uses integer division by the count, so the result rounds down; with no
	 * recorded times it returns a zero-tick span.
	 */
	public TimeSpan getTimeAverage()
	{
		TimeSpan ts;
		long sumticks = 0;
		if(Times.size() > 0)
		{
			for (Iterator<TimeSpan> iterator = Times.iterator(); iterator.hasNext();) {
				ts = iterator.next();				
				sumticks += ts.Ticks;
			}
			sumticks /= Times.size();
		}		
		
		return new TimeSpan(sumticks);
	}
	
	public DamasiAutoPlayerBrain(int depth)
	{
		Depth = depth;
		AI = new CheckersAI2(this, new DamasiPositionEvaluation());	
	}
	
	/**
	 * Caps the requested depth when kings are on the board: any king limits it to 6, and either
	 * one king with more than 20 pieces or two or more kings limits it to 5. For example, a
	 * request of 7 with one king and 24 pieces searches at 5.
	 */
	protected CheckerRoutedMove GetBestRoutedMove(CheckersBoardData data, int initDepth) throws Exception
	{
		CheckerRoutedMove bestRoutedMove = null;
		int depth = initDepth;
		int wkc = data.wkc;
		int bkc = data.bkc;
		int qCount = wkc + bkc;
		int totalPieces = qCount + data.wmc + data.bmc;
		
		if (depth > 6 && qCount > 0) {
			depth = 6;
		}		
		if (depth > 5 && ((wkc + bkc) > 0 && totalPieces > 20 || (wkc + bkc) > 1))
		{
			depth = 5;
		}
		
		// Requests below 7 search with the min-move heuristic off. Exactly 7 turns it on and drops
		// a still-uncapped 7 to 6, so a search never runs deeper than 6. Larger requests throw.
		if (initDepth < 7) {
			((CheckersAI2)AI).disableMinMoveHeuristic();
			bestRoutedMove = AI.GetBestMove(depth);
		} else if (initDepth == 7) {
			((CheckersAI2)AI).enableMinMoveHeuristic(1);
			if (depth > 6) depth--;
			bestRoutedMove = AI.GetBestMove(depth);
		} else {
			throw new RuntimeException("Not implemented");
		}
		
		return bestRoutedMove;
	}
	
	
	/**
	 * Always asks for depth 7, which searches at 6 at most. The opening book is consulted only
	 * when a judge with a history is passed in. Any exception is printed and turns into a null
	 * hint.
	 */
	public static CheckerRoutedMove getHint(CheckersGameJudge currentJudge, ClassicCheckersBoardData data, FigureColor color) {
		CheckerRoutedMove bestRoutedMove;
		int depth = 7;
		
		DamasiAutoPlayerBrain brain = new DamasiAutoPlayerBrain(depth);		
		CheckersPlayer player = new CheckersAutoPlayer(brain);
		player.MyFigureColor = color;
		try {
			// Builds a judge over data with the hint brain's player and a plain opponent before
			// the search runs. The object is not kept.
			new DamasiGameJudge(data, player, new CheckersPlayer());
			if (currentJudge != null && currentJudge.History != null) {
				List<CheckerRoutedMove> possibleRoutedMoves = currentJudge.PossibleRoutedMoves;
				bestRoutedMove = DamasiOpeningsAI.getInstance().getMove(currentJudge.History, possibleRoutedMoves, player.MyFigureColor);
				if (bestRoutedMove != null) {
					return bestRoutedMove;
				}
			}
			bestRoutedMove = brain.GetBestRoutedMove(data, depth);
		} catch (Exception e) {
			e.printStackTrace();
			bestRoutedMove = null;
		}
		
		return bestRoutedMove;
	}
	
	
	@Override
	public void MakeMove() throws Exception
	{	
		this.SetBeginTime();
		ActivityTimer.SafeSleep(MinMakeMoveTime);		

		// Dropping the queued route after a corrupted sequence makes the code below recompute a
		// move from the current position.
		if (this.Player.IsSequanceCorrupted) {
			this.Player.IsSequanceCorrupted = false;
			this.lastRoutedMove = new CheckerRoutedMove();
		}
		
		if(this.lastRoutedMove.Items.size() > 0 && !this.Player.IsSequanceCorrupted)
		{
			CheckerMove bestMove = lastRoutedMove.Items.get(0);
			lastRoutedMove.Items.remove(0);
			this.AutoSleep();
			this.Player.judge.PerformMove(bestMove.FromPos, bestMove.ToPos);
		}
		else
		{
			CheckerMove bestMove;
			
			List<CheckerRoutedMove> possibleRoutedMoves = this.Player.judge.PossibleRoutedMoves;
			// The first step of the first legal route is the default, so when only one route
			// exists no search or timing happens. Its remaining steps are queued for the next
			// calls.
			if(possibleRoutedMoves.size() > 0)
			{
				bestMove = possibleRoutedMoves.get(0).Items.get(0);
				lastRoutedMove = new CheckerRoutedMove(possibleRoutedMoves.get(0));
				lastRoutedMove.Items.remove(0);
				if(possibleRoutedMoves.size() > 1)
				{
					DateTime timeBefore = DateTime.Now();
					
					if(Depth < 1)
						throw new Exception("Depth cannot be less then 1");
					
					// Only the opening-book lookup and the search are timed into Times. A null
					// result from both stops the move with an exception.
					CheckerRoutedMove bestRoutedMove = DamasiOpeningsAI.getInstance().getMove(this.Player.judge.History, possibleRoutedMoves, this.Player.MyFigureColor);
					if (bestRoutedMove == null) {
						bestRoutedMove = GetBestRoutedMove(this.Player.judge.data, Depth);
						
	
					}
					if (bestRoutedMove == null)
						throw new Exception("Best root cannot be null.");
					DateTime timeAfter = DateTime.Now();
					TimeSpan span = new TimeSpan(timeAfter.getTicks() - timeBefore.getTicks());					
					Times.add(span);
					bestMove = bestRoutedMove.Items.get(0);
					lastRoutedMove = new CheckerRoutedMove(bestRoutedMove);
					//Select route sequence
					lastRoutedMove.Items.remove(0);
					
					if(bestMove == null)
						throw new Exception("null");
				}
				this.AutoSleep();
				
				this.Player.judge.PerformMove(bestMove.FromPos, bestMove.ToPos);					
			}
		}
	}
}
