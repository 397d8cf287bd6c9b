/*
 * Scores a checkers position for one colour. The three-argument getValue stores the board, then
 * builds a state for each colour. Each state holds checker and queen counts plus a positional
 * bonus for men, taken from per-colour tables. getValue then combines the two states. Win and loss
 * map to values near the int limits; other positions get a material score with positional terms, a
 * material-ratio term in the opening and midgame, and small random noise. The fields data,
 * WhitesState and BlacksState are overwritten on every call, so the two-argument getValue and
 * getGameStage read whatever the last three-argument call stored.
 */
package elmelio.games.damasi;

import java.util.Random;

import elmelio.games.board.FigureColor;
import elmelio.games.checkers.Checker;
import elmelio.games.checkers.CheckersBoardCell;
import elmelio.games.checkers.CheckersBoardData;
import elmelio.games.checkers.CheckersGameEvaluation;
import elmelio.games.checkers.CheckersPlayerState;

public class DamasiPositionEvaluation implements CheckersGameEvaluation {

    protected static Random random = new Random();

    /**
     * Rows are indexed by vertical position and columns by horizontal position; white men gain
     * more toward row 1, where an edge square is worth 11 and an inner square 10.
     */
    public static int[][] scWhite = new int[][]{
            new int[]{0, 0, 0, 0, 0, 0, 0, 0},
            new int[]{11, 10, 10, 10, 10, 10, 10, 11},
            new int[]{7, 6, 6, 6, 6, 6, 6, 7},
            new int[]{4, 3, 3, 3, 3, 3, 3, 4},
            new int[]{2, 1, 1, 1, 1, 1, 1, 2},
            new int[]{1, 0, 0, 0, 0, 0, 0, 1},
            new int[]{0, 0, 0, 0, 0, 0, 0, 0},
            new int[]{0, 0, 0, 0, 0, 0, 0, 0}
    };

    /**
     * The black table is the white table turned 180 degrees, so scBlack[6][0] equals
     * scWhite[1][7], which is 11.
     */
    public static int[][] scBlack = getBlack(scWhite);

    public enum GameStage {
        Opening, Midgame, endgame
    }

    GameStage getGameStage() {
        // Sums four counts from the stored board: 20 or more gives Opening, 9 to 19 gives Midgame
        // and 8 or fewer gives endgame.
        int material = data.bkc + data.bmc + data.wkc + data.wmc;
        return (material > 19) ? GameStage.Opening : (material > 8 ? GameStage.Midgame : GameStage.endgame);
    }

    public static int[][] getBlack(int[][] white) {
        int[][] black = new int[8][8];
        for (int y = 0; y < 8; y++)
            for (int x = 0; x < 8; x++)
                black[7 - y][7 - x] = white[y][x];
        return black;
    }

    public CheckersPlayerState BlacksState, WhitesState;

    protected CheckersPlayerState getPlayerState(FigureColor checkerType) {
        return ((checkerType == FigureColor.BLACK) ? BlacksState : WhitesState);
    }

    protected CheckersPlayerState getState(CheckersBoardData data, FigureColor checkerType) {
        CheckersPlayerState state = new CheckersPlayerState();
        // TotalCheckers includes queens, so each queen is counted both there and in TotalQueens.
        if (checkerType == FigureColor.WHITE) {
            state.TotalCheckers = data.wkc + data.wmc;
            state.TotalQueens = data.wkc;
        } else {
            state.TotalCheckers = data.bkc + data.bmc;
            state.TotalQueens = data.bkc;
        }

        // The positional bonus is added only while bmc or wmc is non-zero, and queens never
        // receive it.
        if (data.bmc != 0 || data.wmc != 0) {
            if (checkerType == FigureColor.BLACK) {
                for (CheckersBoardCell cell : data.CellList) {
                    Checker ch = cell.getChecker();
                    if (ch != null && ch.Color == checkerType && !ch.IsQueen)
                        state.TotalPosScores += scBlack[cell.Position.VerPos][cell.Position.HorPos];
                }
            } else {
                for (CheckersBoardCell cell : data.CellList) {
                    Checker ch = cell.getChecker();
                    if (ch != null && ch.Color == checkerType && !ch.IsQueen)
                        state.TotalPosScores += scWhite[cell.Position.VerPos][cell.Position.HorPos];
                }
            }
        }
        return state;
    }

    public int getValue(FigureColor checkerType, int step) {
        return (checkerType == FigureColor.BLACK) ?
                getValue(checkerType, BlacksState, WhitesState, step) : getValue(checkerType, WhitesState, BlacksState, step);
    }

    protected int getValue(FigureColor myColor, CheckersPlayerState myState, CheckersPlayerState oppState, int step) {
        int result;

        // A win scores just below Integer.MAX_VALUE minus the step, so a win at step 3 scores
        // MAX_VALUE - 4 and earlier wins rank higher.
        if (myState.TotalCheckers > 0 && oppState.TotalCheckers == 0) {
            result = (Integer.MAX_VALUE - step - 1);
        } else {
            // A loss mirrors the win case: step 3 gives MIN_VALUE + 4, so later losses rank above
            // earlier ones.
            if (myState.TotalCheckers == 0 && oppState.TotalCheckers > 0) {
                result = (Integer.MIN_VALUE + step + 1);
            } else {
                GameStage stage = getGameStage();
                if (stage == GameStage.endgame) {
                    // nextInt(15) - 7 gives noise from -7 to 7 inclusive.
                    int rand = random.nextInt(15) - 7;
                    // A queen adds 2048 on top of its 1024 as a checker, so it weighs 3072 against
                    // 1024 for a man.
                    int myCheckers = myState.TotalQueens * 2048 + myState.TotalCheckers * 1024;
                    int oppCheckers = oppState.TotalQueens * 2048 + oppState.TotalCheckers * 1024;
                    int eval = myCheckers - oppCheckers;
                    result = eval + (myState.TotalPosScores - oppState.TotalPosScores) * 8 + rand;
                } else {
                    int myCheckers = myState.TotalQueens * 2048 + myState.TotalCheckers * 1024;
                    int oppCheckers = oppState.TotalQueens * 2048 + oppState.TotalCheckers * 1024;
                    // Scales the material difference by the total material, so a lead counts more
                    // as pieces come off: 5 men against 4 gives 2048*1024/9216, which is 227 in
                    // integer division.
                    int ratio = myCheckers == oppCheckers ? 0 : 2048 * (myCheckers - oppCheckers) / (myCheckers + oppCheckers);
                    int eval = myCheckers - oppCheckers;
                    // The positional difference and the ratio are multiplied by 8, and the same -7
                    // to 7 noise is added.
                    result = eval + (
                            myState.TotalPosScores - oppState.TotalPosScores + ratio) * 8 + random.nextInt(15) - 7;
                }
            }
        }
        return result;
    }

    CheckersBoardData data;

    @Override
    public int getValue(CheckersBoardData data, FigureColor checkerColor, int step) {
        // The board is stored for getGameStage, which reads it during the value calculation.
        this.data = data;
        WhitesState = getState(data, FigureColor.WHITE);
        BlacksState = getState(data, FigureColor.BLACK);
        return getValue(checkerColor, step);
    }
}
