/*
 * Callback that receives the final result of a finished game.
 */
package elmelio.games.board;

/**
 * Told once, when a judge finds that its game has ended.
 */
public interface IBoardGameEndDelegate {
	void OnBoardGameEnd(BoardGameResult result);
}
