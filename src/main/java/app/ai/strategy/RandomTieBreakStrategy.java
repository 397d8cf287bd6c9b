package app.ai.strategy;

import elmelio.games.backgammon.BGBoardAnalyser;
import elmelio.games.backgammon.BGBoard;
import elmelio.games.backgammon.BGDiceResult;
import elmelio.games.backgammon.BGMove;
import elmelio.games.backgammon.BGEngine;
import elmelio.utility.MRandom;

import java.util.ArrayList;
import java.util.List;

/**
 * This evaluator chooses a random move in the case we have more than one
 * best move available.
 */
public class RandomTieBreakStrategy extends Strategy {
	public RandomTieBreakStrategy(BGDiceResult roll, BGEngine engine) {
			super(roll, engine);
	}

	/**
	 * Scores each candidate one ply deep with primaryScore, with no search of further moves, and
	 * picks uniformly among the tied best.
	 */
	@Override
	public BGMove selectMove() {
		BGBoard start = engine.data;

		List<BGMove> candidates = engine.getPossibleMoves(roll);
		
		// With no legal move, returns BGMove.NullMove.
		if (candidates.size() == 0) {
			return BGMove.NullMove(start.getActiveColor());
		}

		List<BGMove> best = new ArrayList<BGMove>();
		int bestScore = Integer.MIN_VALUE;
		for (BGMove m : candidates) {
			// Each candidate is applied to a copy, so the shared engine keeps the start position.
			BGEngine nextEngine = engine.copy();
			nextEngine.performMove(m);
			int score = BGBoardAnalyser.primaryScore(nextEngine.data);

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

		return best.get(MRandom.nextInt(best.size()));
	}
	
}
