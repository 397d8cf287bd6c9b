/*
 * Chooses a Strategy for levels 1 to 6 by overriding StrategyFactory.createStrategy with the
 * evaluators of the eval package, and each call still increments the inherited counter. Levels 3
 * to 5 return LimitedEvaluator whenever its isApplicable holds. Level 6 tries SpreadEvaluator
 * under a spread test, then CountingEvaluator when stones are on the bar, then LineScoreEvaluator
 * when isReachable holds, and ShapeEvaluator otherwise.
 */
package app.ai.eval;

import app.ai.strategy.FirstChoiceStrategy;
import app.ai.strategy.InvertedScoreStrategy;
import app.ai.strategy.Strategy;
import app.ai.strategy.StrategyFactory;
import elmelio.games.backgammon.BGBoardAnalyser;
import elmelio.games.backgammon.BGBoard;
import elmelio.games.backgammon.BGBoardSide;
import elmelio.games.backgammon.BGDiceResult;
import elmelio.games.backgammon.BGEngine;
import elmelio.utility.MRandom;

public class StrategySelector extends StrategyFactory {

		@Override
		public Strategy createStrategy(int level, BGDiceResult roll, BGEngine engine) {
			counter++;
			BGBoard board = engine.data;
			
			if (level == 1) {
				
				// A single MRandom.nextBoolean() draw decides between a random legal move and
				// InvertedScoreStrategy.
				if (MRandom.nextBoolean())
					return new FirstChoiceStrategy(roll, engine);
				
				return new InvertedScoreStrategy(roll, engine);
			}
			
			if (level == 2) {
				return new InvertedScoreStrategy(roll, engine);
			}

			
			if (level == 3) {
				LimitedEvaluator limitedEval = new LimitedEvaluator(roll, engine);
				
				// LimitedEvaluator wins while more than its limit of 6 own stones remain on the
				// start point; otherwise a random draw picks BaseEvaluator or
				// InvertedScoreStrategy.
				if (limitedEval.isApplicable()) {
					return limitedEval;
				}
			
				if (MRandom.nextBoolean())
					return new BaseEvaluator(roll, engine);

				
				return new InvertedScoreStrategy(roll, engine);
			}			

			
			if (level == 4) {
				LimitedEvaluator limitedEval = new LimitedEvaluator(roll, engine);
				
				if (limitedEval.isApplicable()) {
					return limitedEval;
				}
			
				return new BaseEvaluator(roll, engine);
			}
			
			if (level == 5) {
				LimitedEvaluator limitedEval = new LimitedEvaluator(roll, engine);
	
				if (limitedEval.isApplicable()) {
					return limitedEval;
				}

				LineScoreEvaluator eval = new LineScoreEvaluator(roll, engine);
				// isReachable tests whether the opponent covers index 23 when white is to move, or
				// index 0 when black is.
				if (eval.isReachable()) {
					return eval;
				}
				else {
					return new BlockadeEvaluator(roll, engine);
				}
			}
			
			if (level == 6) {
				SpreadEvaluator spreadEval = new SpreadEvaluator(roll, engine);
				BGBoard spreadBoard = spreadEval.engine.data;

				// spread stays true only when more than threshold stones are on the first point and
				// the gap to the opponent's first stone is at least maxGap.
				boolean spread = true;
				// h ends as the first single own stone met: from 23 downward for white, which
				// gives 0 if none is found, and from 0 upward for black, which gives 23 if none is
				// found.
				int h = 23;

				// More stones than the spread threshold are left on the first point
				if ((spreadBoard.Wtm && spreadBoard.getActiveSide().Positions[0] > spreadEval.threshold)
						|| (!spreadBoard.Wtm && spreadBoard.getActiveSide().Positions[23] > spreadEval.threshold)) {
					BGBoardSide own = spreadEval.engine.data.getActiveSide();

					// Find first single own stone
					if (own.isWhite()) {
						h = 0;
						for (int l = 23; l >= 0; l--) {
							
							if (own.Positions[l] == 1) {
								h = l;
								break;
							}
						}
					}
					else {						
						for (int l = 0; l <= 23; l++) {	

							if (own.Positions[l] == 1) {
								h = l;
								break;
							}
						}
					}
				
					// Spread only while the opponent's first stone is far enough away
					BGBoardSide opponent = spreadEval.engine.data.getPassiveSide();
					int first_opponent = spreadEval.findFirstStone(opponent);

					// The gap is first_opponent minus h for a black opponent and h minus
					// first_opponent for a white one. Example: h = 5 and a black opponent's first
					// stone at 18 give 13, which is at least maxGap 11, so spread stays true.
					if (!opponent.isWhite()) {
						if ((first_opponent - h) < spreadEval.maxGap) spread = false;
					}
					else {
						if ((h - first_opponent) < spreadEval.maxGap) spread = false;
					}
				}
				else {
					spread = false;
				}

				if (spread)
					return spreadEval;
			
				// board and spreadBoard both come from the same engine.
				if (BGBoardAnalyser.hasBarStones(board.getActiveSide())) {

					// Bar stones send level 6 to CountingEvaluator before the reachability test.
					return new CountingEvaluator(roll, engine);
				}
				
				LineScoreEvaluator eval = new LineScoreEvaluator(roll, engine);
				if (eval.isReachable()) {
					return eval;
				}
				else {
					return new ShapeEvaluator(roll, engine); 
				}				
			}
			
			else {
				// Levels 7 and 8 of the base factory are rejected here as well.
				throw new RuntimeException("Not implemented");
			}
	}
}
