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
 * Holds one shared instance. get() and get_2() return the same object, typed differently.
 */
public class DamasiOpeningsAI extends RChOpeningsAI {

    private static DamasiOpeningsAI ai = new DamasiOpeningsAI();

    public static RChOpeningsAI get() {
        return get_2();
    }

    public static DamasiOpeningsAI get_2() {
        return ai;
    }

    protected CheckersOpeningsTree wTree = new CheckersOpeningsTree();
    protected CheckersOpeningsTree bTree = new CheckersOpeningsTree();

    /**
     * Every opening must be a DamasiOpening, or the cast throws. Openings with an UNKNOWN result
     * go into both trees, so either colour can use them.
     */
    @Override
    public void initOpenings(List<BoardGameOpening> openings) {
        for (BoardGameOpening o : openings) {
            DamasiOpening oo = (DamasiOpening) o;
            if (oo.Result == BoardGameOpening.GameResult.WHITE_WIN || oo.Result == BoardGameOpening.GameResult.UNKNOWN)
                wTree.fillTree(oo.getMoves());
            if (oo.Result == BoardGameOpening.GameResult.BLACK_WIN || oo.Result == BoardGameOpening.GameResult.UNKNOWN)
                bTree.fillTree(oo.getMoves());
        }
    }

    @Override
    public CheckerRoutedMove getMove(CheckersGameHistory history, List<CheckerRoutedMove> possibleMoves, FigureColor turn) {
        // The book is used only for games that began from the standard start position. Returning
        // null leaves the move choice to the caller.
        if (!isOriginalBoard(history))
            return null;

        CheckerMove move = null;
        if (turn == FigureColor.WHITE)
            move = wTree.getRandomMoveByHistoryMoves(history.getMoves());
        else
            move = bTree.getRandomMoveByHistoryMoves(history.getMoves());
        // The book move is matched against the first step of each legal routed move. The routed
        // move from possibleMoves is returned, so the caller gets the full capture route. If
        // nothing matches, the result is null.
        if (move != null)
            for (CheckerRoutedMove m : possibleMoves) {
                CheckerMove mm = m.Items.get(0);
                if (mm.IsEqual(move))
                    return m;
            }
        return null;
    }

    @Override
    public boolean isOriginalBoard(CheckersGameHistory history) {
        // Compares the first recorded FEN with a freshly serialized start board. history.FENs must
        // not be empty.
        String board = new DamasiBoardData(true).SaveToString();
        return history.FENs.get(0).equals(board);
    }
}
