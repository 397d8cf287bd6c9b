/*
 * Uses the shared checkers judge for the given board and players, then replaces its Rules with
 * DamasiGameRules2 built on the same board data.
 */
package elmelio.games.damasi;

import elmelio.games.checkers.CheckersGameJudge;
import elmelio.games.checkers.CheckersPlayer;
import elmelio.games.checkers.ClassicCheckersBoardData;

/**
 * Performs all the game's logic.
 */
public class DamasiGameJudge extends CheckersGameJudge
{
	 public DamasiGameJudge(ClassicCheckersBoardData data, CheckersPlayer firstPlayer, CheckersPlayer secondPlayer)  throws Exception {
		super(data, firstPlayer, secondPlayer);

        Rules = new DamasiGameRules2(data);
    }
	
}
