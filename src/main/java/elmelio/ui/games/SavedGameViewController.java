/*
 * Base contract for a saved-game viewer: subclasses build the board and dashboard views, step
 * backward and forward through moves, and return a trimmed game. Games navigation is off by
 * default, and the view-taking update hooks do nothing unless overridden.
 */
package elmelio.ui.games;

import android.content.Context;
import android.view.View;

public abstract class SavedGameViewController
{
	public abstract View createBoardView(Context context);
	public void updateBoardView(View view)
	{
	}
	public abstract View createDashboard(Context context);
	public void updateDashboard(View view)
	{
	}
	public abstract void updateDashboard();
	public abstract boolean canMoveBackward();
	public abstract boolean canMoveForward();
	public abstract void moveBackward();
	public abstract void moveForward();
	public boolean allowGamesNavigation()
	{
		return false;
	}
	public String getDecoratedHistory()
	{
		return "";
	}
	public abstract SavedBoardGame trimGame();
}
