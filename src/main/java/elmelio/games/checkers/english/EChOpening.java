/*
 * Turns an opening's move text into moves by replaying it on a fresh classic board with jumps
 * forced. On failure parseMoves only prints the error, while test rethrows it unchecked.
 */
package elmelio.games.checkers.english;

import elmelio.games.checkers.CheckersOpening;
import elmelio.games.checkers.ClassicCheckersBoardData;

public class EChOpening extends CheckersOpening {

    public EChOpening(String title, String moves) {
        super(title, moves);
    }

    @Override
    protected void parseMoves(String moves) {
        parseMoves(moves, false);
    }

    protected void parseMoves(String moves, boolean throwException) {
        try {
            mList = EChMoveParser.ParseString(moves, new EChGameRules(new ClassicCheckersBoardData(), true));
        } catch (Exception e) {
            if (throwException)
                throw new RuntimeException(e);

            e.printStackTrace();
        }
    }

    public void test() {
        parseMoves(Moves, true);
    }
}
