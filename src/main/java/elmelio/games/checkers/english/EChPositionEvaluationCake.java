/*
 * Scores a position by handing the board to CakeEngineEval. The three-argument getValue casts the
 * board to ClassicCheckersBoardData and keeps it. The two-argument getValue then passes the piece
 * counts and step to init_eval and calls eval on the board's to46IntArray form with the engine's
 * BLACK or WHITE constant.
 */
package elmelio.games.checkers.english;

import elmelio.games.board.FigureColor;
import elmelio.games.checkers.CheckersBoardData;
import elmelio.games.checkers.CheckersGameEvaluation;
import elmelio.games.checkers.ClassicCheckersBoardData;

public class EChPositionEvaluationCake implements CheckersGameEvaluation {
    ClassicCheckersBoardData data;


    public GameStage getGameStage() {
        int count = data.wkc + data.wmc + data.bkc + data.bmc;
        return count > 19 ? GameStage.Opening : count > 8 ? GameStage.Midgame : GameStage.endgame;
    }

    public enum GameStage {
        Opening,
        Midgame,
        endgame;
    }

    public int getValue(FigureColor type, int step) {
        // init_eval is called on every scoring, before eval, with the counts of the board stored
        // last.
        CakeEngineEval.init_eval(data.bmc, data.wmc, data.bkc, data.wkc, step);
        int[] b46 = data.to46IntArray();
        return type == FigureColor.BLACK ?
                CakeEngineEval.eval(b46, CakeEngineEval.BLACK) :
                CakeEngineEval.eval(b46, CakeEngineEval.WHITE);
    }

    @Override
    public int getValue(CheckersBoardData data, FigureColor checkerType, int step) {
        // A board that isn't a ClassicCheckersBoardData makes this cast throw ClassCastException.
        this.data = (ClassicCheckersBoardData) data;
        return getValue(checkerType, step);
    }

    final static int map_32_to_45[] = {8, 7, 6, 5, 13, 12, 11, 10,
            17, 16, 15, 14, 22, 21, 20, 19,
            26, 25, 24, 23, 31, 30, 29, 28,
            35, 34, 33, 32, 40, 39, 38, 37};
}
