/*
 * Builds the white and black piece-count and position-score states for a board from
 * IChPlayerState.
 */
package elmelio.games.checkers.international;

import elmelio.games.board.FigureColor;
import elmelio.games.checkers.CheckersBoardData;
import elmelio.games.checkers.russian.RChPositionState;

public class IChPositionState extends RChPositionState{

    protected IChPositionState() {
    }

    public IChPositionState(CheckersBoardData data) {
        WhitesState = new IChPlayerState(data, FigureColor.WHITE);
        BlacksState = new IChPlayerState(data, FigureColor.BLACK);
    }
}
