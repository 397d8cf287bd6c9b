/*
 * Opening book entry for Russian checkers that turns its move string into a move list by parsing
 * it with the Russian rules on a fresh classic board; a parse error is only printed.
 */
package elmelio.games.checkers.russian;

import elmelio.games.checkers.CheckersOpening;
import elmelio.games.checkers.ClassicCheckersBoardData;

public class RChOpening extends CheckersOpening {
	public RChOpening(String desc, String moves) {
		super(desc, moves);
	}
	
	protected void parseMoves(String MovesList) {
		try {
			mList = RChMoveParser.ParseString(MovesList, new RChGameRules(new ClassicCheckersBoardData()));
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
