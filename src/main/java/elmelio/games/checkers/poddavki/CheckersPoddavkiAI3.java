/*
 * Chooses a move by alpha-beta minimax, as in the plain poddavki search, but also consults an
 * endgame database when few enough pieces remain. A position the database marks as won for this
 * player is scored just below the mate score, and MinimaxAB stops expanding any node whose score
 * is already that extreme. A root move whose result the database gives as a loss for the opponent
 * is played at once, without searching the other root moves. Whether the root itself was found in
 * the database decides whether inner nodes query it at all.
 */
package elmelio.games.checkers.poddavki;

import java.util.List;

import elmelio.games.board.AITimeLimitController;
import elmelio.games.board.FigureColor;
import elmelio.games.checkers.CheckerRoutedMove;
import elmelio.games.checkers.CheckersAIBase;
import elmelio.games.checkers.CheckersGameEvaluation;
import elmelio.games.checkers.CheckersGameRules;
import elmelio.games.checkers.CheckersPlayerBrain;
import elmelio.games.checkers.ClassicCheckersBoardData;
import elmelio.games.checkers.EndGameDB;
import elmelio.games.checkers.Node;

public class CheckersPoddavkiAI3 implements CheckersAIBase
{
	public List<CheckerRoutedMove> initMoves = null;
		
	public int TimeLimitInMilliseconds = 10000;
	int minMoveCountHeuristic = 1;
	/**
	 * Set by InitialMinimaxAB from the root with this player to move, and read by MinimaxAB to
	 * decide whether inner nodes query the database.
	 */
	int initialED;

	FigureColor myCheckerColor;
	
	CheckersGameRules rules;
	
	protected CheckersPlayerBrain brain;
	CheckersGameEvaluation evaluation;
	
	boolean foundInitialED = false;
	
	public CheckersPoddavkiAI3(CheckersPlayerBrain playerBrain, CheckersGameEvaluation gameEvaluation)
	{
		brain = playerBrain;
		evaluation = gameEvaluation;
	}
	
	public CheckersPoddavkiAI3(CheckersPlayerBrain playerBrain, CheckersGameEvaluation gameEvaluation, int timeLimitInMilliseconds)
	{
		brain = playerBrain;
		evaluation = gameEvaluation;
		
		TimeLimitInMilliseconds = timeLimitInMilliseconds;
	}
	
	public void enableMinMoveHeuristic(int minMoves)
	{
		minMoveCountHeuristic = minMoves;
	}
	
	public void disableMinMoveHeuristic()
	{
		minMoveCountHeuristic = 0;
	}

	@Override
	public CheckerRoutedMove GetBestMove(int depth) throws Exception 
	{
		if(brain == null)
			throw new Exception("Brain cannot be null.");
		
		if(depth <= 0)
			throw new Exception("Depth should be > 0");

		Node bestNode = InitialMinimaxAB(depth);
		
		return bestNode.RootMove != null ? bestNode.RootMove : bestNode.Move;
		 
	}
	
	// returns 32000 when the position has too many pieces for the endgame database
	int getEDResult(FigureColor colorToMove)
	{
		int result;
		
		// The cast needs the rules to hold ClassicCheckersBoardData; any other board type throws
		// ClassCastException here.
		ClassicCheckersBoardData data = (ClassicCheckersBoardData)rules.data;
		
		// Positions with more pieces in total than EdMaxPieces are not looked up.
		if(data.bkc + data.bmc + data.wkc + data.wmc > EndGameDB.EdMaxPieces)
		{
			result = EndGameDB.result_not_found;
		}
		else
		{
			EndGameDB db = EndGameDB.get();
			
			// With white to move the board array is looked up directly; for black the reversed
			// array is used instead.
			if(colorToMove == FigureColor.WHITE)
			{				
				byte[] board = data.to32ByteArray();
				
				result = db.getResult(board);
			}
			else
			{
				byte[] boardReversed = data.to32ByteArrayReverced();
				
				result = db.getResult(boardReversed);
			}
		}
		
		return result;
	}
	
	/**
	 * Scores within 100 of the int extremes count as decided; the mate scores, ±(step + 1) from
	 * the extremes, and the database score MAX_VALUE - 50 - step - 1 fall inside while step stays
	 * below 49.
	 */
	boolean isWinScore(int score)
	{
		return score > Integer.MAX_VALUE - 100; 
	}
	
	boolean isLoseScore(int score)
	{
		return score < Integer.MIN_VALUE + 100;
	}
	
	boolean isWinLoseScore(int score)
	{
		return score > Integer.MAX_VALUE - 100 || score < Integer.MIN_VALUE + 100;
	}
		
	protected Node InitialMinimaxAB(int depth) throws Exception 
	{
		myCheckerColor = brain.Player.MyFigureColor;
		rules = brain.Player.judge.Rules;
		List<CheckerRoutedMove> moves = initMoves != null ? initMoves : rules.GetPossibleRoutedMoves(myCheckerColor);
				
		int movesSize = moves.size();
		
		if(movesSize == 0)
			return new Node();
		
		AITimeLimitController controller = new AITimeLimitController(3, depth, moves.size(), TimeLimitInMilliseconds).Start();
		
		Node resultBoard = Node.Alpha();

		Node betaBoard = Node.Beta();
		
		// If the root has too many pieces, this is result_not_found, and inner nodes will query
		// the database as captures shrink the piece count.
		initialED = getEDResult(myCheckerColor);
		foundInitialED = initialED != EndGameDB.result_not_found;
		
		for(CheckerRoutedMove m : moves)
		{						
			rules.MakeRoutedMove(m);
		
			int heuristicValue;
								
			// When the root is in the database but not as a win, children are scored only by the
			// evaluation; otherwise each child is checked with the opponent to move.
			if(foundInitialED && initialED != EndGameDB.result_win)
			{
				heuristicValue = evaluation.getValue(rules.data, myCheckerColor, 0);
			}
			else if(getEDResult(myCheckerColor.getOpponentColor()) == EndGameDB.result_lose)
			{
				// The move is undone before returning, so the board is left at the root position
				// even when the search stops early.
				rules.UndoRoutedMove(m);
				resultBoard = new Node(new Node(), m, Integer.MAX_VALUE - 50);
				return resultBoard;
			}
			else
			{
				heuristicValue = evaluation.getValue(rules.data, myCheckerColor, 0);
			}
											
			Node childNode = new Node(new Node(), m, heuristicValue);
			
			// make new Node with the next Node;
			Node nextBoard = MinimaxAB(childNode, depth - 1, myCheckerColor.getOpponentColor(), resultBoard, betaBoard, 1);
			
			rules.UndoRoutedMove(m);
			
			if(nextBoard.RootMove != null || nextBoard.Move != null)
				resultBoard = Node.Max(resultBoard, nextBoard);
			
			depth = controller.CheckTimeLimit();
		}
		
		return resultBoard;
	}
	
	protected Node MinimaxAB(Node initialNode, int depth, FigureColor checkerType, Node alphaBoard, Node betaBoard, int step) throws Exception
	{		
		// A child already scored as a mate or database win is returned unexpanded, because its
		// value is final.
		if(depth <= 0 || isWinLoseScore(initialNode.BoardValue))		
			return initialNode;

		List<CheckerRoutedMove> moves = rules.GetPossibleRoutedMoves(checkerType);
		int movesSize = moves.size();
		
		if(movesSize > minMoveCountHeuristic)
			--depth;
		
		int heuristicValue;

		// size == 0 - state corresponds to mat
		if(checkerType != myCheckerColor)
		{			
			if(movesSize == 0)
			{
				return new Node(initialNode, null, Integer.MIN_VALUE + step + 1);
			}
			
			for(CheckerRoutedMove m : moves) 
			{
				// make move.
				rules.MakeRoutedMove(m);
								
				// Inner nodes query the database only when the root was not found there.
				if(foundInitialED)
				{
					heuristicValue = evaluation.getValue(rules.data, myCheckerColor, 0);
				}
				else if(getEDResult(checkerType.getOpponentColor()) == EndGameDB.result_win)
				{
					// Here this player is to move, so a database win is scored just below the mate
					// range; with step 2 the value is MAX_VALUE - 53.
					heuristicValue = Integer.MAX_VALUE - 50 - step - 1;
				}
				else
				{
					heuristicValue = evaluation.getValue(rules.data, myCheckerColor, 0);
				}
		
				Node childNode = new Node(initialNode, m, heuristicValue);
				
				// make new board with the next board;
				Node nextBoard = MinimaxAB(childNode, depth, checkerType.getOpponentColor(), alphaBoard, betaBoard, step + 1);
				
				// undo move.
				rules.UndoRoutedMove(m);
				
				betaBoard = Node.Min(betaBoard, nextBoard);
								
				if(alphaBoard.BoardValue >= betaBoard.BoardValue)
				{					
					return alphaBoard;
				}
			}
			
			return betaBoard;
		}
		else
		{
			if(movesSize == 0)
			{								
				return new Node(initialNode, null, Integer.MAX_VALUE - step - 1);
			}
			
			for(CheckerRoutedMove m : moves) 
			{
				// make move.
				rules.MakeRoutedMove(m);
								
				if(foundInitialED)
				{
					heuristicValue = evaluation.getValue(rules.data, myCheckerColor, 0);
				}
				else if(getEDResult(checkerType.getOpponentColor()) == EndGameDB.result_lose)
				{
					heuristicValue = Integer.MAX_VALUE - 50 - step - 1;
				}
				else
				{
					heuristicValue = evaluation.getValue(rules.data, myCheckerColor, 0);
				}

				Node childNode = new Node(initialNode, m, heuristicValue);
				
				// make new board with the next board;
				Node nextBoard = MinimaxAB(childNode, depth, checkerType.getOpponentColor(), alphaBoard, betaBoard, step + 1);
	
				// undo move.
				rules.UndoRoutedMove(m);
				
				alphaBoard = Node.Max(alphaBoard, nextBoard);
								
				if(alphaBoard.BoardValue >= betaBoard.BoardValue)
				{					
					return betaBoard;
				}
			}
			
			return alphaBoard;
		}		
	}	
}
