/*
 * Schedules a Runnable on a Handler bound to the main looper. setEnabled clears the Runnable and
 * posts it again. Each run posts itself again when a period is set, and then calls the listener.
 */
package elmelio.utility;

import android.app.Activity;
import android.os.Handler;

/**
 * A timer whose listener runs on the activity's UI thread: once after the delay, then every
 * period when a period is set.
 */
public class ActivityTimer
{
	private final Handler handler;
	private long delay = 0;
	private long period = 0;
	private GeneralListener listener = null;
	
	private final Runnable tick = new Runnable()
	{
		public void run()
		{
			// Posting again before the listener runs lets the listener stop the timer with
			// setEnabled(false), which removes the new post. With period 0, the timer ends after
			// this run.
			if(period > 0)
				handler.postDelayed(this, period);
			
			if(listener != null)
				listener.OnEvent(ActivityTimer.this);
		}
	};
	
	public ActivityTimer(Activity activity)
	{
		handler = new Handler(activity.getMainLooper());
	}
	
	public static ActivityTimer StartOnce(Activity activity, long delay, GeneralListener listener)
	{
		// No period is set, so the listener runs once, after the delay.
		ActivityTimer timer = new ActivityTimer(activity);
		timer.setDelay(delay);
		timer.setActionListener(listener, true);
		return timer;
	}
	
	public void setPeriod(long period)
	{
		this.period = period;
	}
	
	/**
	 * The wait before the first run; without one the first run comes after a period.
	 */
	public void setDelay(long delay)
	{
		this.delay = delay;
	}
	
	public void setActionListener(GeneralListener listener, boolean startNow)
	{
		this.listener = listener;
		if(startNow)
			setEnabled(true);
	}
	
	/**
	 * Enabling starts the count again from now.
	 */
	public void setEnabled(boolean value)
	{
		handler.removeCallbacks(tick);
		if(value)
			handler.postDelayed(tick, delay > 0 ? delay : period);
	}
	
	public static void SafeSleep(long ms)
	{
		try
		{
			Thread.sleep(ms);
		}
		catch(InterruptedException ex)
		{
			// Restores the interrupt flag so callers can still see that the thread was
			// interrupted.
			Thread.currentThread().interrupt();
		}
	}
}
