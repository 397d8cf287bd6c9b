/*
 * Keeps one shared opening book as a tree of move sequences and suggests book moves. initOpenings
 * must run before getMove can find anything, and getMove answers only for games that began from
 * the standard starting position.
 */
package elmelio.games.checkers.english;

import java.util.List;

import elmelio.games.board.BoardGameOpening;
import elmelio.games.checkers.CheckerMove;
import elmelio.games.checkers.CheckerRoutedMove;
import elmelio.games.checkers.CheckersGameHistory;
import elmelio.games.checkers.CheckersOpening;
import elmelio.games.checkers.CheckersOpeningsTree;
import elmelio.games.checkers.ClassicCheckersBoardData;

public class EChOpeningsAI {

    private static EChOpeningsAI ai = new EChOpeningsAI();
    protected CheckersOpeningsTree tree = new CheckersOpeningsTree();

    public void initOpenings(List<BoardGameOpening> openings) {
        for (BoardGameOpening o : openings) {
            List<CheckerMove> moves = ((CheckersOpening) o).getMoves();

            // Openings with fewer than two moves are left out of the tree.
            if (moves.size() > 1)
                tree.fillTree(moves);
        }
    }

    public boolean isOriginalBoard(CheckersGameHistory history) {
        String board = new ClassicCheckersBoardData().SaveToString();
        return history.FENs.get(0).equals(board);
    }

    public CheckerRoutedMove getMove(CheckersGameHistory history, List<CheckerRoutedMove> possibleMoves) {
        CheckerRoutedMove m;

        if (!isOriginalBoard(history))
            m = null;
        else {
            CheckerMove move = tree.getRandomMoveByHistoryMoves(history.getMoves());

            if (move == null)
                m = null;
            else {
                // The book move is compared with each route's first step; the first route that
                // starts with it is returned, so routes sharing that step are not told apart.
                for (CheckerRoutedMove routedMove : possibleMoves) {
                    m = routedMove;
                    if (routedMove.Items.get(0).IsEqual(move))
                        return m;
                }
                m = null;
            }
        }

        return m;
    }

    public static EChOpeningsAI get() {
        return ai;
    }
}
