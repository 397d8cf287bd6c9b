/*
 * Scores one side by weighting its queens, men and positional scores, plus a small random term.
 */
package elmelio.games.checkers.espana;

import elmelio.games.board.FigureColor;
import elmelio.games.checkers.CheckersBoardData;
import elmelio.games.checkers.russian.RChPlayerState;

public class ChEsPlayerState extends RChPlayerState {
	@Override	
    public int GetValue(boolean hasOpponentWithQueens, int step)
    {

		// For example, 1 queen, 5 men and position score 10 give 2048+5120+80, plus a random
		// amount from 0 to 7.
		return this.TotalQueens * 1024 * 2 + this.TotalCheckers * 1024 + this.TotalPosScores * 8 + Random.nextInt(8);
    }

	public ChEsPlayerState(CheckersBoardData data, FigureColor checkerType){
		super(data,checkerType);
	}
}
