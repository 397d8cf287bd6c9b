package app.ai.strategy;

import elmelio.games.backgammon.BGBoard;
import elmelio.games.backgammon.BGDiceResult;
import engine.core.EvalFunction;
import engine.core.FloatEvalFunction;
import elmelio.games.backgammon.BGMove;
import elmelio.games.backgammon.BGEngine;
import elmelio.utility.MRandom;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines the basic class hook for methods over all different movement algorithms
 */
public class Strategy {
	
	/**
	 * Current dice roll
	 */
	public BGDiceResult roll;

	public BGEngine engine;
	
	public Strategy(BGDiceResult roll, BGEngine engine) {
		super();
		this.roll = roll;
		this.engine = engine;
	}

	/**
	 * Selects a move picked by the strategy implementations
	 * @return the selected move
	 */
	public BGMove selectMove() {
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
	public final float searchMax(BGMove m, BGEngine engine, BGDiceResult dice, FloatEvalFunction eval) {

		// Changes the given engine and dice, so callers pass a copy for each branch.
		engine.rules.performMove(engine.data, m);
		dice.removeValue(m.Value);
		engine.history.Moves.add(m);

		List<BGMove> replies = engine.rules.getPossibleMoves(engine.data, dice, false);

		if (replies.size() == 0) {
			return eval.evaluate(engine.data);
		}

		float bestScore = (float) Long.MIN_VALUE;
		for (BGMove reply : replies) {
			BGEngine nextEngine = engine.copy();
			BGDiceResult nextDice = dice.copy();

			// Each reply gets its own engine copy and next roll. The best leaf score is returned,
			// so a move is judged by its best continuation.
			float score = searchMax(reply, nextEngine, nextDice, eval);

			if (score > bestScore) {
				bestScore = score;
			}
		}

		return bestScore;
	}

	
	public final long searchBest(BGMove m, BGEngine engine, BGDiceResult dice, EvalFunction eval) {

		engine.rules.performMove(engine.data, m);
		dice.removeValue(m.Value);
		engine.history.Moves.add(m);

		List<BGMove> replies = engine.rules.getPossibleMoves(engine.data, dice, false);

		if (replies.size() == 0) {
			return eval.evaluate(engine.data);
		}

		long bestScore = Long.MIN_VALUE;
		for (BGMove reply : replies) {
			BGEngine nextEngine = engine.copy();
			BGDiceResult nextDice = dice.copy();

			long score = searchBest(reply, nextEngine, nextDice, eval);

			if (score > bestScore) {
				bestScore = score;
			}
		}

		return bestScore;
	}

	/**
	 * Scores every candidate with searchBest and picks uniformly among ties. Returns
	 * BGMove.NullMove when no move is legal.
	 */
	public BGMove selectBest(EvalFunction fun) {
		BGBoard start = engine.data;

		List<BGMove> candidates = engine.getPossibleMoves(roll);
		
		if (candidates.size() == 0) {
			return BGMove.NullMove(start.getActiveColor());
		}

		List<BGMove> best = new ArrayList<BGMove>();
		long bestScore = Long.MIN_VALUE;		
		for (BGMove m : candidates) {			
			BGEngine nextEngine = engine.copy();
			BGDiceResult dice = roll.copy();

			long score = searchBest(m, nextEngine, dice, fun);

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
