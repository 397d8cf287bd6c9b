/*
 * One method maps a BGBoard to a long score; implementations supply the scoring.
 */
package engine.core;

import elmelio.games.backgammon.BGBoard;

/**
 * Scores a position for the side to move; the strategies keep the move whose best continuation
 * scores highest.
 */
public interface EvalFunction {
	long evaluate(BGBoard board);
}
