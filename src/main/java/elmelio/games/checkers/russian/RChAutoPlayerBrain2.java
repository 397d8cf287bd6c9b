/*
 * Extends the auto player with three search engines and an opening book. MakeMove first asks
 * RChOpeningsAI for a move and otherwise falls back to a depth-adjusted search that picks among
 * AI, AIv2 and AIv3. getHint runs the same path for a throwaway player of the requested color, to
 * suggest a move without playing it.
 */
package elmelio.games.checkers.russian;

import java.util.List;

import elmelio.games.board.FigureColor;
import elmelio.games.checkers.CheckerMove;
import elmelio.games.checkers.CheckerRoutedMove;
import elmelio.games.checkers.CheckersAI2;
import elmelio.games.checkers.CheckersAI3;
import elmelio.games.checkers.CheckersAutoPlayer;
import elmelio.games.checkers.CheckersBoardData;
import elmelio.games.checkers.CheckersGameJudge;
import elmelio.games.checkers.CheckersPlayer;
import elmelio.games.checkers.ClassicCheckersBoardData;
import elmelio.utility.ActivityTimer;
import elmelio.utility.DateTime;
import elmelio.utility.TimeSpan;

public class RChAutoPlayerBrain2 extends RChAutoPlayerBrain {
	
	public CheckersAI2 AIv2;
	public CheckersAI3 AIv3;
	
	public RChAutoPlayerBrain2(int depth) {
		super(depth);
		
		// AI uses RChPositionEvaluation, while AIv2 and AIv3 share RChPositionEvaluationKesto, so
		// the engine picked in GetBestRoutedMove also decides the evaluation.
		AI = new CheckersAI2(this, new RChPositionEvaluation());
		AIv2 = new CheckersAI2(this, new RChPositionEvaluationKesto());
		AIv3 = new CheckersAI3(this, new RChPositionEvaluationKesto());
	}

	protected CheckerRoutedMove GetBestRoutedMove(CheckersBoardData data, int initDepth) throws Exception {
		int newDepth = initDepth;

		int material = data.wkc + data.wmc + data.bkc + data.bmc;
		int qMaterial = data.wkc + data.bkc;
		
		// The min-move heuristic is switched on or off for all three engines together on every
		// call, so a setting never carries over from an earlier position.
		if (material <= 19 && initDepth >= 9) {
			((CheckersAI2)AI).enableMinMoveHeuristic(1);
			AIv2.enableMinMoveHeuristic(1);
			AIv3.enableMinMoveHeuristic(1);
		}
		else {
			((CheckersAI2)AI).disableMinMoveHeuristic();
			AIv2.disableMinMoveHeuristic();
			AIv3.disableMinMoveHeuristic();
		}		
			
		// Depth cuts depend on qMaterial. Any nonzero value caps a depth of 9 or more at 8, and a
		// value above 2 then caps 8 at 7; for example, initDepth 9 with qMaterial 3 goes 9, 8, 7.
		if (newDepth >= 9 && qMaterial > 0) {
			newDepth = 8;
		}
		if (newDepth >= 8 && qMaterial > 2) {			
			newDepth = 7;
		}						
		
		CheckerRoutedMove move;
		
		// The engine is chosen by initDepth, but the search runs at newDepth. Below 9, AI searches
		// newDepth; at 9, AI searches one less; above 9, newDepth above 9 drops by one more, or
		// two for 11. For example, initDepth 11 with qMaterial 0 becomes 9 and goes to AIv3,
		// initDepth 10 with qMaterial 0 becomes 9 and goes to AIv2, and initDepth 9 with qMaterial
		// 3 ends at 6 in AI.
		if (initDepth < 9) {			
			move = AI.GetBestMove(newDepth);
		}	
		else if (initDepth == 9) {		
			move = AI.GetBestMove(newDepth - 1);
		}
		else {		
			if (newDepth > 9) {			
				newDepth--;
			}
			
			if (initDepth == 11) { 
				if (newDepth > 9) {			
					newDepth--;
				}
				move = AIv3.GetBestMove(newDepth);
			}	
			else {
				move =  (newDepth == 9) ? AIv2.GetBestMove(newDepth) : AI.GetBestMove(newDepth);
			}
		}	
		
		return move;
	}
	
	/**
	 * Depth 11 sends the search to AIv3. When the current judge has a history, the new judge is
	 * given the same history object and the opening book is tried first on the current judge's
	 * routed moves. Any exception is printed and null is returned.
	 */
	public static CheckerRoutedMove getHint(CheckersGameJudge currentJudge, ClassicCheckersBoardData data, FigureColor color) {
		int depth = 11;
		RChAutoPlayerBrain2 brain = new RChAutoPlayerBrain2(depth);
		CheckersPlayer player = new CheckersAutoPlayer(brain);		
		player.MyFigureColor = color;
		
		CheckerRoutedMove move;
		
		try {
			RChGameJudge newJudge = new RChGameJudge(data, player, new CheckersPlayer());	
			
			if (currentJudge != null && currentJudge.History != null) {
				newJudge.History = currentJudge.History;
				List<CheckerRoutedMove> rMoves = currentJudge.PossibleRoutedMoves;
				move = RChOpeningsAI.get().getMove(currentJudge.History, rMoves, color);
				if (move != null) return move;
			}
						
			move = brain.GetBestRoutedMove(data, depth);
		} catch (Exception e) {
			e.printStackTrace();
			move = null;
		}					
		
		return move;
	}
	
	@Override
	public void MakeMove() throws Exception {
		int depth = Depth;						
		
		SetBeginTime();
		ActivityTimer.SafeSleep(MinMakeMoveTime);
		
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
				lastRoutedMove = new CheckerRoutedMove(rMoves.get(0));
				lastRoutedMove.Items.remove(0);			
				
				if (rMoves.size() > 1) {
					DateTime timeBefore = DateTime.Now();
					
					if (depth < 1) throw new Exception("Depth cannot be less then 1");					
					// The opening book is tried before any search, and its lookup time is included
					// in the span added to Times.
					CheckerRoutedMove bestRoutedMove = RChOpeningsAI.get().getMove(Player.judge.History, rMoves, Player.MyFigureColor);
					
					if (bestRoutedMove == null) {
						// Uses the data overload with the judge's live board data, so depth
						// adjustment and engine choice follow the current material.
						bestRoutedMove = GetBestRoutedMove(Player.judge.data, depth);
					}
					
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
