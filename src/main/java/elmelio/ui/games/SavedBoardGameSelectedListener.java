/*
 * Callback that receives the saved board game the user selected.
 */
package elmelio.ui.games;

public interface SavedBoardGameSelectedListener
{
	public void OnGameSelected(SavedBoardGame game);
}
