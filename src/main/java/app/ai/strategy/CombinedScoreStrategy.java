/*
 * Ranks moves through Strategy.selectBest by primaryScore times 1024 plus secondaryScore.
 * primaryScore therefore decides, and secondaryScore only breaks ties while it stays below 1024.
 */
package app.ai.strategy;

import elmelio.games.backgammon.BGBoardAnalyser;
import elmelio.games.backgammon.BGBoard;
import elmelio.games.backgammon.BGDiceResult;
import engine.core.EvalFunction;
import elmelio.games.backgammon.BGMove;
import elmelio.games.backgammon.BGEngine;

public class CombinedScoreStrategy extends Strategy {

	public CombinedScoreStrategy(BGDiceResult roll, BGEngine engine) {
			super(roll, engine);
	}

	@Override
	public BGMove selectMove() {
		return selectBest(new EvalFunction() {
			@Override
			public long evaluate(BGBoard board) {
				return BGBoardAnalyser.primaryScore(board) * 1024 +
								     BGBoardAnalyser.secondaryScore(board);
			}
		});
	}
	
}
