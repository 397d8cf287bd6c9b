/*
 * Memoizes WeightedScoreStrategy.evaluate in a StateCache keyed by board: a miss scores the board
 * through the parent and stores the result, and a hit returns the stored score without scoring
 * again.
 */
package app.ai.strategy;

import elmelio.games.backgammon.BGBoard;
import elmelio.games.backgammon.BGDiceResult;
import elmelio.games.backgammon.BGEngine;
import engine.core.cache.StateCache;

/**
 * WeightedScoreStrategy whose position scores are kept in a cache that the factory shares
 * between moves, so a position met again is not scored again.
 */
public class CachedStrategy extends WeightedScoreStrategy {
	public StateCache cache;

	public CachedStrategy(BGDiceResult roll, BGEngine engine, StateCache cache) {
		super(roll, engine);
		this.cache = cache;
	}

	@Override
	public long evaluate(BGBoard board) {
		Long score = cache.get(board);
		// A null from get counts as a miss; the score stored here then serves every later lookup
		// of that board.
		if (score == null) {
			score = super.evaluate(board);
			cache.put(board, score);
		}
		return score;
	}
}
