/*
 * Decides whether a checkers position counts as drawn, using the history's repetition count and a
 * countdown kept on the board data. Each call writes repetitionCount. When a queens-only endgame
 * pattern is newly recognised, the code sets DrawEstimate, marks DrawEstimateChanged and loads
 * DrawEstimateCounter with 11, 31 or 7. The three Check methods test these patterns from the piece
 * counts in RChPositionState.
 */
package elmelio.games.checkers.russian;

import java.util.List;

import elmelio.games.board.FigureColor;
import elmelio.games.checkers.CheckersBoardCell;
import elmelio.games.checkers.CheckersBoardData;
import elmelio.games.checkers.CheckersGameHistory;
import elmelio.games.checkers.DrawEstimateType;

public class RChDrawDetector {
	public static boolean detectDrawSituation(CheckersGameHistory history, CheckersBoardData data) {				
		boolean isDraw = true;
		
		int repCount = history.getLastRepetition();
		data.repetitionCount = repCount;
		// Three or more repetitions is an immediate draw.
		if (repCount < 3) {
			RChPositionState state = new RChPositionState(data);
					
			// A DrawEstimateCounter of zero skips everything below and the result stays true, so a
			// counter at zero means a draw.
			if (data.DrawEstimateCounter != 0) {											
				// A value of -1 means no pattern is active yet, so any match is adopted. L5 is
				// tried before L15 because, for one queen against exactly three, the two differ
				// only by whether the lone queen stands on the central road.
				if (data.DrawEstimateCounter == -1) {
					if (CheckDrawLeftMovesL5(data, state)) {										
						data.DrawEstimateCounter = 11;
						data.DrawEstimateChanged = true;
						data.DrawEstimate = DrawEstimateType.L5;
					}
					else if (CheckDrawLeftMovesL15(data, state)) {										
						data.DrawEstimateCounter = 31;
						data.DrawEstimateChanged = true;
						data.DrawEstimate = DrawEstimateType.L15;
					}
					else if (CheckDrawLeftMovesL3(state))  {										
						data.DrawEstimateCounter = 7;
						data.DrawEstimateChanged = true;
						data.DrawEstimate = DrawEstimateType.L3;
					}
				}
				else {
					// With a pattern already active, its own check is skipped so its counter is
					// not reloaded on every call. Only a switch to a different pattern resets the
					// countdown.
					if (data.DrawEstimate != DrawEstimateType.L5 && CheckDrawLeftMovesL5(data, state)) {										
						data.DrawEstimateCounter = 11;
						data.DrawEstimateChanged = true;
						data.DrawEstimate = DrawEstimateType.L5;
					}
					else if (data.DrawEstimate != DrawEstimateType.L15 &&
								CheckDrawLeftMovesL15(data, state)) {										
						data.DrawEstimateCounter = 31;
						data.DrawEstimateChanged = true;
						data.DrawEstimate = DrawEstimateType.L15;
					}
					else if (data.DrawEstimate != DrawEstimateType.L3 && CheckDrawLeftMovesL3(state)) {										
						data.DrawEstimateCounter = 7;
						data.DrawEstimateChanged = true;
						data.DrawEstimate = DrawEstimateType.L3;
					}
				}
				
				// A nonzero counter here gives false. With no pattern active (-1), a draw is
				// declared only once history holds more than 181 entries.
				if (history == null || data.DrawEstimateCounter != -1 ||										
						history.size() <= 180 + 1) {					
					isDraw = false;				
				}
			}
		}
		else {
			isDraw = true;			
		}
		
		return isDraw;
	}
	
	/**
	 * Requires only queens left, at most five in total, with the two sides differing by at most
	 * one. For example, 3 against 2 passes, while 4 against 1 fails.
	 */
	protected static boolean CheckDrawLeftMovesL3(RChPositionState state) {		
		if (state.BlacksState.GetTotalSimpleCheckers() == 0 &&
			 state.WhitesState.GetTotalSimpleCheckers() == 0 &&
				((state.WhitesState.TotalQueens + state.BlacksState.TotalQueens) <= 5) && 				
				(Math.abs(state.WhitesState.TotalQueens - state.BlacksState.TotalQueens) <= 1)) {		
			return true;
		}
		
		return false;
	}
	
	/**
	 * Needs exactly one queen against three, with no simple checkers on either side. The first
	 * cell of the lone side is taken as its queen.
	 */
	protected static boolean CheckDrawLeftMovesL5(CheckersBoardData data, RChPositionState state) {		
		if (state.BlacksState.GetTotalSimpleCheckers() == 0 && 
			state.BlacksState.TotalQueens == 1 && state.WhitesState.GetTotalSimpleCheckers() == 0 &&				 
				state.WhitesState.TotalQueens == 3) {				
			List<CheckersBoardCell> cells = data.GetCellsWithFigures(FigureColor.BLACK);			
			return IsCheckerOnCentralRoad(cells.get(0).Position.HorPos, cells.get(0).Position.VerPos);											
		}		
		else if (state.WhitesState.GetTotalSimpleCheckers() == 0 && state.WhitesState.TotalQueens == 1 && 
					state.BlacksState.GetTotalSimpleCheckers() == 0 && state.BlacksState.TotalQueens == 3) {			
			List<CheckersBoardCell> cells = data.GetCellsWithFigures(FigureColor.WHITE);		
			return IsCheckerOnCentralRoad(cells.get(0).Position.HorPos, cells.get(0).Position.VerPos);							
		}
		
		return false;
	}
	
	/**
	 * Same one-queen setup as L5 but allows three or more opposing queens, and matches only when
	 * the lone queen is off the central road.
	 */
	protected static boolean CheckDrawLeftMovesL15(CheckersBoardData data, RChPositionState state) {
		boolean result = false;
		
		if (state.BlacksState.GetTotalSimpleCheckers() == 0 && 
			state.BlacksState.TotalQueens == 1 && state.WhitesState.GetTotalSimpleCheckers() == 0 &&				 
				state.WhitesState.TotalQueens >= 3) {				
			List<CheckersBoardCell> cells = data.GetCellsWithFigures(FigureColor.BLACK);			
			result = !IsCheckerOnCentralRoad(cells.get(0).Position.HorPos, cells.get(0).Position.VerPos);										
		}
		else if (state.WhitesState.GetTotalSimpleCheckers() == 0 && state.WhitesState.TotalQueens == 1 && 
					state.BlacksState.GetTotalSimpleCheckers() == 0 && state.BlacksState.TotalQueens >= 3) {					
			List<CheckersBoardCell> cells = data.GetCellsWithFigures(FigureColor.WHITE);		
			
			if (!IsCheckerOnCentralRoad(cells.get(0).Position.HorPos, cells.get(0).Position.VerPos))
				result = true;									
		}
		
		return result;
	}
	
	/**
	 * The central road is the set of cells whose coordinates sum to 7, such as (0,7), (3,4) and
	 * (7,0).
	 */
	private static boolean IsCheckerOnCentralRoad(int x, int y) {
		return (x + y) == 7;
	}
}
