package app.ai.eval;

import elmelio.games.backgammon.BGConstants;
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

public class CountingEvaluator extends FirstStoneFinder {
    /**
     * Packs four terms into one long: n7 × 1, n3 × 128, n × 2048 and n4 × 524288. A term that
     * reaches the next weight spills into it. Example: n4 2, n 10, n3 3 and n7 40 give 1048576 +
     * 20480 + 384 + 40 = 1069480.
     */
    public final long evaluate(BGBoard board) {
        BGBoardSide checkers = board.getActiveSide();
        BGBoardSide checkers2 = board.getPassiveSide();
        boolean bl = checkers.isWhite();
        int[] nArray = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        BGDiceMoves counter = new BGDiceMoves();
        BGBoardSide checkers3 = board.getActiveSide();
        BGBoardSide checkers4 = board.getPassiveSide();
        FigureColor geometry2 = board.getActiveColor();
        int n7 = 0;
        for (int point = 0; point < 24; ++point) {
            int n2 = checkers3.Positions[point];
            if (n2 == 0 || checkers3.isCovered(point)) continue;
            for (int i = 1; i <= 6; ++i) {
                int target = BGRules.calcValue(geometry2, point, i);
                if (target < 0 || target > 23 || checkers4.Positions[target] > 1 || checkers3.isCovered(target) || nArray[target] > 1) continue;
                counter.addValue(i, target, n2);
            }
        }
        int n = counter.totalValues(24);
        // n3 is the mover's count on point 24.
        int n3 = checkers.Positions[BGConstants.POS_COLLECTED];
        int[] nArray2 = BGBoardAnalyser.occupiedRange(checkers);
        int n4 = 0;
        int nFarthest = 0;
        for (int n5 = nArray2[0]; n5 < nArray2[1]; ++n5) {
            // n8 counts from point 0 for white and from 23 for black, so both sides compare
            // distances the same way.
            int n8 = bl ? n5 : 23 - n5;
            int count = checkers.Positions[n5];
            if (count > 0) {
                // Each occupied point adds 15 minus its count; a point with 4 checkers adds 11.
                n7 += 15 - checkers.Positions[n5];
            }
            if (checkers2.isCovered(n5) && n8 > nFarthest) {
                nFarthest = n8;
                // n4 keeps the count on the farthest point where the opponent's isCovered is
                // true.
                n4 = count;
            }
        }
        long l = n7;
        long l1 = 128L;
        long l2 = l1 * 16L;
        return n4 * (l2 * 256L) + (n * l2 + (n3 * l1 + l));
    }

    public CountingEvaluator(BGDiceResult roll, BGEngine engine) {
        super(roll, engine);
    }

    @Override
    public BGMove selectMove() {
        return this.selectBest(new EvalFunction() {

            @Override
            public long evaluate(BGBoard board) {
                return CountingEvaluator.this.evaluate(board);
            }
        });
    }
}
