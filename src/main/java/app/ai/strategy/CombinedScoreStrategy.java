package app.ai.strategy;

import engine.analysis.PositionUtil;
import engine.core.Board;
import engine.core.DiceRoll;
import engine.core.EvalFunction;
import engine.core.Move;
import engine.search.MoveFinder;

public class CombinedScoreStrategy extends Strategy {

	public CombinedScoreStrategy(DiceRoll roll, MoveFinder finder) {
			super(roll, finder);
	}

	@Override
	public Move selectMove() {
		return selectBest(new EvalFunction() {
			@Override
			public long evaluate(Board board) {
				// primaryScore dominates. secondaryScore only breaks ties while it stays below
				// 1024.
				long score = PositionUtil.primaryScore(board) * 1024 +
								     PositionUtil.secondaryScore(board);

				return score;
			}
		});
	}
	
}
