package app.ai.strategy;

import engine.analysis.PositionUtil;
import engine.core.Board;
import engine.core.Checkers;
import engine.core.DiceRoll;
import engine.core.EvalFunction;
import engine.core.Move;
import engine.search.MoveFinder;

public class PatternScoreStrategy extends Strategy {
	public PatternScoreStrategy(DiceRoll roll, MoveFinder finder) {
			super(roll, finder);
	}

	@Override
	public Move selectMove() {
		return selectBest(new EvalFunction() {
			@Override
			public long evaluate(Board board) {
				return PatternScoreStrategy.this.evaluate(board);
			}
		});
	}

	/**
	 * Adds 3 for each point with three or more own stones and 2 for each point with exactly two.
	 * Points holding 5, 2 and 1 give 5.
	 */
	public int countPatterns(Checkers own) {
		int score = 0;
		for (int i = 0; i < 24; i++) {
			if (own.points[i] >= 3) {
				score = score + 3;
			}
			else if (own.points[i] == 2) {
				score = score + 2;
			}
		}

		return score;
	}

	public long evaluate(Board board) {

		long winrate = PositionUtil.primaryScore(board);
		long patterns = countPatterns(board.ownCheckers());
		long spread = PositionUtil.spreadScore(board.ownCheckers());
		
		// Layers are primary score ×8192, patterns ×512, then spread. Spread below 512 and
		// patterns below 16 keep the layers apart.
		long score = winrate*512*16 + patterns*512 + spread;   

		return score;
	}
	
}
