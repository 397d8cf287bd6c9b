/*
 * Tallies reachable targets by point and by die at once through addValue; totalValues sums the
 * per-die tallies with a cap on each.
 */
package elmelio.games.backgammon;

/**
 * Counts of reachable targets: Board[p] sums the counts added for target p, Values[v-1] those
 * added for die v.
 */
public class BGDiceMoves {
	public int[] Board = new int[26];
	public int[] Values = new int[6];

	public void addValue(int dice, int to, int count) {
		// dice must be 1..6 and to must be 0..25, or the array index throws.
		Board[to] += count;
		Values[dice - 1] += count;
	}

	/**
	 * The counts per die, each capped at max, summed: with max 24 at most 6 x 24 = 144.
	 */
	public int totalValues(int max) {
		int total = 0;
		for (int v : Values)
			total += Math.min(v, max);
		return total;
	}
}
