/*
 * Counts one color's checkers, queens and square scores on a board and turns them into a value
 * that is compared against the opponent's.
 */
package elmelio.games.checkers.russian;

import elmelio.games.board.FigureColor;
import elmelio.games.checkers.CheckersBoardCell;
import elmelio.games.checkers.CheckersBoardData;
import elmelio.games.checkers.CheckersPlayerState;

public class RChPlayerState extends CheckersPlayerState {
	/**
	 * Square bonus for men, indexed by vertical then horizontal position; queens get none.
	 */
	public static int[][] scores = {
		{0, 4, 0, 4, 0, 4, 0, 4},
		{4, 0, 3, 0, 3, 0, 3, 0},
		{0, 3, 0, 2, 0, 2, 0, 4},
		{4, 0, 2, 0, 1, 0, 3, 0},
		{0, 3, 0, 1, 0, 2, 0, 4},
		{4, 0, 2, 0, 2, 0, 3, 0},
		{0, 3, 0, 3, 0, 3, 0, 4},
		{4, 0, 4, 0, 4, 0, 4, 0}
	};
		
	protected RChPlayerState() {
	}
	
	public RChPlayerState(CheckersBoardData data, FigureColor checkerType) {
		for (CheckersBoardCell cell : data.CellList) {
			if ((cell.getChecker() == null)|| (cell.getChecker().Color != checkerType))
				continue;
			
			TotalCheckers++;
			if (cell.getChecker().IsQueen)
				TotalQueens++;
			else
				TotalPosScores += scores[cell.Position.VerPos][cell.Position.HorPos];
		}
	}
	
	public int GetValue(boolean HasOpponentQueen) {
		return GetValue(HasOpponentQueen, 0);
	}
	
	public int GetValue(RChPlayerState opponentState) {
		return GetValue(opponentState, 0);
	}

	public int GetValue(boolean HasOpponentQueen, int Step) {
		// Queens weigh 0x4000 and every checker, queens included, weighs 0x400; square scores
		// count times 8, plus a random 0..7 term. For example, 1 queen, 3 checkers and 10 points
		// give 16384+3072+80.
		return (TotalQueens*0x4000 + TotalCheckers*0x400 + TotalPosScores*8 + Random.nextInt(8));
	}

	public int GetValue(RChPlayerState opponentState, int Step) {
		// A side with checkers against an empty opponent wins, scored closer to the extreme the
		// smaller Step is; the reverse case loses; otherwise the result is the difference of the
		// two sides' values.
		if ((TotalCheckers > 0) && (opponentState.TotalCheckers == 0))
			return Integer.MAX_VALUE - Step - 1;
		
		if ((TotalCheckers == 0) && (opponentState.TotalCheckers > 0))
			return Integer.MIN_VALUE + Step + 1;
		
		return (GetValue(opponentState.TotalQueens > 0) - opponentState.GetValue(TotalQueens > 0));
	}
}
