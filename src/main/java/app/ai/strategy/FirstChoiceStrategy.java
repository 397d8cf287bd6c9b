package app.ai.strategy;

import elmelio.games.backgammon.BGBoard;
import elmelio.games.backgammon.BGDiceResult;
import elmelio.games.backgammon.BGMove;
import elmelio.games.backgammon.BGEngine;
import elmelio.utility.MRandom;

import java.util.List;

public class FirstChoiceStrategy extends Strategy {
	public FirstChoiceStrategy(BGDiceResult roll, BGEngine engine) {
			super(roll, engine);
	}

	/**
	 * Picks uniformly among the legal moves without evaluating them. Returns BGMove.NullMove when
	 * no move is legal.
	 */
	@Override
	public BGMove selectMove() {
		BGBoard start = engine.data;

		List<BGMove> candidates = engine.getPossibleMoves(roll);
		
		if (candidates.size() == 0) {
			return BGMove.NullMove(start.getActiveColor());
		}

		return candidates.get(MRandom.nextInt(candidates.size()));
	}
	
}
