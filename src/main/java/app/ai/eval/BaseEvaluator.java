package app.ai.eval;

import elmelio.games.backgammon.BGBoardAnalyser;
import elmelio.games.backgammon.BGBoard;
import elmelio.games.backgammon.BGBoardSide;
import elmelio.games.backgammon.BGDiceMoves;
import elmelio.games.backgammon.BGDiceResult;
import engine.core.EvalFunction;
import elmelio.games.backgammon.BGMove;
import elmelio.games.backgammon.BGRules;
import elmelio.games.backgammon.BGEngine;
import elmelio.games.board.FigureColor;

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
    public BGMove selectMove() {
        BGBoardSide checkers = this.engine.data.getActiveSide();
        BGBoardSide checkers2 = this.engine.data.getPassiveSide();
        this.blockedPoints = BGBoardAnalyser.blockedPoints(checkers2);
        this.barPoint = this.findFirstStone(checkers2);
        this.stackCounts = BGBoardAnalyser.occupiedRange(checkers);
        BGBoardAnalyser.occupiedRange(checkers2);
        return this.selectBest(new EvalFunction() {

            @Override
            public long evaluate(BGBoard board) {
                return BaseEvaluator.this.evaluate(board);
            }
        });
    }

    /**
     * The score is blockadeLocked × 256 + l, so an l of 256 or more overlaps the flag. Example:
     * flag 1 and l 40 give 296.
     */
    public long evaluate(BGBoard board) {
        BGBoardSide checkers = board.getActiveSide();
        boolean bl = checkers.isWhite();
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
            int nMirrorCnt = checkers.Positions[nMirrorPoint];
            int nCurCnt = checkers.Positions[nCurPoint];
            if (nCurCnt > 0 && this.inRange(nCurPoint, this.blockedPoints) && nCurCnt == 1 && BaseEvaluator.isEntryPoint(bl, nCurPoint)) {
                blockadeLocked = 0;
            }
        }
        board.Wtm = !board.Wtm;
        int[] nArray = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        BGDiceMoves counter = new BGDiceMoves();
        BGBoardSide checkers2 = board.getActiveSide();
        BGBoardSide checkers3 = board.getPassiveSide();
        FigureColor geometry2 = board.getActiveColor();
        for (int n = 0; n < 24; ++n) {
            int n15 = checkers2.Positions[n];
            if (n15 == 0 || checkers2.isCovered(n)) continue;
            for (int i = 1; i <= 6; ++i) {
                // Target point
                int target = BGRules.calcValue(geometry2, n, i);
                if (target < 0 || target > 23 || checkers3.Positions[target] > 1 || checkers2.isCovered(target) || nArray[target] != 0)
                    continue;
                counter.addValue(i, target, n15);
            }
        }
        board.Wtm = !board.Wtm;
        // This is the same reach term as BlockadeEvaluator's n8, and it is also unclamped.
        long l = BaseEvaluator.propagateCounts(board, counter, true).totalValues(24) + 144 - counter.totalValues(24);
        return blockadeLocked * 256L + l;
    }

    public BaseEvaluator(BGDiceResult roll, BGEngine engine) {
        super(roll, engine);
    }

    /**
     * With bl true, each source point is weighted by its checker count. With bl false, every point
     * not skipped by isCovered counts once, empty points included. Targets already nonzero in
     * counter are skipped, so the result holds only newly reached points.
     */
    public static BGDiceMoves propagateCounts(BGBoard board, BGDiceMoves counter, boolean bl) {
        BGDiceMoves counter2 = new BGDiceMoves();
        BGBoardSide checkers = board.getActiveSide();
        BGBoardSide checkers2 = board.getPassiveSide();
        FigureColor geometry = board.getActiveColor();
        for (int nPoint = 0; nPoint < 24; ++nPoint) {
            int n = bl ? checkers.Positions[nPoint] : 1;
            if (n == 0 || checkers.isCovered(nPoint)) continue;
            for (int nPip = 1; nPip <= 6; ++nPip) {
                // Target point
                int target = BGRules.calcValue(geometry, nPoint, nPip);
                if (target < 0 || target > 23 || checkers2.Positions[target] > 1 || checkers.isCovered(target))
                    continue;
                // skip points already reached in the given counter
                if (counter.Board[target] != 0) continue;
                counter2.addValue(nPip, target, n);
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
