/*
 * Saved-game data extended with the player's colour and whether the game was single-player.
 */
package elmelio.ui.backgammon;

import elmelio.ui.games.SavedBoardGame;

public class BGSavedGame extends SavedBoardGame
{
	/**
	 * Fixed so saved games serialized earlier keep loading.
	 */
	private static final long serialVersionUID = 1L;
	
	public boolean MyColorIsWhite = true;
	public boolean IsSinglePlayer = true;
}
