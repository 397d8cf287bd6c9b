/*
 * Hides the system bars of one window through its decor view's UI visibility flags. The sticky
 * immersive flag makes bars swiped in hide again by themselves. IsEnabled is a global switch that
 * CustomDialog.show reads to decide whether to apply this to each dialog.
 */
package elmelio.ui;

import android.view.View;
import android.view.Window;

/**
 * Full-screen mode that hides the navigation and status bars until the user swipes them in.
 */
public class ImmersiveNavigationMode
{
	public static boolean IsEnabled = false;
	
	public static void enable(Window window)
	{
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}
}
