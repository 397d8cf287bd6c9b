/*
 * Callback that receives a piece of entered text through onInput.
 */
package elmelio.utility;

public interface TextInputListener
{
	public void onInput(String text);
}
