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
		int m = ((BGView)view).figureMargin;
		super.arrange(aX - m, aY - m, aWidth + 2 * m, aHeight + 2 * m);
	}
}
