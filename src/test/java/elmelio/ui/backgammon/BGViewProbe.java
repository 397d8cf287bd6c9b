package elmelio.ui.backgammon;

import elmelio.games.board.FigureColor;

/**
 * For tests of the screens around a BGView: what the view draws on a point.
 */
public class BGViewProbe {
	/** The checkers drawn on the point, from the bottom of the stack, as W and B. */
	public static String stack(BGView view, int pos) {
		StringBuilder s = new StringBuilder();
		for (BGFigureDraw f : view.figures[pos])
			s.append(f.Color == FigureColor.WHITE ? 'W' : 'B');
		return s.toString();
	}

	/** The checkers on the point are drawn in their bigger form. */
	public static boolean bigger(BGView view, int pos) {
		return view.figures[pos].getLast() instanceof BGFigureExDraw;
	}
}
