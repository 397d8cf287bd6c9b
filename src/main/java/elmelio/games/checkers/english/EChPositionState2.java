/*
 * Scores an English checkers position for one side from a CheckersPlayerState per colour and the
 * board they were built from. getState builds each state as piece totals plus a positional sum
 * over men. The data constructor or GetValue(data, color) fills these fields; GetValue(color) and
 * GetValue(color, step) read them, and getGameStage reads the stored board. An instance made by
 * the no-argument constructor therefore can't be scored until GetValue(data, ...) has run. In the
 * endgame a side with pieces against none scores close to Integer.MAX_VALUE, or Integer.MIN_VALUE
 * for the reverse; otherwise material, a ratio bonus, positional sums and random jitter are
 * combined.
 */
package elmelio.games.checkers.english;

import java.util.Random;

import elmelio.games.board.FigureColor;
import elmelio.games.checkers.Checker;
import elmelio.games.checkers.CheckersBoardCell;
import elmelio.games.checkers.CheckersBoardData;
import elmelio.games.checkers.CheckersPlayerState;
import elmelio.games.checkers.ICheckersPositionState;

public class EChPositionState2 implements ICheckersPositionState {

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
    /**
     * Shared across instances and used for the jitter in each non-decisive score, so repeated
     * calls on one position can differ by a few points.
     */
    protected static Random random;

    static {
        random = new Random();
    }

    public static int[][] getBlack(int[][] scWhite) {
        int b[][] = new int[8][8];
        for (int i = 0; i < 8; i++)
            for (int j = 0; j < 8; j++)
                b[7 - i][7 - j] = scWhite[i][j];

        return b;
    }

    /**
     * Leaves both states and the board null.
     */
    protected EChPositionState2() {

    }

    public EChPositionState2(CheckersBoardData data) {
        WhitesState = getState(data, FigureColor.WHITE);
        BlacksState = getState(data, FigureColor.BLACK);
        this.data = data;
    }

    public CheckersPlayerState WhitesState;
    public CheckersPlayerState BlacksState;
    CheckersBoardData data;

    public CheckersPlayerState GetPlayerState(FigureColor checkerType) {
        return checkerType == FigureColor.BLACK ? BlacksState : WhitesState;
    }

    /**
     * TotalCheckers includes kings, and TotalPosScores sums table entries for men only. When
     * neither side has a man, the scan is skipped and the sum stays 0.
     */
    public CheckersPlayerState getState(CheckersBoardData data, FigureColor checkerType) {
        CheckersPlayerState state = new CheckersPlayerState();

        if (checkerType == FigureColor.WHITE) {
            state.TotalCheckers = data.wkc + data.wmc;
            state.TotalQueens = data.wkc;
        } else {
            state.TotalCheckers = data.bkc + data.bmc;
            state.TotalQueens = data.bkc;
        }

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
     * A total of 20 or more pieces is Opening, 9 to 19 is Midgame and 8 or fewer is endgame. Only
     * endgame is told apart in GetValue.
     */
    ICheckersPositionState.GameStage getGameStage() {
        int count = data.bkc + data.bmc + data.wkc + data.wmc;
        return count > 19 ? ICheckersPositionState.GameStage.Opening : count > 8 ? ICheckersPositionState.GameStage.Midgame : ICheckersPositionState.GameStage.endgame;

    }

    /**
     * Relies on the states and board stored by the constructor or GetValue(data, ...).
     */
    public int GetValue(FigureColor checkerType, int step) {

        return checkerType == FigureColor.BLACK ?
                GetValue(checkerType, BlacksState, WhitesState, step) :
                GetValue(checkerType, WhitesState, BlacksState, step);
    }

    protected int GetValue(FigureColor myColor,
                           CheckersPlayerState myState, CheckersPlayerState oppState,
                           int step) {

        int result;
        // The stage is decided before the decisive check, so only with 8 or fewer pieces does a
        // side with no pieces get the extreme score. With more pieces on the board, such a side is
        // scored by material like any other position.
        ICheckersPositionState.GameStage gs = getGameStage();
        if (gs == ICheckersPositionState.GameStage.endgame) {
            // A larger step shrinks the decisive score, e.g. step 3 gives Integer.MAX_VALUE - 4
            // for the winner.
            if (myState.TotalCheckers > 0 &&
                    oppState.TotalCheckers == 0)
                result = Integer.MAX_VALUE - step - 1;
            else if (myState.TotalCheckers == 0 &&
                    oppState.TotalCheckers > 0)
                result = Integer.MIN_VALUE + step + 1;
            else {
                // nextInt(15) yields 0..14, so the jitter lies in -7..7.
                int jitter = random.nextInt(15) - 7;
                // An endgame king is worth 1536, being 512 on top of its 1024 as a checker.
                int myMaterial = myState.TotalQueens * 512 + myState.TotalCheckers * 1024;
                int oppMaterial = oppState.TotalQueens * 512 + oppState.TotalCheckers * 1024;
                // With 3 men against 2, myMaterial = 3072 and oppMaterial = 2048, so ratioBonus =
                // 1024*2560/5120 = 512 and materialLead = 1536.
                int ratioBonus = myMaterial != oppMaterial ? (myMaterial - oppMaterial) * 2560 / (myMaterial + oppMaterial) : 0;
                int materialLead = myMaterial - oppMaterial + ratioBonus;
                // Positional sums are weighted by 8 and cover men only.
                int myPosition = myState.TotalPosScores * 8;
                int oppPosition = oppState.TotalPosScores * 8;
                result = materialLead + myPosition - oppPosition + jitter;
            }
        } else {
            // Before the endgame a king is worth 2048 and a man 1024. Equal material, including
            // both sides empty, skips the ratio division.
            int myMaterial = myState.TotalQueens * 1024 + myState.TotalCheckers * 1024;
            int oppMaterial = oppState.TotalQueens * 1024 + oppState.TotalCheckers * 1024;
            // With 12 men against 11, ratioBonus = 1024*2560/23552 = 111.
            int ratioBonus = myMaterial != oppMaterial ? (myMaterial - oppMaterial) * 2560 / (myMaterial + oppMaterial) : 0;
            int myTotal = myState.TotalPosScores * 8 + myMaterial;
            int oppTotal = oppState.TotalPosScores * 8 + oppMaterial;
            int jitter = random.nextInt(15) - 7;
            result = myTotal - oppTotal + ratioBonus + jitter;
        }

        return result;
    }

    @Override
    public int GetValue(FigureColor checkerType) {
        // Scores with step 0.
        return GetValue(checkerType, 0);
    }

    @Override
    public int GetValue(CheckersBoardData data, FigureColor checkerType) {
        // Both states are rebuilt and the board stored before scoring, since getGameStage reads
        // the stored board.
        WhitesState = getState(data, FigureColor.WHITE);
        BlacksState = getState(data, FigureColor.BLACK);
        this.data = data;
        return GetValue(checkerType);
    }

    @Override
    public String toString() {
        return "W: " + WhitesState.toString() + " B: " + BlacksState.toString();
    }
}
