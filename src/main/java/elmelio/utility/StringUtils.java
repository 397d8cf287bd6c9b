/*
 * Static helpers for null, empty and blank checks, trimming a trailing character, shortening text
 * and formatting.
 */
package elmelio.utility;

public class StringUtils {

	public static boolean IsNullOrEmpty(String text) {
		return text == null || text.length() == 0;
	}

	/**
	 * True also when the text holds only white space.
	 */
	public static boolean isNullOrBlank(String text) {
		return text == null || text.trim().length() == 0;
	}

	/**
	 * Removes every trailing ch, so "1,2,," gives "1,2".
	 */
	public static String TrimEnd(String text, char ch) {
		// text must not be null; if every character is ch, the result is empty.
		int end = text.length();
		while (end > 0 && text.charAt(end - 1) == ch)
			end--;
		return text.substring(0, end);
	}

	/**
	 * A text longer than maxLength is cut to maxLength - 2 characters and ".." is added.
	 */
	public static String abbreviate(String text, int maxLength) {
		// A cut result is exactly maxLength long: "abcdef" at 5 gives "abc..".
		return text == null || text.length() <= maxLength ? text : text.substring(0, maxLength - 2) + "..";
	}

	public static String format(String format, Object... args) {
		return String.format(format, args);
	}
}
