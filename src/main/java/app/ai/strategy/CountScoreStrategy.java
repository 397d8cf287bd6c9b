package app.ai.strategy;

import engine.core.Board;
import engine.core.Checkers;
import engine.core.DiceRoll;
import engine.core.EvalFunction;
import engine.core.Move;
import engine.search.MoveFinder;

public class CountScoreStrategy extends Strategy {

	public CountScoreStrategy(DiceRoll roll, MoveFinder finder) {
			super(roll, finder);
	}

	public final long evaluate(Board board) {
		int score = 0;
		Checkers own = board.ownCheckers();
		
		// Stones on index 24 are shifted 10 bits (×1024). Each occupied point adds 15 minus its
		// count, so a point with a single stone adds 14.
		score += own.points[24] << 10;

		for (int l = 0; l < 24; l++) {
			if (own.points[l] > 0) {
				score = score + (15 - own.points[l]);
			}
		}

		return score;
	}

	@Override
	public Move selectMove() {
		
		return selectBest(new EvalFunction() {
			@Override
			public long evaluate(Board board) {
				return CountScoreStrategy.this.evaluate(board);
			}
		});
	}
	
}
