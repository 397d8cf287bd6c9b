/*
 * Runs pool checkers games on the shared judge machinery. It swaps in PoolChGameRules and changes
 * how a game is started and how each single step is applied.
 */
package elmelio.games.checkers.pool;

import elmelio.games.board.FigureColor;
import elmelio.games.checkers.CheckerMove;
import elmelio.games.checkers.CheckersGameJudge;
import elmelio.games.checkers.CheckersPlayer;
import elmelio.games.checkers.ClassicCheckersBoardData;

public class PoolChGameJudge extends CheckersGameJudge {

	public PoolChGameJudge(ClassicCheckersBoardData cbData,
			CheckersPlayer whitePlayer, CheckersPlayer blackPlayer) throws Exception {
		super(cbData, whitePlayer, blackPlayer);
		Rules = new PoolChGameRules(cbData);	
	}

	@Override
	public void BeginGame(FigureColor firstPlayerCheckersType) {
		BeginGame(firstPlayerCheckersType, firstPlayerCheckersType == FigureColor.BLACK, 0L);
	}

	@Override
	protected void MakeSingleMove(CheckerMove checkerMove) throws Exception {
		// Passes the negation of the move's WasUpgraded flag to the rules and bumps the second
		// move counter. It then rebuilds routed moves with filtering on, so they follow the
		// PossibleMoves just returned.
		PossibleMoves = Rules.MakeSingleMove(checkerMove, !checkerMove.WasUpgraded);
		Rules.IncMovesCounter2();
		recalcPossibleRoutedMoves(true);		
	}	
}
