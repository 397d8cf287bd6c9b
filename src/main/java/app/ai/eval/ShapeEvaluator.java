/*
 * Scores a candidate board for the side to move by packing eight terms with Fraction, and reads
 * ownRange and opponentFirstStone, which the inherited selectMove fills before any candidate is
 * tried. One pass over the mover's checkers builds the shape terms. A second pass, with Wtm
 * flipped, counts the opponent's one-die targets into counter. A third weighs the mover's own
 * one-die targets by how crowded each target is with opponent checkers and opponent reach. Only
 * Fraction's numerator is returned.
 */
package app.ai.eval;

import elmelio.games.backgammon.BGBoard;
import elmelio.games.backgammon.BGBoardSide;
import elmelio.games.backgammon.BGDiceMoves;
import elmelio.games.backgammon.BGDiceResult;
import engine.core.Fraction;
import elmelio.games.backgammon.BGRules;
import elmelio.games.backgammon.BGEngine;
import elmelio.games.board.FigureColor;

public class ShapeEvaluator extends BaseEvaluator {
    @Override
    public long evaluate(BGBoard board) {
        BGBoardSide own = board.getActiveSide();
        BGBoardSide opponent = board.getPassiveSide();
        boolean white = own.isWhite();
        // The back point is point 0 for white and 23 for black, and its count gates
        // nFarthestStackedCnt below.
        int nBackPoint = white ? 0 : 23;
        int nBackCnt = own.Positions[nBackPoint];
        int nFarthestDist = 0;
        int nStackedCheckersCnt = 0;
        int nStackDistance = 0;
        int nStackedCheckers = 0;
        int nFarthestStackedCnt = 0;
        int nOneStoneStackCnt = 8;
        int nStackedChecDist = 0;
        int nFreeEntry = 1;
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

            // isEntryPoint(!white, p) tests point 23 when white moves and point 0 when black moves.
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
                    // nFarthestStackedCnt records the count on the farthest stacked point only
                    // while the mover's back point is empty.
                    if (nBackCnt == 0) {
                        nFarthestStackedCnt = nCurPointCnt;
                    }
                }
            }
            if (opponent.isCovered(nCurPoint) && nDistance > nFarthestDist) {
                nFarthestDist = nDistance;
            }
            // Unlike BlockadeEvaluator, any lone checker on the mover's entry point clears
            // nFreeEntry, whether or not blockedPoints covers it.
            if (nCurPointCnt == 1 && isEntryPoint(white, nCurPoint)) {
                nFreeEntry = 0;
            }
            // The count starts at 8 and loses one for each lone checker on points 1 or 2 (white)
            // or 21 or 22 (black) within 11 of opponentFirstStone, so it ends between 6 and 8.
            if (nCurPointCnt == 1 && (white ? nCurPoint == 1 || nCurPoint == 2 : nCurPoint == 22 || nCurPoint == 21)) {
                // A negative gap is also at most 11, so it lowers the count too. Example: for
                // white, a lone checker on point 2 with opponentFirstStone 9 gives a gap of 7.
                int nGap = white ? this.opponentFirstStone - nCurPoint : nCurPoint - this.opponentFirstStone;
                if (nGap <= 11) {
                    nOneStoneStackCnt--;
                }
            }
        }
        // Flipping Wtm makes getActiveSide return the opponent for this pass. The flip back at its
        // end restores the mover, so ownColor below is the mover's color.
        board.Wtm = !board.Wtm;

        BGDiceMoves counter = new BGDiceMoves();
        BGBoardSide opponentSide = board.getActiveSide();
        BGBoardSide ownSide = board.getPassiveSide();
        FigureColor opponentColor = board.getActiveColor();
        for (int nPoint = 0; nPoint < 24; ++nPoint) {
            int nPointCnt = opponentSide.Positions[nPoint];
            if (nPointCnt == 0 || opponentSide.isCovered(nPoint)) continue;
            for (int nPip = 1; nPip <= 6; ++nPip) {
                // Target point
                int target = BGRules.calcValue(opponentColor, nPoint, nPip);
                if (target < 0 || target > 23 || ownSide.Positions[target] > 1 || opponentSide.isCovered(target))
                    continue;
                counter.addValue(nPip, target, nPointCnt);
            }
        }
        board.Wtm = !board.Wtm;

        BGDiceMoves ownCounter = new BGDiceMoves();
        FigureColor ownColor = board.getActiveColor();
        for (int nPoint = 0; nPoint < 24; ++nPoint) {
            int nPointCnt = own.Positions[nPoint];
            if (nPointCnt == 0 || own.isCovered(nPoint)) continue;
            for (int nPip = 1; nPip <= 6; ++nPip) {
                int target = BGRules.calcValue(ownColor, nPoint, nPip);
                if (target < 0 || target > 23 || own.isCovered(target) || opponent.Positions[target] > 1)
                    continue;
                // A full weight of 6 per checker goes to targets where the opponent's isCovered is
                // true, or that are empty and hit exactly once in counter. Otherwise each opponent
                // checker or counter hit on the target removes one sixth. Example: 3 checkers
                // moving onto a lone opponent checker with counter 2 get (6 − 3) × 3 = 9.
                int weight = opponent.isCovered(target) || (opponent.Positions[target] == 0 && counter.Board[target] == 1)
                        ? nPointCnt * 6
                        : (6 - Math.min(6, opponent.Positions[target] + counter.Board[target])) * nPointCnt;
                ownCounter.addValue(nPip, target, weight);
            }
        }

        // Unlike BlockadeEvaluator, the value is clamped at 0, and the division truncates.
        // Example: an ownCounter total of 600 and a counter total of 200 give 100 + 144 − 200 =
        // 44. A counter total of 300 gives −56, which is clamped to 0.
        int nReach = Math.max(0, ownCounter.totalValues(144) / 6 + 144 - counter.totalValues(24));
        // later terms weigh more
        Fraction fraction = new Fraction();
        // The scales are nStackDistance 1, nStackedCheckers 256, nFarthestStackedCnt 4096, nReach
        // 65536, nOneStoneStackCnt 16777216, nStackedChecDist 67108864, nFreeEntry 1610612736 and
        // nStackedCheckersCnt 3221225472. Each term should stay below the range passed with it, or
        // it overlaps the next term.
        fraction.add(nStackDistance, 16 * 16);
        fraction.add(nStackedCheckers, 16);
        fraction.add(nFarthestStackedCnt, 16);
        fraction.add(nReach, 16 * 16);
        fraction.add(nOneStoneStackCnt, 4);
        fraction.add(nStackedChecDist, 24);
        fraction.add(nFreeEntry, 2);
        fraction.add(nStackedCheckersCnt, 2);

        // The denominator is discarded. The two lowest terms alone, nStackDistance 12 and
        // nStackedCheckers 3, contribute 3 × 256 + 12 = 780 to the numerator.
        return fraction.numerator;

    }

    public ShapeEvaluator(BGDiceResult roll, BGEngine engine) {
        super(roll, engine);
    }
}
