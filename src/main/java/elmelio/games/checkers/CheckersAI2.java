package elmelio.games.checkers;

import java.util.List;

import elmelio.games.board.AITimeLimitController;
import elmelio.games.board.FigureColor;

/**
 * Alpha-beta minimax that plays each move on rules.data and undoes it afterwards, so the board is
 * back to its starting state when a search ends. Every score is taken from myCheckerColor's side.
 */
public class CheckersAI2 implements CheckersAIBase
{
	FigureColor myCheckerColor;
	CheckersGameRules rules;
	public List<CheckerRoutedMove> initMoves = null;
	public int TimeLimitInMilliseconds = 10000;
	/**
	 * A ply with this many moves or fewer does not use up depth. With the default 1, forced single
	 * moves extend the search. 0 makes every ply with at least one move count.
	 */
	int minMoveCountHeuristic = 1;

	protected CheckersPlayerBrain brain;
	CheckersGameEvaluation evaluation;

	public CheckersAI2(CheckersPlayerBrain playerBrain, CheckersGameEvaluation gameEvaluation)
	{
		brain = playerBrain;
		evaluation = gameEvaluation;
	}

	public CheckersAI2(CheckersPlayerBrain playerBrain, CheckersGameEvaluation gameEvaluation, int timeLimitInMilliseconds)
	{
		brain = playerBrain;
		evaluation = gameEvaluation;
		TimeLimitInMilliseconds = timeLimitInMilliseconds;
	}

	public void enableMinMoveHeuristic(int minMoves)
	{
		this.minMoveCountHeuristic = minMoves;
	}

	public void disableMinMoveHeuristic()
	{
		this.minMoveCountHeuristic = 0;
	}

	/**
	 * Throws when brain is null or depth < 1. With no legal moves, the result comes from a default
	 * Node.
	 */
	public CheckerRoutedMove GetBestMove(int depth) throws Exception
	{
		if (brain == null)
			throw new Exception("Brain cannot be null.");

		if (depth <= 0)
			throw new Exception("Depth should be > 0");

		Node bestNode = InitialMinimaxAB(depth);

		return bestNode.RootMove != null ? bestNode.RootMove : bestNode.Move;
	}

	protected Node InitialMinimaxAB(int depth) throws Exception
	{
		// These are read again on every search because MinimaxAB depends on both.
		myCheckerColor = brain.Player.MyFigureColor;
		rules = brain.Player.judge.Rules;

		// get current player's possible moves
		List<CheckerRoutedMove> moves = initMoves;

		// When initMoves is set, it replaces the generated root move list.
		if (moves == null)
			moves = rules.GetPossibleRoutedMoves(myCheckerColor);

		Node boardNode;

		int movesSize = moves.size();
		if (movesSize == 0)
		{
			// there are no possible moves
			boardNode = new Node();
		}
		else
		{
			AITimeLimitController timeController = new AITimeLimitController(3, depth, moves.size(), TimeLimitInMilliseconds).Start();

			// define root node
			boardNode = Node.Alpha();

			// beta node
			Node betaNode = Node.Beta();

			// run min-max on all of the possible moves
			for (CheckerRoutedMove m : moves)
			{
				// move
				rules.MakeRoutedMove(m);

				// get board state
				int stateValue = evaluation.getValue(rules.data, myCheckerColor, 0);

				// evaluate the collected moves at next depth level
				Node nextBoard = MinimaxAB(new Node(new Node(), m, stateValue),	depth - 1, myCheckerColor.getOpponentColor(), boardNode, betaNode, 1);

				// undo move
				rules.UndoRoutedMove(m);

				// if max level node has default values, then one ply behind move is not available, so toggle to the other move
				if (nextBoard.RootMove != null || nextBoard.Move!=null)
				{
					// save the best node to global node
					boardNode = Node.Max(boardNode, nextBoard);
				}

				// Each remaining root move is searched to whatever depth the controller returns,
				// so root moves can be searched to different depths.
				depth = timeController.CheckTimeLimit();
			}
		}

		return boardNode;
	}

	/**
	 * n is the ply distance from the root. No-move outcomes fold it into the score so that nearer
	 * wins rank higher and nearer losses rank lower. For example, an opponent stuck at n=1 scores
	 * MAX_VALUE-2, and at n=3 it scores MAX_VALUE-4.
	 */
	protected Node MinimaxAB(Node initialNode, int lookAheadMoves, FigureColor checkerType, Node Alpha, Node Beta, int n) throws Exception
	{
		// if current node reached depth limit return
		if (lookAheadMoves <= 0)
			return initialNode;

		// depending on current players turn
		// calculate max|min for the simulated board state

		// collect player moves
		List<CheckerRoutedMove> moves = rules.GetPossibleRoutedMoves(checkerType);

		// The depth test above runs before this decrement, so a node reached with depth left
		// always expands at least once.
		int movesCount = moves.size();

		// depth is only consumed when there are more moves than the heuristic minimum
		if (movesCount > this.minMoveCountHeuristic)
			lookAheadMoves--;

		if (checkerType != myCheckerColor)
		{
			// The opponent has no move, which counts as a near-maximal win for this side.
			if (movesCount == 0)
				return new Node(initialNode, null, Integer.MAX_VALUE - n - 1); // max - current turn

			// current turn is enemy, so calculate minimal node based on the current node
			for (CheckerRoutedMove m : moves)
			{
				// move
				rules.MakeRoutedMove(m);

				// get current player color and calculate board state to myColor
				int stateValue = evaluation.getValue(rules.data, myCheckerColor, 0);

				// create offspring nodes by depth analyzing the each of the moves and returning max|min of it
				Node nextBoard = MinimaxAB(new Node(initialNode, m, stateValue),
						lookAheadMoves,
						checkerType.getOpponentColor(),
						Alpha,
						Beta,
						n + 1);

				// undo move
				rules.UndoRoutedMove(m);

				// save the minumum node
				Beta = Node.Min(Beta, nextBoard);

				// if current node is below previous brother node then ignore those nodes by returning alpha
				if (Alpha.BoardValue >= Beta.BoardValue)
					return Alpha;
			}

			// return current node
			return Beta;
		}
		else
		{
			// This side has no move: a near-minimal loss, less bad the later it happens.
			if (movesCount == 0)
				return new Node(initialNode, null, Integer.MIN_VALUE + n + 1); // min - no moves left on current turn

			// simulate move to the moves of the computer and save the maximum board state

			// calculate max node based on the current node
			for (CheckerRoutedMove m : moves)
			{
				// move
				rules.MakeRoutedMove(m);

				// get current player color and calculate board state to myColor
				int stateValue = evaluation.getValue(rules.data, myCheckerColor, 0);

				// create off-spring nodes by depth analyzing the each of the moves and returning max|min of it
				Node nextBoard = MinimaxAB(new Node(initialNode, m, stateValue),
						lookAheadMoves,
						checkerType.getOpponentColor(),
						Alpha,
						Beta,
						n + 1);

				// undo move
				rules.UndoRoutedMove(m);

				// save the maximum node
				Alpha = Node.Max(Alpha, nextBoard);

				// if current node is upper to the previous brother node then skip this branch by returning previous beta node
				if (Alpha.BoardValue >= Beta.BoardValue)
					return Beta;
			}

			// return current node
			return Alpha;
		}
	}
}
