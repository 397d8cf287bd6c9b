/*
 * Takes both colours' counts and scores from the current board with Ch12x12PlayerState, storing
 * them in the WhitesState and BlacksState fields inherited from RChPositionState.
 */
package elmelio.games.checkers.ch12x12;

import elmelio.games.board.FigureColor;
import elmelio.games.checkers.CheckersBoardData;
import elmelio.games.checkers.russian.RChPositionState;

public class Ch12x12PositionState extends RChPositionState {
    protected Ch12x12PositionState() { }

    public Ch12x12PositionState(CheckersBoardData data) {
        WhitesState = new Ch12x12PlayerState(data, FigureColor.WHITE);
        BlacksState = new Ch12x12PlayerState(data, FigureColor.BLACK);
    }
}
