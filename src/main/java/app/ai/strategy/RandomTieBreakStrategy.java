package app.ai.strategy;

import engine.analysis.PositionUtil;
import engine.core.Board;
import engine.core.DiceRoll;
import engine.core.Move;
import engine.search.MoveFinder;
import engine.util.RandomUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * This evaluator chooses a random move in the case we have more than one
 * best move available.
 */
public class RandomTieBreakStrategy extends Strategy {
	public RandomTieBreakStrategy(DiceRoll roll, MoveFinder finder) {
			super(roll, finder);
	}

	/**
	 * Scores each candidate one ply deep with primaryScore, with no search of further moves, and
	 * picks uniformly among the tied best.
	 */
	@Override
	public Move selectMove() {
		MoveFinder saveFinder = this.state;
		Board start = saveFinder.board;

		List<Move> candidates = saveFinder.generateMoves(context);
		
		// With no legal move, returns Move.none.
		if (candidates.size() == 0) {
			return Move.none(start.geometry());
		}

		List<Move> best = new ArrayList<Move>();
		int bestScore = Integer.MIN_VALUE;
		for (Move m : candidates) {
			// Each candidate is applied to a copy, so the shared finder keeps the start position.
			MoveFinder newFinder = state.copyFinder();
			newFinder.applyMove(m);
			int score = PositionUtil.primaryScore(newFinder.board);

			// Keep a list of bestMoves
			if (score == bestScore) {
				best.add(m);
			}
			else if (score > bestScore) {
				best.clear();
				best.add(m);
				bestScore = score;
			}
		}

		return best.get(RandomUtil.nextIndex(best.size()));
	}
	
}
