/*
 * Single-method callback that receives two objects and may return a result.
 */
package elmelio.utility;

public interface GeneralListenerArg {
	Object onEvent(Object nameOfListener, Object data);
}
