/*
 * Rolls one six-sided die with a Mersenne Twister or the JDK generator, and can bias rolls against
 * faces that already appear often in its recorded history. Nothing is recorded unless the caller
 * asks, so reset and addValueToHistory decide what the balancing sees.
 */
package elmelio.games.board;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math3.random.JDKRandomGenerator;
import org.apache.commons.math3.random.MersenneTwister;
import org.apache.commons.math3.random.RandomGenerator;

/**
 * One die. Values is the history of faces the owner chose to record (addValueToHistory); a
 * balanced roll leans toward the faces that history holds least.
 */
public class Dice {
	public enum DiceType {
		Standard,
		MersenneTwister
	}

	public List<Integer> Values = new ArrayList<Integer>();

	private final DiceType type;
	private final RandomGenerator random;

	public Dice(DiceType type) {
		this.type = type;
		random = type == DiceType.MersenneTwister ? new MersenneTwister() : new JDKRandomGenerator();
	}

	public DiceType getType() {
		return type;
	}

	public void reset() {
		Values.clear();
	}

	public void addValueToHistory(int value) {
		Values.add(value);
	}

	public int nextValue() {
		return nextValue(false, false);
	}

	public int nextValue(boolean balanced) {
		return nextValue(balanced, false);
	}

	/**
	 * A balanced roll is thrown again once when its face already came up more often than the
	 * average of the recorded faces plus one. With addToHistory the face is recorded.
	 */
	public int nextValue(boolean balanced, boolean addToHistory) {
		// nextInt(6) gives 0..5, so the face is 1..6.
		int value = 1 + random.nextInt(6);
		// Integer division: with 12 recorded faces the limit is 12/6 + 1 = 3, so a face already
		// seen 4 times is thrown again, and the second throw is kept whatever it shows. With an
		// empty history the limit is 1 and no face is over it.
		if (balanced && count(value) > Values.size() / 6 + 1)
			value = 1 + random.nextInt(6);
		if (addToHistory)
			addValueToHistory(value);
		return value;
	}

	/**
	 * A random face among those recorded least often.
	 */
	public int nextRandomBalancedValue() {
		// Starting at MAX_VALUE makes face 1 the first minimum, so faces is never empty.
		int min = Integer.MAX_VALUE;
		List<Integer> faces = new ArrayList<Integer>();
		for (int face = 1; face <= 6; face++) {
			int n = count(face);
			// A lower count discards the faces collected so far and an equal count adds to them,
			// so all tied faces are candidates; with an empty history all six are.
			if (n < min) {
				min = n;
				faces.clear();
			}
			if (n == min)
				faces.add(face);
		}
		return faces.get(random.nextInt(faces.size()));
	}

	private int count(int face) {
		int n = 0;
		for (Integer v : Values)
			if (v == face)
				n++;
		return n;
	}
}
