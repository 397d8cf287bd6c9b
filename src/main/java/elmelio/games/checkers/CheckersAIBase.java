/*
 * Contract for move pickers: return a chosen move for a search depth.
 */
package elmelio.games.checkers;

public interface CheckersAIBase
{
	CheckerRoutedMove GetBestMove(int depth) throws Exception;
}
