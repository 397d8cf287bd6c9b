/*
 * Game rules for a checkers variant built on IChGameRules. Position scoring goes through
 * ChEsPositionState, and the game result is judged from the list of possible moves. Men capture
 * only along their two forward diagonals, and routed moves are filtered by
 * FilterLonestWithKingsRoutedMoves. MakeSingleMove changes the shared board data in place, and for
 * a capture it returns the follow-up captures that continue the route.
 */
package elmelio.games.checkers.espana;

import java.util.ArrayList;
import java.util.List;

import elmelio.games.board.BoardGameResult;
import elmelio.games.board.BoardPosition;
import elmelio.games.board.FigureColor;
import elmelio.games.board.FigureMoveType;
import elmelio.games.checkers.CheckerMove;
import elmelio.games.checkers.CheckerMoveOrientation;
import elmelio.games.checkers.CheckerRoutedMove;
import elmelio.games.checkers.CheckersBoardCell;
import elmelio.games.checkers.CheckersBoardData;
import elmelio.games.checkers.CheckersGameHistory;
import elmelio.games.checkers.international.IChGameRules;
import elmelio.games.checkers.russian.RChDrawDetector;

public class ChEsGameRules extends IChGameRules
{
	public ChEsGameRules(CheckersBoardData data) throws Exception {
		super(data);		
	}

	@Override
	public int GetPositionValue(FigureColor whichCheckerTurn)
    {
        return new ChEsPositionState(data).GetValue(whichCheckerTurn);
    }

	@Override
	public int GetPositionValue(FigureColor whichCheckerTurn, int step)
    {
        return new ChEsPositionState(data).GetValue(whichCheckerTurn, step);
    }
	
	
	@Override
	public BoardGameResult CheckGameResult(List<CheckerMove> possibleMoves, FigureColor whichCheckerTurn, CheckersGameHistory history)
	{
		// With no possible moves, the side to move loses: Black to move gives WhitesWin, White to
		// move gives BlacksWin.
		if (possibleMoves.size() == 0)
        {
            if (whichCheckerTurn == FigureColor.BLACK)
            {
                return BoardGameResult.WhitesWin;
            }
            else if (whichCheckerTurn == FigureColor.WHITE)
            {
                return BoardGameResult.BlacksWin;
            }
        }

        // When the first available move is a capture, the result stays Undefined and draw
        // detection is skipped.
        if (possibleMoves.get(0).Type == FigureMoveType.BeatMove)
        {
            return BoardGameResult.Undefined;
        }

        // Otherwise RChDrawDetector decides a draw from the game history and the current board.
        return RChDrawDetector.detectDrawSituation(history, this.data) ? BoardGameResult.Draw : BoardGameResult.Undefined;
	}


	@Override
	protected List<CheckerMove> GetPossibleCheckerBeatMoves(CheckersBoardCell fromPosition, FigureColor checkerType, CheckerMoveOrientation lastBeatMoveOrientation)
    {
        // The orientation value is the row step toward this color's forward direction, so captures
        // jump two rows that way.
        int orientation = data.GetCheckerOrientation(checkerType).value();

        List<CheckerMove> beatMoves = new ArrayList<CheckerMove>();

        // With orientation 1 and the piece at (x, y), this tries jumping over (x-1, y+1) to land
        // on (x-2, y+2); the next pair mirrors it to the right.
        BoardPosition toPos = fromPosition.Position.Translate(-2, orientation + orientation);
        BoardPosition beatPos = fromPosition.Position.Translate(-1, orientation);
        CheckerMove move = CheckPossibleCheckerBeatMove(checkerType, fromPosition.Position, beatPos, toPos);

        if (move != null)
        {
            beatMoves.add(move);
        }

        toPos = fromPosition.Position.Translate(2, orientation + orientation);
        beatPos = fromPosition.Position.Translate(1, orientation);
        move = CheckPossibleCheckerBeatMove(checkerType, fromPosition.Position, beatPos, toPos);

        if (move != null)
        {
            beatMoves.add(move);
        }

        return beatMoves;
	}

	@Override	
	protected void FilterRoutedMoves(List<CheckerRoutedMove> movesToFilter)
    {
        // The choice among routed captures is left entirely to FilterLonestWithKingsRoutedMoves.
        FilterLonestWithKingsRoutedMoves(movesToFilter);
    }
	
	@Override
	protected List<CheckerRoutedMove> GetPossibleRoutedBeatMoves(CheckerMove lastBeatMove) throws Exception
	{
		return GetPossibleRoutedBeatMoves(lastBeatMove, true);		
	}
	
	@Override
	protected List<CheckerRoutedMove> GetPossibleRoutedBeatMoves(CheckerMove lastBeatMove, boolean isUpgradeLastMove) throws Exception
	{
		// Both overloads pass true to the base class, whatever isUpgradeLastMove holds.
		return super.GetPossibleRoutedBeatMoves(lastBeatMove, true);
	}

	@Override
    public List<CheckerMove> MakeSingleMove(CheckerMove move, boolean calculatePossibleNextMoves) throws Exception
    {
        if (move == null) throw new Exception();

        List<CheckerMove> nextPossibleMoves = null;

        switch (move.Type)
        {
		case SimpleMove:
			// The checker is read from FromPos before that cell is cleared, so the piece is
			// carried to ToPos.
			data.GetCell(move.ToPos).setChecker(data.GetCell(move.FromPos).getChecker());
            data.GetCell(move.FromPos).RemoveChecker();

            if (move.WasUpgraded)
            {
                data.GetCell(move.ToPos).UpgradeChecker();
            }

            break;

		case BeatMove:
			data.GetCell(move.ToPos).setChecker(data.GetCell(move.FromPos).getChecker());
            data.GetCell(move.FromPos).RemoveChecker();

            // The jumped piece at BeatPos is removed as part of the same step.
            data.GetCell(move.BeatPos).RemoveChecker();

            if (move.WasUpgraded)
            {
                data.GetCell(move.ToPos).UpgradeChecker();
            }

            // When the caller does not ask for follow-ups, the method returns null even for a
            // capture.
            if (!calculatePossibleNextMoves)
            {
                break;
            }

            // A capture that crowns the piece ends the route, so the new queen does not keep
            // capturing in the same turn.
            if (move.WasUpgraded)
            {
                break;
            }
            
            // Follow-ups are generated from the landing cell, with this move's direction passed on
            // to the move generator.
            nextPossibleMoves = GetPossibleMoves(data.GetCell(move.ToPos).getChecker().Color, 
            											data.GetCell(move.ToPos),
        												new CheckerMoveOrientation(move));
                       
            // Only further beat moves continue the route
            if (
                (nextPossibleMoves.size() == 0) ||
                (nextPossibleMoves.get(0).Type == FigureMoveType.SimpleMove)
                )
            {
                // Null tells the caller that the capture route is over.
                nextPossibleMoves = null;
            }

            break;

		default:
			throw new Exception();            
        }

        // The result is null for simple moves and finished routes, otherwise the list of further
        // captures.
        return nextPossibleMoves;
    }
}
