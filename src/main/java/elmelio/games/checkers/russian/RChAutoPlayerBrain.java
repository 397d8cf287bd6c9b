/*
 * Drives a computer checkers player. Each MakeMove either plays the next stored step of a
 * previously chosen multi-step route, or picks a new route from the judge's PossibleRoutedMoves,
 * then submits one step through Player.judge.PerformMove. Two pieces of state persist between
 * calls: lastRoutedMove holds the steps still to be played, and Times collects how long each
 * search took so getTimeAverage can report the mean.
 */
package elmelio.games.checkers.russian;

import java.util.ArrayList;
import java.util.List;

import elmelio.games.checkers.CheckerMove;
import elmelio.games.checkers.CheckerRoutedMove;
import elmelio.games.checkers.CheckersAI;
import elmelio.games.checkers.CheckersPlayerBrain;
import elmelio.utility.ActivityTimer;
import elmelio.utility.DateTime;
import elmelio.utility.TimeSpan;

public class RChAutoPlayerBrain extends CheckersPlayerBrain {
	
	protected CheckerRoutedMove lastRoutedMove = new CheckerRoutedMove();
	public List<TimeSpan> Times = new ArrayList<>();
	
	public RChAutoPlayerBrain(int depth) {
		Depth = depth;
		AI = new CheckersAI(this);
	}
	
	/**
	 * Returns the integer mean of Times in ticks, truncated; spans of 100 and 301 ticks give 200.
	 * An empty list yields a zero span instead of dividing by zero.
	 */
	public TimeSpan getTimeAverage() {
		long sum = 0;
		
		if (Times.size() > 0) {
			for (TimeSpan t : Times) {
				sum += t.Ticks;
			}
		
			sum /= Times.size();
		}
	
		return new TimeSpan(sum);
	}
	
	@Override
	public void MakeMove() throws Exception {
		SetBeginTime();
		ActivityTimer.SafeSleep(MinMakeMoveTime);
		
		// A corrupted sequence discards the stored route, so its old steps are not replayed.
		if (Player.IsSequanceCorrupted)	{
			Player.IsSequanceCorrupted = false;
			lastRoutedMove = new CheckerRoutedMove();
		}
		
		if (lastRoutedMove.Items.size() > 0 && !Player.IsSequanceCorrupted) {
			CheckerMove bestMove = lastRoutedMove.Items.get(0);
			lastRoutedMove.Items.remove(0);
			
			AutoSleep();
			Player.judge.PerformMove(bestMove.FromPos, bestMove.ToPos);
		}
		else {
						
			List<CheckerRoutedMove> rMoves = Player.judge.PossibleRoutedMoves;		
			
			CheckerMove bestMove;
			
			if (rMoves.size() > 0) {			
				bestMove = rMoves.get(0).Items.get(0);
				// The chosen route is copied and its first step removed, so the copy holds only
				// the follow-on steps for later calls.
				lastRoutedMove = new CheckerRoutedMove(rMoves.get(0));
				lastRoutedMove.Items.remove(0);			
				
				// With a single legal route no search runs and no time is recorded. With several,
				// the search result replaces the default first route.
				if (rMoves.size() > 1) {
					DateTime timeBefore = DateTime.Now();
					
					if (Depth < 1) throw new Exception("Depth cannot be less then 1");					

					CheckerRoutedMove bestRoutedMove = GetBestRoutedMove(Depth);
					
					if (bestRoutedMove == null) throw new Exception("Best root cannot be null.");
										
					DateTime timeAfter = DateTime.Now();
					TimeSpan span = new TimeSpan(timeAfter.getTicks() - timeBefore.getTicks());
					Times.add(span);										
					bestMove = bestRoutedMove.Items.get(0);				
					
					lastRoutedMove = new CheckerRoutedMove(bestRoutedMove);
					lastRoutedMove.Items.remove(0);					
					
					if (bestMove == null) throw new Exception("null");
				}
												
				AutoSleep();
				Player.judge.PerformMove(bestMove.FromPos, bestMove.ToPos);
			}	
		}
	}
}
