package elmelio.games.checkers;

import java.util.List;

import elmelio.games.board.AITimeLimitController;
import elmelio.games.board.FigureColor;
import elmelio.games.board.RepetitionDetector;

/**
 * Same search as CheckersAI2, with the endgame database used to cut the search short once four or
 * fewer pieces are left.
 */
public class CheckersAI3 implements CheckersAIBase
{
	FigureColor myCheckerColor;
	/**
	 * Database results at the root position. A later result equal to these is not treated as
	 * decisive; only a change from the root value ends a branch early.
	 */
	int rootMyED, rootNotMyED;
	CheckersGameRules rules;
	public List<CheckerRoutedMove> initMoves = null;
	public int TimeLimitInMilliseconds = 10000;
	int minMoveCountHeuristic = 1;

	protected CheckersPlayerBrain brain;
	CheckersGameEvaluation evaluation;

	public CheckersAI3(CheckersPlayerBrain playerBrain, CheckersGameEvaluation gameEvaluation)
	{
		brain = playerBrain;
		evaluation = gameEvaluation;
	}

	public CheckersAI3(CheckersPlayerBrain playerBrain, CheckersGameEvaluation gameEvaluation, int timeLimitInMilliseconds)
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

	public CheckerRoutedMove GetBestMove(int depth) throws Exception
	{
		if (brain == null)
			throw new Exception("Brain cannot be null.");

		if (depth <= 0)
			throw new Exception("Depth should be > 0");

		Node bestNode = InitialMinimaxAB(depth);

		return bestNode.RootMove != null ? bestNode.RootMove : bestNode.Move;
	}

	/**
	 * Needs rules.data to be a ClassicCheckersBoardData, otherwise the cast throws. Returns 32000
	 * when the position has too many pieces to look up. The search reads 10000 as a win for
	 * colorToMove, -10000 as a loss and 0 as a draw.
	 */
	int getEDResult(FigureColor colorToMove)
	{
		int result = 0;

		ClassicCheckersBoardData data = (ClassicCheckersBoardData) rules.data;

		//endgame database evaluation
		//total red(black) + blue(white) chekers count
		int bkc = data.bkc;//total black kings that are positioned on the table
		int bmc = data.bmc;//total black man that are positioned on the table
		int wkc = data.wkc;//total white kings that are positioned on the table
		int wmc = data.wmc;//total write men that are positioned on the table

		if (bkc + bmc + wkc + wmc > EndGameDB.EdMaxPieces)//>4==>the total checkers count does not allow to evaluate- database can evaluate only positions with up to 4 checkers
		{
			result = EndGameDB.result_not_found;
		}
		else
		{
			EndGameDB db = EndGameDB.get();

			// The database is queried from the side to move, so for black the board is passed
			// reversed.
			if (colorToMove == FigureColor.WHITE)//white to move
			{
				byte[] board = data.to32ByteArray();
				result = db.getResult(board);
			}
			else
				//black to move
			{
				// get reversed board data
				byte[] boardReversed = data.to32ByteArrayReverced();
				result = db.getResult(boardReversed);
			}
		}

		return result;
	}

	/**
	 * Checks the position after a move. It is only checked when at least one king is on the board
	 * and a history exists, and any count of 1 or more counts as a repetition.
	 */
	protected boolean detectDrawRepetition()
	{
		boolean repeated = false;

		// repetition is only detected when there are kings on the board
		ClassicCheckersBoardData data = (ClassicCheckersBoardData) rules.data;

		int kingCount = data.bkc + data.wkc;

		if (kingCount != 0 && brain.Player.judge.History != null)
		{
			RepetitionDetector repetitionDetector = brain.Player.judge.History.repetitionDetector;

			int repetitionCount = repetitionDetector.detectRepetition(brain.Player.MyFigureColor, rules.data.SaveToString());

			if (repetitionCount >= 1)
			{
				repeated = true;
			}
		}

		return repeated;
	}

	protected Node InitialMinimaxAB(int depth) throws Exception
	{
		myCheckerColor = brain.Player.MyFigureColor;
		rules = brain.Player.judge.Rules;

		// get current player's possible moves
		List<CheckerRoutedMove> moves = initMoves;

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

			rootMyED = getEDResult(myCheckerColor);

			// Mirrors the root result to the opponent's side: 10000 and -10000 swap, and any other
			// value (0, 32000) stays the same.
			if (rootMyED == EndGameDB.result_win)
				rootNotMyED = EndGameDB.result_lose;
			else if (rootMyED == EndGameDB.result_lose)
				rootNotMyED = EndGameDB.result_win;
			else
				rootNotMyED = rootMyED;

			// run min-max on all of the possible moves
			for (CheckerRoutedMove m : moves)
			{
				// move
				rules.MakeRoutedMove(m);

				// draw repetition detection
				boolean detectedRepetition = detectDrawRepetition();

				// endgame database evaluation
				int resNotMyED = getEDResult(myCheckerColor.getOpponentColor()); // total red(black) + blue(white) chekers count

				// maximum evaluation
				if (resNotMyED != EndGameDB.result_not_found && resNotMyED != rootNotMyED && !detectedRepetition && resNotMyED == EndGameDB.result_lose)
				{
					// Undo before returning so the caller's board stays unchanged.
					rules.UndoRoutedMove(m);

					// A repeated position skips this shortcut and falls through to the normal
					// search.
					return new Node(new Node(), m, Integer.MAX_VALUE - 50);//10000
				}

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

				depth = timeController.CheckTimeLimit();
			}
		}

		return boardNode;
	}

	protected Node MinimaxAB(Node initialNode, int lookAheadMoves, FigureColor checkerType, Node Alpha, Node Beta, int n) throws Exception
	{
		// if current node reached depth limit return
		if (lookAheadMoves <= 0)
			return initialNode;

		// depending on current players turn
		// calculate max|min for the simulated table state

		// collect player moves
		List<CheckerRoutedMove> moves = rules.GetPossibleRoutedMoves(checkerType);

		int movesCount = moves.size();

		// depth is only consumed when there are more moves than the heuristic minimum
		if (movesCount > this.minMoveCountHeuristic)
			lookAheadMoves--;

		if (checkerType != myCheckerColor)
		{
			if (movesCount == 0)
				return new Node(initialNode, null, Integer.MAX_VALUE - n - 1); // max - current turn

			// current turn is enemy, so calculate minimal node based on the current node
			for (CheckerRoutedMove m : moves)
			{
				// move
				rules.MakeRoutedMove(m);

				//endgame database evaluation
				//total red(black) + blue(white) chekers count
				int resMyED = getEDResult(myCheckerColor);

				Node nextBoard = null;

				// After the opponent's move, the database is read with this side to move.
				if (resMyED != EndGameDB.result_not_found && resMyED != rootMyED)
				{
					// Database win at n=2 scores MAX_VALUE-53, below the MAX_VALUE-3 given for an
					// opponent with no moves at the same n.
					if (resMyED == EndGameDB.result_win) // my side wins

						nextBoard = new Node(initialNode, m, Integer.MAX_VALUE - 50 - n - 1);

					// A database loss ends this min node at once, because no later sibling can
					// score lower for this side.
					if (resMyED == EndGameDB.result_lose) // my side loses
					{
						rules.UndoRoutedMove(m);

						return new Node(initialNode, m, Integer.MIN_VALUE + 50 + n + 1);//-10000
					}

					if (resMyED == EndGameDB.result_draw)
						nextBoard = new Node(initialNode, m, 0);// draw
				}

				// create offspring nodes by depth analyzing the each of the moves and returning max|min of it
				if (nextBoard == null)
				{
					// get board state
					int stateValue = evaluation.getValue(rules.data, myCheckerColor, 0);

					nextBoard = MinimaxAB(new Node(initialNode, m, stateValue),
							lookAheadMoves,
							checkerType.getOpponentColor(),
							Alpha,
							Beta,
							n + 1);
				}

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
			if (movesCount == 0)
				return new Node(initialNode, null, Integer.MIN_VALUE + n + 1); // min - no moves left on current turn

			// simulate move to the moves of the computer and save the maximum table state

			// calculate max node based on the current node
			for (CheckerRoutedMove m : moves)
			{
				// move
				rules.MakeRoutedMove(m);

				//endgame database evaluation
				//total red(black) + blue(white) chekers count
				int resNotMyED = getEDResult(myCheckerColor.getOpponentColor());

				Node nextBoard = null;

				// maximum evaluation
				if (resNotMyED != EndGameDB.result_not_found && resNotMyED != rootNotMyED)
				{
					// 10000 here means the opponent to move wins, so the score is a loss for this
					// side.
					if (resNotMyED == EndGameDB.result_win)
						nextBoard = new Node(initialNode, m, Integer.MIN_VALUE + 50 + n + 1);//-10000

					// The opponent is lost, so this max node returns the win at once and leaves
					// the remaining moves untried.
					if (resNotMyED == EndGameDB.result_lose)
					{
						rules.UndoRoutedMove(m);

						return new Node(initialNode, m, Integer.MAX_VALUE - 50 - n - 1);
					}

					if (resNotMyED == EndGameDB.result_draw)
						nextBoard = new Node(initialNode, m, 0);// draw
				}

				// create off-spring nodes by depth analyzing the each of the moves and returning max|min of it
				if (nextBoard == null)
				{
					// get current player color and calculate table state to myColor
					int stateValue = evaluation.getValue(rules.data, myCheckerColor, 0);

					nextBoard = MinimaxAB(new Node(initialNode, m, stateValue),
							lookAheadMoves,
							checkerType.getOpponentColor(),
							Alpha,
							Beta,
							n + 1);
				}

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
