/*
 * Referees a 12x12 game by replacing Rules with Ch12x12GameRules and setting the static
 * BoardPosition.MaxPosition to 12, which is shared by every position.
 */
package elmelio.games.checkers.ch12x12;

import elmelio.games.board.BoardPosition;
import elmelio.games.checkers.CheckerMove;
import elmelio.games.checkers.CheckersGameJudge;
import elmelio.games.checkers.CheckersPlayer;
import elmelio.games.checkers.ClassicCheckersBoardData;

public class Ch12x12GameJudge extends CheckersGameJudge {

    public Ch12x12GameJudge(ClassicCheckersBoardData data, CheckersPlayer firstPlayer, CheckersPlayer secondPlayer) throws Exception {
        super(data, firstPlayer, secondPlayer);

        Rules = new Ch12x12GameRules(data);

        BoardPosition.MaxPosition = 12;
    }

    @Override
    protected void MakeSingleMove(CheckerMove move) throws Exception {
        // When this step promoted a man, !move.WasUpgraded is false, so no follow-up captures are
        // requested and PossibleMoves is set to null.
        PossibleMoves = Rules.MakeSingleMove(move, !move.WasUpgraded);
        Rules.IncMovesCounter2();

        recalcPossibleRoutedMoves(true);
    }
}
