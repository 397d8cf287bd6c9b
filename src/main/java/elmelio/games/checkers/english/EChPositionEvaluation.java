/*
 * Scores an English checkers position for one side as an integer, larger being better for that
 * side. The three-argument getValue stores the board and builds a CheckersPlayerState per colour
 * through getState, holding piece totals and a positional sum over men. It then hands off to the
 * two-argument getValue, which picks the mover's and opponent's states and combines material,
 * position and a small random jitter. When one side has no pieces left, it returns near-extreme
 * values instead. The fields are overwritten on every scoring call, so an instance only ever holds
 * the last position scored.
 */
package elmelio.games.checkers.english;

import java.util.Random;

import elmelio.games.board.FigureColor;
import elmelio.games.checkers.Checker;
import elmelio.games.checkers.CheckersBoardCell;
import elmelio.games.checkers.CheckersBoardData;
import elmelio.games.checkers.CheckersGameEvaluation;
import elmelio.games.checkers.CheckersPlayerState;

public class EChPositionEvaluation implements CheckersGameEvaluation {

    /**
     * Shared by every instance and used for the jitter added to each non-decisive score, so
     * repeated calls on one position can differ by a few points.
     */
    protected static Random random;

    static {
        random = new Random();
    }

    /**
     * Positional weights for white men, read as [VerPos][HorPos] in getState; kings never receive
     * a positional weight.
     */
    public static int[][] scWhite = {
            {0, 9, 0, 9, 0, 9, 0, 9},
            {8, 0, 6, 0, 6, 0, 6, 0},
            {0, 5, 0, 3, 0, 3, 0, 7},
            {6, 0, 2, 0, 1, 0, 4, 0},
            {0, 3, 0, 1, 0, 2, 0, 5},
            {4, 0, 1, 0, 1, 0, 2, 0},
            {0, 1, 0, 1, 0, 1, 0, 3},
            {2, 0, 2, 0, 2, 0, 2, 0}};
    /**
     * Black's table is white's turned through 180 degrees, so a black man on [7-r][7-c] scores
     * what a white man on [r][c] does.
     */
    public static int scBlack[][] = getBlack(scWhite);

    public EChPositionEvaluation() {

    }

    /**
     * Reads the stored board, so the three-argument getValue must have run first. A total of 20 or
     * more pieces is Opening, 9 to 19 is Midgame and 8 or fewer is endgame; getValue treats
     * Opening and Midgame alike.
     */
    GameStage getGameStage() {
        int count = data.bkc + data.bmc + data.wkc + data.wmc;
        return count > 19 ? GameStage.Opening : count > 8 ? GameStage.Midgame : GameStage.endgame;

    }

    public static int[][] getBlack(int[][] scWhite) {
        int b[][] = new int[8][8];
        // Each cell goes to its point-reflected cell, e.g. scWhite[0][1] = 9 lands in b[7][6].
        for (int i = 0; i < 8; i++)
            for (int j = 0; j < 8; j++)
                b[7 - i][7 - j] = scWhite[i][j];

        return b;
    }

    public CheckersPlayerState BlacksState;
    public CheckersPlayerState WhitesState;
    CheckersBoardData data;

    /**
     * Returns the state built by the last scoring call, or null before any call.
     */
    protected CheckersPlayerState getPlayerState(FigureColor checkerType) {
        return checkerType == FigureColor.BLACK ? BlacksState : WhitesState;
    }

    protected CheckersPlayerState getState(CheckersBoardData data, FigureColor checkerType) {
        CheckersPlayerState state = new CheckersPlayerState();

        // TotalCheckers includes kings, so getValue counts a king through both TotalCheckers and
        // TotalQueens.
        if (checkerType == FigureColor.WHITE) {
            state.TotalCheckers = data.wkc + data.wmc;
            state.TotalQueens = data.wkc;
        } else {
            state.TotalCheckers = data.bkc + data.bmc;
            state.TotalQueens = data.bkc;
        }

        // Only men earn positional points, so with no men on the board the scan is skipped and
        // TotalPosScores stays 0.
        if (data.bmc == 0 && data.wmc == 0)
            return state;

        if (checkerType == FigureColor.BLACK) {
            for (CheckersBoardCell cell : data.CellList) {
                Checker ch = cell.getChecker();
                if (ch != null && ch.Color == checkerType && !ch.IsQueen) {
                    state.TotalPosScores +=
                            scBlack[cell.Position.VerPos][cell.Position.HorPos];
                }
            }
        } else {
            for (CheckersBoardCell cell : data.CellList) {
                Checker ch = cell.getChecker();
                if (ch != null && ch.Color == checkerType && !ch.IsQueen) {
                    state.TotalPosScores +=
                            scWhite[cell.Position.VerPos][cell.Position.HorPos];
                }
            }
        }
        return state;

    }

    /**
     * Relies on BlacksState, WhitesState and data from an earlier getValue(data, ...) call, and
     * passes the mover's own state first.
     */
    public int getValue(FigureColor checkerType, int step) {
        return checkerType == FigureColor.BLACK ?
                getValue(checkerType, BlacksState, WhitesState, step) :
                getValue(checkerType, WhitesState, BlacksState, step);
    }

    protected int getValue(FigureColor myColor,
                           CheckersPlayerState myState, CheckersPlayerState oppState,
                           int step) {

        int result;
        // A side with pieces against none scores just under Integer.MAX_VALUE. A larger
        // step pulls the score toward zero. The 1 offset keeps the loss value at
        // -Integer.MAX_VALUE or above, so negating it cannot overflow for step >= 0.
        if (myState.TotalCheckers > 0 &&
                oppState.TotalCheckers == 0)
            result = Integer.MAX_VALUE - step - 1;
        else if (myState.TotalCheckers == 0 &&
                oppState.TotalCheckers > 0)
            result = Integer.MIN_VALUE + step + 1;
        else {
            GameStage gs = getGameStage();
            // In the endgame a man is worth 1024 and a king 1536 (512 on top of its 1024 as a
            // checker), with positional sums weighted by 8. For example, one king against one man
            // leads by 512 before position and jitter.
            if (gs == GameStage.endgame) {
                // nextInt(15) yields 0..14, so the jitter lies in -7..7.
                int jitter = random.nextInt(15) - 7;
                int myMaterial = myState.TotalQueens * 512 + myState.TotalCheckers * 1024;
                int oppMaterial = oppState.TotalQueens * 512 + oppState.TotalCheckers * 1024;
                int materialLead = myMaterial - oppMaterial;
                int myPosition = myState.TotalPosScores * 8;
                int oppPosition = oppState.TotalPosScores * 8;
                result = materialLead + myPosition - oppPosition + jitter;
            } else {
                // Before the endgame a king is worth 2048. ratioBonus scales the same lead up as
                // material shrinks: 12 men against 11 gives 1024*2048/23552 = 89, while 3 against
                // 2 gives 1024*2048/5120 = 409. Equal material, including both sides empty, skips
                // the division.
                int myMaterial = myState.TotalQueens * 512 * 2 + myState.TotalCheckers * 1024;
                int oppMaterial = oppState.TotalQueens * 512 * 2 + oppState.TotalCheckers * 1024;

                int ratioBonus = myMaterial == oppMaterial ? 0 : (myMaterial - oppMaterial) * 2048 / (myMaterial + oppMaterial);
                int myTotal = myState.TotalPosScores * 8 + myMaterial;
                int oppTotal = oppState.TotalPosScores * 8 + oppMaterial;
                int jitter = random.nextInt(15) - 7;
                result = myTotal - oppTotal + ratioBonus + jitter;
            }
        }
        return result;
    }


    @Override
    public int getValue(CheckersBoardData data, FigureColor checkerType, int step) {
        // The board is stored before scoring because getGameStage reads it.
        this.data = data;
        WhitesState = getState(data, FigureColor.WHITE);
        BlacksState = getState(data, FigureColor.BLACK);
        return getValue(checkerType, step);
    }

    public enum GameStage {
        Opening,
        Midgame,
        endgame;
    }
}
