/*
 * Holds the rules for a checkers variant that plays along ranks and files, on top of RChGameRules:
 * men step forward or sideways, queens slide and capture at any distance along rows and columns,
 * and captures are mandatory. GetPossibleMovesInternal produces single hops.
 * GetPossibleRoutedMovesInternal expands each capture into complete hop chains by applying every
 * hop to the shared board data with MakeSingleMoveEx(…, false), recursing from the landing cell
 * and undoing with UndoMoveEx(…, false), so the search leaves the board as it found it.
 * GetPossibleMoves flattens those routes back into moves, and CheckGameResult decides loss, draw
 * or continuation.
 */
package elmelio.games.damasi;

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
import elmelio.games.checkers.russian.RChGameRules;

public class  DamasiGameRules2 extends RChGameRules
{	
	public DamasiGameRules2 (CheckersBoardData data) throws Exception
	{
		super (data);
	}
	
	/**
	 * Both position-value overloads throw a RuntimeException, so callers must not use them with
	 * this rules class.
	 */
	@Override
	public int GetPositionValue (FigureColor figureColor)
	{
		throw new RuntimeException ("Obsolete");
	}
	
	@Override
	public int GetPositionValue (FigureColor figureColor, int step)
	{
		throw new RuntimeException ("Obsolete");		
	}
	
	@Override
	public BoardGameResult CheckGameResult (List<CheckerMove> possibleMoves, FigureColor whichCheckerTurn,
			CheckersGameHistory history)
	{
		// A side with no legal move loses: no moves for black means white wins, and the reverse.
		if (possibleMoves.size() == 0)
		{
			if (whichCheckerTurn == FigureColor.BLACK)
				return BoardGameResult.WhitesWin;
			else if (whichCheckerTurn == FigureColor.WHITE)
				return BoardGameResult.BlacksWin;
		}	
		
		BoardGameResult result;
		
		// While a capture is pending, no repetition or draw test is made and the game goes on.
		if (possibleMoves.get(0).Type == FigureMoveType.BeatMove)
		{
			result = BoardGameResult.Undefined;
		}					
		else
		{
			int repCount = history.getLastRepetition();
			// The repetition count is stored on the board data as well as used here.
			data.repetitionCount = repCount;
			
			// A third repetition or more is a draw.
			if (repCount >= 3)
				result = BoardGameResult.Draw;
			else
			{
				DamasiPositionState state = new DamasiPositionState(data);
				// Draw when DrawEstimateCounter is -1 and the history holds more than 333 entries,
				// or when each side is down to exactly one checker; anything else is Undefined.
				result = history != null && data.DrawEstimateCounter == -1  && history.size() > 333 ? BoardGameResult.Draw:
					(state.WhitesState.TotalCheckers == 1 && state.BlacksState.TotalCheckers == 1? BoardGameResult.Draw: BoardGameResult.Undefined);
			}
		}
		
		return result;
	}
	
	@Override
	public void UndoMove (CheckerMove move) throws Exception
	{
		UndoMoveEx (move, true);
	}
	
	/**
	 * Reverses one hop: the piece goes back to FromPos first, so that the downgrade then acts on
	 * the restored piece, and the captured piece returns to BeatPos. With calcPieces true, the
	 * overloads that also receive data are used; the route search passes false.
	 */
	public void UndoMoveEx (CheckerMove move, boolean calcPieces) throws Exception
	{				
		if (move == null)
			throw new Exception ("Argument exception");
		
		data.GetCell(move.FromPos).setChecker(data.GetCell(move.ToPos).getChecker());
		data.GetCell(move.ToPos).RemoveChecker();	
		
		if (calcPieces)
		{
			if (move.WasUpgraded)
				data.GetCell(move.FromPos).DowngradeChecker(data);
			
			if (move.Type == FigureMoveType.BeatMove)
				data.GetCell(move.BeatPos).AddChecker(move.BeatChecker, data);
		}
		else
		{
			if (move.WasUpgraded)
				data.GetCell(move.FromPos).DowngradeChecker();
			
			if (move.Type == FigureMoveType.BeatMove)
				data.GetCell(move.BeatPos).AddChecker(move.BeatChecker);			
		}
	}	

	@Override
	public List<CheckerMove> MakeSingleMove (CheckerMove move, boolean getNextMoves)
			throws Exception
	{
		return MakeSingleMoveEx (move, getNextMoves, true);
	}	
	
	/**
	 * Applies one hop to the board. After a capture it returns the continuation captures from the
	 * landing cell; in every other case, including a simple move, a promotion or getNextMoves
	 * being false, it returns null. calcPieces picks the overloads with or without data, as in
	 * UndoMoveEx.
	 */
	public List<CheckerMove> MakeSingleMoveEx (CheckerMove move, boolean getNextMoves, boolean calcPieces) throws Exception
	{
		if (move == null)
			throw new Exception();
		
		List<CheckerMove> list;		
		
		switch (move.Type)
		{
		case BeatMove:			
			if (calcPieces)
			{			
				data.GetCell(move.ToPos).setChecker(data.GetCell(move.FromPos).getChecker());
				data.GetCell(move.FromPos).RemoveChecker();
				data.GetCell(move.BeatPos).RemoveChecker(data);
				
				if (move.WasUpgraded)
					data.GetCell(move.ToPos).UpgradeChecker(data);
			}
			else
			{
				data.GetCell(move.ToPos).setChecker(data.GetCell(move.FromPos).getChecker());
				data.GetCell(move.FromPos).RemoveChecker();
				data.GetCell(move.BeatPos).RemoveChecker();
				
				if (move.WasUpgraded)
					data.GetCell(move.ToPos).UpgradeChecker();				
			}
				
			// A capture may continue from the landing cell unless the piece was just promoted
			if (getNextMoves && !move.WasUpgraded)
			{
				// Passing this hop's orientation limits generation to the landing cell and stops
				// it from going straight back. With a non-null orientation the generator returns
				// no simple moves.
				list = GetPossibleMoves(data.GetCell(move.ToPos).getChecker().Color, data.GetCell(move.ToPos),
						new CheckerMoveOrientation(move));
				
				// Only a non-empty capture list is returned, so null alone marks the end of a
				// route.
				if (list.size () != 0 && (list.size() <= 0 ||
						list.get(0).Type != FigureMoveType.SimpleMove))
					return list;
			}
			break;

		case SimpleMove:
			data.GetCell(move.ToPos).setChecker(data.GetCell(move.FromPos).getChecker());
			data.GetCell(move.FromPos).RemoveChecker();
			
			if (move.WasUpgraded)
			{
				if (calcPieces)
					data.GetCell(move.ToPos).UpgradeChecker(data);
				else
					data.GetCell(move.ToPos).UpgradeChecker();
			}
			
			break;

		default:
			throw new Exception();
		}	
		
		return null;
	}
	
	@Override
	public List<CheckerRoutedMove> GetPossibleRoutedMoves (
			FigureColor checkerType)	throws	Exception
	{
		return GetPossibleRoutedMovesInternal (checkerType, null, null);
	}	
	
	/**
	 * Builds whole routes. Each simple move becomes a one-item route, and each capture becomes
	 * every complete hop chain starting with it. cellToCheck and lastBeatMoveOrientation are
	 * passed straight to GetPossibleMovesInternal.
	 */
	public List<CheckerRoutedMove> GetPossibleRoutedMovesInternal (
			FigureColor checkerType, CheckersBoardCell cellToCheck, 
			CheckerMoveOrientation lastBeatMoveOrientation) throws Exception
	{	
		List<CheckerRoutedMove> possibleRoutedMoves = new ArrayList<CheckerRoutedMove>();
			
		List<CheckerMove> possibleMoves = GetPossibleMovesInternal (checkerType, cellToCheck, lastBeatMoveOrientation);			
					
		for (CheckerMove move: possibleMoves)
		{				
			if (move.Type == FigureMoveType.SimpleMove)
			{
				CheckerRoutedMove rMove = new CheckerRoutedMove();
				rMove.Items.add (move);
				possibleRoutedMoves.add (rMove);						
			}
			else
			{																	
				List<CheckerRoutedMove> list =
					GetPossibleRoutedBeatMoves (move);

				possibleRoutedMoves.addAll (list);						
			}				
		}						
							
		// GetPossibleMovesInternal returns either only captures or only simple moves, so checking
		// the first hop of the first route is enough to know every route is a capture before
		// FilterLongesRoutedMoves runs.
		if (possibleRoutedMoves.size() > 0 &&
				possibleRoutedMoves.get(0).Items.get(0).Type == FigureMoveType.BeatMove)
			FilterLongesRoutedMoves (possibleRoutedMoves);					
								
		return possibleRoutedMoves;			
	}
	
	@Override
	protected List<CheckerRoutedMove> GetPossibleRoutedBeatMoves (
			CheckerMove beatMove) throws Exception 
	{
		return GetPossibleRoutedBeatMovesInternal (beatMove);
	}
	
	/**
	 * Recursively lists every capture chain that begins with beatMove. The hop is made on the real
	 * board, its continuations are expanded, and the hop is then undone.
	 */
	protected List<CheckerRoutedMove> GetPossibleRoutedBeatMovesInternal (CheckerMove beatMove) throws Exception 
	{
		List<CheckerRoutedMove> list = new ArrayList<CheckerRoutedMove>();		
		

		List<CheckerMove> nextMoves;
		
		// Try continuing the capture without promotion; promote only if the route ends here
		if (beatMove.WasUpgraded)
		{
			// The promotion flag is cleared so the piece stays a man while continuations are
			// sought, because MakeSingleMoveEx does not look further after a promotion. If no
			// continuation exists, the flag is set back so the recorded route ends with the
			// promotion.
			beatMove.WasUpgraded = false;
			nextMoves = MakeSingleMoveEx (beatMove, true, false);
			
			if (nextMoves == null || nextMoves.size() == 0)
				beatMove.WasUpgraded = true;
		}
		else
		{
			nextMoves = MakeSingleMoveEx (beatMove, true, false);
		}
						
		if (nextMoves != null)
		{
			// Each recursive result is a complete tail; this hop is put in front of every tail.
			// For example, two tails of two and three hops give two routes of three and four hops.
			for (CheckerMove move : nextMoves)
			{
				List<CheckerRoutedMove> innerMoves =
					GetPossibleRoutedBeatMovesInternal (move);
				
				for (CheckerRoutedMove riMove : innerMoves)
				{
					CheckerRoutedMove rNewMove = new CheckerRoutedMove();
					rNewMove.Items.add (beatMove);
					rNewMove.Items.addAll (riMove.Items);
					list.add (rNewMove);
				}
			}
		}
		else
		{			
			// No continuation, so this hop alone is a finished route.
			CheckerRoutedMove rNewMove = new CheckerRoutedMove(beatMove);
			list.add(rNewMove);
		}	
		
		// The undo comes after the recursion. Nested calls undo their own hops first, last in
		// first out, so the board returns to its state before this hop.
		UndoMoveEx (beatMove, false);
		return list;
	}
		
	/**
	 * Checked exceptions from route building are turned into a RuntimeException because this
	 * override declares none. The routes are then reduced to moves by GetPossibleMovesByRouted.
	 */
	@Override
	public List<CheckerMove> GetPossibleMoves (FigureColor color,
			CheckersBoardCell cellToCheck, CheckerMoveOrientation lastBeatMoveOrientation)
	{	
		List<CheckerRoutedMove> list;
		
		try
		{
			list =	GetPossibleRoutedMovesInternal (color, cellToCheck,	lastBeatMoveOrientation);
		}
		catch (Exception e)
		{
			throw new RuntimeException ("Something bad in getting moves");			
		}
		
		return GetPossibleMovesByRouted (list);
	}	
	
	/**
	 * Lists single hops for one colour, over every cell or only cellToCheck. Captures found on any
	 * cell replace all simple moves.
	 */
	public List<CheckerMove> GetPossibleMovesInternal (FigureColor color,
			CheckersBoardCell cellToCheck, CheckerMoveOrientation lastBeatMoveOrientation)
	{	
		List<CheckersBoardCell> list = data.CellList;
		
		if (cellToCheck != null)
		{
			list = new ArrayList<CheckersBoardCell>();
			list.add (cellToCheck);
		}
		
		List<CheckerMove> simpleMoves = new ArrayList<CheckerMove>();
		List<CheckerMove> beatMoves = new ArrayList<CheckerMove>();
		
		for (CheckersBoardCell fromCell : list)
		{
			Checker fromChecker = fromCell.getChecker();
			if (fromChecker != null && fromChecker.Color == color)
			{
				if (!fromChecker.IsQueen)
				{
					// Forward for this colour is this y step; men never move or capture backwards.
					int direction = data.GetCheckerOrientation (color).value();
					
					beatMoves.addAll (
						GetPossibleCheckerBeatMoves (fromCell, color,
								lastBeatMoveOrientation));						
									
					// beatMoves gathers results across all cells, so once any piece has a capture,
					// later pieces add no simple moves. During a capture continuation no simple
					// moves are added at all.
					if (beatMoves.size() == 0 &&
							lastBeatMoveOrientation == null)
					{
						// A man steps one cell forward, left or right into an empty cell on the
						// board.
						BoardPosition toPos = fromCell.Position.Translate(0, direction);
						if (data.IsPositionCorrect (toPos)
									&& data.GetCell(toPos).getChecker() == null)
						{
								simpleMoves.add (new CheckerMove (data,
									fromCell.Position, toPos, FigureMoveType.SimpleMove));
						}
						
						toPos = fromCell.Position.Translate(-1, 0);
						if (data.IsPositionCorrect (toPos)
									&& data.GetCell(toPos).getChecker() == null)
						{
								simpleMoves.add (new CheckerMove (data,
									fromCell.Position, toPos, FigureMoveType.SimpleMove));
						}
						
						toPos = fromCell.Position.Translate(1, 0);
						if (data.IsPositionCorrect (toPos)
									&& data.GetCell(toPos).getChecker() == null)
						{
								simpleMoves.add (new CheckerMove (data,
									fromCell.Position, toPos, FigureMoveType.SimpleMove));
						}																	
					}
				}				
				else
				{
					// A queen tries captures in all four orthogonal directions, except back along
					// the previous hop of the same chain.
					if (lastBeatMoveOrientation == null ||
							!lastBeatMoveOrientation.IsInverseOrientation(-1, 0))
						beatMoves.addAll(GetPossibleQueenBeatMoves (color, fromCell, -1, 0));
					
					if (lastBeatMoveOrientation == null ||
							!lastBeatMoveOrientation.IsInverseOrientation(1, 0))
						beatMoves.addAll(GetPossibleQueenBeatMoves (color, fromCell, 1, 0));				
					
					if (lastBeatMoveOrientation == null ||
							!lastBeatMoveOrientation.IsInverseOrientation(0, 1))
						beatMoves.addAll(GetPossibleQueenBeatMoves (color, fromCell, 0, 1));
					
					if (lastBeatMoveOrientation == null ||
							!lastBeatMoveOrientation.IsInverseOrientation(0, -1))
						beatMoves.addAll(GetPossibleQueenBeatMoves (color, fromCell, 0, -1));																										
					
					if (beatMoves.size() == 0 && 
							lastBeatMoveOrientation == null)
					{
						simpleMoves.addAll(GetPossibleQueenSimpleMoves (fromCell, 1, 0));
						simpleMoves.addAll(GetPossibleQueenSimpleMoves (fromCell, -1, 0));					
						simpleMoves.addAll(GetPossibleQueenSimpleMoves (fromCell, 0, -1));
						simpleMoves.addAll(GetPossibleQueenSimpleMoves (fromCell, 0, 1));
					}					
				}					
			}				
		}
		
		// Captures are mandatory
		if (beatMoves.size() > 0)
			return beatMoves;
		
		return simpleMoves;		
	}
	
	/**
	 * Collects every empty cell from the next cell in the given direction up to, but not
	 * including, the board edge or the first occupied cell.
	 */
	@Override
	protected List<CheckerMove> GetPossibleQueenSimpleMoves (
			CheckersBoardCell cell, int xToTranslate, int yToTranslate)
	{
		List<CheckerMove> simpleMoves = new ArrayList<CheckerMove>();
		BoardPosition toPos = cell.Position.Translate(xToTranslate, yToTranslate);
		
		while (data.IsPositionCorrect (toPos) &&
				data.GetCell(toPos).getChecker() == null)
		{
			simpleMoves.add (new CheckerMove (data,
				 cell.Position, toPos, FigureMoveType.SimpleMove));
			toPos = toPos.Translate(xToTranslate, yToTranslate);
		}	
		
		return simpleMoves;
	}

	/**
	 * Among the landing cells past the captured piece, keeps those from which another capture
	 * exists straight on or to either side, never backwards. If none qualify, every landing cell
	 * is allowed. For example, a queen capturing leftwards with empty cells at distances 2, 3 and
	 * 4, where only the distance-3 cell allows a further capture upward, gets just that one
	 * landing.
	 */
	@Override
	protected List<CheckerMove> GetPossibleQueenBeatMoves (
			FigureColor checkerType, CheckersBoardCell fromCell, int xTrans, int yTrans)
	{
		List<CheckerMove> allMoves = GetPossibleQueenOrientedBeatMoves (checkerType, fromCell, xTrans, yTrans);
		List<CheckerMove> filteredMoves = new ArrayList<CheckerMove>();					
		
		// Prefer landing cells from which the queen can keep capturing (any direction but backwards)
		for (CheckerMove move: allMoves)
		{
			CheckersBoardCell toCell = data.GetCell(move.ToPos);
			List<CheckerMove> innerMoves = new ArrayList<CheckerMove> ();
			
			if (xTrans == -1 && yTrans == 0)
			{
				innerMoves.addAll(GetPossibleQueenOrientedBeatMoves(checkerType, toCell, -1, 0));
				innerMoves.addAll(GetPossibleQueenOrientedBeatMoves(checkerType, toCell, 0, 1));
				innerMoves.addAll(GetPossibleQueenOrientedBeatMoves(checkerType, toCell, 0, -1));
			}
			else if (xTrans == 1 && yTrans == 0)
			{
				innerMoves.addAll(GetPossibleQueenOrientedBeatMoves(checkerType, toCell, 1, 0));
				innerMoves.addAll(GetPossibleQueenOrientedBeatMoves(checkerType, toCell, 0, 1));
				innerMoves.addAll(GetPossibleQueenOrientedBeatMoves(checkerType, toCell, 0, -1));
			}
			else if (xTrans == 0 && yTrans == -1)
			{
				innerMoves.addAll(GetPossibleQueenOrientedBeatMoves(checkerType, toCell, 0, -1));
				innerMoves.addAll(GetPossibleQueenOrientedBeatMoves(checkerType, toCell, 1, 0));
				innerMoves.addAll(GetPossibleQueenOrientedBeatMoves(checkerType, toCell, -1, 0));
			}			
			else if (xTrans == 0 && yTrans == 1)
			{
				innerMoves.addAll(GetPossibleQueenOrientedBeatMoves(checkerType, toCell, 0, 1));
				innerMoves.addAll(GetPossibleQueenOrientedBeatMoves(checkerType, toCell, 1, 0));
				innerMoves.addAll(GetPossibleQueenOrientedBeatMoves(checkerType, toCell, -1, 0));
			}
			
			if (innerMoves.size() > 0)
				filteredMoves.add(move);						
		}						
					
		if (filteredMoves.size() > 0)
			return filteredMoves;
		return allMoves;
	}		
	
	/**
	 * Scans outward until the edge or a piece of the queen's own colour. The first opposing piece
	 * becomes the captured cell, and each empty cell after it is a landing. A second piece after
	 * it ends the scan, keeping the landings found so far.
	 */
	@Override
	protected List<CheckerMove> GetPossibleQueenOrientedBeatMoves (
			FigureColor checkerType, CheckersBoardCell fromCell, int x, int y)
	{
		List<CheckerMove> beatMoves = new ArrayList<CheckerMove>();			
		
		BoardPosition beatPos = null;
				
		for (BoardPosition iPos = fromCell.Position.Translate(x, y); data.IsPositionCorrect (iPos) &&
				(data.GetCell(iPos).getChecker() == null || data.GetCell(iPos).getChecker().Color
						!= checkerType); iPos = iPos.Translate(x, y))
		{
			if (beatPos == null)
			{
				// getOpponentCheckerType() equal to checkerType means this piece belongs to the
				// opponent of the moving side.
				if (data.GetCell(iPos).getChecker() != null &&
						data.GetCell(iPos).getChecker().getOpponentCheckerType() == checkerType)
					beatPos = iPos;
			}
			else
			{
				if (data.GetCell(iPos).getChecker() != null)
					return beatMoves;
				else
					beatMoves.add (new CheckerMove (data, fromCell.Position, iPos,
						FigureMoveType.BeatMove, beatPos));
			}
		}			
		
		return beatMoves;
	}	
	
	/**
	 * A man may capture forward or to either side by jumping an adjacent piece. Each direction is
	 * skipped when it would reverse the previous hop of the chain.
	 */
	@Override
	protected List<CheckerMove> GetPossibleCheckerBeatMoves (
			CheckersBoardCell fromCell, FigureColor color, CheckerMoveOrientation lastBeatMoveOrientation)			
	{
		List<CheckerMove> beatMoves = new ArrayList<CheckerMove>();
		int direction = data.GetCheckerOrientation(color).value();								
		
		if (lastBeatMoveOrientation == null ||
				!lastBeatMoveOrientation.IsInverseOrientation (0, direction))
		{				
			BoardPosition toPos = fromCell.Position.Translate(0, direction * 2);
			BoardPosition beatPos = fromCell.Position.Translate(0, direction);
			
			CheckerMove move = CheckPossibleCheckerBeatMove (color,
					fromCell.Position, beatPos, toPos);
			
			if (move != null)
				beatMoves.add(move);					
		}
				
		if (lastBeatMoveOrientation == null ||
				!lastBeatMoveOrientation.IsInverseOrientation (1, 0))						
		{			
			BoardPosition toPos = fromCell.Position.Translate(2, 0);
			BoardPosition beatPos = fromCell.Position.Translate(1, 0);
			CheckerMove move = CheckPossibleCheckerBeatMove (color,
					fromCell.Position, beatPos, toPos);
			
			if (move != null)
				beatMoves.add(move);				
		}
		
		if (lastBeatMoveOrientation == null ||
				!lastBeatMoveOrientation.IsInverseOrientation (-1, 0))
		{			
			BoardPosition toPos = fromCell.Position.Translate(-2, 0);
			BoardPosition beatPos = fromCell.Position.Translate(-1, 0);
			CheckerMove move = CheckPossibleCheckerBeatMove (color,
					fromCell.Position, beatPos, toPos);
			
			if (move != null)
				beatMoves.add(move);							
		}
		
		return beatMoves;
	}				
	
	@Override
	protected CheckerMove CheckPossibleCheckerBeatMove (
			FigureColor checkerType, BoardPosition fromPos,
			BoardPosition beatPos, BoardPosition toPos)
	{			
		// The capture is valid only when the landing cell is on the board and empty and the jumped
		// cell holds an opposing piece; otherwise null is returned.
		return data.IsPositionCorrect (toPos) &&
			data.GetCell(beatPos).getChecker() != null &&
			data.GetCell(toPos).getChecker() == null &&
			data.GetCell(beatPos).getChecker().getOpponentCheckerType() == checkerType
				? new CheckerMove (data, fromPos, toPos, FigureMoveType.BeatMove, beatPos)
				: null;
	}
}
