/*
 * Outcome of a game by winning colour, or a draw; Undefined while it is open.
 */
package elmelio.games.board;

public enum BoardGameResult {
	Undefined,
	WhitesWin,
	BlacksWin,
	Draw
}
