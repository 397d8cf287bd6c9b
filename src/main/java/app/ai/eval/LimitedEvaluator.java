package app.ai.eval;

import engine.analysis.PositionUtil;
import engine.core.Board;
import engine.core.Checkers;
import engine.core.DiceRoll;
import engine.core.EvalFunction;
import engine.core.Move;
import engine.search.MoveFinder;
import app.ai.strategy.Strategy;

/**
 * Scores positions by the stones moved off the start point, stronghold points,
 * blockades and points where the opponent is barred. Applicable while more than
 * {@link #limit} own stones are left on the first point.
 */
public class LimitedEvaluator extends Strategy {
	public int limit = 6;
	
	public LimitedEvaluator(DiceRoll context, MoveFinder state) {
		super(context, state);
	}

	@Override
	public Move selectMove() {
		Checkers own = state.board.ownCheckers();
		Checkers oponent = state.board.opponentCheckers();
		
		// The opponent is analyzed before both sides are normalized. Nothing from these calls is
		// stored here.
		PositionUtil.analyze(oponent);
		PositionUtil.normalize(own);
		PositionUtil.normalize(oponent);
		
		return selectBest(new EvalFunction() {
			@Override
			public long evaluate(Board board) {
				return LimitedEvaluator.this.evaluate(board);
			}
		});
	}

	/**
	 * True when more than limit own checkers (7 or more by default) sit on index 0 for white or
	 * index 23 for black. evaluate picks its start point from mirrored, not whiteToMove.
	 */
	public boolean isApplicable() {
		Board board = state.board;

		// Check if there are stones at "first" home table
		if ((board.whiteToMove) && (board.ownCheckers().points[0] > limit)) {
			return true;
		}
		
		if ((!board.whiteToMove) && (board.ownCheckers().points[23] > limit)) {
			return true;
		}
		
		return false;
	}
	
	public long evaluate(Board board) {

		// Color invariant representation
		Checkers own = board.ownCheckers();
		Checkers opponent = board.opponentCheckers();

		// Check own stones on start
		boolean mirrored = own.mirrored;
		int ow = (!mirrored)?23:0; // own table start

		// Stones already moved off the start point
		int per_stones_at_start = 15-own.points[ow];

		int stronghold_points = 0;
		int blockades = 0;
		int opponentPlayers = 0;

		
		for (int h = 23; h >= 0; h--) {


			int b = 23-h;

			// Not mirrored visits 0 to 23, mirrored visits 23 to 0. The order does not change any
			// sum.
			int l = (!mirrored)? b:h;

			int num = l;
			
			if (own.points[num] > 0) {

				if (opponent.isBarred(num)) opponentPlayers++;

				if (own.points[num] >= 2 && opponent.points[num] == 0) {
					blockades++;

					if (num != ow)
						stronghold_points = stronghold_points + own.points[num];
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
