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

public class BaseEvaluator extends FirstStoneFinder {
    public int[] blockedPoints;
    public int barPoint;
    public int[] stackCounts;

    /**
     * Fills the fields that evaluate reads here and in subclasses, from the position before any
     * candidate is tried. Until the first call they hold Java defaults: null arrays and barPoint
     * 0.
     */
    @Override
    public Move selectMove() {
        Checkers checkers = this.finder.board.movingCheckers();
        Checkers checkers2 = this.finder.board.opponentCheckers();
        this.blockedPoints = PositionUtil.blockedPoints(checkers2);
        this.barPoint = this.findFirstStone(checkers2);
        this.stackCounts = PositionUtil.occupiedRange(checkers);
        PositionUtil.occupiedRange(checkers2);
        return this.selectBest(new EvalFunction() {

            @Override
            public long evaluate(Board board) {
                return BaseEvaluator.this.evaluate(board);
            }
        });
    }

    /**
     * The score is blockadeLocked × 256 + l, so an l of 256 or more overlaps the flag. Example:
     * flag 1 and l 40 give 296.
     */
    public long evaluate(Board board) {
        Checkers checkers = board.movingCheckers();
        boolean bl = checkers.white;
        int blockadeLocked = 1;
        for (int nPoint = 23; nPoint >= 0; --nPoint) {
            int nDistance = 23 - nPoint;
            int nMirrorPoint;
            int nCurPoint;
            if (bl) {
                nCurPoint = nDistance;
                nMirrorPoint = nPoint;
            } else {
                nCurPoint = nPoint;
                nMirrorPoint = nDistance;
            }
            int nMirrorCnt = checkers.points[nMirrorPoint];
            int nCurCnt = checkers.points[nCurPoint];
            if (nCurCnt > 0 && this.inRange(nCurPoint, this.blockedPoints) && nCurCnt == 1 && BaseEvaluator.isEntryPoint(bl, nCurPoint)) {
                blockadeLocked = 0;
            }
        }
        board.clearCache();
        int[] nArray = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        Counter counter = new Counter();
        Checkers checkers2 = board.movingCheckers();
        Checkers checkers3 = board.opponentCheckers();
        Geometry geometry2 = board.geometry();
        for (int n = 0; n < 24; ++n) {
            int n15 = checkers2.points[n];
            if (n15 == 0 || checkers2.hasChecker(n)) continue;
            for (int i = 1; i <= 6; ++i) {
                // Target point
                int target = Rules.targetPoint(geometry2, n, i);
                if (target < 0 || target > 23 || checkers3.points[target] > 1 || checkers2.hasChecker(target) || nArray[target] != 0)
                    continue;
                counter.add(i, target, n15);
            }
        }
        board.clearCache();
        // This is the same reach term as BlockadeEvaluator's n8, and it is also unclamped.
        long l = BaseEvaluator.propagateCounts(board, counter, true).get(24) + 144 - counter.get(24);
        return blockadeLocked * 256L + l;
    }

    public BaseEvaluator(DiceRoll diceRoll, MoveFinder moveFinder) {
        super(diceRoll, moveFinder);
    }

    /**
     * With bl true, each source point is weighted by its checker count. With bl false, every point
     * not skipped by hasChecker counts once, empty points included. Targets already nonzero in
     * counter are skipped, so the result holds only newly reached points.
     */
    public static Counter propagateCounts(Board board, Counter counter, boolean bl) {
        Counter counter2 = new Counter();
        Checkers checkers = board.movingCheckers();
        Checkers checkers2 = board.opponentCheckers();
        Geometry geometry = board.geometry();
        for (int nPoint = 0; nPoint < 24; ++nPoint) {
            int n = bl ? checkers.points[nPoint] : 1;
            if (n == 0 || checkers.hasChecker(nPoint)) continue;
            for (int nPip = 1; nPip <= 6; ++nPip) {
                // Target point
                int target = Rules.targetPoint(geometry, nPoint, nPip);
                if (target < 0 || target > 23 || checkers2.points[target] > 1 || checkers.hasChecker(target))
                    continue;
                // skip points already reached in the given counter
                if (counter.counts[target] != 0) continue;
                counter2.add(nPip, target, n);
            }
        }
        return counter2;
    }

    /**
     * True for point 0 when bl is true and for point 23 when bl is false.
     */
    public static boolean isEntryPoint(boolean bl, int nPoint) {
        return ((bl && nPoint == 0) ||
                (!bl && nPoint == 23));
    }

}
