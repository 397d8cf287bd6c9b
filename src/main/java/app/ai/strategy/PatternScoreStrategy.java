/*
 * Ranks moves by primaryScore, then by a count of made points, then by spreadScore, all packed
 * into one long.
 */
package app.ai.strategy;

import elmelio.games.backgammon.BGBoardAnalyser;
import elmelio.games.backgammon.BGBoard;
import elmelio.games.backgammon.BGBoardSide;
import elmelio.games.backgammon.BGDiceResult;
import engine.core.EvalFunction;
import elmelio.games.backgammon.BGMove;
import elmelio.games.backgammon.BGEngine;

public class PatternScoreStrategy extends Strategy {
	public PatternScoreStrategy(BGDiceResult roll, BGEngine engine) {
			super(roll, engine);
	}

	@Override
	public BGMove selectMove() {
		return selectBest(new EvalFunction() {
			@Override
			public long evaluate(BGBoard board) {
				return PatternScoreStrategy.this.evaluate(board);
			}
		});
	}

	/**
	 * A point with exactly 2 stones adds 2, and one with 3 or more adds 3; single stones add
	 * nothing. Example: points of 2, 3 and 5 stones give 8.
	 */
	public int countPatterns(BGBoardSide own) {
		int score = 0;
		for (int i = 0; i < 24; i++) {
			if (own.Positions[i] >= 3) {
				score = score + 3;
			}
			else if (own.Positions[i] == 2) {
				score = score + 2;
			}
		}

		return score;
	}

	public long evaluate(BGBoard board) {

		long winrate = BGBoardAnalyser.primaryScore(board);
		long patterns = countPatterns(board.getActiveSide());
		long spread = BGBoardAnalyser.spreadScore(board.getActiveSide());
		
		// The terms stay in separate bands only while spread is below 512 and patterns is below
		// 16.
		long score = winrate*512*16 + patterns*512 + spread;   

		return score;
	}
	
}
