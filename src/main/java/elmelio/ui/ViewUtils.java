/*
 * Small static helpers for views: unit conversion and a toast that can be shown from a background
 * thread.
 */
package elmelio.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public class ViewUtils
{
	/**
	 * Density-independent pixels to screen pixels: 1dp is one pixel on a 160dpi screen.
	 */
	public static float convertDpToPixel(float dp, Context context)
	{
		// Example: 24dp on a 480dpi screen gives 24 * 480 / 160 = 72 pixels.
		return dp * context.getResources().getDisplayMetrics().densityDpi / 160f;
	}
	
	/**
	 * Safe from any thread: the toast is posted to the view's UI thread.
	 */
	public static void ShowToastInThread(final View v, final int textID, final int duration)
	{
		v.post(new Runnable()
		{
			public void run()
			{
				// Runs on the UI thread through the view's queue, using the view's context.
				Toast.makeText(v.getContext(), textID, duration).show();
			}
		});
	}
}
