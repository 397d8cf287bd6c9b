/*
 * Gives each colour its opponent and converts it to and from one letter, so parseChar(c.toChar())
 * returns c.
 */
package elmelio.games.board;

/**
 * Colour of a side's figures. Its text form is one upper-case letter, 'W' or 'B'.
 */
public enum FigureColor {
	WHITE,
	BLACK;

	public FigureColor getOpponentColor() {
		return this == WHITE ? BLACK : WHITE;
	}

	public char toChar() {
		return this == WHITE ? 'W' : 'B';
	}

	/**
	 * Accepts either case; any other letter throws IllegalArgumentException.
	 */
	public static FigureColor parseChar(char ch) {
		switch (Character.toUpperCase(ch)) {
			case 'W': return WHITE;
			case 'B': return BLACK;
			default: throw new IllegalArgumentException("No figure colour: " + ch);
		}
	}
}
