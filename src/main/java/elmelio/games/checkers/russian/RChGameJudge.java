/*
 * Judge for Russian checkers that installs RChGameRules2. On every move and recalculation it
 * passes the rules the last routed move the current side made according to History. After a step
 * it recomputes routed moves and can drop those whose first step is no longer among PossibleMoves.
 */
package elmelio.games.checkers.russian;

import elmelio.games.checkers.CheckerMove;
import elmelio.games.checkers.CheckerRoutedMove;
import elmelio.games.checkers.CheckersGameJudge;
import elmelio.games.checkers.CheckersPlayer;
import elmelio.games.checkers.ClassicCheckersBoardData;

public class RChGameJudge extends CheckersGameJudge {

	public RChGameJudge(ClassicCheckersBoardData cbData, CheckersPlayer blackPlayer,
						CheckersPlayer whitePlayer) throws Exception {
		super(cbData, blackPlayer, whitePlayer);
		Rules = new RChGameRules2(cbData);
	}
		
	@Override
	protected void MakeSingleMove(CheckerMove checkerMove) throws Exception {
		// The rules receive the side's previous route from History together with the new step, so
		// the move is applied with knowledge of the move it continues.
		CheckerRoutedMove lastMove = History.GetLastRoutedMove(TurnCheckerType);
		PossibleMoves = Rules.MakeSingleMove(lastMove, checkerMove, true);
		Rules.IncMovesCounter2();

		if (PossibleMoves != null)
			recalcPossibleRoutedMoves(false);						
	}
	
	@Override
	protected void recalcPossibleMoves() {
		CheckerRoutedMove lastMove = History.GetLastRoutedMove(TurnCheckerType);
		
		PossibleMoves = Rules.GetPossibleMoves(lastMove, TurnCheckerType, null, null);
		recalcPossibleRoutedMoves(true);
	}

	@Override
	protected void recalcPossibleRoutedMoves(boolean filter) {
		try {
			
			CheckerRoutedMove lastMove = History.GetLastRoutedMove(TurnCheckerType);
			PossibleRoutedMoves = Rules.GetPossibleRoutedMoves(lastMove, TurnCheckerType);	
			
			//recheck for skipping moves
			if (filter && PossibleMoves != null) {
				for (int i=0; i < PossibleRoutedMoves.size(); i++) {
					CheckerRoutedMove rm = PossibleRoutedMoves.get(i);
				
					boolean isFound = false;
					
					for (CheckerMove m : PossibleMoves) {
						if (m.IsEqual(rm.Items.get(0))) {
							isFound = true;
						}
					}
				
					if (!isFound) {
						PossibleRoutedMoves.remove(i);
						i--;
					}
				}
			}
		} catch (Exception e) {		
			e.printStackTrace();
		}		
	}	
}
