/*
 * Replaces the primary term of PatternScoreStrategy with the difference of two hit-weighted point
 * sums and adds the longest run of made points as the lowest term. evaluate throws when any term
 * exceeds the band that its multiplier leaves.
 */
package app.ai.strategy;

import elmelio.games.backgammon.BGConstants;
import elmelio.games.backgammon.BGBoardAnalyser;
import elmelio.games.backgammon.BGBoard;
import elmelio.games.backgammon.BGBoardSide;
import elmelio.games.backgammon.BGDiceResult;
import elmelio.games.backgammon.BGEngine;

public class WeightedScoreStrategy extends PatternScoreStrategy {

	public WeightedScoreStrategy(BGDiceResult roll, BGEngine engine) {
			super(roll, engine);
	}

	/**
	 * Returns the table weight for the distance from p1 to p2 only if checkers has stones on p3.
	 * It returns 0 otherwise, or when the distance is missing from the table, for example 13.
	 * Example: p1 = 4 and p2 = 10 give 0.47.
	 */
	public float distanceWeight(BGBoardSide checkers, int p1, int p2, int p3) {
		float weight = 0f;
		
		if (checkers.Positions[p3] > 0) {
			switch (Math.abs(p2 - p1)) {
				case 1: weight = 31 / 100f;break;

				case 2: weight = 33 / 100f;break;

				case 3: weight = 39 / 100f;break;

				case 4: weight = 42 / 100f;break;

				case 5: weight = 42 / 100f;break;

				case 6: weight = 47 / 100f;break;

				case 7: weight = 17 / 100f;break;

				case 8: weight = 17 / 100f;break;

				case 9: weight = 14 / 100f;break;

				case 10: weight = 8 / 100f;break;

				case 11: weight = 6 / 100f;break;

				case 12: weight = 8 / 100f;break;

				case 15: weight = 3 / 100f;break;

				case 16: weight = 3 / 100f;break;

				case 18: weight = 3 / 100f;break;

				case 20: weight = 3 / 100f;break;

				case 24: weight = 3 / 100f;break;

			}			
		}

		return weight;
	}
	
	/*
	 * Sums the point weights of the own checkers, less the two largest
	 * hit-weighted single stones.
	 */
	public int computeWeightedSum(BGBoardSide own, BGBoardSide opponent) {
				
		int opponentOut = opponent.Positions[BGConstants.POS_OUT];
		
		float weightSum = BGBoardAnalyser.pointWeight(own, BGConstants.POS_COLLECTED);

		float largestShot = 0f;
		float secondShot = 0f;
		for (int p1 = 0; p1 < 24; p1++) {
			if (own.Positions[p1] == 1) {
				float stoneWeight = BGBoardAnalyser.pointWeight(own, p1);
				float percentHalfwayHit = 1;
				float percentHit = 1;

				if (own.isWhite()) {
					// When the opponent has 2 or fewer stones on POS_OUT, the miss chances of
					// every occupied opponent point beyond p1 are multiplied together; otherwise
					// percentHalfwayHit stays 1.
					if (opponentOut <= 2) {
						for (int a = p1 + 1; a < 24; a++) {
							float singleShot = 1 - distanceWeight(opponent, p1, a, a);
							percentHalfwayHit =  percentHalfwayHit * singleShot;
						}
					}
					
					// Example: pL = 0.31 and percentHalfwayHit = 0.5 give percentHit = 1 - 0.69 *
					// 0.5 = 0.655.
					float pL = distanceWeight(opponent, p1, 24, 25);
									
					percentHit = 1.0f - ((1.0f - pL) * percentHalfwayHit);
				}
				else {
					if (opponentOut <= 2) {
						for (int a = p1 - 1; a >= 0; a--) {
							float singleShot = 1 - distanceWeight(opponent, p1, a, a);
							percentHalfwayHit =  percentHalfwayHit * singleShot;
						}
					}

					float pR = distanceWeight(opponent, p1, -1, 25);
					
					percentHit = 1.0f - ((1.0f - pR) * percentHalfwayHit);
				}

				if (percentHit > 1) {
					throw new RuntimeException("To much percent: " + percentHit*100);
				}
				
				float shotWeight = stoneWeight*percentHit;
				
				// Each single stone counts in full here, and only the two largest shot weights are
				// subtracted after the loop.
				weightSum = weightSum + stoneWeight;

				// largestShot keeps the largest value and secondShot the second largest.
				if (shotWeight > largestShot) {
					secondShot = largestShot;
					largestShot = shotWeight;
				}
				else if (shotWeight > secondShot) {
					secondShot = shotWeight;
				}
			}
			else {
				weightSum = weightSum + BGBoardAnalyser.pointWeight(own, p1);
			}
		}

		if (largestShot > 0) {
			weightSum = weightSum - largestShot;
		}
		
		// The sum is scaled by 10 and truncated by the cast, so 12.37 becomes 123.
		int result = (int) (((secondShot > 0) ? weightSum - secondShot : weightSum)*10f);

		return result;
	}

	@Override
	public long evaluate(BGBoard board) {
		// The result is the own sum plus 3750 minus the opponent's sum.
		long winrate = computeWeightedSum(board.getActiveSide(), board.getPassiveSide()) + (15*250) - computeWeightedSum(board.getPassiveSide(), board.getActiveSide());

		if (winrate > (30*250)) {
			throw new RuntimeException("To big score");
		}
		
		long patterns = countPatterns(board.getActiveSide());
		if (patterns > 15) {
			throw new RuntimeException("To big score");
		}
		
		long spread = BGBoardAnalyser.spreadScore(board.getActiveSide());
		if (spread > 511) {
			throw new RuntimeException("To big score");
		}
		
		BGBoardSide own = board.getActiveSide();
		int longestStretch = 0;
		int tempstretch = 0;
		// Finds the longest run of adjacent indices that each hold 2 or more own stones. Example:
		// points 5, 6 and 7 made and point 8 single give 3.
		for (int i = 0; i < 24; i++) {			
			if (own.Positions[i] >= 2) {
				tempstretch++;
				
				if (tempstretch > longestStretch) {
					longestStretch = tempstretch;
				}
			}
			else {
				tempstretch = 0;
			}
		}

		if (longestStretch > 15) {
			throw new RuntimeException("To big score");
		}
		
		// The checks above keep each lower term below the next multiplier: stretch is under 16,
		// spread times 16 is under 8192, and patterns times 8192 is under 131072.
		long score = winrate*512*16*16 + patterns*512*16 + spread*16 + longestStretch;   
		
		return score;
	}
}
