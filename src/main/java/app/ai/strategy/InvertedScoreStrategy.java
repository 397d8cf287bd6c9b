package app.ai.strategy;

import engine.analysis.PositionUtil;
import engine.core.Board;
import engine.core.DiceRoll;
import engine.core.EvalFunction;
import engine.core.Move;
import engine.search.MoveFinder;

public class InvertedScoreStrategy extends Strategy {

	public InvertedScoreStrategy(DiceRoll roll, MoveFinder finder) {
			super(roll, finder);
	}

	@Override
	public Move selectMove() {
		return selectBest(new EvalFunction() {
			@Override
			public long evaluate(Board board) {
				int score1 = PositionUtil.primaryScore(board);
				int score2 = PositionUtil.secondaryScore(board);
				
				// The reverse of CombinedScoreStrategy: secondaryScore dominates and primaryScore
				// breaks ties. The product is computed in int before it is widened.
				score2 = score2 * 1024;
				long score = score2 + score1;

				return score;
			}
		});
	}
	
}
