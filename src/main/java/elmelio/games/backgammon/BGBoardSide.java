/*
 * One colour's checker counts and pin flags over 26 cells, with a value copy through set and a
 * text round trip through toString and parse. The colour is fixed at construction and decides
 * which direction BGBoardAnalyser and the rules measure in.
 */
package elmelio.games.backgammon;

/**
 * One colour's checkers: Positions[p] counts them on point p (0..23), on POS_COLLECTED and on
 * POS_OUT; Covered[p] is set while its lone checker there is pinned by the opponent. Its text form
 * is the 26 counts joined by '.', each pinned one followed by '*'.
 */
public class BGBoardSide {
	public int[] Positions = new int[26];
	public boolean[] Covered = new boolean[26];
	private final boolean white;

	public BGBoardSide(boolean white) {
		this.white = white;
	}

	public boolean isWhite() {
		return white;
	}

	public boolean isCovered(int pos) {
		return Covered[pos];
	}

	void set(BGBoardSide source) {
		// Copies the values into this side's own arrays, so the two sides share nothing
		// afterwards; the colour is not copied.
		System.arraycopy(source.Positions, 0, Positions, 0, Positions.length);
		System.arraycopy(source.Covered, 0, Covered, 0, Covered.length);
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < Positions.length; i++)
			text.append(i > 0 ? "." : "").append(Positions[i]).append(Covered[i] ? "*" : "");
		return text.toString();
	}

	static BGBoardSide parse(boolean white, String text) throws Exception {
		BGBoardSide side = new BGBoardSide(white);
		// Needs exactly 26 items; a trailing '*' sets the pin flag and is stripped before parsing,
		// so "1*" reads as 1 pinned, and a non-number throws NumberFormatException.
		String[] items = text.split("\\.");
		if (items.length != side.Positions.length)
			throw new Exception("Bad board side: " + text);
		for (int i = 0; i < items.length; i++) {
			side.Covered[i] = items[i].endsWith("*");
			side.Positions[i] = Integer.parseInt(side.Covered[i] ? items[i].substring(0, items[i].length() - 1) : items[i]);
		}
		return side;
	}
}
