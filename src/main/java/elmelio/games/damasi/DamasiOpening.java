/*
 * Defines a Damasi checkers opening that can be built from a move string or a ready move list.
 * When the move string is parsed, the moves go through rules built on a fresh starting board. The
 * same board is then scored for white, and that score sets the opening's result. The score and
 * piece counts are also added to the title. The opening can also produce a copy of itself mirrored
 * left to right.
 */
package elmelio.games.damasi;

import java.util.ArrayList;
import java.util.List;

import elmelio.games.board.BoardGameOpening;
import elmelio.games.board.FigureColor;
import elmelio.games.checkers.CheckerMove;
import elmelio.games.checkers.CheckersOpening;

public class DamasiOpening extends CheckersOpening {

    public DamasiOpening(String title, String moves) {
        super(title, moves);
    }

    public DamasiOpening(String title, List<CheckerMove> moves) {
        super(title, moves);
    }

    @Override
    protected void parseMoves(String moves) {
        try {
            DamasiBoardData data = new DamasiBoardData(true);
            // The rules object is built on the same board data that the state and the evaluation
            // read on the next lines.
            mList = DamasiMoveParser.ParseStringA1H8(moves, new DamasiGameRules2(data));
            DamasiPositionState state = new DamasiPositionState(data);
            DamasiPositionEvaluation evaluation = new DamasiPositionEvaluation();
            // The board is scored from white's side at step 0, and the thresholds are ±500: a rate
            // of 620 gives WHITE_WIN, -700 gives BLACK_WIN and 120 gives UNKNOWN.
            int rate = evaluation.getValue(data, FigureColor.WHITE, 0);
            if (rate > 500)
                Result = BoardGameOpening.GameResult.WHITE_WIN;
            else if (rate < -500)
                Result = BoardGameOpening.GameResult.BLACK_WIN;
            else
                Result = BoardGameOpening.GameResult.UNKNOWN;

            // The suffix is rate, white men, black men, white queens and black queens, for example
            // " [12,8,8,0,0]".
            Title += " [" + rate + "," + state.WhitesState.GetTotalSimpleCheckers() + "," + state.BlacksState.GetTotalSimpleCheckers()
                    + "," + state.WhitesState.TotalQueens + "," + state.BlacksState.TotalQueens + "]";
        } catch (Exception e) {
            // Any failure is printed and swallowed, so fields assigned before the failing step
            // keep their new values and the rest keep their old ones.
            e.printStackTrace();
        }
    }

    public DamasiOpening getReversedOpening() {
        List<CheckerMove> newList = new ArrayList<CheckerMove>();
        for (CheckerMove m : mList) {
            CheckerMove mirrored = m.getDumpCopy();
            // Only columns are mirrored, as 7 - x, so column 2 becomes 5 and column 0 becomes 7;
            // rows stay the same.
            mirrored.FromPos.HorPos = 7 - mirrored.FromPos.HorPos;
            mirrored.ToPos.HorPos = 7 - mirrored.ToPos.HorPos;
            newList.add(mirrored);
        }
        return new DamasiOpening("", newList);
    }
}
