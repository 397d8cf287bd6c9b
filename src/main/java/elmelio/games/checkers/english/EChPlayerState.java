/*
 * Scores one side for evaluation: the constructor counts that side's checkers and kings and adds a
 * square bonus for each man from that side's table, and GetValue folds these into one number.
 */
package elmelio.games.checkers.english;

import elmelio.games.board.FigureColor;
import elmelio.games.checkers.Checker;
import elmelio.games.checkers.CheckersBoardCell;
import elmelio.games.checkers.CheckersBoardData;
import elmelio.games.checkers.russian.RChPlayerState;

public class EChPlayerState extends RChPlayerState {

    public EChPlayerState(CheckersBoardData board, FigureColor checkerType) {
        super();
        if (checkerType == FigureColor.BLACK)
            for (CheckersBoardCell cell : board.CellList) {
                Checker ch = cell.getChecker();
                if (ch == null || ch.Color != checkerType)
                    continue;

                TotalCheckers++;

                if (ch.IsQueen)
                    TotalQueens++;
                else
                    TotalPosScores += scBlack[cell.Position.VerPos][cell.Position.HorPos];
            }
        else
            for (CheckersBoardCell cell : board.CellList) {
                Checker ch = cell.getChecker();
                if (ch == null || ch.Color != checkerType)
                    continue;

                TotalCheckers++;

                if (ch.IsQueen)
                    TotalQueens++;
                else
                    TotalPosScores += scWhite[cell.Position.VerPos][cell.Position.HorPos];
            }
    }

    @Override
    public int GetValue(boolean hasOpponentQueen) {
        // Each checker counts 1024 and a king adds another 1024; bonuses weigh 8 and 0 to 7 of
        // random noise is added. Example: three checkers, one a king, with bonuses summing 10 give
        // 3072 + 1024 + 80 = 4176 plus noise.
        return TotalCheckers * 1024 + TotalQueens * 1024 + TotalPosScores * 8 + Random.nextInt(8);
    }
    public static int[][] scWhite = new int[][]{
                {0, 9, 0, 9,  0, 9, 0, 9},
                {8, 0, 6, 0,  6, 0, 6, 0},
                {0, 5, 0, 3,  0, 3, 0, 7},

                {6, 0, 2, 0,  1, 0, 4, 0},
                {0, 3, 0, 1,  0, 2, 0, 5},
                {4, 0, 1, 0,  1, 0, 2, 0},

                {0, 1, 0, 1,  0, 1, 0, 3},
                {2, 0, 2, 0,  2, 0, 2, 0}
            };
    /**
     * Must follow scWhite, since static fields initialise in order. Example: scWhite[0][1] = 9
     * lands at scBlack[7][6].
     */
    public static int[][] scBlack = getBlack(scWhite);

    // Mirrors the table by 180 degrees for the opposite side
    public static int[][] getBlack(int[][] from) {
        int[][] sc = new int[8][8];

        for (int y = 0; y < 8; y++)
            for (int x = 0; x < 8; x++)
                sc[7 - y][7 - x] = from[y][x];

        return sc;
    }
}
