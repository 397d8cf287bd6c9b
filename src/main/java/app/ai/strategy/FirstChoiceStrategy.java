package app.ai.strategy;

import engine.core.Board;
import engine.core.DiceRoll;
import engine.core.Move;
import engine.search.MoveFinder;
import engine.util.RandomUtil;

import java.util.List;

public class FirstChoiceStrategy extends Strategy {
	public FirstChoiceStrategy(DiceRoll roll, MoveFinder finder) {
			super(roll, finder);
	}

	/**
	 * Picks uniformly among the legal moves without evaluating them. Returns Move.none when no
	 * move is legal.
	 */
	@Override
	public Move selectMove() {
		MoveFinder saveFinder = this.state;
		Board start = saveFinder.board;

		List<Move> candidates = saveFinder.generateMoves(context);
		
		if (candidates.size() == 0) {
			return Move.none(start.geometry());
		}

		return candidates.get(RandomUtil.nextIndex(candidates.size()));
	}
	
}
