/*
 * Two callbacks for a turn countdown: one when it expires, one per tick carrying whole seconds.
 */
package elmelio.games.services;

/**
 * Told by TimeoutManager when a turn runs out, and once a second with the seconds still left.
 */
public interface OnTimeoutListener {

	public void onTimeout();

	public void onTimeoutTick(int leftTimeInSeconds);
}
