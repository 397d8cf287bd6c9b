/*
 * Same single-method contract as EvalFunction, returning a float score.
 */
package engine.core;

import elmelio.games.backgammon.BGBoard;

/**
 * EvalFunction with a float score, for Strategy.searchMax.
 */
public interface FloatEvalFunction {
	float evaluate(BGBoard board);
}
