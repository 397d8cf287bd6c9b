package elmelio.utility;

/**
 * Stopwatch over DateTime.Now(). While suspended it reports a frozen duration, and Resume
 * continues from that duration.
 */
public class TimeWatcher {
	
	private DateTime startTime = new DateTime(0L);
	private TimeSpan suspendDuration = new TimeSpan(0);
	
	private boolean isSuspended = false;
		
	/**
	 * Returns elapsed time span, or the frozen duration while suspended
	 */
	public TimeSpan getDuration(){				
		return isSuspended ? this.suspendDuration : new TimeSpan(DateTime.Now().getTicks() - startTime.getTicks());
	}
	
	/**
	 * Returns elapsed time span or value specified by parameter {max}, whichever is smaller
	 */
	public TimeSpan getDuration(TimeSpan max){	
		TimeSpan duration = getDuration();
		// On a tie the measured duration is returned, not max.
		return duration.getTotalMilliseconds() <= max.getTotalMilliseconds() ? duration : max;
	}
	
	/**
	 * Starts watching from zero
	 */
	public TimeWatcher Start(){
		return Start(0);
	}
	
	/**
	 * Starts watching with initial value
	 */
	public TimeWatcher Start(long initialDuration){
		isSuspended = false;
		this.suspendDuration = new TimeSpan(0);		
		// Moving the start back by initialDuration makes getDuration continue counting from that
		// value.
		this.startTime = new DateTime(DateTime.Now().getTicks() - initialDuration);
		
		return this;
	}
	
	/**
	 * Suspend duration
	 */
	public void Suspend() {
		if (!isSuspended){
			suspendDuration = this.getDuration();
			isSuspended = true;
		}
	}
	
	/**
	 * Resume duration
	 */
	public void Resume() {
		if (isSuspended){
			// Restarting from the frozen total leaves the suspended interval out of the elapsed
			// time.
			this.Start(suspendDuration.Ticks);
			isSuspended = false;
		}
	}
	
	/**
	 * True unless the watcher is suspended
	 */
	public boolean IsStarted(){
		return !isSuspended;
	}
	
}
