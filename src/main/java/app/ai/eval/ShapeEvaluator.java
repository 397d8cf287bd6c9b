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
        BGBoardSide checkers = board.getActiveSide();
        BGBoardSide checkers2 = board.getPassiveSide();
        boolean bl2 = checkers.isWhite();
        int nBackPoint = bl2 ? 0 : 23;
        int n2 = checkers.Positions[nBackPoint];
        int nFarthestDist = 0;
        int nStackedCheckersCnt = 0;
        int nStackDistance = 0;
        int nStackedCheckers = 0;
        int n7 = 0;
        int nOneStoneStackCnt = 8;
        int nStackedChecDist = 0;
        int nFreeEntry = 1;
        // Walks the mover's points from its back point forward (0 for white, 23 for black).
        // nDistance is the distance from that back point.
        for (int nPoint = 23; nPoint >= 0; --nPoint) {
            int nDistance = 23 - nPoint;
            int nErCntrPoint;  // mirrored point
            int nCurPoint;
            if (bl2) {
                nErCntrPoint = nPoint;
                nCurPoint = nDistance;
            } else {
                nCurPoint = nPoint;
                nErCntrPoint = nDistance;
            }
            int nErCntrPointCnt = checkers.Positions[nErCntrPoint];   // stack on the mirrored point
            int nCurPointCnt = checkers.Positions[nCurPoint];   // cur stack
            if (nCurPointCnt <= 0) continue;

            // isEntryPoint(!bl2, p) tests point 23 when white moves and point 0 when black moves.
            if (isEntryPoint(!bl2, nCurPoint) && checkers2.isCovered(nCurPoint)) {
                nStackedCheckersCnt = 1;
            }
            if (checkers2.isCovered(nCurPoint)) {
                nStackDistance += nDistance;
            }
            if (checkers2.isCovered(nCurPoint) && this.inRange(nCurPoint, this.stackCounts)) {
                nStackedCheckers += nCurPointCnt;
                if (nDistance > nStackedChecDist) {
                    nStackedChecDist = nDistance;
                    // n7 records the count on the farthest stacked point only while the mover's
                    // back point is empty.
                    if (n2 == 0) {
                        n7 = nCurPointCnt;
                    }
                }
            }
            if (checkers2.isCovered(nCurPoint) && nDistance > nFarthestDist) {
                nFarthestDist = nDistance;
            }
            if (nCurPointCnt == 1 && isEntryPoint(bl2, nCurPoint)) {
                nFreeEntry = 0;
            }
            // The count starts at 8 and loses one for each lone checker on points 1 or 2 (white)
            // or 21 or 22 (black) within 11 of barPoint, so it ends between 6 and 8.
            if (nCurPointCnt == 1 && (bl2 ? nCurPoint == 1 || nCurPoint == 2 : nCurPoint == 22 || nCurPoint == 21)) {
                int n10 = bl2 ? this.barPoint - nCurPoint : nCurPoint - this.barPoint;
                if (n10 <= 11) {
                    nOneStoneStackCnt--;
                } //end of if (n10 <= 11):
            } //end of if (nCurPointCnt == 1 && (bl2 ? nCurPoint == 1 || nCurPoint == 2 : nCurPoint == 22 || nCurPoint == 21)):
        } //end of for (int nPoint = 23; nPoint >= 0; --nPoint):
        board.Wtm = !board.Wtm;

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
                if (target < 0 || target > 23 || checkers4.Positions[target] > 1 || checkers3.isCovered(target))
                    continue;
                counter.addValue(nPip, target, nPointCnt);
            }
        }
        board.Wtm = !board.Wtm;

        BGDiceMoves counter2 = new BGDiceMoves();
        BGBoardSide checkers5 = board.getActiveSide();
        BGBoardSide checkers6 = board.getPassiveSide();
        FigureColor geometry3 = board.getActiveColor();
        for (int n = 0; n < 24; ++n) {
            int nPointCnt = checkers5.Positions[n];
            if (nPointCnt == 0 || checkers5.isCovered(n)) continue;
            for (int nPip = 1; nPip <= 6; ++nPip) {
                int target = BGRules.calcValue(geometry3, n, nPip);
                if (target < 0 || target > 23 || checkers5.isCovered(target) || checkers6.Positions[target] > 1)
                    continue;
                // The opposing count here is at most one, as filtered above. Otherwise the weight
                // falls as opposing checkers plus counter hits grow, and it never goes below 0.
                // For example, count 2 with 3 hits and no opposing checker gives (6 - 3) × 2 = 6.
                int weight = checkers6.isCovered(target) || (checkers6.Positions[target] == 0 && counter.Board[target] == 1)
                        ? nPointCnt * 6
                        : (6 - Math.min(6, checkers6.Positions[target] + counter.Board[target])) * nPointCnt;
                counter2.addValue(nPip, target, weight);
            }
        }

        // Uses integer division and clamps the result at 0. Example: get(144) 600 and get(24) 200
        // give 100 + 144 - 200 = 44.
        int n = Math.max(0, counter2.totalValues(144) / 6 + 144 - counter.totalValues(24));
        // later terms weigh more
        Fraction fraction = new Fraction();
        // The scales are nStackDistance 1, nStackedCheckers 256, n7 4096, n 65536,
        // nOneStoneStackCnt 16777216, nStackedChecDist 67108864, nFreeEntry 1610612736 and
        // nStackedCheckersCnt 3221225472. Each term should stay below the range passed with it, or
        // it overlaps the next term.
        fraction.add(nStackDistance, 16 * 16);
        fraction.add(nStackedCheckers, 16);
        fraction.add(n7, 16);
        fraction.add(n, 16 * 16);
        fraction.add(nOneStoneStackCnt, 4);
        fraction.add(nStackedChecDist, 24);
        fraction.add(nFreeEntry, 2);
        fraction.add(nStackedCheckersCnt, 2);

        return fraction.numerator;

    }

    public ShapeEvaluator(BGDiceResult roll, BGEngine engine) {
        super(roll, engine);
    }
}
