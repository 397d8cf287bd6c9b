/*
 * Callback that receives the id of a message to send.
 */
package elmelio.ui.games;

public interface OnMessageListener
{
	public void OnSendMessage(int messageID);
}
