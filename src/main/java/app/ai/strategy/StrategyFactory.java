package app.ai.strategy;

import engine.analysis.PositionUtil;
import engine.core.Board;
import engine.core.DiceRoll;
import engine.core.cache.StateCache;
import engine.search.MoveFinder;
import engine.util.RandomUtil;

public class StrategyFactory {
	/**
	 * Shared by every level-8 strategy this factory creates. It is created on first use.
	 */
	public StateCache cache = null;

	/**
	 * Counts every call, including the ones that throw.
	 */
	public int counter = 0;
	
	/**
	 * Handles levels 1 to 8. Level 3 uses CombinedScoreStrategy 20% of the time and level 4 uses
	 * it 50% of the time.
	 */
	public Strategy createStrategy(int level, DiceRoll roll, MoveFinder finder) {
		
		counter++;
		Board board = finder.board;
		
		if (level == 1) {
			
			if (RandomUtil.nextBoolean())
				return new FirstChoiceStrategy(roll, finder);
			
			return new RandomTieBreakStrategy(roll, finder);
		}
		
		if (level == 2) {
			return new RandomTieBreakStrategy(roll, finder);
		}

		if (level == 3) {
			
			if (RandomUtil.chance(0.2f))
				return new CombinedScoreStrategy(roll, finder);

			return new RandomTieBreakStrategy(roll, finder);
		}			
		
		if (level == 4) {
			
			if (RandomUtil.chance(0.5f))
				return new CombinedScoreStrategy(roll, finder);

			return new RandomTieBreakStrategy(roll, finder);
		}			
		
		if (level == 5) {
			// Own checkers counted by hasBarStones, outside a race, switch to CountScoreStrategy.
			if (PositionUtil.hasBarStones(board.ownCheckers()) && !PositionUtil.isRace(board))
				return new CountScoreStrategy(roll, finder);
			
			return new CombinedScoreStrategy(roll, finder);
			
		}
		
		if (level == 6) {
			if (!PositionUtil.isRace(board))
				return new SimpleScoreStrategy(roll, finder);
			
			if (RandomUtil.nextBoolean())
				return new PatternScoreStrategy(roll, finder);
			
			return new WeightedScoreStrategy(roll, finder);
		}

		if (level == 7) {
			if (PositionUtil.hasBarStones(board.ownCheckers())) {
				boolean hit=false;
			
				int lastHitPoint = PositionUtil.frontPoint(board.opponentCheckers());

				// A front point of 25 counts as a hit. Otherwise a hit is assumed only within 0 to
				// 5 (not mirrored) or 18 to 23 (mirrored). When there is no hit,
				// CountScoreStrategy is used.
				if (lastHitPoint == 25) hit = true;
				else {
					if (!board.ownCheckers().mirrored) {
						if (lastHitPoint > 5) hit = false;
						else hit = true;
					}
					else {
						if (lastHitPoint < 18) hit = false;
						else hit = true;
					}
				}
				
				if (!hit)
					return new CountScoreStrategy(roll, finder);
			}
			
			if (!PositionUtil.isRace(board))
				return new SimpleScoreStrategy(roll, finder);
			
			
			return new WeightedScoreStrategy(roll, finder);
		}

		if (level == 8) {
			if (cache == null)
				cache = new StateCache();
			
			return new CachedStrategy(roll, finder, cache);
		}	
	
		throw new RuntimeException("Not implemented");
	}
}
