/*
 * Records one side's faces both as per-face tallies and as an ordered list. The share and average
 * helpers read only the tallies, so a value outside 1..6 is listed but never weighs in them.
 */
package elmelio.games.board;

import java.util.ArrayList;
import java.util.List;

/**
 * Faces rolled by one side: faceCounts[v-1] counts face v, and Values keeps every face in roll order.
 */
public class DiceHistory {
	public int[] faceCounts = new int[6];
	public List<Integer> Values = new ArrayList<Integer>();

	public DiceHistory() {
	}

	public void clear() {
		for (int i = 0; i < 6; i++)
			faceCounts[i] = 0;
		Values.clear();
	}

	/**
	 * A face outside 1..6 is kept in Values but not counted.
	 */
	public void addValue(int value) {
		if (value >= 1 && value <= 6)
			faceCounts[value - 1]++;
		Values.add(value);
	}

	protected int getCount() {
		return faceCounts[0] + faceCounts[1] + faceCounts[2] + faceCounts[3] + faceCounts[4] + faceCounts[5];
	}

	/**
	 * faceIndex is zero-based (0 for face 1); the result is a share from 0 to 1.
	 */
	public float getDicePercent(int faceIndex) {
		// With no counted faces both helpers return 0 instead of dividing by zero.
		int count = getCount();
		return count != 0 ? faceCounts[faceIndex] / (float) count : 0f;
	}

	public float getDiceAverage() {
		int count = getCount();
		// Example: one 1 and one 6 give (1 + 6) / 2 = 3.5.
		return count != 0 ? (faceCounts[0] + faceCounts[1] * 2 + faceCounts[2] * 3 + faceCounts[3] * 4 + faceCounts[4] * 5 + faceCounts[5] * 6) / (float) count : 0f;
	}
}
