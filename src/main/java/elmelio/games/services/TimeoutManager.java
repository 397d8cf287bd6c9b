/*
 * Runs one countdown on an Activity's timers. It calls onTimeout once when the run expires and
 * onTimeoutTick every second with the whole seconds left. start() builds both timers on first use
 * and restarts them on later calls. reset() changes the run length and restarts only while a run
 * is active. stop() disables both timers and suspends the TimeWatcher.
 */
package elmelio.games.services;

import android.app.Activity;

import elmelio.utility.ActivityTimer;
import elmelio.utility.GeneralListener;
import elmelio.utility.TimeWatcher;

public class TimeoutManager {

	private boolean started = false;
	private Activity context = null;
	
	private ActivityTimer timerTimeout = null;
	private ActivityTimer timerTimeoutTick = null;
	private TimeWatcher timeWatcher = new TimeWatcher();
	
	private OnTimeoutListener listener = null;
	
	private long timeoutInMilliseconds = 0;
	/**
	 * This is the length of the current run. timeoutInMilliseconds stays the default that reset()
	 * returns to.
	 */
	private long realTimeoutInMilliseconds = 0;
	
	public TimeoutManager(Activity context, OnTimeoutListener timeoutListener, long millisecondsTimeout){
		listener = timeoutListener;
		realTimeoutInMilliseconds = millisecondsTimeout;
		timeoutInMilliseconds = millisecondsTimeout;
		this.context = context;
	}
	
	public long getTimeout(){
		return timeoutInMilliseconds;
	}
	
	public boolean isStarted(){
		return started;
	}
	
	/**
	 * When stopped, the new length is only stored and takes effect at the next start().
	 */
	public void reset(){
		realTimeoutInMilliseconds = timeoutInMilliseconds;
		if(started)
			start();
	}
	
	public void reset(long newTimeout){
		realTimeoutInMilliseconds = newTimeout;
		if(started)
			start();
	}
	
	public void start(){
		started = true;
		timeWatcher.Start();						
		
		// The first start creates both timers. Later starts reuse them, turning them off and on
		// again so that both count from the beginning.
		if(timerTimeout == null){
			timerTimeout = ActivityTimer.StartOnce(context, realTimeoutInMilliseconds, new GeneralListener() {

			    @Override
			    public void OnEvent(Object sender) {								  
			    	// stop() runs before the callback, so isStarted() is false inside onTimeout,
			    	// and a start() from there begins a new run.
			    	stop();
			    	
			    	listener.onTimeout();
			    }
			});
			
			timerTimeoutTick = new ActivityTimer(context);
			timerTimeoutTick.setPeriod(1000);
			timerTimeoutTick.setActionListener(new GeneralListener() {
				
				@Override
				public void OnEvent(Object sender) {					
					
					// The remaining time is the run length minus elapsed time, each in whole
					// seconds. For example, with 30000 ms and 12400 ms elapsed, this gives 30 - 12
					// = 18.
					listener.onTimeoutTick((int)(realTimeoutInMilliseconds/1000) - (int)(timeWatcher.getDuration().getTotalMilliseconds()/1000));
					
				}
			}, true);
		}			
		else{
			timerTimeout.setEnabled(false);
			// The delay is updated while the timer is off, so the next run uses the current
			// realTimeoutInMilliseconds.
			timerTimeout.setDelay(realTimeoutInMilliseconds);
			timerTimeout.setEnabled(true);
			
			timerTimeoutTick.setEnabled(false);
			timerTimeoutTick.setEnabled(true);
		}			
	}
	
	/**
	 * The null checks let stop() be called safely before start() has ever created the timers.
	 */
	public void stop(){
		started = false;
		if(timeWatcher != null)
			timeWatcher.Suspend();
		if(timerTimeout != null)
			timerTimeout.setEnabled(false);
		if(timerTimeoutTick != null)
			timerTimeoutTick.setEnabled(false);		
	}
}
