package app.ai.eval;

import elmelio.games.backgammon.BGBoard;
import elmelio.games.backgammon.BGBoardSide;
import elmelio.games.backgammon.BGDiceMoves;
import elmelio.games.backgammon.BGDiceResult;
import elmelio.games.backgammon.BGRules;
import elmelio.games.board.FigureColor;
import elmelio.games.backgammon.BGEngine;

/**
 * Scores positions by the targets the opponent can reach, the stones
 * moved off the own start point and single own stones on entry points.
 */
public class LineScoreEvaluator extends BaseEvaluator {
	
	public LineScoreEvaluator(BGDiceResult roll, BGEngine engine) {
		super(roll, engine);
	}

	/**
	 * True when the opponent's checkers are barred on the own start point, which is index 23 when
	 * white is to move and 0 otherwise. The selector uses this to choose the evaluator.
	 */
	public boolean isReachable() {
		int start = (engine.data.Wtm)?23:0;
		BGBoardSide opponent = engine.data.getPassiveSide();
		
		return opponent.isCovered(start);
	}
	
	@Override
	public long evaluate(BGBoard board) {
		// Count own stones on start
		BGBoardSide own = board.getActiveSide();
		boolean mirrored = own.isWhite();
		
		int ow = (!mirrored)?23:0; // own table start

		// Number of own stones on the start point
		int per_stones_at_start = own.Positions[ow];
		
		// Look for single own stones on entry points
		boolean false_target = true;
		for (int i = 23; i >= 0; i--) {
			
			// With mirrored checkers the index runs 0 to 23 instead of 23 to 0. Every point is
			// visited either way.
			int  num = (mirrored)?(23-i):i;
			
			if (own.Positions[num] > 0) {
				if ((own.Positions[num] == 1) && isEntryPoint(mirrored, num)) {
					false_target = false;
				}

			}
		}

		// Count the targets reachable from the opponent's side
		board.Wtm = !board.Wtm;
		// From the swap above until the swap back, own and opponent are exchanged, so the
		// opponent's checkers are read as own.
		BGDiceMoves opponentReach = new BGDiceMoves();

		BGBoardSide opponent = board.getActiveSide();
		BGBoardSide ownSide = board.getPassiveSide();
		FigureColor geo = board.getActiveColor();

		for (int i = 0; i < 24; i++) {
			if ((opponent.Positions[i] == 0) || opponent.isCovered(i)) continue;
			
			for (int d = 1; d <= 6; d++) {
				int t = BGRules.calcValue(geo, i, d);
				
				if ((t < 0) || (t > 23)) continue;
				
				// A target counts only when at most one own stone holds it. Each count is weighted
				// by the number of opponent checkers on the source point.
				if ((ownSide.Positions[t] <= 1) && (!opponent.isCovered(t))) {
					opponentReach.addValue(d, t, opponent.Positions[i]);
				}
			}
		}
		// Restores the board's orientation before propagateCounts and the caller read it again.
		board.Wtm = !board.Wtm;
		
		long positiveOwn = propagateCounts(board, opponentReach, true).totalValues(24);
		long negativeOwn = 24*6-opponentReach.totalValues(24);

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
