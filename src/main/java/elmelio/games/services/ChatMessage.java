/*
 * Two static checks on chat text: a length check that needs at least one non-space character, and
 * a case-insensitive search for banned words as substrings.
 */
package elmelio.games.services;

import java.util.Locale;

/**
 * Checks on chat text, for sending and receiving alike.
 */
public class ChatMessage {

	public static int MaxLength = 200;

	private static final String[] bannedWords = { "fuck", "shit", "bitch", "asshole", "cunt" };

	/**
	 * Not empty and not longer than MaxLength.
	 */
	public static boolean isMessageCorrect(String message) {
		return message != null && message.trim().length() > 0 && message.length() <= MaxLength;
	}

	/**
	 * No banned word, in any case.
	 */
	public static boolean isMessageCensorCorrect(String message) {
		// Locale.ROOT keeps lower-casing the same whatever the device language. Matching is by
		// substring, so a banned word inside a longer word also fails.
		String text = message.toLowerCase(Locale.ROOT);

		for (String word : bannedWords)
			if (text.contains(word))
				return false;

		return true;
	}
}
