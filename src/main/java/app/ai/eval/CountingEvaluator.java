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
     * Packs four terms into one long: pointScore × 1, borneOff × 128, reach × 2048 and
     * farthestCount × 524288. A term that reaches the next weight spills into it. Example:
     * farthestCount 2, reach 10, borneOff 3 and pointScore 40 give 1048576 + 20480 + 384 + 40 =
     * 1069480.
     */
    public final long evaluate(BGBoard board) {
        BGBoardSide own = board.getActiveSide();
        BGBoardSide opponent = board.getPassiveSide();
        boolean white = own.isWhite();
        BGDiceMoves counter = new BGDiceMoves();
        FigureColor color = board.getActiveColor();
        int pointScore = 0;
        for (int point = 0; point < 24; ++point) {
            int count = own.Positions[point];
            if (count == 0 || own.isCovered(point)) continue;
            for (int i = 1; i <= 6; ++i) {
                int target = BGRules.calcValue(color, point, i);
                if (target < 0 || target > 23 || opponent.Positions[target] > 1 || own.isCovered(target)) continue;
                counter.addValue(i, target, count);
            }
        }
        int reach = counter.totalValues(24);
        // borneOff is the mover's count on the borne-off cell.
        int borneOff = own.Positions[BGConstants.POS_COLLECTED];
        int[] range = BGBoardAnalyser.occupiedRange(own);
        int farthestCount = 0;
        int nFarthest = 0;
        for (int point = range[0]; point < range[1]; ++point) {
            // distance counts from point 0 for white and from 23 for black, so both sides compare
            // distances the same way.
            int distance = white ? point : 23 - point;
            int count = own.Positions[point];
            if (count > 0) {
                // Each occupied point adds 15 minus its count; a point with 4 checkers adds 11.
                pointScore += 15 - own.Positions[point];
            }
            if (opponent.isCovered(point) && distance > nFarthest) {
                nFarthest = distance;
                // farthestCount keeps the count on the farthest point where the opponent's
                // isCovered is true.
                farthestCount = count;
            }
        }
        return farthestCount * 524288L + (reach * 2048L + (borneOff * 128L + pointScore));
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
