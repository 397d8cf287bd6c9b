/*
 * Scores one side of a board: the constructor counts its pieces and queens and adds table-based
 * position scores for its men only. GetValue combines these counts into a weighted value with a
 * small random term. The opponent overload returns near-extreme values when only one side has
 * pieces left, and otherwise returns the difference between the two sides' values.
 */
package elmelio.games.checkers.international;

import elmelio.games.board.FigureColor;
import elmelio.games.checkers.Checker;
import elmelio.games.checkers.CheckersBoardCell;
import elmelio.games.checkers.CheckersBoardData;
import elmelio.games.checkers.russian.RChPlayerState;

public class IChPlayerState extends RChPlayerState {

    /**
     * Indexed as [VerPos][HorPos]; queens add nothing from this table.
     */
    private static int[][] scores10x10 = new int[][]{
            new int[]{0, 4, 0, 4, 0, 4, 0, 4, 0, 4},
            new int[]{4, 0, 3, 0, 3, 0, 3, 0, 3, 0},
            new int[]{0, 3, 0, 2, 0, 2, 0, 2, 0, 4},
            new int[]{4, 0, 2, 0, 1, 0, 1, 0, 3, 0},
            new int[]{0, 3, 0, 1, 0, 1, 0, 2, 0, 4},
            new int[]{4, 0, 2, 0, 1, 0, 1, 0, 3, 0},
            new int[]{0, 3, 0, 1, 0, 1, 0, 2, 0, 4},
            new int[]{4, 0, 2, 0, 2, 0, 2, 0, 3, 0},
            new int[]{0, 3, 0, 3, 0, 3, 0, 3, 0, 4},
            new int[]{4, 0, 4, 0, 4, 0, 4, 0, 4, 0},
    };

    protected IChPlayerState() {
    }

    /**
     * TotalCheckers counts queens as well, so a queen is counted in both totals.
     */
    public IChPlayerState(CheckersBoardData data, FigureColor checkerType) {
        for (CheckersBoardCell cell : data.CellList) {
            Checker ch = cell.getChecker();
            if (ch != null && ch.Color == checkerType) {
                TotalCheckers++;
                if (ch.IsQueen) {
                    TotalQueens++;
                } else {
                    TotalPosScores += scores10x10[cell.Position.VerPos][cell.Position.HorPos];
                }
            }
        }
    }

    public int GetValue(boolean hasOpponentQueen) {
        return (GetValue(hasOpponentQueen, 0));
    }

    public int GetValue(RChPlayerState opponentState) {
        return (GetValue(opponentState, 0));
    }

    public int GetValue(boolean hasOpponentQueen, int step) {
        // Each queen adds 2048 on top of the 1024 it already adds through TotalCheckers, and each
        // table point adds 8, plus a random 0 to 7. For example, 3 pieces including 1 queen with a
        // position score of 5 give 2048 + 3072 + 40 = 5160 plus the random part.
        return (TotalQueens * 1024 * 2 + TotalCheckers * 1024 + TotalPosScores * 8 + Random.nextInt(8));
    }

    /**
     * A win scores higher the smaller step is, and a loss lower the smaller step is. For step 2, a
     * side that still has pieces against an empty opponent scores Integer.MAX_VALUE - 3.
     */
    public int GetValue(RChPlayerState opponentState, int step) {
        if (TotalCheckers > 0 && opponentState.TotalCheckers == 0)
            return (Integer.MAX_VALUE - step - 1);
        else if (TotalCheckers == 0 && opponentState.TotalCheckers > 0)
            return (Integer.MIN_VALUE + step + 1);
        else
            return (GetValue(opponentState.TotalQueens > 0) - opponentState.GetValue(TotalQueens > 0));
    }

}
