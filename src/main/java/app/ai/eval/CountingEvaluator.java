package app.ai.eval;

import common.board.layout.points.analysis.util.PositionUtil;
import engine.core.Board;
import engine.core.Checkers;
import engine.core.Counter;
import engine.core.DiceRoll;
import engine.core.EvalFunction;
import engine.core.Move;
import engine.core.Rules;
import engine.search.MoveFinder;
import engine.core.model.Geometry;

public class CountingEvaluator extends FirstStoneFinder {
    /**
     * Packs four terms into one long: n7 × 1, n3 × 128, n × 2048 and n4 × 524288. A term that
     * reaches the next weight spills into it. Example: n4 2, n 10, n3 3 and n7 40 give 1048576 +
     * 20480 + 384 + 40 = 1069480.
     */
    public final long evaluate(Board board) {
        Checkers checkers = board.movingCheckers();
        Checkers checkers2 = board.opponentCheckers();
        boolean bl = checkers.white;
        int[] nArray = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        Counter counter = new Counter();
        Checkers checkers3 = board.movingCheckers();
        Checkers checkers4 = board.opponentCheckers();
        Geometry geometry2 = board.geometry();
        int n7 = 0;
        for (int point = 0; point < 24; ++point) {
            int n2 = checkers3.points[point];
            if (n2 == 0 || checkers3.hasChecker(point)) continue;
            for (int i = 1; i <= 6; ++i) {
                int target = Rules.targetPoint(geometry2, point, i);
                if (target < 0 || target > 23 || checkers4.points[target] > 1 || checkers3.hasChecker(target) || nArray[target] > 1) continue;
                counter.add(i, target, n2);
            }
        }
        int n = counter.get(24);
        // n3 is the mover's count on point 24.
        int n3 = checkers.points[24];
        int[] nArray2 = PositionUtil.occupiedRange(checkers);
        int n4 = 0;
        int nFarthest = 0;
        for (int n5 = nArray2[0]; n5 < nArray2[1]; ++n5) {
            // n8 counts from point 0 for white and from 23 for black, so both sides compare
            // distances the same way.
            int n8 = bl ? n5 : 23 - n5;
            int count = checkers.points[n5];
            if (count > 0) {
                // Each occupied point adds 15 minus its count; a point with 4 checkers adds 11.
                n7 += 15 - checkers.points[n5];
            }
            if (checkers2.hasChecker(n5) && n8 > nFarthest) {
                nFarthest = n8;
                // n4 keeps the count on the farthest point where the opponent's hasChecker is
                // true.
                n4 = count;
            }
        }
        long l = n7;
        long l1 = 128L;
        long l2 = l1 * 16L;
        return n4 * (l2 * 256L) + (n * l2 + (n3 * l1 + l));
    }

    public CountingEvaluator(DiceRoll diceRoll, MoveFinder moveFinder) {
        super(diceRoll, moveFinder);
    }

    @Override
    public Move selectMove() {
        return this.selectBest(new EvalFunction() {

            @Override
            public long evaluate(Board board) {
                return CountingEvaluator.this.evaluate(board);
            }
        });
    }
}
