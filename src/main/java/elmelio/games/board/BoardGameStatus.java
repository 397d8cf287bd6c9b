/*
 * Stage of a game; BeginGame moves it from NotStarted to Started.
 */
package elmelio.games.board;

public enum BoardGameStatus {
	NotStarted,
	Started,
	Ended
}
