/*
 * Holds one roll as four die slots plus a double flag, and tracks play by zeroing slots: callers
 * remove used dice with removeValue, read the orders still playable from getValuesSequences, and
 * can save one snapshot and restore it later.
 */
package elmelio.games.backgammon;

/**
 * A roll: valueA and valueB, plus valueC and valueD for a double. A die that is used is set to 0.
 * Its text form is "A.B.C.D.F" with F 1 for a double, e.g. "3.5.0.0.0" or "4.4.4.0.1".
 */
public class BGDiceResult {
	public int valueA;
	public int valueB;
	public int valueC;
	public int valueD;
	public boolean isDouble;

	private BGDiceResult saved = null;

	public BGDiceResult() {
	}

	public BGDiceResult(int a, int b) {
		valueA = a;
		valueB = b;
		isDouble = a == b;
		if (isDouble) {
			valueC = a;
			valueD = a;
		}
	}

	public BGDiceResult copy() {
		BGDiceResult copy = new BGDiceResult();
		copy.set(this);
		return copy;
	}

	private void set(BGDiceResult source) {
		valueA = source.valueA;
		valueB = source.valueB;
		valueC = source.valueC;
		valueD = source.valueD;
		isDouble = source.isDouble;
	}

	public void save() {
		saved = copy();
	}

	public void restore() {
		if (saved != null)
			set(saved);
	}

	/**
	 * The pips left to play.
	 */
	public int totalValues() {
		return valueA + valueB + valueC + valueD;
	}

	/**
	 * Uses one die of value v, checking D, C, B, then A, so valueA is the last die of a double to
	 * go.
	 */
	public void removeValue(int v) {
		if (valueD == v)
			valueD = 0;
		else if (valueC == v)
			valueC = 0;
		else if (valueB == v)
			valueB = 0;
		else if (valueA == v)
			valueA = 0;
	}

	/**
	 * The orders in which the dice left can be played: {{a,b},{b,a}} for two different dice,
	 * one row of the equal dice left for a double, {{x}} for one die.
	 */
	public int[][] getValuesSequences() {
		int[] left = new int[4];
		int n = 0;
		for (int v : new int[] { valueA, valueB, valueC, valueD })
			if (v != 0)
				left[n++] = v;
		if (n == 2 && left[0] != left[1])
			return new int[][] { { left[0], left[1] }, { left[1], left[0] } };
		int[] row = new int[n];
		System.arraycopy(left, 0, row, 0, n);
		return new int[][] { row };
	}

	@Override
	public String toString() {
		return valueA + "." + valueB + "." + valueC + "." + valueD + "." + (isDouble ? 1 : 0);
	}

	/**
	 * Null or empty text, or dice that are all used, give null: no roll for the turn yet.
	 */
	public static BGDiceResult parse(String text) throws Exception {
		if (text == null || text.length() == 0)
			return null;
		String[] parts = text.split("\\.");
		if (parts.length != 5)
			throw new Exception("Bad dice: " + text);
		BGDiceResult result = new BGDiceResult();
		result.valueA = Integer.parseInt(parts[0]);
		result.valueB = Integer.parseInt(parts[1]);
		result.valueC = Integer.parseInt(parts[2]);
		result.valueD = Integer.parseInt(parts[3]);
		// isDouble comes from the flag in the text, not from comparing the dice values, and the
		// parsed roll has no snapshot.
		result.isDouble = parts[4].equals("1");
		return result.totalValues() == 0 ? null : result;
	}
}
