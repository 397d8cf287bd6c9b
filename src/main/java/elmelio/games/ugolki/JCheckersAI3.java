/*
 * Chooses a move for one color by depth-limited alpha-beta minimax over the shared rules object,
 * whose board is changed by MakeRoutedMove and restored by UndoRoutedMove around every explored
 * move. A 64-bit position hash is kept in step with the board through XHashing and keys a
 * transposition table of bounded or exact scores tagged with the depth they were searched to.
 * InitialMinimaxAB is the root: it drops duplicate moves, then calls MinimaxAB for each, which
 * alternates colors, maximizing on this AI's turns and minimizing on the opponent's. Every make is
 * followed by an undo and a hash restore before the next sibling move is tried.
 */
package elmelio.games.ugolki;

import java.util.List;

import elmelio.games.board.AITimeLimitController;
import elmelio.games.board.FigureColor;
import elmelio.games.checkers.CheckerRoutedMove;
import elmelio.games.checkers.CheckersAI;
import elmelio.games.checkers.CheckersPlayerBrain;
import elmelio.games.checkers.Node;

public class JCheckersAI3 extends CheckersAI {

	/**
	 * Maps position hashes to cached scores; nothing in this class clears it, so entries persist
	 * across calls to InitialMinimaxAB.
	 */
	XTTable transpositionTable = new XTTable();
	
	JChGameRules rules = null;
	
	FigureColor myCheckerColor = null;
	
	/**
	 * Hash of the current board with side to move folded in; each search step XORs in a move and
	 * restores the saved value after undo, so it has to match rules.data whenever MinimaxAB reads
	 * it. The constructor taking rules directly leaves it at zero.
	 */
	long dataHash = 0;

	public JCheckersAI3(CheckersPlayerBrain brain) {
		super(brain);
		this.rules = (JChGameRules)brain.Player.judge.Rules;
		this.myCheckerColor = brain.Player.MyFigureColor;
		// The side-to-move key is folded in when this AI is black, because wtm is true only for
		// white.
		this.dataHash = XHashing.boardTo64Hash(this.rules.data, this.myCheckerColor == FigureColor.WHITE);
	}

	public JCheckersAI3(CheckersPlayerBrain brain, int timeLimitInMilliseconds) {
		super(brain, timeLimitInMilliseconds);
		this.rules = (JChGameRules)brain.Player.judge.Rules;
		this.myCheckerColor = brain.Player.MyFigureColor;
		this.dataHash = XHashing.boardTo64Hash(this.rules.data, this.myCheckerColor == FigureColor.WHITE);
	}
	
	public JCheckersAI3(JChGameRules rules, FigureColor myColor) {
		super(new CheckersPlayerBrain(), 5000);
		this.rules = rules;
		this.myCheckerColor = myColor;
	}
	
	/**
	 * Removes routed moves that share both start and end squares with another, keeping the one
	 * with more steps; on equal size the later one is dropped. The list is edited in place and
	 * returned. Indices step back after each removal because elements shift left; e.g. A (2 steps)
	 * and B (3 steps) with equal ends: A is removed, i is decremented, and the outer loop revisits
	 * the same index, now holding B.
	 */
	List<CheckerRoutedMove> filterSameMoves(List<CheckerRoutedMove> moves) {
		for(int i = 0; i < moves.size(); i++) {
			CheckerRoutedMove move = moves.get(i);
			for(int j = i + 1; j < moves.size(); j++) {
				CheckerRoutedMove otherMove = moves.get(j);
				if(move.getFirstMove().IsEqual(otherMove.getFirstMove()) && move.getLastMove().IsEqual(otherMove.getLastMove())) {
					if(move.size() < otherMove.size()) {
						moves.remove(i);
						--i;
						break;
					} else {
						moves.remove(j);
						--j;
					}
				}
			}
		}
		return moves;
	}
	
	/**
	 * Root of the search: returns the best Node over this AI's moves, or an empty Node when there
	 * are none.
	 */
	protected Node InitialMinimaxAB(int pDepth) throws Exception {
		List<CheckerRoutedMove> moves = rules.GetPossibleRoutedMoves(myCheckerColor);
		moves = filterSameMoves(moves);
		if(moves.size() == 0) {
			return new Node();
		}
	
		// CheckTimeLimit returns the depth used for the remaining root moves, so pDepth can change
		// between moves as time is spent.
		AITimeLimitController controller = new AITimeLimitController(3, pDepth, moves.size(), TimeLimitInMilliseconds).Start();
		Node alphaNode = Node.Alpha();
		Node betaNode = Node.Beta();
		Node nextBoardValue;
		// When black and the position is already an end game, each move is scored by a one-ply
		// static evaluation, with no recursion and no hash update.
		if(this.myCheckerColor == FigureColor.BLACK && this.rules.GetPositionState().IsEndGame()) {
			for(CheckerRoutedMove m : moves) {
				this.rules.MakeRoutedMove(m);
				JChPositionState state = this.rules.GetPositionState();
				int stateValue = state.GetValue(this.myCheckerColor, 0);
				this.rules.UndoRoutedMove(m);
				nextBoardValue = new Node(new Node(), m, stateValue);
				alphaNode = Node.Max(alphaNode, nextBoardValue);
			}
			return alphaNode;
		}
		
		for(CheckerRoutedMove m : moves) {
			// The hash is saved before the move so it can be restored exactly after undo.
			long tempHash = this.dataHash;
			this.rules.MakeRoutedMove(m);
            // The update reads the piece from its destination cell, so it has to come after
            // MakeRoutedMove.
            this.dataHash = XHashing.update64HashBySimpleMove(this.dataHash, this.rules.data, m);
			JChPositionState state = this.rules.GetPositionState();
			int stateValue = state.GetValue(this.myCheckerColor, 0);
			// A move that reaches an end-game state is returned at once without trying the
			// remaining moves.
			if(state.IsEndGame()) {
                this.rules.UndoRoutedMove(m);
                this.dataHash = tempHash;
				alphaNode = new Node(m, stateValue);
				return alphaNode;
			}
			FigureColor color = this.myCheckerColor.getOpponentColor();
			// The next ply is the opponent's with depth reduced by one; step 1 tells GetValue how
			// far from the root the evaluation is.
			nextBoardValue = MinimaxAB(new Node(new Node(), m, stateValue), pDepth - 1, color, alphaNode, betaNode, 1);
			this.rules.UndoRoutedMove(m);
			this.dataHash = tempHash;
			alphaNode = Node.Max(alphaNode, nextBoardValue);
			pDepth = controller.CheckTimeLimit();
		}
		return alphaNode;
		
	}
	
	/**
	 * Returns the scored node reached along the chosen line, or pNode itself when depth is used up
	 * or the side has no moves. pStep counts plies from the root and is passed to GetValue.
	 */
	protected Node MinimaxAB(Node pNode, int pDepth, FigureColor pCheckerType,
			Node pAlphaNode, Node pBetaNode, int pStep) throws Exception {
		if(pDepth <= 0) return pNode;

		// A cached entry is used only if it was searched at least as deep as this call; a lower
		// bound raises the local alpha, an upper bound lowers the local beta, and if they cross
		// the cached value is returned.
		XTTableValue cachedValue = this.transpositionTable.get(this.dataHash);
		if(cachedValue != null && cachedValue.getDepth() >= pDepth) {
			int alphaValue = pAlphaNode.BoardValue;
			int betaValue = pBetaNode.BoardValue;
			
			XTTableValue.Flag flag = cachedValue.getFlag();
			int value = cachedValue.getValue();
			// Cache hits return a Node carrying pNode's move with the cached value, not the deeper
			// line that produced it.
			if(flag == XTTableValue.Flag.EXACT)
				return new Node(pNode, pNode.Move, value);
			else if(flag == XTTableValue.Flag.LOWERBOUND && value > alphaValue)
				alphaValue = value;
			else if(flag == XTTableValue.Flag.UPPERBOUND && value < betaValue)
				betaValue = value;
			
			if(alphaValue >= betaValue)
				return new Node(pNode, pNode.Move, value);
		}
		
		List<CheckerRoutedMove> moves = rules.GetPossibleRoutedMoves(pCheckerType);
		if(moves.size() == 0) return pNode;
		// Entry bounds are kept so the final store can tell whether this node moved its bound past
		// the window it received.
		int alphaAtEntry = pAlphaNode.BoardValue, betaAtEntry = pBetaNode.BoardValue;
		// Opponent's turn: the best reply is the minimum, accumulated in pBetaNode.
		if(pCheckerType == this.myCheckerColor.getOpponentColor()) { 
			for(CheckerRoutedMove m : moves) {
				long tempHash = this.dataHash;
				this.rules.MakeRoutedMove(m);
                this.dataHash = XHashing.update64HashBySimpleMove(this.dataHash, this.rules.data, m);
				JChPositionState state = this.rules.GetPositionState();
				int stateValue = state.GetValue(this.myCheckerColor, pStep);
				// A reply that ends the game caps beta with its value and stops the loop without
				// recursing.
				if(state.IsEndGame()) {
                    this.rules.UndoRoutedMove(m);
                    this.dataHash = tempHash;
					pBetaNode = Node.Min(pBetaNode, new Node(pNode, m, stateValue));
					break;
                }
				Node nextBoardValue = MinimaxAB(new Node(pNode, m, stateValue), pDepth - 1, 
						pCheckerType.getOpponentColor(), pAlphaNode, pBetaNode, pStep + 1);
				this.rules.UndoRoutedMove(m);
                this.dataHash = tempHash;
				pBetaNode = Node.Min(pBetaNode, nextBoardValue);
				
				//pruning:
				if(pAlphaNode.BoardValue >= pBetaNode.BoardValue) {
					XTTableValue newCachedValue = new XTTableValue(XTTableValue.Flag.UPPERBOUND, pAlphaNode.BoardValue, pDepth);
					// dataHash has already been restored, so the entry is keyed on this node's own
					// position.
					transpositionTable.put(this.dataHash, newCachedValue);
					return pAlphaNode;
				}
			}
			// Stored as an upper bound when beta fell below its entry value, otherwise as a lower
			// bound; e.g. entry beta 50 and best reply 30 store UPPERBOUND 30.
			XTTableValue newCachedValue = new XTTableValue(pBetaNode.BoardValue < betaAtEntry ? XTTableValue.Flag.UPPERBOUND : XTTableValue.Flag.LOWERBOUND, pBetaNode.BoardValue, pDepth);
			transpositionTable.put(this.dataHash, newCachedValue);
			return pBetaNode;
		} else for(CheckerRoutedMove m : moves) {
			long tempHash = this.dataHash;
			this.rules.MakeRoutedMove(m);
            this.dataHash = XHashing.update64HashBySimpleMove(this.dataHash, this.rules.data, m);
			JChPositionState state = this.rules.GetPositionState();
			int stateValue = state.GetValue(this.myCheckerColor, pStep);
			// A move that ends the game is returned immediately as this node's result.
			if(state.IsEndGame()) {
                this.rules.UndoRoutedMove(m);
                this.dataHash = tempHash;
				return new Node(pNode, m, stateValue);
            }
			Node nextBoardValue = MinimaxAB(new Node(pNode, m, stateValue), pDepth - 1,
					pCheckerType.getOpponentColor(), pAlphaNode, pBetaNode, pStep + 1);
			this.rules.UndoRoutedMove(m);
            this.dataHash = tempHash;
			pAlphaNode = Node.Max(pAlphaNode, nextBoardValue);
			
			//pruning:
			if(pAlphaNode.BoardValue >= pBetaNode.BoardValue) {
				XTTableValue newCachedValue = new XTTableValue(XTTableValue.Flag.LOWERBOUND, pBetaNode.BoardValue, pDepth);
				transpositionTable.put(this.dataHash, newCachedValue);
				return pBetaNode;
			}
		}
		// LOWERBOUND when alpha rose above its entry value, otherwise UPPERBOUND; e.g. entry alpha
		// 10 and best child 25 store LOWERBOUND 25.
		XTTableValue newCachedValue = new XTTableValue(pAlphaNode.BoardValue > alphaAtEntry ? XTTableValue.Flag.LOWERBOUND : XTTableValue.Flag.UPPERBOUND, pAlphaNode.BoardValue, pDepth);
		transpositionTable.put(this.dataHash, newCachedValue);
		return pAlphaNode;
	}
	
}
