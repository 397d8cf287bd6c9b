/*
 * Holds a position as two BGBoardSide arrays plus the side to move, with deep copying, a
 * colour-swapped mirror, a one-slot snapshot and a text round trip through toString and the String
 * constructor. Subclasses set the start layout by overriding setupPosition, which only the
 * no-argument constructor calls.
 */
package elmelio.games.backgammon;

import elmelio.games.board.FigureColor;

/**
 * Both sides' checkers and the side to move (Wtm: white to move). Its text form is "W" or "B",
 * then the white and the black side, all joined by '/'.
 */
public class BGBoard {
	public BGBoardSide White = new BGBoardSide(true);
	public BGBoardSide Black = new BGBoardSide(false);
	public boolean Wtm = true;

	private BGBoard saved = null;

	public BGBoard() {
		setupPosition();
	}

	public BGBoard(String data) throws Exception {
		// The text needs exactly three parts, "W" or "B" and then the white and black sides;
		// anything else throws here, and a side that does not parse throws from BGBoardSide.parse.
		String[] parts = data.split("/");
		if (parts.length != 3 || !(parts[0].equals("W") || parts[0].equals("B")))
			throw new Exception("Bad board: " + data);
		Wtm = parts[0].equals("W");
		White = BGBoardSide.parse(true, parts[1]);
		Black = BGBoardSide.parse(false, parts[2]);
	}

	/**
	 * The starting layout of a new board; the base board starts empty.
	 */
	public void setupPosition() {
	}

	public FigureColor getActiveColor() {
		return Wtm ? FigureColor.WHITE : FigureColor.BLACK;
	}

	public BGBoardSide getSide(FigureColor color) {
		return color == FigureColor.WHITE ? White : Black;
	}

	public BGBoardSide getActiveSide() {
		return Wtm ? White : Black;
	}

	public BGBoardSide getPassiveSide() {
		return Wtm ? Black : White;
	}

	public BGBoard copy() {
		// new BGBoard() makes a plain BGBoard even when this board is a subclass; set then
		// overwrites every cell, and the copy's snapshot slot stays empty.
		BGBoard board = new BGBoard();
		board.set(this);
		return board;
	}

	private void set(BGBoard source) {
		White.set(source.White);
		Black.set(source.Black);
		Wtm = source.Wtm;
	}

	/**
	 * The same position with the colours swapped: white's point p becomes black's point 23 - p
	 * and the reverse, borne-off and out cells are swapped, and the other side is to move.
	 */
	public BGBoard reverse() {
		BGBoard board = new BGBoard();
		for (int p = 0; p < 26; p++) {
			// Points mirror as 23 - p, so white's checkers on 0 become black's on 23 and those on
			// 5 become black's on 18; cells 24 and 25 keep their index.
			int q = p < 24 ? 23 - p : p;
			board.White.Positions[q] = Black.Positions[p];
			board.White.Covered[q] = Black.Covered[p];
			board.Black.Positions[q] = White.Positions[p];
			board.Black.Covered[q] = White.Covered[p];
		}
		board.Wtm = !Wtm;
		return board;
	}

	/**
	 * Keeps a snapshot that restore() puts back into this same board.
	 */
	public void save() {
		// There is one slot, so a second save replaces the first; the snapshot is a separate
		// board, so later moves leave it alone.
		saved = copy();
	}

	public void restore() {
		// Without an earlier save, restore leaves the board as it is; the snapshot is kept, so it
		// can be restored again.
		if (saved != null)
			set(saved);
	}

	@Override
	public String toString() {
		return (Wtm ? "W" : "B") + "/" + White + "/" + Black;
	}
}
