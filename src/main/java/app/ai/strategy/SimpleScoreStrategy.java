package app.ai.strategy;

import engine.analysis.PositionUtil;
import engine.core.Board;
import engine.core.DiceRoll;
import engine.core.EvalFunction;
import engine.core.Move;
import engine.search.MoveFinder;

public class SimpleScoreStrategy extends Strategy {
	public SimpleScoreStrategy(DiceRoll roll, MoveFinder finder) {
			super(roll, finder);
	}

	/**
	 * Only own checkers are scored. The opponent's position never changes the result.
	 */
	public final long evaluate(Board board) {
		long score = PositionUtil.spreadScore(board.ownCheckers());
		
		return score;
	}

	@Override
	public Move selectMove() {
		return selectBest(new EvalFunction() {
			@Override
			public long evaluate(Board board) {
				return SimpleScoreStrategy.this.evaluate(board);
			}
		});
	}
	
}
