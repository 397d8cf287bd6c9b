/*
 * Single-method callback, used for example by ActivityTimer.
 */
package elmelio.utility;

/**
 * General callback; sender is whatever raised the event.
 */
public interface GeneralListener {
	void OnEvent(Object sender);
}
