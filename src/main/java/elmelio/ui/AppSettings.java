/*
 * Holds the app's preferences and context and exposes typed getters and setters over fixed keys.
 * Every setter writes at once with commit. The static mainInstance and UseTalkBack are
 * process-wide. Subclasses reach Preferences and AppResources directly to add their own keys.
 */
package elmelio.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.accessibility.AccessibilityManager;

/**
 * Application-wide settings kept in the default shared preferences. The instance built last is
 * the main instance that screens without their own settings reach through getMainInstance.
 */
public class AppSettings
{
	/**
	 * Replaced by every new instance, so it points at whichever activity built settings last.
	 */
	private static AppSettings mainInstance = null;
	
	/**
	 * Whether the talk-back option is offered in the settings dialog.
	 */
	public static boolean UseTalkBack = false;
	
	/**
	 * Shared with subclasses, which read their own keys from the same file.
	 */
	protected SharedPreferences Preferences;
	protected Resources AppResources;
	private final Context context;
	
	private final String AppUnlockedKey = "AppUnlocked";
	private final String PlaySoundsKey = "PlaySounds";
	private final String TalkBackKey = "TalkBack";
	
	public AppSettings(Activity activity)
	{
		// The application context is kept for preferences and system services, so those lookups do
		// not depend on the activity.
		context = activity.getApplicationContext();
		Preferences = PreferenceManager.getDefaultSharedPreferences(context);
		AppResources = activity.getResources();
		mainInstance = this;
	}
	
	public static AppSettings getMainInstance()
	{
		return mainInstance;
	}
	
	/**
	 * The static form works before any settings instance exists; the instance form uses the
	 * resources of the activity that built it.
	 */
	public static String translate(Context context, int termID)
	{
		return context.getString(termID);
	}
	
	public String translate(int termID)
	{
		return AppResources.getString(termID);
	}
	
	public String getTranslation(int termID)
	{
		return translate(termID);
	}
	
	/**
	 * The only way in: nothing here unlocks the app by itself.
	 */
	public void unlockApp()
	{
		// commit writes synchronously, so the unlock is stored before this returns.
		Preferences.edit().putBoolean(AppUnlockedKey, true).commit();
	}
	
	public boolean isAppUnlocked()
	{
		// False until unlockApp has run on this install.
		return Preferences.getBoolean(AppUnlockedKey, false);
	}
	
	public boolean isVIP()
	{
		// VIP status is the same stored flag as the unlock.
		return isAppUnlocked();
	}
	
	/**
	 * True for a debuggable build.
	 */
	public boolean isDeveloperMode()
	{
		// Tests the debuggable bit of the application flags.
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
	
	public boolean isNetworkAvailable()
	{
		ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when there is no active network, which counts as
		// unavailable.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
	
	/**
	 * True when talk-back is chosen in the settings or the system's touch exploration is on.
	 */
	public boolean isAccessibilityEnabled()
	{
		AccessibilityManager manager = (AccessibilityManager)context.getSystemService(Context.ACCESSIBILITY_SERVICE);
		// The stored choice is checked first, so the system service is asked only when talk-back
		// is off.
		return getTalkBack() || manager.isTouchExplorationEnabled();
	}
	
	public void setShowDialog(String key, boolean show)
	{
		// The key is chosen by the caller, so each dialog keeps its own show flag in the same
		// preferences.
		Preferences.edit().putBoolean(key, show).commit();
	}
	
	public boolean getPlaySounds()
	{
		// Sounds are on until the player turns them off.
		return Preferences.getBoolean(PlaySoundsKey, true);
	}
	
	public void setPlaySounds(boolean value)
	{
		Preferences.edit().putBoolean(PlaySoundsKey, value).commit();
	}
	
	public boolean getTalkBack()
	{
		return Preferences.getBoolean(TalkBackKey, false);
	}
	
	public void setTalkBack(boolean value)
	{
		Preferences.edit().putBoolean(TalkBackKey, value).commit();
	}
}
