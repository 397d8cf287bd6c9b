/*
 * A GamePlayer that also holds the board and the judge it plays under.
 */
package elmelio.games.backgammon;

import elmelio.games.board.GamePlayer;

/**
 * A backgammon side; the judge gives it the board and itself.
 */
public class BGPlayer extends GamePlayer {
	public BGBoard data;
	public BGGameJudge judge;
}
