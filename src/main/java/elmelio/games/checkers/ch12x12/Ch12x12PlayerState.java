/*
 * Scores one colour's pieces on the 12x12 board. The constructor counts that colour's pieces and
 * kings, and adds a positional bonus for each man from scores12x12, indexed by row and then
 * column. GetValue combines kings, pieces and bonus into one number. The opponent-based overload
 * turns two player states into a difference, and returns near-extreme values when one side has no
 * pieces left.
 */
package elmelio.games.checkers.ch12x12;

import elmelio.games.board.FigureColor;
import elmelio.games.checkers.CheckersBoardCell;
import elmelio.games.checkers.CheckersBoardData;
import elmelio.games.checkers.russian.RChPlayerState;

public class Ch12x12PlayerState extends RChPlayerState {
    /**
     * Bonuses are indexed by [row][column] and set only on dark cells, where row plus column is
     * odd; light cells stay zero. Border cells score 4, and the values fall to 1 towards the
     * centre.
     */
    private static int[][] scores12x12 = new int[12][];
    static {
        scores12x12[0] = new int[12];
        scores12x12[0][1]=scores12x12[0][3]=scores12x12[0][5]=scores12x12[0][7]=scores12x12[0][9]=scores12x12[0][11] = 4;
        scores12x12[1] = new int[12];
        scores12x12[1][0] = 4;
        scores12x12[1][2]=scores12x12[1][4]=scores12x12[1][6]=scores12x12[1][8]=scores12x12[1][10] = 3;
        scores12x12[2] = new int[12];
        scores12x12[2][1] = 3;
        scores12x12[2][3]=scores12x12[2][5]=scores12x12[2][7]=scores12x12[2][9] = 2;
        scores12x12[2][11] = 4;
        scores12x12[3] = new int[12];
        scores12x12[3][0] = 4;
        scores12x12[3][2] = 2;
        scores12x12[3][4]=scores12x12[3][6]=scores12x12[3][8] = 1;
        scores12x12[3][10] = 3;
        scores12x12[4] = new int[12];
        scores12x12[4][1] = 3;
        scores12x12[4][3]=scores12x12[4][5]=scores12x12[4][7] = 1;
        scores12x12[4][9] = 2;
        scores12x12[4][11] = 4;
        scores12x12[5] = new int[12];
        scores12x12[5][0] = 4;
        scores12x12[5][2] = 2;
        scores12x12[5][4]=scores12x12[5][6]=scores12x12[5][8] = 1;
        scores12x12[5][10] = 3;
        scores12x12[6] = new int[12];
        scores12x12[6][1] = 3;
        scores12x12[6][3]=scores12x12[6][5]=scores12x12[6][7] = 1;
        scores12x12[6][9] = 2;
        scores12x12[6][11] = 4;
        scores12x12[7] = new int[12];
        scores12x12[7][0] = 4;
        scores12x12[7][2] = 2;
        scores12x12[7][4]=scores12x12[7][6]=scores12x12[7][8] = 1;
        scores12x12[7][10] = 3;
        scores12x12[8] = new int[12];
        scores12x12[8][1] = 3;
        scores12x12[8][3]=scores12x12[8][5]=scores12x12[8][7] = 1;
        scores12x12[8][9] = 2;
        scores12x12[8][11] = 4;
        scores12x12[9] = new int[12];
        scores12x12[9][0] = 4;
        scores12x12[9][2]=scores12x12[9][4]=scores12x12[9][6]=scores12x12[9][8] = 2;
        scores12x12[9][10] = 3;
        scores12x12[10] = new int[12];
        scores12x12[10][1]=scores12x12[10][3]=scores12x12[10][5]=scores12x12[10][7]=scores12x12[10][9] = 3;
        scores12x12[10][11] = 4;
        scores12x12[11] = new int[12];
        scores12x12[11][0]=scores12x12[11][2]=scores12x12[11][4]=scores12x12[11][6]=scores12x12[11][8]=scores12x12[11][10] = 4;
    }

    protected Ch12x12PlayerState() {}

    public Ch12x12PlayerState(CheckersBoardData data, FigureColor checkerType) {

        for(CheckersBoardCell cell : data.CellList) {
            if(cell.getChecker() != null && cell.getChecker().Color == checkerType) {

                ++TotalCheckers;

                if(cell.getChecker().IsQueen) {
                    ++TotalQueens;
                }
                else {
                    // Only men add to TotalPosScores; kings get no positional bonus.
                    TotalPosScores += scores12x12[cell.Position.VerPos][cell.Position.HorPos];
                }
            }
        }
    }

    @Override
    public int GetValue(boolean oppHasQueen) {
        return GetValue(oppHasQueen, 0);
    }

    @Override
    public int GetValue(RChPlayerState opponentState) {
        return GetValue(opponentState, 0);
    }

    @Override
    public int GetValue(boolean oppHasQueen, int step) {
        // Each king weighs 32768, each piece 1024 (so a king counts under both), and each bonus
        // point 8, plus Random.nextInt(8). Example: 2 kings among 10 pieces with 25 points gives
        // 65536 + 10240 + 200 = 75976 before the random term. oppHasQueen and step do not change
        // the result.
        return TotalQueens * 32768 + TotalCheckers * 1024 + TotalPosScores * 8 + Random.nextInt(8);
    }

    @Override
    public int GetValue(RChPlayerState opponentState, int step) {
        // If only this side still has pieces, the value is Integer.MAX_VALUE - step - 1; if only
        // the opponent has pieces, it is Integer.MIN_VALUE + step + 1. So a win at a smaller step
        // scores higher, and a loss further away scores less badly. Otherwise the value is this
        // side's GetValue minus opponentState.GetValue.
        return (TotalCheckers > 0 && opponentState.TotalCheckers == 0) ? Integer.MAX_VALUE - step - 1 : (TotalCheckers == 0 && opponentState.TotalCheckers > 0) ? Integer.MIN_VALUE + step + 1 : GetValue(opponentState.TotalQueens > 0) - opponentState.GetValue(TotalQueens > 0);
    }
}
