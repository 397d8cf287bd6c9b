/*
 * Keeps one shared controller that remembers an Activity and the ids of two GameAvatarView widgets
 * (the player's and the opponent's), and shows, hides or clears those views by looking them up in
 * the Activity on every call. init must run before getInstance returns anything but null, and each
 * call to init replaces the previous controller.
 */
package elmelio.games.services;

import android.app.Activity;
import android.view.View;

public class GameAvatarController
{
	/**
	 * Null until init runs; callers can test hasInstance before using getInstance.
	 */
	private static GameAvatarController instance = null;
	
	private Activity context;
	public int myAvatarViewID;
	public int oppAvatarViewID;

	/**
	 * Only the ids are stored, never the views, so each later method finds the views again in the
	 * Activity given here.
	 */
	public static void init(Activity activity, int myAvatarId, int oppAvatarId)
	{
		instance = new GameAvatarController();
		
		instance.context = activity;
		instance.myAvatarViewID = myAvatarId;
		instance.oppAvatarViewID = oppAvatarId;
	}

	public static boolean hasInstance()
	{
		return instance != null;
	}
	
	public static GameAvatarController getInstance()
	{
		return instance;
	}
	
	/**
	 * A view becomes visible only if it already has an image; a view with no drawable keeps its
	 * current visibility.
	 */
	public void showAvatars()
    {
		GameAvatarView my = (GameAvatarView) context.findViewById(myAvatarViewID);
		if (my.getDrawable() != null)
		{
			my.setVisibility(View.VISIBLE);
		}

		GameAvatarView opp = (GameAvatarView) context.findViewById(oppAvatarViewID);
		if (opp.getDrawable() != null)
		{
			opp.setVisibility(View.VISIBLE);
		}
    }
	
	public void hideAvatars()
    {
		GameAvatarView my = (GameAvatarView) context.findViewById(myAvatarViewID);
		my.setVisibility(View.GONE);

		GameAvatarView opp = (GameAvatarView) context.findViewById(oppAvatarViewID);
		opp.setVisibility(View.GONE);
    }
	
	/**
	 * Unlike hideAvatars, this also drops each image and click listener, so a later showAvatars
	 * leaves both views hidden until new images are set.
	 */
	public void removeAvatars()
    {
		GameAvatarView my = (GameAvatarView) context.findViewById(myAvatarViewID);
        my.setVisibility(View.GONE);
        my.setImageDrawable(null);
        my.setOnClickListener(null);
        
        GameAvatarView opp = (GameAvatarView) context.findViewById(oppAvatarViewID);
        opp.setVisibility(View.GONE);
        opp.setImageDrawable(null);
        opp.setOnClickListener(null);
    }
	
	public GameAvatarView getMyAvatarView()
	{
		return ((GameAvatarView) context.findViewById(myAvatarViewID));
	}
	
	public GameAvatarView getOppAvatarView()
	{
		return ((GameAvatarView) context.findViewById(oppAvatarViewID));
	}
	
	public void defineMyAvatar()
	{
		
	}
	
	public void defineOppAvatar()
	{
		
	}
}
