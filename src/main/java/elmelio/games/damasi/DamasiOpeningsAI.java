/*
 * Serves opening-book moves for Damasi. Openings are sorted into a white tree and a black tree
 * according to their stored result. During a game that began from the standard layout, a random
 * book continuation that matches the move history is chosen. That continuation is then matched to
 * one of the legal routed moves, or null is returned.
 */
package elmelio.games.damasi;

import java.util.List;

import elmelio.games.board.BoardGameOpening;
import elmelio.games.board.FigureColor;
import elmelio.games.checkers.CheckerMove;
import elmelio.games.checkers.CheckerRoutedMove;
import elmelio.games.checkers.CheckersGameHistory;
import elmelio.games.checkers.CheckersOpeningsTree;
import elmelio.games.checkers.russian.RChOpeningsAI;

/**
 * Holds one shared instance. get() and getInstance() return the same object, typed differently.
 */
public class DamasiOpeningsAI extends RChOpeningsAI {

    /**
     * Created when the class loads, so every caller of get() or getInstance() shares the same two
     * trees.
     */
    private static DamasiOpeningsAI ai = new DamasiOpeningsAI();

    public static RChOpeningsAI get() {
        return getInstance();
    }

    public static DamasiOpeningsAI getInstance() {
        return ai;
    }

    protected CheckersOpeningsTree wTree = new CheckersOpeningsTree();
    protected CheckersOpeningsTree bTree = new CheckersOpeningsTree();

    @Override
    public void initOpenings(List<BoardGameOpening> openings) {
        for (BoardGameOpening o : openings) {
            // This cast requires every opening in the list to be a DamasiOpening; any other type
            // throws ClassCastException.
            DamasiOpening opening = (DamasiOpening) o;
            // UNKNOWN openings go into both trees, so either colour may play them.
            if (opening.Result == BoardGameOpening.GameResult.WHITE_WIN || opening.Result == BoardGameOpening.GameResult.UNKNOWN)
                wTree.fillTree(opening.getMoves());
            if (opening.Result == BoardGameOpening.GameResult.BLACK_WIN || opening.Result == BoardGameOpening.GameResult.UNKNOWN)
                bTree.fillTree(opening.getMoves());
        }
    }

    @Override
    public CheckerRoutedMove getMove(CheckersGameHistory history, List<CheckerRoutedMove> possibleMoves, FigureColor turn) {
        // The book is used only when the game started from the default Damasi layout.
        if (!isOriginalBoard(history))
            return null;

        CheckerMove move = null;
        if (turn == FigureColor.WHITE)
            move = wTree.getRandomMoveByHistoryMoves(history.getMoves());
        else
            move = bTree.getRandomMoveByHistoryMoves(history.getMoves());
        if (move != null)
            for (CheckerRoutedMove m : possibleMoves) {
                // Only the first step of each routed move is compared, so a multi-jump capture is
                // chosen by its first jump alone.
                CheckerMove firstStep = m.Items.get(0);
                if (firstStep.IsEqual(move))
                    return m;
            }
        // Null means no usable book move was found, either because the history left the book or
        // because the book move matches no legal move.
        return null;
    }

    @Override
    public boolean isOriginalBoard(CheckersGameHistory history) {
        String board = new DamasiBoardData(true).SaveToString();
        // Compares the first recorded FEN with a freshly serialised starting board, so FENs must
        // hold at least one entry.
        return history.FENs.get(0).equals(board);
    }
}
