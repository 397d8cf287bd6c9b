package app.ai.eval;

import app.ai.strategy.FirstChoiceStrategy;
import app.ai.strategy.InvertedScoreStrategy;
import app.ai.strategy.Strategy;
import app.ai.strategy.StrategyFactory;
import engine.analysis.PositionUtil;
import engine.core.Board;
import engine.core.Checkers;
import engine.core.DiceRoll;
import engine.search.MoveFinder;
import engine.util.RandomUtil;

public class StrategySelector extends StrategyFactory {

		/**
		 * Levels outside 1 to 6 throw.
		 */
		@Override
		public Strategy createStrategy(int level, DiceRoll roll, MoveFinder finder) {
			counter++;
			Board board = finder.board;
			
			if (level == 1) {
				
				// Level 1 picks a random legal move or the inverted-score strategy, each half the
				// time.
				if (RandomUtil.nextBoolean())
					return new FirstChoiceStrategy(roll, finder);
				
				return new InvertedScoreStrategy(roll, finder);
			}
			
			if (level == 2) {
				return new InvertedScoreStrategy(roll, finder);
			}

			
			if (level == 3) {
				LimitedEvaluator limitedEval = new LimitedEvaluator(roll, finder);
				
				// Levels 3 to 5 first use LimitedEvaluator while more than its limit of stones sit
				// on the first point.
				if (limitedEval.isApplicable()) {
					return limitedEval;
				}
			
				if (RandomUtil.nextBoolean())
					return new BaseEvaluator(roll, finder);

				
				return new InvertedScoreStrategy(roll, finder);
			}			

			
			if (level == 4) {
				LimitedEvaluator limitedEval = new LimitedEvaluator(roll, finder);
				
				if (limitedEval.isApplicable()) {
					return limitedEval;
				}
			
				return new BaseEvaluator(roll, finder);
			}
			
			if (level == 5) {
				LimitedEvaluator limitedEval = new LimitedEvaluator(roll, finder);
	
				if (limitedEval.isApplicable()) {
					return limitedEval;
				}

				LineScoreEvaluator eval = new LineScoreEvaluator(roll, finder);
				if (eval.isReachable()) {
					return eval;
				}
				else {
					return new BlockadeEvaluator(roll, finder);
				}
			}
			
			if (level == 6) {
				SpreadEvaluator spreadEval = new SpreadEvaluator(roll, finder);
				Board spreadBoard = spreadEval.state.board;

				// plane stays true only when more than threshold stones are on the first point and
				// the gap to the opponent's first stone is at least maxGap.
				boolean plane = true;
				// Used when no single own stone is found. The mirrored branch resets it to 0.
				int h = 23;

				// More stones than the spread threshold are left on the first point
				if ((spreadBoard.whiteToMove && spreadBoard.ownCheckers().points[0] > spreadEval.threshold)
						|| (!spreadBoard.whiteToMove && spreadBoard.ownCheckers().points[23] > spreadEval.threshold)) {
					Checkers own = spreadEval.state.board.ownCheckers();
					PositionUtil.analyze(spreadEval.state.board.opponentCheckers());

					// Find first single own stone
					if (own.mirrored) {
						h = 0;
						for (int l = 23; l >= 0; l--) {
							
							if (own.points[l] == 1) {
								h = l;
								break;
							}
						}
					}
					else {						
						for (int l = 0; l <= 23; l++) {	

							if (own.points[l] == 1) {
								h = l;
								break;
							}
						}
					}
				
					// Spread only while the opponent's first stone is far enough away
					Checkers opponent = spreadEval.state.board.opponentCheckers();
					int first_opponent = spreadEval.findFirstStone(opponent);

					if (!opponent.mirrored) {
						// Example: first_opponent 20 and h 8 give a gap of 12, which is at least
						// 11, so spreading stays on.
						if ((first_opponent - h) < spreadEval.maxGap) plane = false;
					}
					else {
						if ((h - first_opponent) < spreadEval.maxGap) plane = false;
					}
				}
				else {
					plane = false;
				}

				if (plane)
					return spreadEval;
			
				// board and spreadBoard both come from the same finder.
				if (PositionUtil.hasBarStones(board.ownCheckers())) {

					return new CountingEvaluator(roll, finder);
				}
				
				LineScoreEvaluator eval = new LineScoreEvaluator(roll, finder);
				if (eval.isReachable()) {
					return eval;
				}
				else {
					return new ShapeEvaluator(roll, finder); 
				}				
			}
			
			else {
				throw new RuntimeException("Not implemented");
			}
	}
}
