/*
 * Contract for scoring the board for one color at a given step.
 */
package elmelio.games.checkers;

import elmelio.games.board.FigureColor;

public interface BoardEvaluation {
    public int getValue(FigureColor forColor, int step);
}
