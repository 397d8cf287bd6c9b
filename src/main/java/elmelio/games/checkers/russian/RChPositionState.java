/*
 * Holds one RChPlayerState per color built from a board, and scores a position for either color as
 * that side's value measured against the opponent's. GetValue(data, color) rebuilds both states
 * from a board before scoring, while the other GetValue forms reuse the states already held.
 */
package elmelio.games.checkers.russian;

import elmelio.games.board.FigureColor;
import elmelio.games.checkers.CheckersBoardData;
import elmelio.games.checkers.ICheckersPositionState;

public class RChPositionState implements ICheckersPositionState {
	public RChPlayerState WhitesState, BlacksState;
	
	protected RChPositionState() {
	}
		
	public RChPositionState(CheckersBoardData data) {
		WhitesState = new RChPlayerState(data, FigureColor.WHITE);
		BlacksState = new RChPlayerState(data, FigureColor.BLACK);
	}
	
	public RChPlayerState GetPlayerState(FigureColor checkerType) {
		return checkerType == FigureColor.BLACK ? BlacksState : WhitesState;
	}
	
	public int GetValue(FigureColor checkerType, int Step) {
		return checkerType == FigureColor.BLACK ? BlacksState.GetValue(WhitesState, Step) : WhitesState.GetValue(BlacksState, Step);
	}

	@Override
	public int GetValue(FigureColor checkerType) {
		return GetValue(checkerType, 0);
	}
	
	@Override
	public int GetValue(CheckersBoardData data, FigureColor checkerType) {
		WhitesState = new RChPlayerState(data, FigureColor.WHITE);
		BlacksState = new RChPlayerState(data, FigureColor.BLACK);
		return GetValue(checkerType);
	}
	
	@Override
	public String toString() {
		return "W: "+WhitesState.toString()+" B: "+BlacksState.toString();
	}
}
