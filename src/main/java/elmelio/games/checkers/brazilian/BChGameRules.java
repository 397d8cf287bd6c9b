/*
 * Brazilian checkers rules built on IChGameRules3, overriding end-of-game detection and the
 * move-counter rollback. CheckGameResult gives the loss to a side with no legal moves, reports no
 * draw while a capture is pending, and otherwise defers to RChDrawDetector. DecMovesCounter2
 * lowers the total move count and advances an active draw-estimate counter, clearing the estimate
 * once the counter passes its limit. Both GetPositionValue overloads throw.
 */
package elmelio.games.checkers.brazilian;

import java.util.List;

import elmelio.games.board.BoardGameResult;
import elmelio.games.board.FigureColor;
import elmelio.games.board.FigureMoveType;
import elmelio.games.checkers.CheckerMove;
import elmelio.games.checkers.CheckersBoardData;
import elmelio.games.checkers.CheckersGameHistory;
import elmelio.games.checkers.DrawEstimateType;
import elmelio.games.checkers.international.IChGameRules3;
import elmelio.games.checkers.russian.RChDrawDetector;

public class BChGameRules extends IChGameRules3
{
	public BChGameRules(CheckersBoardData data) throws Exception
	{
		super( data );		
	}
	
	@Override
	public int GetPositionValue(FigureColor whoseTurn)
	{
		throw new RuntimeException("Obsolete");		
	}


	@Override
	public int GetPositionValue(FigureColor whoseTurn, int depthAddition)
	{
		throw new RuntimeException("Obsolete");		
	}
	
	/**
	 * Returns the game result, or Undefined if the game has not ended
	 */
	@Override
	public BoardGameResult CheckGameResult(List<CheckerMove> possibleMoves,
			FigureColor turnCheckerType, CheckersGameHistory history)
	{
        // Having no legal moves loses for the side to move: if black is to move, white wins, and
        // the reverse.
        if (possibleMoves.size() == 0)
        {
            if (turnCheckerType == FigureColor.BLACK)
                return BoardGameResult.WhitesWin;

            if (turnCheckerType == FigureColor.WHITE)
                return BoardGameResult.BlacksWin;
        }
        // When the first listed move is a capture, draw detection is skipped and the game goes on.
        if (possibleMoves.get(0).Type == FigureMoveType.BeatMove)
        {
        	return BoardGameResult.Undefined;
        }

        if( RChDrawDetector.detectDrawSituation( history, data ) )
        	return BoardGameResult.Draw;
        
		return BoardGameResult.Undefined;
	}

    @Override
    public void DecMovesCounter2() 
    {
        data.TotalMovesCount--;

        // A negative DrawEstimateCounter means no estimate is active.
        if (data.DrawEstimateCounter >= 0)
        {
            data.DrawEstimateCounter++;

            // Each limit is twice the level number: L3 above 6, L5 above 10, L15 above 30.
            // Example: an L5 counter at 10 becomes 11, so the estimate is cleared to None and the
            // counter is set to -1.
            if ((data.DrawEstimate == DrawEstimateType.L3 && data.DrawEstimateCounter > 6)
                || (data.DrawEstimate == DrawEstimateType.L5 && data.DrawEstimateCounter > 10)
                || (data.DrawEstimate == DrawEstimateType.L15 && data.DrawEstimateCounter > 30))
            {
                data.DrawEstimateCounter = -1;
                data.DrawEstimate = DrawEstimateType.None;
            }
        }
    }
}
