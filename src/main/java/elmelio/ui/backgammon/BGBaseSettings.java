/*
 * Adds backgammon-specific settings on top of the base board settings: the skin cast to a
 * backgammon skin, the expert counter flag, and checker images taken from the skin. It also builds
 * a viewer for saved games that draws the stored position on a fresh BGView. The viewer offers no
 * stepping and no dashboard.
 */
package elmelio.ui.backgammon;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import elmelio.games.backgammon.BGBoard;
import elmelio.ui.games.BoardGameSettings;
import elmelio.ui.games.SavedBoardGame;
import elmelio.ui.games.SavedGameViewController;

/**
 * Settings of the backgammon family: the chosen skin as a backgammon skin, and a saved game shown
 * on a BGView.
 */
public class BGBaseSettings extends BoardGameSettings
{
	public BGBaseSettings(Activity activity)
	{
		super(activity);
	}
	
	public BGBaseSkin getBGSkin()
	{
		// Casts the chosen skin, so only BGBaseSkin skins may be offered in a backgammon app, or
		// this throws ClassCastException.
		return (BGBaseSkin)getChosenSkin();
	}
	
	/**
	 * Expert mode, which the start screen's VIP menu flips: the board shows its pip counters. An
	 * unset key counts as false.
	 */
	public boolean getShowCounters()
	{
		// Read from Preferences every call, so a flip takes effect at BGView's next redraw.
		return Preferences.getBoolean("ShowCountersKey", false);
	}
	
	/**
	 * The new-game dialog shows the checkers of the chosen skin.
	 */
	@Override
	public int getWhiteFigureResID()
	{
		// With skins disabled the base class's pictures are used instead.
		return IsSkinEnabled ? getBGSkin().getResources().newGameWhite : super.getWhiteFigureResID();
	}
	
	@Override
	public int getBlackFigureResID()
	{
		return IsSkinEnabled ? getBGSkin().getResources().newGameBlack : super.getBlackFigureResID();
	}
	
	/**
	 * The saved game's position only: a saved game keeps no moves to step through.
	 */
	@Override
	public SavedGameViewController getSavedGameViewController(final SavedBoardGame game)
	{
		return new SavedGameViewController()
		{
			@Override
			public View createBoardView(Context context)
			{
				BGView view = new BGView(context);
				// Saved games are always shown unrotated.
				view.setRotated(false);
				// init comes before updateBoardView so the view's draw objects exist when the
				// board is built into them.
				view.init(context);
				updateBoardView(view);
				return view;
			}
			
			@Override
			public void updateBoardView(View view)
			{
				// Board data that cannot be parsed leaves the view as it was and only prints the
				// error.
				try
				{
					((BGView)view).buildBoard(new BGBoard(game.BoardData));
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
			
			@Override
			public View createDashboard(Context context)
			{
				// Null means no dashboard for a backgammon saved game.
				return null;
			}
			
			@Override
			public void updateDashboard()
			{
			}
			
			@Override
			public boolean canMoveBackward()
			{
				// Both directions report false, so a viewer has nothing to step and the move
				// methods below do nothing.
				return false;
			}
			
			@Override
			public boolean canMoveForward()
			{
				return false;
			}
			
			@Override
			public void moveBackward()
			{
			}
			
			@Override
			public void moveForward()
			{
			}
			
			@Override
			public SavedBoardGame trimGame()
			{
				// Returned unchanged: there are no moves to trim.
				return game;
			}
		};
	}
}
