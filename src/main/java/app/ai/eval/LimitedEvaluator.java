package app.ai.eval;

import elmelio.games.backgammon.BGBoard;
import elmelio.games.backgammon.BGBoardSide;
import elmelio.games.backgammon.BGDiceResult;
import engine.core.EvalFunction;
import elmelio.games.backgammon.BGMove;
import elmelio.games.backgammon.BGEngine;
import app.ai.strategy.Strategy;

/**
 * Scores positions by the stones moved off the start point, stronghold points,
 * blockades and points where the opponent is barred. Applicable while more than
 * {@link #limit} own stones are left on the first point.
 */
public class LimitedEvaluator extends Strategy {
	public int limit = 6;
	
	public LimitedEvaluator(BGDiceResult roll, BGEngine engine) {
		super(roll, engine);
	}

	@Override
	public BGMove selectMove() {
		return selectBest(new EvalFunction() {
			@Override
			public long evaluate(BGBoard board) {
				return LimitedEvaluator.this.evaluate(board);
			}
		});
	}

	/**
	 * True when more than limit own checkers (7 or more by default) sit on index 0 for white or
	 * index 23 for black. evaluate picks its start point from isWhite(), not Wtm.
	 */
	public boolean isApplicable() {
		BGBoard board = engine.data;

		// Check if there are stones at "first" home table
		if ((board.Wtm) && (board.getActiveSide().Positions[0] > limit)) {
			return true;
		}
		
		if ((!board.Wtm) && (board.getActiveSide().Positions[23] > limit)) {
			return true;
		}
		
		return false;
	}
	
	public long evaluate(BGBoard board) {

		// Color invariant representation
		BGBoardSide own = board.getActiveSide();
		BGBoardSide opponent = board.getPassiveSide();

		// Check own stones on start
		boolean mirrored = own.isWhite();
		int ow = (!mirrored)?23:0; // own table start

		// Stones already moved off the start point
		int per_stones_at_start = 15-own.Positions[ow];

		int stronghold_points = 0;
		int blockades = 0;
		int opponentPlayers = 0;

		
		for (int h = 23; h >= 0; h--) {


			// Not mirrored visits 0 to 23, mirrored visits 23 to 0. The order does not change any
			// sum.
			int num = (!mirrored)? 23-h:h;
			
			if (own.Positions[num] > 0) {

				if (opponent.isCovered(num)) opponentPlayers++;

				if (own.Positions[num] >= 2 && opponent.Positions[num] == 0) {
					blockades++;

					if (num != ow)
						stronghold_points = stronghold_points + own.Positions[num];
				}
			}
		}

		long result = 0;

		// Same layers as SpreadEvaluator without the weight term: stones off the start ×1,
		// strongholds ×16, blockades ×256, barred points ×2048.
		result += per_stones_at_start;
		result += stronghold_points*16;
		result += blockades*16*16;
		result += opponentPlayers*16*16*8;
		
		return result;
	}
	
}
