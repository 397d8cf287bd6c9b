/*
 * Applies Dama rules on top of the English checkers rules. Positions are scored by
 * DamaPositionState2, and the game ends when the side to move has no move or a position repeats
 * three times. Candidate moves are expanded into full routes: simple moves become single-step
 * routes and captures become every continuing capture chain. When captures exist, the routes pass
 * through a priority filter. GetPossibleMoves reduces the surviving routes back to plain moves
 * through the inherited GetPossibleMovesByRouted.
 */
package elmelio.games.checkers.dama;

import java.util.ArrayList;
import java.util.List;

import elmelio.games.board.BoardGameResult;
import elmelio.games.board.BoardPosition;
import elmelio.games.board.FigureColor;
import elmelio.games.board.FigureMoveType;
import elmelio.games.checkers.Checker;
import elmelio.games.checkers.CheckerMove;
import elmelio.games.checkers.CheckerMoveOrientation;
import elmelio.games.checkers.CheckerRoutedMove;
import elmelio.games.checkers.CheckersBoardCell;
import elmelio.games.checkers.CheckersBoardData;
import elmelio.games.checkers.CheckersGameHistory;
import elmelio.games.checkers.english.EChGameRules;

public class DamaGameRules extends EChGameRules
{
	public DamaGameRules(CheckersBoardData board) throws Exception
	{
		super(board, true);
	}
	
	/**
	 * Builds a fresh evaluator from the current board on each call, so the score reflects the
	 * board as it stands.
	 */
	public int GetPositionValue(FigureColor side)
	{
		return new DamaPositionState2(data).GetValue(side);
	}
	
	/**
	 * Depth feeds the evaluator's endgame win and loss scores, where a smaller depth gives a
	 * larger win score.
	 */
	public int GetPositionValue(FigureColor side, int depth)
	{
		return new DamaPositionState2(data).GetValue(side, depth);
	}
	
	@Override
	public BoardGameResult CheckGameResult(List<CheckerMove> possibleMoves, FigureColor implementorType, CheckersGameHistory gameHistory) 
	{
		// With no legal move the side to move loses: if black is stuck white wins, and if white is
		// stuck black wins.
		if (possibleMoves.size() == 0)
		{
			if (implementorType == FigureColor.BLACK)
				return BoardGameResult.WhitesWin;
			
			if (implementorType == FigureColor.WHITE)
				return BoardGameResult.BlacksWin;
		}
		
		int repCount = gameHistory.getLastRepetition();
		// The repetition count is stored on the board data as well as tested here; a count of
		// three or more ends the game as a draw.
		data.repetitionCount = repCount;
		
		return repCount >= 3 ?
			        BoardGameResult.Draw : BoardGameResult.Undefined;
	}
	
	@Override
	public List<CheckerMove> GetPossibleMoves(FigureColor sideType, CheckersBoardCell cellToCheck, CheckerMoveOrientation lastBeatMoveOrientation)
	{
		List<CheckerRoutedMove> routedList = null;
		try
		{
			routedList = GetPossibleRoutedMovesInternal(sideType, cellToCheck, lastBeatMoveOrientation);
		}
		catch (Exception e)
		{			
		}
		
		return GetPossibleMovesByRouted(routedList);
	}
	
	@Override
	public List<CheckerRoutedMove> GetPossibleRoutedMoves(FigureColor sideType) throws Exception
	{
		return GetPossibleRoutedMovesInternal(sideType, null, null);
	}
	
	public List<CheckerRoutedMove> GetPossibleRoutedMovesInternal(FigureColor sideType, CheckersBoardCell cellToCheck, CheckerMoveOrientation lastBeatMoveOrientation) throws Exception
	{
		List<CheckerRoutedMove> possibleRoutedMoves = new ArrayList<CheckerRoutedMove>();
		
		List<CheckerMove> possibleMoves = GetPossibleMovesInternal(sideType, cellToCheck, lastBeatMoveOrientation);
		
        for (CheckerMove move : possibleMoves)
		{
            if (move.Type == FigureMoveType.SimpleMove)
			{
                    CheckerRoutedMove rMove = new CheckerRoutedMove(move);
                    possibleRoutedMoves.add(rMove);
            }
            else
			{
                // Each capture is expanded into its capture routes, so one starting capture can
                // yield several routed moves.
                List<CheckerRoutedMove> list = GetPossibleRoutedBeatMoves(move, true);
                possibleRoutedMoves.addAll(list);
            }
        }
		
		// Priority filtering runs only when the first candidate move is a capture.
		if ((possibleMoves.size() > 0) && (possibleMoves.get(0).Type == FigureMoveType.BeatMove))
			FilterLonestWithKingsRoutedMoves(possibleRoutedMoves);
				
		return possibleRoutedMoves;
	}
	
	protected CheckerMove CheckPossibleCheckerBeatMove(FigureColor sideType, BoardPosition fromPos, BoardPosition beatPos, BoardPosition toPos)
	{
		// A capture is valid only if the landing square is on the board and empty and the jumped
		// square holds an opponent piece; otherwise null is returned.
		if (data.IsPositionCorrect(toPos))
		{
			Checker to = data.GetCell(toPos).getChecker();
			if (to == null)
			{
				Checker beat = data.GetCell(beatPos).getChecker();
				// a man may not capture a queen
				if ((beat != null) && (beat.getOpponentCheckerType() == sideType) && ( (!beat.IsQueen) || (data.GetCell(fromPos).getChecker().IsQueen) ))
				{
					return new CheckerMove(data, fromPos, toPos, FigureMoveType.BeatMove, beatPos);
				}
			}
		}
		
		return null;
	}
	
	protected void FilterLonestWithKingsRoutedMoves(List<CheckerRoutedMove> movesToFilter)
	{
		// Zero or one route leaves no choice to make.
		if (movesToFilter.size() <= 1)
			return;
		
		int maxBeatCount = 0;
		int maxKingCount = 0;
		for (CheckerRoutedMove m : movesToFilter)
			maxBeatCount = java.lang.Math.max(maxBeatCount, m.Items.size());
		
		boolean isMyKingPossible = false;
		// The first pass keeps only the routes with the most captures and records whether each
		// survivor starts with a queen. For example, routes of 2, 3 and 3 steps leave the two
		// 3-step routes.
		for (int i = 0; i < movesToFilter.size(); )
		{
			CheckerRoutedMove m = movesToFilter.get(i);
			if (m.Items.size() != maxBeatCount)
			{
				movesToFilter.remove(i);
				continue;
			}
			
			BoardPosition from = m.Items.get(0).FromPos;
			m.isMyQueen = data.GetCell(from).getChecker().IsQueen;
			if (m.isMyQueen)
				isMyKingPossible = true;
			
			++i;
		}
		
		// The second pass applies when any longest route is made by a queen: routes made by men
		// are then dropped. Each survivor's count of captured queens is recorded.
		if (movesToFilter.size() > 1)
		for (int i = 0; i < movesToFilter.size(); )
		{
			int kings = 0;
			CheckerRoutedMove m = movesToFilter.get(i);
			if (isMyKingPossible && !m.isMyQueen)
			{
				movesToFilter.remove(i);
				continue;
			}
			
			for (CheckerMove capture : m.Items)
				if (capture.BeatChecker.IsQueen)
					kings++;
			
			m.QueenCount = kings;
			maxKingCount = Math.max(kings, maxKingCount);
			++i;
		}
		
		// The third pass keeps only the routes capturing the most queens. It is skipped when no
		// route captures a queen, or when the second pass did not run, because maxKingCount then
		// stays 0.
		if ((movesToFilter.size() > 1) && (maxKingCount > 0))
		for (int i = 0; i < movesToFilter.size(); )
		{
			CheckerRoutedMove m = movesToFilter.get(i);
			if (m.QueenCount != maxKingCount)
			{
				movesToFilter.remove(i);
				continue;
			}
			
			++i;
		}
	}
}
