/*
 * Widens a checker's arranged area by the view's figure margin on every side.
 */
package elmelio.ui.backgammon;

import elmelio.games.board.FigureColor;

/**
 * A bigger checker: it fills the point's whole width, over the margin a normal checker leaves.
 */
public class BGFigureExDraw extends BGFigureDraw {
	
	public BGFigureExDraw(BGView aView, FigureColor aColor) {
		super(aView, aColor);
	}
	
	@Override
	public void arrange(int aX, int aY, int aWidth, int aHeight) {
		int margin = ((BGView)view).figureMargin;
		// Example: with a margin of 9, an area at (100, 200) sized 73 x 73 becomes (91, 191) sized
		// 91 x 91.
		super.arrange(aX - margin, aY - margin, aWidth + 2 * margin, aHeight + 2 * margin);
	}
}
