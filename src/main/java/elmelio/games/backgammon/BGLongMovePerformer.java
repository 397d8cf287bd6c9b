/*
 * Keeps the steps of one routed move in order, tied to a judge. After initMoves, the caller checks
 * isNextMovePossible, reads getNextMove, performs the step and calls useNextMove, repeating until
 * the queue is empty or a step is refused.
 */
package elmelio.games.backgammon;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a long (routed) move as single steps: initMoves hands back the first step and queues the
 * rest, which the game manager performs one at a time while each is still possible.
 */
public class BGLongMovePerformer {
	private BGGameJudge judge;
	private final List<BGMove> moves = new ArrayList<BGMove>();

	public BGMove initMoves(BGGameJudge judge, BGRoutedMove rMove) {
		this.judge = judge;
		moves.clear();
		moves.addAll(rMove);
		// The route must hold at least one step, because remove(0) on an empty list throws
		// IndexOutOfBoundsException.
		return moves.remove(0);
	}

	/**
	 * True when a step is queued and the judge allows it now; otherwise the queue is dropped, so
	 * no stale step fires later.
	 */
	public boolean isNextMovePossible() {
		BGMove move = getNextMove();
		// Before any initMoves the queue is empty, so this returns false without touching the
		// judge, which is still null.
		if (move != null && judge.IsMovePossible(move.FromPos, move.ToPos))
			return true;
		moves.clear();
		return false;
	}

	public BGMove getNextMove() {
		return moves.isEmpty() ? null : moves.get(0);
	}

	public void useNextMove() {
		if (!moves.isEmpty())
			moves.remove(0);
	}
}
