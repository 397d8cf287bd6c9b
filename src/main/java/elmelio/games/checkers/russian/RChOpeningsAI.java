/*
 * Picks opening-book moves for Russian checkers. Opening move lists are loaded into a tree. For a
 * game that began from the standard start position, a random book continuation of the moves played
 * so far is matched against the currently legal routed moves. One shared instance is reached
 * through get(), so the tree filled by initOpenings is the same one getMove reads.
 */
package elmelio.games.checkers.russian;

import java.util.Iterator;
import java.util.List;

import elmelio.games.board.BoardGameOpening;
import elmelio.games.board.FigureColor;
import elmelio.games.checkers.CheckerMove;
import elmelio.games.checkers.CheckerRoutedMove;
import elmelio.games.checkers.CheckersGameHistory;
import elmelio.games.checkers.CheckersOpeningsTree;
import elmelio.games.checkers.ClassicCheckersBoardData;

public class RChOpeningsAI {
	protected CheckersOpeningsTree tree = new CheckersOpeningsTree();
	private static RChOpeningsAI ai = new RChOpeningsAI();
	
	public void initOpenings(List<BoardGameOpening> openings) {		
		// Each opening must be an RChOpening; any other BoardGameOpening fails this cast.
		for(BoardGameOpening o : openings)
			tree.fillTree(((RChOpening)(o)).getMoves());
	}
	
	public boolean isOriginalBoard(CheckersGameHistory history) {
		ClassicCheckersBoardData data = new ClassicCheckersBoardData();
		// Compares the first recorded FEN with the saved form of a freshly built classic board, so
		// games set up from any other position get no book move.
		return (history.FENs.get(0).equals(data.SaveToString()));
	}
	
	public CheckerRoutedMove getMove(CheckersGameHistory history, List<CheckerRoutedMove> possibleMoves, FigureColor turn) {
		// check whether it is the board we know about
		if (!isOriginalBoard(history))
			return null;
		
		// get the move from the list
		CheckerMove move = tree.getRandomMoveByHistoryMoves(history.getMoves());
		if (move == null)
			return null;
		
		Iterator<CheckerRoutedMove> iterator = possibleMoves.iterator();
		while (iterator.hasNext()) {
			CheckerRoutedMove m = iterator.next();
			// Only the first step of a routed move is compared with the book move; the first legal
			// move that matches is returned, and null if none does.
			CheckerMove firstStep = m.Items.get(0);
			if (firstStep.IsEqual(move))
				return m;
		}
		
		return null;
	}
	
	public static RChOpeningsAI get() {
		return ai;
	}
}
