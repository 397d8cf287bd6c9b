/*
 * Contract a running board game exposes: starting, turn and advantage queries, timeout updates,
 * termination, sounds, and a saved snapshot of the game.
 */
package elmelio.ui.games;

import elmelio.ui.Sounds;

public interface BoardGameManager 
{
	public void StartGameHelper(boolean startFen) throws Exception;
	public boolean isGameStarted();
	public boolean isGameStarted(int skipMoves);
	public boolean isWtm();
	public void UpdateTimeOut(int value);
	public boolean isManualPlayerTurn();
	public int isMyAdvantage();
	public void AutoStart();
	public void TerminateGame();
	public Sounds getSounds();
	public SavedBoardGame getSavedGame();
}
