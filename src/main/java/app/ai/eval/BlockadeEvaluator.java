/*
 * Scores a candidate board for the side to move as one long holding six packed terms, and is
 * called through the selectMove it inherits from BaseEvaluator. That selectMove fills
 * blockedPoints and ownRange from the position before any candidate is tried. One pass over the
 * mover's checkers builds the blockade terms. A second pass, with Wtm flipped, counts the
 * opponent's one-die targets, which feed nReach.
 */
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
        BGBoardSide own = board.getActiveSide();
        BGBoardSide opponent = board.getPassiveSide();
        boolean white = own.isWhite();
        int nStackDistance = 0;
        int nStackedCheckers = 0;
        int nStackedChecDist = 0;
        int nFreeEntry = 1;
        int nStackedCheckersCnt = 0;
        // Visits points in increasing distance: nCurPoint runs 0 to 23 for white and 23 to 0 for
        // black, and nDistance is the distance of nCurPoint from point 0 (white) or point 23
        // (black).
        for (int nPoint = 23; nPoint >= 0; --nPoint) {
            int nDistance = 23 - nPoint;
            int nMirrorPoint;  // mirrored point
            int nCurPoint;
            if (white) {
                nMirrorPoint = nPoint;
                nCurPoint = nDistance;
            } else {
                nCurPoint = nPoint;
                nMirrorPoint = nDistance;
            }
            int nMirrorCnt = own.Positions[nMirrorPoint];   // stack on the mirrored point
            int nCurPointCnt = own.Positions[nCurPoint];   // cur stack
            if (nCurPointCnt <= 0) continue;

            // The flag is set once any own checker sits on point 23 (white) or 0 (black) where the
            // opponent's isCovered is true, and nothing clears it afterwards.
            if (isEntryPoint(!white, nCurPoint) && opponent.isCovered(nCurPoint)) {
                nStackedCheckersCnt = 1;
            }
            if (opponent.isCovered(nCurPoint)) {
                nStackDistance += nDistance;
            }
            if (opponent.isCovered(nCurPoint) && this.inRange(nCurPoint, this.ownRange)) {
                nStackedCheckers += nCurPointCnt;
                if (nDistance > nStackedChecDist) {
                    nStackedChecDist = nDistance;
                }
            }
            if (this.inRange(nCurPoint, this.blockedPoints) && nCurPointCnt == 1 && isEntryPoint(white, nCurPoint)) {
                nFreeEntry = 0;
            }
        }
        // Flipping Wtm makes getActiveSide return the opponent for this pass. The second flip
        // restores the board before propagateCounts, which reads the mover as the active side.
        board.Wtm = !board.Wtm;

        BGDiceMoves counter = new BGDiceMoves();
        BGBoardSide opponentSide = board.getActiveSide();
        BGBoardSide ownSide = board.getPassiveSide();
        FigureColor opponentColor = board.getActiveColor();
        for (int n = 0; n < 24; ++n) {
            int nPointCnt = opponentSide.Positions[n];
            if (nPointCnt == 0 || opponentSide.isCovered(n)) continue;
            for (int nPip = 1; nPip <= 6; ++nPip) {
                // Target point
                int target = BGRules.calcValue(opponentColor, n, nPip);
                if (target < 0 || target > 23 || ownSide.Positions[target] > 1 || opponentSide.isCovered(target))
                    continue;
                counter.addValue(nPip, target, nPointCnt);
            }
        }
        board.Wtm = !board.Wtm;

        // propagateCounts adds only points that counter did not reach. nReach is not clamped, so
        // a negative value lowers the score in steps of 4096.
        int nReach = BaseEvaluator.propagateCounts(board, counter, true).totalValues(24) + 144 - counter.totalValues(24);
        // Each weight is the one below times a range: nStackedCheckers 256, nReach 4096,
        // nStackedChecDist 272 × 4096, nFreeEntry 24 times that, and the flag 2 times that.
        // Example: free entry 1, farthest distance 10, reach 20, 5 stacked checkers and stack
        // distance 30 give 26738688 + 11141120 + 81920 + 1280 + 30 = 37963038.
        return nStackedCheckersCnt * 53477376L + (nFreeEntry * 26738688L + (nStackedChecDist * 1114112L + (nReach * 4096L + (nStackedCheckers * 256L + nStackDistance))));

    }

    public BlockadeEvaluator(BGDiceResult roll, BGEngine engine) {
        super(roll, engine);
    }
}
