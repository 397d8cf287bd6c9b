/*
 * Starts one Russian checkers game in which an automatic player using RChAutoPlayerBrain2 at the
 * given depth moves first against a plain CheckersPlayer; any exception from setup or BeginGame
 * reaches the caller.
 */
package elmelio.games.checkers.russian;

import elmelio.games.checkers.CheckersAutoPlayer;
import elmelio.games.checkers.CheckersPlayer;
import elmelio.games.checkers.ClassicCheckersBoardData;

public class RChPerformanceEmulator {
	public void EmulateFirstBrainMove(byte Depth) throws Exception {		
		CheckersPlayer SecondPlayer = new CheckersPlayer();
		CheckersPlayer FirstPlayer = new CheckersAutoPlayer(new RChAutoPlayerBrain2(Depth));
		
		RChGameJudge Judge = new RChGameJudge(new ClassicCheckersBoardData(), FirstPlayer, SecondPlayer);
		Judge.BeginGame();
	}
}
