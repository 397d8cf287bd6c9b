/*
 * Holds the state the game managers share, and refreshes the menu through a listener that may be
 * left unset.
 */
package elmelio.ui.games;

import android.content.Context;

import elmelio.ui.OnRefreshMenuListener;
import elmelio.ui.Sounds;

/**
 * State shared by the game managers: the context, the sounds, the game mode and the menu to
 * refresh when a game starts or ends.
 */
public abstract class GameManager
{
	protected Context context;
	protected Sounds sounds;
	public boolean IsSinglePlayer = true;
	public boolean IWinLastTime = false;
	protected OnRefreshMenuListener onRefreshListener = null;
	
	protected void refreshMenu()
	{
		// No listener is set by default, so the refresh is skipped until a subclass assigns one.
		if(onRefreshListener != null)
			onRefreshListener.onRefreshMenu();
	}
	
	public Sounds getSounds()
	{
		return sounds;
	}
}
