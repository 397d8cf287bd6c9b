/*
 * Chooses the starting color with a clock-seeded coin flip, keeping a static list of every past
 * pick that the streak check reads.
 */
package elmelio.backgammon.dortalia;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import elmelio.games.board.FigureColor;

public class RandomStart {

    private static List<Boolean> history = new ArrayList<>();

    public static Random random = new Random((new Date()).getTime());

    public static FigureColor next() {
        boolean next = random.nextBoolean();

        // never give the same side the start three times in a row
        if (history.size() > 1 && history.get(history.size() - 1)== next && history.get(history.size() - 2) == next)
            next = !next;

        // Stores the final, possibly inverted pick, so the next call's check sees it; true becomes
        // WHITE.
        history.add(next);

        return (next) ? FigureColor.WHITE : FigureColor.BLACK;
    }
}
