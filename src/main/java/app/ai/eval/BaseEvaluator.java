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
    public int opponentFirstStone;
    public int[] ownRange;

    /**
     * Fills the fields that evaluate reads here and in subclasses, from the position before any
     * candidate is tried. Until the first call they hold Java defaults: null arrays and
     * opponentFirstStone 0.
     */
    @Override
    public BGMove selectMove() {
        BGBoardSide own = this.engine.data.getActiveSide();
        BGBoardSide opponent = this.engine.data.getPassiveSide();
        this.blockedPoints = BGBoardAnalyser.blockedPoints(opponent);
        this.opponentFirstStone = this.findFirstStone(opponent);
        this.ownRange = BGBoardAnalyser.occupiedRange(own);
        return this.selectBest(new EvalFunction() {

            @Override
            public long evaluate(BGBoard board) {
                return BaseEvaluator.this.evaluate(board);
            }
        });
    }

    /**
     * The score is blockadeLocked × 256 + reach, so a reach of 256 or more overlaps the flag.
     * Example: flag 1 and reach 40 give 296.
     */
    public long evaluate(BGBoard board) {
        BGBoardSide own = board.getActiveSide();
        boolean white = own.isWhite();
        int blockadeLocked = 1;
        for (int nPoint = 23; nPoint >= 0; --nPoint) {
            int nDistance = 23 - nPoint;
            int nMirrorPoint;
            int nCurPoint;
            if (white) {
                nCurPoint = nDistance;
                nMirrorPoint = nPoint;
            } else {
                nCurPoint = nPoint;
                nMirrorPoint = nDistance;
            }
            int nMirrorCnt = own.Positions[nMirrorPoint];
            int nCurCnt = own.Positions[nCurPoint];
            if (nCurCnt > 0 && this.inRange(nCurPoint, this.blockedPoints) && nCurCnt == 1 && BaseEvaluator.isEntryPoint(white, nCurPoint)) {
                blockadeLocked = 0;
            }
        }
        board.Wtm = !board.Wtm;
        BGDiceMoves counter = new BGDiceMoves();
        BGBoardSide opponentSide = board.getActiveSide();
        BGBoardSide ownSide = board.getPassiveSide();
        FigureColor opponentColor = board.getActiveColor();
        for (int n = 0; n < 24; ++n) {
            int count = opponentSide.Positions[n];
            if (count == 0 || opponentSide.isCovered(n)) continue;
            for (int i = 1; i <= 6; ++i) {
                // Target point
                int target = BGRules.calcValue(opponentColor, n, i);
                if (target < 0 || target > 23 || ownSide.Positions[target] > 1 || opponentSide.isCovered(target))
                    continue;
                counter.addValue(i, target, count);
            }
        }
        board.Wtm = !board.Wtm;
        // This is the same reach term as BlockadeEvaluator's nReach, and it is also unclamped.
        long reach = BaseEvaluator.propagateCounts(board, counter, true).totalValues(24) + 144 - counter.totalValues(24);
        return blockadeLocked * 256L + reach;
    }

    public BaseEvaluator(BGDiceResult roll, BGEngine engine) {
        super(roll, engine);
    }

    /**
     * With weighted true, each source point is weighted by its checker count. With weighted false,
     * every point not skipped by isCovered counts once, empty points included. Targets already nonzero in
     * counter are skipped, so the result holds only newly reached points.
     */
    public static BGDiceMoves propagateCounts(BGBoard board, BGDiceMoves counter, boolean weighted) {
        BGDiceMoves added = new BGDiceMoves();
        BGBoardSide active = board.getActiveSide();
        BGBoardSide passive = board.getPassiveSide();
        FigureColor color = board.getActiveColor();
        for (int nPoint = 0; nPoint < 24; ++nPoint) {
            int count = weighted ? active.Positions[nPoint] : 1;
            if (count == 0 || active.isCovered(nPoint)) continue;
            for (int nPip = 1; nPip <= 6; ++nPip) {
                // Target point
                int target = BGRules.calcValue(color, nPoint, nPip);
                if (target < 0 || target > 23 || passive.Positions[target] > 1 || active.isCovered(target))
                    continue;
                // skip points already reached in the given counter
                if (counter.Board[target] != 0) continue;
                added.addValue(nPip, target, count);
            }
        }
        return added;
    }

    /**
     * True for point 0 when white is true and for point 23 when white is false.
     */
    public static boolean isEntryPoint(boolean white, int nPoint) {
        return ((white && nPoint == 0) ||
                (!white && nPoint == 23));
    }

}
