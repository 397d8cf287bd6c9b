/*
 * Scores a position by building an EChPlayerState for each colour from a board. Each score comes
 * from the chosen side's EChPlayerState.GetValue, given the opponent's state and a step.
 * GetValue(data, color) rebuilds both states before scoring, so one instance can be reused across
 * positions.
 */
package elmelio.games.checkers.english;

import elmelio.games.board.FigureColor;
import elmelio.games.checkers.CheckersBoardData;
import elmelio.games.checkers.ICheckersPositionState;

public class EChPositionState implements ICheckersPositionState {

    /**
     * Leaves both states null until GetValue(data, ...) fills them.
     */
    protected EChPositionState() {

    }

    public EChPositionState(CheckersBoardData data) {
        WhitesState = new EChPlayerState(data, FigureColor.WHITE);
        BlacksState = new EChPlayerState(data, FigureColor.BLACK);
    }

    public EChPlayerState WhitesState;
    public EChPlayerState BlacksState;

    public EChPlayerState GetPlayerState(FigureColor checkerType) {
        return checkerType == FigureColor.BLACK ? BlacksState : WhitesState;
    }

    /**
     * Scores from the chosen side's view, with the other side's state as the opponent.
     */
    public int GetValue(FigureColor checkerType, int step) {
        return checkerType == FigureColor.BLACK ?
                BlacksState.GetValue(WhitesState, step) :
                WhitesState.GetValue(BlacksState, step);
    }

    @Override
    public int GetValue(FigureColor checkerType) {
        return GetValue(checkerType, 0);
    }

    @Override
    public int GetValue(CheckersBoardData data, FigureColor checkerType) {
        // Both states are replaced before scoring, so any earlier position is dropped.
        WhitesState = new EChPlayerState(data, FigureColor.WHITE);
        BlacksState = new EChPlayerState(data, FigureColor.BLACK);
        return GetValue(checkerType);
    }

    @Override
    public String toString() {
        return "W: " + WhitesState.toString() + " B: " + BlacksState.toString();
    }
}
