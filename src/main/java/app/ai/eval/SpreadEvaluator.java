package app.ai.eval;

import elmelio.games.backgammon.BGBoardAnalyser;
import elmelio.games.backgammon.BGBoard;
import elmelio.games.backgammon.BGBoardSide;
import elmelio.games.backgammon.BGDiceResult;
import engine.core.EvalFunction;
import elmelio.games.backgammon.BGMove;
import elmelio.games.backgammon.BGEngine;

/**
 * Scores positions by the stones moved off the start point, stronghold points,
 * blockades, points where the opponent is barred and the furthest such point
 * inside the weighted range.
 */
public class SpreadEvaluator extends FirstStoneFinder {
	public int threshold = 4;
	public int maxGap = 11;
	public int[] weights;
	
	public SpreadEvaluator(BGDiceResult roll, BGEngine engine) {
		super(roll, engine);
	}

	@Override
	public BGMove selectMove() {
		BGBoardSide own = engine.data.getActiveSide();
		
		// The weights from normalizing own checkers are the inclusive range that inRange tests.
		weights = BGBoardAnalyser.occupiedRange(own);
		
		return selectBest(new EvalFunction() {
			@Override
			public long evaluate(BGBoard board) {
				return SpreadEvaluator.this.evaluate(board);
			}
		});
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
		int weight = 0;
		int opponentPlayers = 0;
		
		for (int l = 23; l >= 0; l--) {
			
			int h = 23-l; // horizontal table position
			
			// Mirrored visits l from 23 down to 0, otherwise from 0 up. Either way h equals 23
			// minus l, and h is what becomes the weight.
			int num = (mirrored)?l:h;
			
			if (own.Positions[num] > 0) {

				if (opponent.isCovered(num)) opponentPlayers++;

				if (opponent.isCovered(num) && inRange(num, weights) && (h > weight))
					weight = h;

				if (own.Positions[num] >= 2 && opponent.Positions[num] == 0) {
					blockades++;
					
					// The start point counts as a blockade but adds nothing to the stronghold
					// stones.
					if (num != ow)
						stronghold_points = stronghold_points + own.Positions[num];
				}
			}
		}

		
		long result = 0;
		
		// Each factor multiplies the one before it, so one unit of a higher term outweighs a full
		// lower term. For example, one blockade (256) beats 15 stones off the start.
		result += per_stones_at_start;
		result += stronghold_points*16;
		result += blockades*16*16;
		result += opponentPlayers*16*16*8;
		result += weight*16*16*8*8;
		
		return result;
	}
}
