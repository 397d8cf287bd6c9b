package app.ai.eval;

import elmelio.games.backgammon.BGBoard;
import elmelio.games.backgammon.BGBoardSide;
import elmelio.games.backgammon.BGDiceMoves;
import elmelio.games.backgammon.BGDiceResult;
import elmelio.games.backgammon.BGRules;
import elmelio.games.backgammon.BGEngine;
import elmelio.games.board.FigureColor;

public class BlockadeEvaluator extends BaseEvaluator {
    @Override
    public long evaluate(BGBoard board) {
        BGBoardSide checkers = board.getActiveSide();
        BGBoardSide checkers2 = board.getPassiveSide();
        boolean bl = checkers.isWhite();
        int nBackPoint = bl ? 0 : 23;
        int n2 = checkers.Positions[nBackPoint];
        int nStackDistance = 0;
        int nStackedCheckers = 0;
        int nStackedChecDist = 0;
        int nFreeEntry = 1;
        int nStackedCheckersCnt = 0;
        for (int nPoint = 23; nPoint >= 0; --nPoint) {
            int nDistance = 23 - nPoint;
            int nErCntrPoint;  // mirrored point
            int nCurPoint;
            if (bl) {
                nErCntrPoint = nPoint;
                nCurPoint = nDistance;
            } else {
                nCurPoint = nPoint;
                nErCntrPoint = nDistance;
            }
            int nErCntrPointCnt = checkers.Positions[nErCntrPoint];   // stack on the mirrored point
            int nCurPointCnt = checkers.Positions[nCurPoint];   // cur stack
            if (nCurPointCnt <= 0) continue;

            if (isEntryPoint(!bl, nCurPoint) && checkers2.isCovered(nCurPoint)) {
                nStackedCheckersCnt = 1;
            }
            if (checkers2.isCovered(nCurPoint)) {
                nStackDistance += nDistance;
            }
            if (checkers2.isCovered(nCurPoint) && this.inRange(nCurPoint, this.stackCounts)) {
                nStackedCheckers += nCurPointCnt;
                if (nDistance > nStackedChecDist) {
                    nStackedChecDist = nDistance;
                }
            }
            // Unlike ShapeEvaluator, a lone checker on the entry point clears nFreeEntry only
            // inside blockedPoints.
            if (this.inRange(nCurPoint, this.blockedPoints) && nCurPointCnt == 1 && isEntryPoint(bl, nCurPoint)) {
                nFreeEntry = 0;
            }
        } //end of for (int nPoint = 23; nPoint >= 0; --nPoint):
        board.Wtm = !board.Wtm;

        int[] nArray = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        BGDiceMoves counter = new BGDiceMoves();
        BGBoardSide checkers3 = board.getActiveSide();
        BGBoardSide checkers4 = board.getPassiveSide();
        FigureColor geometry2 = board.getActiveColor();
        for (int n = 0; n < 24; ++n) {
            int nPointCnt = checkers3.Positions[n];
            if (nPointCnt == 0 || checkers3.isCovered(n)) continue;
            for (int nPip = 1; nPip <= 6; ++nPip) {
                // Target point
                int target = BGRules.calcValue(geometry2, n, nPip);
                if (target < 0 || target > 23 || checkers4.Positions[target] > 1 || checkers3.isCovered(target) || nArray[target] != 0)
                    continue;
                counter.addValue(nPip, target, nPointCnt);
            }
        }
        board.Wtm = !board.Wtm;

        // propagateCounts adds only points that counter did not reach. n8 is not clamped, so a
        // negative value lowers the score in steps of 4096.
        int n8 = BaseEvaluator.propagateCounts(board, counter, true).totalValues(24) + 144 - counter.totalValues(24);
        long l = nStackDistance;
        // The weights are 1, 256, 4096, 1114112 (4096 × 272), 26738688 (× 24) and 53477376 (× 2).
        // Example: 1, 0, 5, 100, 7 and 30 from the left give 53477376 + 5570560 + 409600 + 1792 +
        // 30 = 59459358.
        return nStackedCheckersCnt * 53477376L + (nFreeEntry * 26738688L + (nStackedChecDist * 1114112L + (n8 * 4096L + (nStackedCheckers * 256L + l))));

    }

    public BlockadeEvaluator(BGDiceResult roll, BGEngine engine) {
        super(roll, engine);
    }
}
