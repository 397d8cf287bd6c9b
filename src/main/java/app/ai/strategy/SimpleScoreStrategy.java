/*
 * Ranks moves by the spreadScore of each searched board's active side alone; evaluate is final.
 */
package app.ai.strategy;

import elmelio.games.backgammon.BGBoardAnalyser;
import elmelio.games.backgammon.BGBoard;
import elmelio.games.backgammon.BGDiceResult;
import engine.core.EvalFunction;
import elmelio.games.backgammon.BGMove;
import elmelio.games.backgammon.BGEngine;

public class SimpleScoreStrategy extends Strategy {
	public SimpleScoreStrategy(BGDiceResult roll, BGEngine engine) {
			super(roll, engine);
	}

	public final long evaluate(BGBoard board) {
		return BGBoardAnalyser.spreadScore(board.getActiveSide());
	}

	@Override
	public BGMove selectMove() {
		return selectBest(new EvalFunction() {
			@Override
			public long evaluate(BGBoard board) {
				return SimpleScoreStrategy.this.evaluate(board);
			}
		});
	}
	
}
