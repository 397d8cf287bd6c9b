/*
 * Chooses a move by depth-limited minimax with alpha-beta pruning, playing and undoing each routed
 * move in place on the rules' shared board. GetBestMove checks its inputs, and then
 * InitialMinimaxAB tries each root move while MinimaxAB recurses, with the opponent's plies taking
 * the minimum and this player's the maximum. Every node is scored by the evaluation callback from
 * this player's side. A side left with no moves gets a score near the int extremes, offset by its
 * ply count, which matches the rules' treatment of a side with no moves as the winner.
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
import elmelio.games.checkers.Node;

public class CheckersPoddavkiAI2 implements CheckersAIBase
{
	/**
	 * When set, these replace the generated root moves, so the search ranks only these candidates.
	 */
	public List<CheckerRoutedMove> initMoves = null;
		
	public int TimeLimitInMilliseconds = 10000;
	/**
	 * A node spends depth only when it has more moves than this; 1 lets single-move positions be
	 * searched without using depth, and 0 spends depth at every node that has a move.
	 */
	int minMoveCountHeuristic = 1;

	FigureColor myCheckerColor;
	
	CheckersGameRules rules;
	
	protected CheckersPlayerBrain brain;
	CheckersGameEvaluation evaluation;
	
	public CheckersPoddavkiAI2(CheckersPlayerBrain playerBrain, CheckersGameEvaluation gameEvaluation)
	{
		brain = playerBrain;
		evaluation = gameEvaluation;
	}
	
	public CheckersPoddavkiAI2(CheckersPlayerBrain playerBrain, CheckersGameEvaluation gameEvaluation, int timeLimitInMilliseconds)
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
		
		// Falls back to Move when the best node carries no RootMove.
		return bestNode.RootMove != null ? bestNode.RootMove : bestNode.Move;
		 
	}
	
		
	protected Node InitialMinimaxAB(int depth) throws Exception 
	{		
		// Color and rules are refreshed on every search and read by MinimaxAB, which relies on
		// this having run first.
		myCheckerColor = brain.Player.MyFigureColor;
		rules = brain.Player.judge.Rules;
		List<CheckerRoutedMove> moves = initMoves != null ? initMoves : rules.GetPossibleRoutedMoves(myCheckerColor);
				
		int movesSize = moves.size();
		
		if(movesSize == 0)
			return new Node();
		
		AITimeLimitController controller = new AITimeLimitController(3, depth, moves.size(), TimeLimitInMilliseconds).Start();
		
		Node resultBoard = Node.Alpha();

		Node betaBoard = Node.Beta(); 
		
		int heuristicValue;
		
		for(CheckerRoutedMove m : moves)
		{			
			// Each make is paired with an undo before the next move is tried, so the board is back
			// at the root position after every branch.
			rules.MakeRoutedMove(m);
			
			heuristicValue = evaluation.getValue(rules.data, myCheckerColor, 0);
						
			Node childNode = new Node(new Node(), m, heuristicValue);
			
			// make new Node with the next Node;
			Node nextBoard = MinimaxAB(childNode, depth - 1, myCheckerColor.getOpponentColor(), resultBoard, betaBoard, 1);
			
			rules.UndoRoutedMove(m);
			
			// A result with neither RootMove nor Move never becomes the chosen node.
			if(nextBoard.RootMove != null || nextBoard.Move != null)
				resultBoard = Node.Max(resultBoard, nextBoard);
			
			// The controller may return a different depth, so later root moves can be searched
			// shallower or deeper than earlier ones.
			depth = controller.CheckTimeLimit();
		}
		
		return resultBoard;
	}
	
	protected Node MinimaxAB(Node initialNode, int depth, FigureColor checkerType, Node alphaBoard, Node betaBoard, int step) throws Exception
	{		
		if(depth <= 0)		
			return initialNode;

		List<CheckerRoutedMove> moves = rules.GetPossibleRoutedMoves(checkerType);
		int movesSize = moves.size();
		
		// Example: GetBestMove(3) calls here with 2; with 5 moves this drops to 1, its children
		// drop to 0, and their children return at once, so leaves sit three plies below the root.
		if(movesSize > minMoveCountHeuristic)
			--depth;
		
		int heuristicValue;

		// size == 0 - state corresponds to mat
		if(checkerType != myCheckerColor)
		{			
			if(movesSize == 0)
			{
				// Opponent to move with no moves scores worst for this player; with step 1 the
				// value is MIN_VALUE + 2, and deeper steps are a little less bad.
				return new Node(initialNode, null, Integer.MIN_VALUE + step + 1);
			}
			
			for(CheckerRoutedMove m : moves) 
			{
				// make move.
				rules.MakeRoutedMove(m);
								
				heuristicValue = evaluation.getValue(rules.data, myCheckerColor, 0);
		
				Node childNode = new Node(initialNode, m, heuristicValue);
				
				// make new board with the next board;
				Node nextBoard = MinimaxAB(childNode, depth, checkerType.getOpponentColor(), alphaBoard, betaBoard, step + 1);
				
				// undo move.
				rules.UndoRoutedMove(m);
				
				betaBoard = Node.Min(betaBoard, nextBoard);
								
				// Once alpha meets beta the remaining siblings cannot change the parent's choice,
				// so the search stops here.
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
				// This player has no moves, which is best for it; with step 1 the value is
				// MAX_VALUE - 2, so shallower results rank higher.
				return new Node(initialNode, null, Integer.MAX_VALUE - step - 1);
			}
			
			for(CheckerRoutedMove m : moves) 
			{
				// make move.
				rules.MakeRoutedMove(m);
								
				heuristicValue = evaluation.getValue(rules.data, myCheckerColor, 0);
		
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
