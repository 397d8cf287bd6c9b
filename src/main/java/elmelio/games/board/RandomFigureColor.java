/*
 * Keeps the last two colours in static fields shared by the whole process, so every caller draws
 * from the same streak.
 */
package elmelio.games.board;

import elmelio.utility.MRandom;

/**
 * Picks the colour for a new game at random, but never the same colour three games in a row.
 * A colour set from outside (the peer chose it) counts as a game too.
 */
public class RandomFigureColor {
	private static FigureColor current = null;
	private static FigureColor previous = null;

	public static FigureColor getNextColor() {
		FigureColor color = MRandom.nextBoolean() ? FigureColor.WHITE : FigureColor.BLACK;
		// Example: after WHITE then WHITE, a WHITE draw becomes BLACK; after BLACK then WHITE it
		// stays WHITE.
		if (color == current && color == previous)
			color = color.getOpponentColor();
		setCurrentColor(color);
		return color;
	}

	public static void setCurrentColor(FigureColor color) {
		previous = current;
		current = color;
	}
}
