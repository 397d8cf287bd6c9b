/*
 * Applies Russian-checkers rules with poddavki scoring and result checks. Position values come
 * from PoddavkiPositionState. CheckGameResult gives the win to the side to move when it has no
 * moves. When a capture is available the result stays undefined; otherwise the game is declared a
 * draw once the history shows a position repeated three times.
 */
package elmelio.games.checkers.poddavki;

import java.util.List;

import elmelio.games.board.BoardGameResult;
import elmelio.games.board.FigureColor;
import elmelio.games.board.FigureMoveType;
import elmelio.games.checkers.CheckerMove;
import elmelio.games.checkers.CheckersBoardData;
import elmelio.games.checkers.CheckersGameHistory;
import elmelio.games.checkers.russian.RChGameRules;

public class PoddavkiGameRules extends RChGameRules
{
	public PoddavkiGameRules(CheckersBoardData data) throws Exception
	{
		super(data);
	}

	@Override
	public int GetPositionValue(FigureColor figureColor)
	{
		return new PoddavkiPositionState(data).GetValue(figureColor);
	}

	@Override
	public int GetPositionValue(FigureColor figureColor, int step)
	{
		return new PoddavkiPositionState(data).GetValue(figureColor, step);
	}

    @Override
    public BoardGameResult CheckGameResult(List<CheckerMove> possibleMoves, FigureColor whichCheckerTurn, CheckersGameHistory history)
    {
        if(possibleMoves.size() == 0)
        {
            // The side left with no moves is the winner.
            if ((whichCheckerTurn == FigureColor.BLACK))
            {
                return BoardGameResult.BlacksWin;
            }
            else if ((whichCheckerTurn == FigureColor.WHITE))
            {
                return BoardGameResult.WhitesWin;
            }
        }

        // The draw check runs only when the first possible move is not a capture.
        return possibleMoves.get(0).Type ==  FigureMoveType.BeatMove ?
                BoardGameResult.Undefined : detectDrawSituation(history, data) ? BoardGameResult.Draw : BoardGameResult.Undefined;
    }
    
    public boolean detectDrawSituation(CheckersGameHistory history, CheckersBoardData data)
    {
        int repCount = history.getLastRepetition();
        
        // The repetition count is also stored on the board data as a side effect of this check.
        data.repetitionCount = repCount;

        return (repCount >= 3);
    }	
}
