package app.ai.eval;

import engine.core.Board;
import engine.core.Checkers;
import engine.core.Counter;
import engine.core.DiceRoll;
import engine.core.Rules;
import engine.geometry.Geometry;
import engine.search.MoveFinder;

/**
 * Scores positions by the targets the opponent can reach, the stones
 * moved off the own start point and single own stones on entry points.
 */
public class LineScoreEvaluator extends BaseEvaluator {
	
	public LineScoreEvaluator(DiceRoll context, MoveFinder state) {
		super(context, state);
	}

	/**
	 * True when the opponent's checkers are barred on the own start point, which is index 23 when
	 * white is to move and 0 otherwise. The selector uses this to choose the evaluator.
	 */
	public boolean isReachable() {
		int start = (state.board.whiteToMove)?23:0;
		Checkers opponent = state.board.opponentCheckers();
		
		return opponent.isBarred(start);
	}
	
	@Override
	public long evaluate(Board board) {
		// Count own stones on start
		Checkers own = board.ownCheckers();
		boolean mirrored = own.mirrored;
		
		int ow = (!mirrored)?23:0; // own table start

		// Number of own stones on the start point
		int per_stones_at_start = own.points[ow];
		
		// Look for single own stones on entry points
		boolean false_target = true;
		for (int i = 23; i >= 0; i--) {
			
			// With mirrored checkers the index runs 0 to 23 instead of 23 to 0. Every point is
			// visited either way.
			int  num = (mirrored)?(23-i):i;
			
			if (own.points[num] > 0) {
				if ((own.points[num] == 1) && isEntryPoint(mirrored, num)) {
					false_target = false;
				}

			}
		}

		// Count the targets reachable from the opponent's side
		board.swapSides();
		// From the swap above until the swap back, own and opponent are exchanged, so the
		// opponent's checkers are read as own.
		int[] barredOpponentHome = { 0,0,0,0,0,0,0,0,0,0,
									 0,0,0,0,0,0,0,0,0,0,
									 0,0,0,0 };
		Counter ownTo = new Counter();

		Checkers opponent = board.ownCheckers();
		Checkers own2 = board.opponentCheckers();
		Geometry geo = board.geometry();

		for (int i = 0; i < 24; i++) {
			if ((opponent.points[i] == 0) || opponent.isBarred(i)) continue;
			
			for (int d = 1; d <= 6; d++) {
				int t = Rules.targetPoint(geo, i, d);
				
				if ((t < 0) || (t > 23)) continue;
				
				// A target counts only when at most one own stone holds it. Each count is weighted
				// by the number of opponent checkers on the source point.
				if ((own2.points[t] <= 1) && (!opponent.isBarred(t)) && (barredOpponentHome[t] == 0)) {
					ownTo.add(d, t, opponent.points[i]);
				}
			}
		}
		// Restores the board's orientation before propagateCounts and the caller read it again.
		board.swapSides();
		
		long positiveOwn = propagateCounts(board, ownTo, true).get(24);
		long negativeOwn = 24*6-ownTo.get(24);

		long targetCount = positiveOwn + negativeOwn;

		long result = 0;
			
		result += targetCount;
				
		long stoneStart = 15 - per_stones_at_start; 

		// Each stone moved off the start point is worth 272. The bonus below adds 16 such stones'
		// worth, which is 4352.
		result += stoneStart*272;
			
		// Bonus when no single own stone sits on an entry point
		if (false_target) result += 272*16;
			
		return result; 
	}
}
