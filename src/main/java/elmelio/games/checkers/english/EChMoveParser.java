/*
 * Replays a semicolon-separated move list on the rules' board, black first, matching each token to
 * a legal CheckerMove and applying it, so the rules object ends in the final position.
 */
package elmelio.games.checkers.english;

import java.util.ArrayList;
import java.util.List;

import elmelio.games.board.FigureColor;
import elmelio.games.checkers.CheckerMove;
import elmelio.games.checkers.CheckerRoutedMove;

public class EChMoveParser {

    public static List<CheckerMove> ParseString(String moves, EChGameRules rules) throws Exception {
        List<CheckerMove> parsedMoves = new ArrayList<CheckerMove>();

        String[] sMoves = moves.split(";");

        FigureColor color = FigureColor.BLACK;

        for (int i = 0; i < sMoves.length; i++) {
            List<CheckerRoutedMove> rMoves = rules.GetPossibleRoutedMoves(color);
            List<CheckerMove> sgMoves = rules.GetPossibleMovesByRouted(rMoves);

            color = color.getOpponentColor();

            CheckerMove move = chooseMove(sMoves[i], sgMoves);
            parsedMoves.add(move);
            rules.MakeSingleMove(move);

        }

        return parsedMoves;
    }

    private static CheckerMove chooseMove(String sMove, List<CheckerMove> possibleMoves) throws Exception {
        for (CheckerMove move : possibleMoves) {
            String s = ChMoveConverter.to1x32String(move);
            // A token matches a move's 1x32 string as written or with 'x' replaced by '-', so
            // jumps may be written with a dash; an unmatched token throws.
            if (s.equals(sMove) || s.replace('x', '-').equals(sMove))
                return move;
        }

        throw new Exception("Move '" + sMove + "' not found.");
    }
}
