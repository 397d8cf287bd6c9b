/*
 * A single checker step with its colour, its from and to cells, its die value and a hit flag. It
 * also provides the null move for a turn with no step, and a text round trip between toString and
 * parse.
 */
package elmelio.games.backgammon;

import elmelio.games.board.FigureColor;

/**
 * One checker step: Value is the die it uses. Its text form is the colour letter, then
 * "from-to/value" ("W0-5/5"), with 'x' added when IsBeat is set; a null move (a turn with no
 * move) is the colour letter and 'N' ("WN").
 */
public class BGMove {
	public FigureColor Color;
	public int FromPos;
	public int ToPos;
	public int Value;
	public boolean IsBeat = false;

	public BGMove(FigureColor color, int from, int to, int value) {
		Color = color;
		FromPos = from;
		ToPos = to;
		Value = value;
	}

	public static BGMove NullMove(FigureColor color) {
		// -1 in both cells marks a null move, though isNullMove tests only FromPos.
		return new BGMove(color, -1, -1, 0);
	}

	public boolean isNullMove() {
		return FromPos < 0;
	}

	@Override
	public String toString() {
		return Color.toChar() + (isNullMove() ? "N" : FromPos + "-" + ToPos + "/" + Value + (IsBeat ? "x" : ""));
	}

	public static BGMove parse(String text) throws Exception {
		FigureColor color = FigureColor.parseChar(text.charAt(0));
		String rest = text.substring(1);
		if (rest.equals("N"))
			return NullMove(color);
		boolean beat = rest.endsWith("x");
		// For example, "W0-5/5x" drops the x, splits "0-5/5" on '-' and '/' into 0, 5 and 5, and
		// sets IsBeat; any other number of parts throws.
		String[] parts = (beat ? rest.substring(0, rest.length() - 1) : rest).split("[-/]");
		if (parts.length != 3)
			throw new Exception("Bad move: " + text);
		BGMove move = new BGMove(color, Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
		move.IsBeat = beat;
		return move;
	}
}
