/*
 * Maps levels 1 to 8 to a new Strategy, using MRandom draws at the low levels and BGBoardAnalyser
 * tests at the higher ones. Each call increments counter. The StateCache is created on the first
 * level 8 request, and every later CachedStrategy from this factory shares it.
 */
package app.ai.strategy;

import elmelio.games.backgammon.BGConstants;
import elmelio.games.backgammon.BGBoardAnalyser;
import elmelio.games.backgammon.BGBoard;
import elmelio.games.backgammon.BGDiceResult;
import engine.core.cache.StateCache;
import elmelio.games.backgammon.BGEngine;
import elmelio.utility.MRandom;

public class StrategyFactory {
	public StateCache cache = null;

	public int counter = 0;
	
	public Strategy createStrategy(int level, BGDiceResult roll, BGEngine engine) {
		
		counter++;
		BGBoard board = engine.data;
		
		if (level == 1) {
			
			if (MRandom.nextBoolean())
				return new FirstChoiceStrategy(roll, engine);
			
			return new RandomTieBreakStrategy(roll, engine);
		}
		
		if (level == 2) {
			return new RandomTieBreakStrategy(roll, engine);
		}

		if (level == 3) {
			
			// A nextBoolean(0.2f) draw chooses CombinedScoreStrategy; level 4 uses 0.5f instead.
			if (MRandom.nextBoolean(0.2f))
				return new CombinedScoreStrategy(roll, engine);

			return new RandomTieBreakStrategy(roll, engine);
		}			
		
		if (level == 4) {
			
			if (MRandom.nextBoolean(0.5f))
				return new CombinedScoreStrategy(roll, engine);

			return new RandomTieBreakStrategy(roll, engine);
		}			
		
		if (level == 5) {
			// CountScoreStrategy is chosen only when own stones are on the bar and isRace is
			// false.
			if (BGBoardAnalyser.hasBarStones(board.getActiveSide()) && !BGBoardAnalyser.isRace(board))
				return new CountScoreStrategy(roll, engine);
			
			return new CombinedScoreStrategy(roll, engine);
			
		}
		
		if (level == 6) {
			if (!BGBoardAnalyser.isRace(board))
				return new SimpleScoreStrategy(roll, engine);
			
			if (MRandom.nextBoolean())
				return new PatternScoreStrategy(roll, engine);
			
			return new WeightedScoreStrategy(roll, engine);
		}

		if (level == 7) {
			if (BGBoardAnalyser.hasBarStones(board.getActiveSide())) {
				boolean hit=false;
			
				// hit is true when the opponent's frontPoint is POS_OUT, or is at 5 or below for a
				// non-white active side, or at 18 or above for a white one. Only when hit is false
				// does CountScoreStrategy apply.
				int lastHitPoint = BGBoardAnalyser.frontPoint(board.getPassiveSide());

				if (lastHitPoint == BGConstants.POS_OUT) hit = true;
				else {
					if (!board.getActiveSide().isWhite()) {
						if (lastHitPoint > 5) hit = false;
						else hit = true;
					}
					else {
						if (lastHitPoint < 18) hit = false;
						else hit = true;
					}
				}
				
				if (!hit)
					return new CountScoreStrategy(roll, engine);
			}
			
			if (!BGBoardAnalyser.isRace(board))
				return new SimpleScoreStrategy(roll, engine);
			
			
			return new WeightedScoreStrategy(roll, engine);
		}

		if (level == 8) {
			if (cache == null)
				cache = new StateCache();
			
			return new CachedStrategy(roll, engine, cache);
		}	
	
		throw new RuntimeException("Not implemented");
	}
}
