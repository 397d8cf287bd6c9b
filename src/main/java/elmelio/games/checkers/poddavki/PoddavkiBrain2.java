/*
 * Drives the automatic player for poddavki, handing the judge one step of a routed move on each
 * MakeMove call. A multi-step route is split up: its first step is played at once, and the rest is
 * kept in lastRoutedMove and played on the following calls. When several routes are possible, one
 * of the first two moves of the game is picked at random, and otherwise the poddavki search
 * chooses the route and its time is recorded in Times. A single possible route is played without
 * searching.
 */
package elmelio.games.checkers.poddavki;

import java.util.List;

import elmelio.games.board.FigureColor;
import elmelio.games.checkers.CheckerMove;
import elmelio.games.checkers.CheckerRoutedMove;
import elmelio.games.checkers.CheckersBoardData;
import elmelio.games.checkers.CheckersGameEvaluation;
import elmelio.games.checkers.CheckersGameHistory;
import elmelio.games.checkers.russian.RChAutoPlayerBrain2;
import elmelio.utility.ActivityTimer;
import elmelio.utility.DateTime;
import elmelio.utility.MRandom;
import elmelio.utility.TimeSpan;

public class PoddavkiBrain2 extends RChAutoPlayerBrain2
{
	/**
	 * Scores positions with PoddavkiPositionState, passing the search step through to it.
	 */
	public CheckersPoddavkiAI2 AIv2 = new CheckersPoddavkiAI2(this, new CheckersGameEvaluation() {
		@Override
		public int getValue(CheckersBoardData data, FigureColor figureColor, int step)
		{
			return new PoddavkiPositionState(data).GetValue(figureColor, step);
		}
	});

	public PoddavkiBrain2(int depth)
	{
		super(depth);
	}
	
	@Override
	protected CheckerRoutedMove GetBestRoutedMove(CheckersBoardData data, int depth) throws Exception
	{
		CheckerRoutedMove move;
		
		// Deep requests search two plies less but spend no depth on positions with a single move;
		// for example, depth 10 searches to 8 with that extension, while depth 9 searches 9 with
		// every position spending depth.
		if(depth > 9)
		{
			AIv2.enableMinMoveHeuristic(1);
			move = AIv2.GetBestMove(depth - 2);
		}
		else
		{
			AIv2.disableMinMoveHeuristic();
			move = AIv2.GetBestMove(depth);
		}
		
       	return move;
	}

	protected CheckerRoutedMove getRandomOpeningMove(CheckersGameHistory history, List<CheckerRoutedMove> possibleMoves)
    {
		// A random choice is made only while the history holds fewer than two moves and there is
		// more than one route; null sends MakeMove on to the search.
		if(history != null && history.getMoves().size() < 2)
		{
			if(possibleMoves != null && possibleMoves.size() > 1)
				return possibleMoves.get(MRandom.nextInt(possibleMoves.size()));
		}
		
		return null;
    }
	
	@Override
	public void MakeMove() throws Exception
	{
		int depth = Depth;

        SetBeginTime();

        ActivityTimer.SafeSleep(MinMakeMoveTime);

        // A flagged sequence drops the pending steps, so the next branch starts from a fresh
        // choice.
        if (Player.IsSequanceCorrupted)
        {
            Player.IsSequanceCorrupted = false;

            lastRoutedMove = new CheckerRoutedMove();
        }

        if (lastRoutedMove.Items.size() > 0 && !Player.IsSequanceCorrupted)
        {
            // sequance of second and more beat moves
            CheckerMove bestMove = lastRoutedMove.Items.get(0);

            // The played step is removed, so the next call continues with the following step of
            // the same route.
            lastRoutedMove.Items.remove(0);

            AutoSleep();

            Player.judge.PerformMove(bestMove.FromPos, bestMove.ToPos);
        }
         else
        {       	
            List<CheckerRoutedMove> rMoves = Player.judge.PossibleRoutedMoves;

            if (rMoves.size() > 0)
            {
                // This is the default when only one route exists; it is replaced below when a
                // choice is searched.
                CheckerMove bestMove = rMoves.get(0).Items.get(0);

                lastRoutedMove = new CheckerRoutedMove(rMoves.get(0));
                lastRoutedMove.Items.remove(0);
                
                if (rMoves.size() > 1)
                {
                    DateTime timeBefore = DateTime.Now();

                    if (depth < 1)
                        throw new Exception("Depth cannot be less then 1");
                    
                    CheckerRoutedMove bestRoutedMove = getRandomOpeningMove(Player.judge.History, rMoves);
                    
                    if(bestRoutedMove == null)
                    	bestRoutedMove = GetBestRoutedMove(Player.judge.data, depth);

                    if (bestRoutedMove == null)
                        throw new Exception("Best root cannot be null.");

                    DateTime timeAfter = DateTime.Now();

                    // The measured span also covers the random opening choice, not only the
                    // search.
                    TimeSpan span = new TimeSpan(timeAfter.getTicks() - timeBefore.getTicks());

                    Times.add(span);

                    bestMove = bestRoutedMove.Items.get(0);
                    // The chosen route is copied before its first step is removed.
                    lastRoutedMove = new CheckerRoutedMove(bestRoutedMove);
                    lastRoutedMove.Items.remove(0);

                    if (bestMove == null)
                        throw new Exception("null");
                }

                AutoSleep();
                
                Player.judge.PerformMove(bestMove.FromPos,bestMove.ToPos);
            }
         }
	}
}
