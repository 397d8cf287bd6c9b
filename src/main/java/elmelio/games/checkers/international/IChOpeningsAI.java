/*
 * Serves opening-book moves from one shared instance. initOpenings loads each opening of two or
 * more moves into a tree. getMove consults the tree only when the game began from the standard
 * start position; it takes a random book move that follows the moves played so far and returns the
 * legal route whose first step equals it, or null when there is none.
 */
package elmelio.games.checkers.international;

import java.util.Iterator;
import java.util.List;

import elmelio.games.board.BoardGameOpening;
import elmelio.games.checkers.CheckerMove;
import elmelio.games.checkers.CheckerRoutedMove;
import elmelio.games.checkers.CheckersGameHistory;
import elmelio.games.checkers.CheckersOpening;
import elmelio.games.checkers.CheckersOpeningsTree;

public class IChOpeningsAI {

    private static IChOpeningsAI ai = new IChOpeningsAI();

    protected CheckersOpeningsTree tree = new CheckersOpeningsTree();

    public void initOpenings(List<BoardGameOpening> openings) {
        for (BoardGameOpening o: openings){
            List<CheckerMove> moves = ((CheckersOpening) o).getMoves();
            if ( moves.size() > 1 ) {
                tree.fillTree(moves);
            }
        }
    }

    /**
     * Compares the first recorded position string with the string of a freshly built default
     * board.
     */
    public boolean isOriginalBoard(CheckersGameHistory history) {
        String board = new IChBoardData().SaveToString();
        return history.FENs.get(0).equals(board);
    }

    public CheckerRoutedMove getMove(CheckersGameHistory history, List<CheckerRoutedMove> possibleMoves) {
        CheckerRoutedMove m;
        if ( !isOriginalBoard(history) ) {
            m = null;
        } else {
            // Only the first step of each candidate is compared, so a multi-step capture route
            // matches a book move by its opening jump.
            CheckerMove move = tree.getRandomMoveByHistoryMoves(history.getMoves());
            m = null;
            if ( move != null ) {
                for (Iterator<CheckerRoutedMove> iterator = possibleMoves.iterator(); iterator.hasNext(); ) {
                    CheckerRoutedMove candidate = iterator.next();
                    CheckerMove firstStep = candidate.Items.get(0);
                    if ( firstStep.IsEqual(move) ) {
                        m = candidate;
                        break;
                    }
                }
            }
        }
        return m;
    }

    /**
     * The instance is created when the class loads, so openings loaded through it are visible to
     * every caller.
     */
    public static IChOpeningsAI get() {
        return ai;
    }
}
