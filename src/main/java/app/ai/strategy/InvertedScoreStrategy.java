/*
 * Runs the same search as CombinedScoreStrategy with the weights swapped, so secondaryScore leads
 * and primaryScore breaks ties.
 */
package app.ai.strategy;

import elmelio.games.backgammon.BGBoardAnalyser;
import elmelio.games.backgammon.BGBoard;
import elmelio.games.backgammon.BGDiceResult;
import engine.core.EvalFunction;
import elmelio.games.backgammon.BGMove;
import elmelio.games.backgammon.BGEngine;

public class InvertedScoreStrategy extends Strategy {

	public InvertedScoreStrategy(BGDiceResult roll, BGEngine engine) {
			super(roll, engine);
	}

	@Override
	public BGMove selectMove() {
		return selectBest(new EvalFunction() {
			@Override
			public long evaluate(BGBoard board) {
				int primary = BGBoardAnalyser.primaryScore(board);
				int secondary = BGBoardAnalyser.secondaryScore(board);
				
				// The product is computed in int and widened to long only on return.
				return secondary * 1024 + primary;
			}
		});
	}
	
}
