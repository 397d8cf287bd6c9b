package app.ai.strategy;

import engine.core.Board;
import engine.core.DiceRoll;
import engine.core.EvalFunction;
import engine.core.FloatEvalFunction;
import engine.core.Move;
import engine.search.MoveFinder;
import engine.util.RandomUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines the basic class hook for methods over all different movement algorithms
 */
public class Strategy {
	
	/**
	 * Current dice roll
	 */
	public DiceRoll context;

	public MoveFinder state;
	
	public Strategy(DiceRoll roll, MoveFinder newState) {
		super();
		context = roll;
		state = newState;
	}

	/**
	 * Selects a move picked by the strategy implementations
	 * @return the selected move
	 */
	public Move selectMove() {
		// The base class chooses no move. Subclasses must override this, because calling it
		// throws.
		throw new NullPointerException();
	}

	/**
	 * Inclusive check from borders[0] to borders[1]. Null borders mean there is no range, so the
	 * check fails.
	 */
	public boolean inRange(int toCheck, int borders[]) {
		if (borders == null) return false;
		if ((toCheck >= borders[0]) && (toCheck <= borders[1])) return true;
		else return false;
	}

	/**
	 * The same recursion as searchBest, but with float scores. It starts from Long.MIN_VALUE cast
	 * to float.
	 */
	public final float searchMax(Move m, MoveFinder finder, DiceRoll dice, FloatEvalFunction eval) {

		// Changes the given finder and dice, so callers pass a copy for each branch.
		finder.rules.applyMove(finder.board, m);
		dice.consume(m.pips);
		finder.limits.moves.add(m);

		List<Move> replies = finder.rules.generateMoves(finder.board, dice, false);

		if (replies.size() == 0) {
			float score = eval.evaluate(finder.board);
			return score;
		}

		float bestScore = (float) Long.MIN_VALUE;
		for (Move reply : replies) {
			MoveFinder finder2 = finder.copyFinder();
			DiceRoll dice2 = dice.nextRoll();

			// Each reply gets its own finder copy and next roll. The best leaf score is returned,
			// so a move is judged by its best continuation.
			float score = searchMax(reply, finder2, dice2, eval);

			if (score > bestScore) {
				bestScore = score;
			}
		}

		return bestScore;
	}

	
	public final long searchBest(Move m, MoveFinder finder, DiceRoll dice, EvalFunction eval) {

		finder.rules.applyMove(finder.board, m);
		dice.consume(m.pips);
		finder.limits.moves.add(m);

		List<Move> replies = finder.rules.generateMoves(finder.board, dice, false);

		if (replies.size() == 0) {
			long score = eval.evaluate(finder.board);
			return score;
		}

		long bestScore = Long.MIN_VALUE;
		for (Move reply : replies) {
			MoveFinder finder2 = finder.copyFinder();
			DiceRoll dice2 = dice.nextRoll();

			long score = searchBest(reply, finder2, dice2, eval);

			if (score > bestScore) {
				bestScore = score;
			}
		}

		return bestScore;
	}

	/**
	 * Scores every candidate with searchBest and picks uniformly among ties. Returns Move.none
	 * when no move is legal.
	 */
	public Move selectBest(EvalFunction fun) {
		MoveFinder saveFinder = this.state;
		Board start = saveFinder.board;

		List<Move> candidates = saveFinder.generateMoves(context);
		
		if (candidates.size() == 0) {
			return Move.none(start.geometry());
		}

		List<Move> best = new ArrayList<Move>();
		long bestScore = Long.MIN_VALUE;		
		for (Move m : candidates) {			
			MoveFinder finder = state.copyFinder();
			DiceRoll dice = context.nextRoll();

			long score = searchBest(m, finder, dice, fun);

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
