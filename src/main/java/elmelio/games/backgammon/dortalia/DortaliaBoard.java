/*
 * Dortalia board: a new one starts with white's 15 checkers on 0 and black's 15 on 23, while a
 * parsed one takes its layout only from the text.
 */
package elmelio.games.backgammon.dortalia;

import elmelio.games.backgammon.BGBoard;

public class DortaliaBoard extends BGBoard {
    public DortaliaBoard() {
    }

    public DortaliaBoard(String boardRepresentation) throws Exception {
        super(boardRepresentation);
    }

    @Override
    public void setupPosition() {
        // Replaces the base layout. Points 0 and 23 match the back points the evaluators use for
        // white and black.
        White.Positions[0] = 15;
        Black.Positions[23] = 15;
    }
}
