/*
 * Adds each line with its sender, then drops lines from the front until at most MaxMessages
 * remain. getMessages returns the live list, not a copy.
 */
package elmelio.games.services;

import java.util.ArrayList;
import java.util.List;

/**
 * The last MaxMessages chat lines of a game, oldest first, each as "name: text".
 */
public class ChatContainer {

	public static int MaxMessages = 10;

	private List<String> messages = new ArrayList<String>();

	public void addMessage(String playerName, String message) {
		messages.add(playerName + ": " + message);

		while (messages.size() > MaxMessages)
			messages.remove(0);
	}

	public List<String> getMessages() { return messages; }
}
