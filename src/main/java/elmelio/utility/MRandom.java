/*
 * Static helpers that draw booleans and bounded integers from one Random.
 */
package elmelio.utility;

import java.util.Random;

/**
 * One shared random source for the whole program.
 */
public class MRandom {
	private static final Random random = new Random();

	public static boolean nextBoolean() {
		return random.nextBoolean();
	}

	/**
	 * True with probability pTrue, e.g. 0.7f gives true seven times in ten.
	 */
	public static boolean nextBoolean(float pTrue) {
		// nextFloat returns a value in [0, 1), so a pTrue of 0 never gives true and a pTrue of 1
		// always does.
		return random.nextFloat() < pTrue;
	}

	/**
	 * 0..n-1, each equally likely.
	 */
	public static int nextInt(int n) {
		// n must be positive; Random throws otherwise.
		return random.nextInt(n);
	}
}
