/*
 * Clamps a value into [min, max]; minmax(15, 0, 10) returns 10.
 */
package elmelio.utility;

public class MathUtils {
	public static int minmax(int original, int min, int max){		
		return Math.min(Math.max(original, min), max);
	}
}
