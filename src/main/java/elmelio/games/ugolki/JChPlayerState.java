/*
 * Scores one side's checkers by adding up per-cell weights over the cells they occupy, with the
 * weight table chosen by that side's orientation. The total feeds two values: an absolute one, and
 * one relative to the opponent in which reaching MaxScores becomes a near-extreme win or loss.
 * JChPositionState reads the home and near-home tables from here.
 */
package elmelio.games.ugolki;

import elmelio.games.board.FigureColor;
import elmelio.games.board.FigureOrientation;
import elmelio.games.checkers.Checker;
import elmelio.games.checkers.CheckersBoardCell;
import elmelio.games.checkers.CheckersBoardData;
import elmelio.games.checkers.russian.RChPlayerState;

public class JChPlayerState extends RChPlayerState
{
    /**
     * MaxScores is 113, the weight sum of the 12 home cells, which also hold the 12 largest
     * weights, so 12 checkers reach it only when all of them sit at home.
     */
    public boolean IsMaxScores()
    {
        return TotalPosScores >= MaxScores;
    }

    /**
     * Ignores both arguments and returns the total times 64.
     */
    @Override
    public int GetValue(boolean IsOpponentEndGame, int step)
    {
        return TotalPosScores * 64;
    }

    /**
     * A win found at step s scores Integer.MAX_VALUE - s - 1, so quicker wins rank higher, and a
     * loss mirrors this from the bottom. Otherwise, totals 70 and 65 at step 2 give 5*64 + 13*4 =
     * 372, plus Random.nextInt(4), which for a java.util.Random stays below the gap of 4 between
     * steps.
     */
    @Override
    public int GetValue(RChPlayerState opponent, int step)
    {
        return IsMaxScores() ?
            Integer.MAX_VALUE - step - 1 :
            ((JChPlayerState)opponent).IsMaxScores() ?
                Integer.MIN_VALUE + step + 1 :
                ((TotalPosScores - opponent.TotalPosScores) * 64) +
                (15 - step) * 4 + Random.nextInt(4);
    }

    /**
     * Only cells holding a checker of the given color add to the total. The tables are indexed
     * [VerPos][HorPos]; UP reads jToUpScores and any other orientation reads jToDownScores.
     */
    public JChPlayerState(CheckersBoardData data, FigureColor checkerType)
    {
        FigureOrientation orientation = data.GetCheckerOrientation(checkerType);

        if (orientation == FigureOrientation.UP)
            for (CheckersBoardCell cell : data.CellList)
            {
                Checker ch = cell.getChecker();
                if (ch != null && ch.Color == checkerType)
                {
                    TotalPosScores += jToUpScores[cell.Position.VerPos][cell.Position.HorPos];
                }
            }
        else
            for (CheckersBoardCell cell : data.CellList)
            {
                Checker ch = cell.getChecker();
                if (ch != null && ch.Color == checkerType)
                {
                    TotalPosScores += jToDownScores[cell.Position.VerPos][cell.Position.HorPos];
                }
            }
    }

    /**
     * The 17 near-home cells around the home of a side not facing UP; IsHomeFilled counts that
     * side's own checkers here.
     */
    public static int[][] jToDownNearHome = {
        { 0, 0, 0, 0, 0, 0, 0, 0},
        { 0, 0, 0, 0, 0, 0, 0, 0},
        { 0, 0, 0, 0, 0, 0, 0, 0},
        { 0, 0, 0, 0, 0, 0, 0, 0},
        { 0, 1, 1, 1, 0, 0, 0, 0},
        { 1, 1, 1, 1, 1, 0, 0, 0},
        { 1, 1, 1, 1, 1, 0, 0, 0},
        { 1, 1, 1, 1, 0, 0, 0, 0},
    };

    public static int[][] jToUpNearHome = {
        { 0, 0, 0, 0, 1, 1, 1, 1},
        { 0, 0, 0, 1, 1, 1, 1, 1},
        { 0, 0, 0, 1, 1, 1, 1, 1},
        { 0, 0, 0, 0, 1, 1, 1, 0},
        { 0, 0, 0, 0, 0, 0, 0, 0},
        { 0, 0, 0, 0, 0, 0, 0, 0},
        { 0, 0, 0, 0, 0, 0, 0, 0},
        { 0, 0, 0, 0, 0, 0, 0, 0},
    };

    /**
     * Home of a side not facing UP, rows 5-7, columns 0-3, with a 1 per cell so that summing
     * counts occupied cells.
     */
    public static int[][] jToDownHome = {
        { 0, 0, 0, 0, 0, 0, 0, 0},
        { 0, 0, 0, 0, 0, 0, 0, 0},
        { 0, 0, 0, 0, 0, 0, 0, 0},
        { 0, 0, 0, 0, 0, 0, 0, 0},
        { 0, 0, 0, 0, 0, 0, 0, 0},
        { 1, 1, 1, 1, 0, 0, 0, 0},
        { 1, 1, 1, 1, 0, 0, 0, 0},
        { 1, 1, 1, 1, 0, 0, 0, 0},
    };

    public static int[][] jToUpHome = {
        { 0, 0, 0, 0, 1, 1, 1, 1},
        { 0, 0, 0, 0, 1, 1, 1, 1},
        { 0, 0, 0, 0, 1, 1, 1, 1},
        { 0, 0, 0, 0, 0, 0, 0, 0},
        { 0, 0, 0, 0, 0, 0, 0, 0},
        { 0, 0, 0, 0, 0, 0, 0, 0},
        { 0, 0, 0, 0, 0, 0, 0, 0},
        { 0, 0, 0, 0, 0, 0, 0, 0},
    };

    /**
     * Weights for a side not facing UP, rising to 12 at row 7, column 0 and falling to -3 at the
     * far corner, so moves toward home raise the total.
     */
    public static int[][] jToDownScores =
    {
        { 3, 3, 3, 3,  1,  0, -2, -3},
        { 3, 4, 4, 4,  2,  1,  0, -1},
        { 4, 5, 5, 5,  3,  2,  1,  0},
        { 6, 6, 6, 6,  5,  4,  3,  2},
        { 7, 7, 7, 7,  6,  5,  4,  3},
        { 9, 9, 8, 8,  7,  6,  5,  4},
        {10, 10,9, 8,  7,  6,  5,  4},
        {12, 11,10,9,  7,  6,  5,  4},
    };

    public static int[][] jToUpScores =
    {
        { 4, 5, 6, 7,  9,  10, 11, 12},
        { 4, 5, 6, 7,  8,  9,  10, 10},
        { 4, 5, 6, 7,  8,  8,  9,  9},
        { 3, 4, 5, 6,  7,  7,  7,  7},
        { 2, 3, 4, 5,  6,  6,  6,  6},
        { 0, 1, 2, 3,  5,  5,  5,  4},
        {-1, 0, 1, 2,  4,  4,  4,  3},
        {-3,-2, 0, 1,  3,  3,  3,  3},
    };

    public static int TotalScores = 313;
    public static int MaxScores = TotalScores - 200;
    public static int MinScores = 4;
}
