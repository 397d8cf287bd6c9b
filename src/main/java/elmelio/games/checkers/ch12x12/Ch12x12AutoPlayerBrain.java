/*
 * Chooses the computer's move for 12x12 checkers by reusing the Russian-checkers brain, building a
 * fresh CheckersAI around this brain for each search.
 */
package elmelio.games.checkers.ch12x12;

import elmelio.games.checkers.CheckerRoutedMove;
import elmelio.games.checkers.CheckersAI;
import elmelio.games.checkers.russian.RChAutoPlayerBrain;

public class Ch12x12AutoPlayerBrain extends RChAutoPlayerBrain {
    public Ch12x12AutoPlayerBrain(int srchDepth) {
        super(srchDepth);
    }

    @Override
    protected CheckerRoutedMove GetBestRoutedMove(int depth) throws Exception {
        return new CheckersAI(this).GetBestMove(depth);
    }
}
