/*
 * Scores a board as 1024 per own stone on POS_COLLECTED, through the shift by 10, plus 15 minus
 * the stone count of each occupied point; selectBest searches with it.
 */
package app.ai.strategy;

import elmelio.games.backgammon.BGConstants;
import elmelio.games.backgammon.BGBoard;
import elmelio.games.backgammon.BGBoardSide;
import elmelio.games.backgammon.BGDiceResult;
import engine.core.EvalFunction;
import elmelio.games.backgammon.BGMove;
import elmelio.games.backgammon.BGEngine;

public class CountScoreStrategy extends Strategy {

	public CountScoreStrategy(BGDiceResult roll, BGEngine engine) {
			super(roll, engine);
	}

	public final long evaluate(BGBoard board) {
		int score = 0;
		BGBoardSide own = board.getActiveSide();
		
		score += own.Positions[BGConstants.POS_COLLECTED] << 10;

		for (int l = 0; l < 24; l++) {
			if (own.Positions[l] > 0) {
				// Example: points with 2 and 5 stones add 13 and 10.
				score = score + (15 - own.Positions[l]);
			}
		}

		return score;
	}

	@Override
	public BGMove selectMove() {
		
		return selectBest(new EvalFunction() {
			@Override
			public long evaluate(BGBoard board) {
				return CountScoreStrategy.this.evaluate(board);
			}
		});
	}
	
}
