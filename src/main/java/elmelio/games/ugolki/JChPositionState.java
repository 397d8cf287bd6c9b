/*
 * Builds both sides' JChPlayerState scores from one board and answers end-of-game questions from
 * them. The game counts as ended when either side reaches its maximum score, and a separate check
 * tests whether a side's home is filled.
 */
package elmelio.games.ugolki;

import elmelio.games.board.FigureColor;
import elmelio.games.board.FigureOrientation;
import elmelio.games.checkers.CheckersBoardCell;
import elmelio.games.checkers.CheckersBoardData;
import elmelio.games.checkers.russian.RChPositionState;

public class JChPositionState extends RChPositionState
{
    public boolean IsEndGame()
    {
        // The casts hold for the states built by this class's constructor.
        return ((JChPlayerState)WhitesState).IsMaxScores() ||
            ((JChPlayerState)BlacksState).IsMaxScores();
    }

    /**
     * count tallies checkers of either color on this side's 12 home cells, while nearCount counts
     * only this side's checkers on its 17 near-home cells. Both must equal 12, so the home must be
     * full and exactly 12 own checkers must stand in the near-home area.
     */
    public boolean IsHomeFilled(CheckersBoardData data, FigureColor color)
    {
        int count = 0, nearCount = 0;

        FigureOrientation orientation = data.GetCheckerOrientation(color);

        if (orientation == FigureOrientation.UP)
            for (CheckersBoardCell cell : data.CellList)
            {
                if (cell.getChecker() != null)
                {
                    count += JChPlayerState.jToUpHome[cell.Position.VerPos][cell.Position.HorPos];
                    if (cell.getChecker().Color == color)
                        nearCount += JChPlayerState.jToUpNearHome[cell.Position.VerPos][cell.Position.HorPos];
                }
            }
        else
            for (CheckersBoardCell cell : data.CellList)
            {
                if (cell.getChecker() != null)
                {
                    count += JChPlayerState.jToDownHome[cell.Position.VerPos][cell.Position.HorPos];
                    if (cell.getChecker().Color == color)
                        nearCount += JChPlayerState.jToDownNearHome[cell.Position.VerPos][cell.Position.HorPos];
                }
            }

        return count == 12 && nearCount == 12;
    }

    public JChPositionState(CheckersBoardData data)
    {
        WhitesState = new JChPlayerState(data, FigureColor.WHITE);
        BlacksState = new JChPlayerState(data, FigureColor.BLACK);
    }
}
