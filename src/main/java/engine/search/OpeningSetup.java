package engine.search;

import engine.core.Board;
import engine.core.Checkers;
import engine.core.PointRange;

public class OpeningSetup extends Board {
    public OpeningSetup() {
    }

    public OpeningSetup(String boardRepresentation) throws Exception {
        super(boardRepresentation);
    }

    @Override
    public void setupPosition() {
        // Replaces the base layout. Points 0 and 23 match the back points the evaluators use for
        // white and black.
        whiteCheckers = Checkers.create(true, new PointRange[]{new PointRange(0, 15)});
        blackCheckers = Checkers.create(false, new PointRange[]{new PointRange(23, 15)});
    }
}
