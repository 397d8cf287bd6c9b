/*
 * Plain holder of a skin's resource ids for the board, checker and box images, read when the
 * drawing classes build their bitmaps, plus one text-outline flag.
 */
package elmelio.ui.backgammon;

public class BGResources {
	
	// bkg
	public int leftSide;
	public int rightSide;
	
	public int middleDraw;
	
	public int boxTopDraw;
	public int boxBottomDraw;
	
	public int leftSideOverlay;
	public int rightSideOverlay;
	
	public int cellWTop;
	public int cellBTop;
	
	public int cellWBottom;
	public int cellBBottom;

	public int cellActiveTop;
	public int cellActiveBottom;
	
	/**
	 * BGBkgDraw loads a background image only when this is positive.
	 */
	public int backgroundDraw;
	
	// figures
	public int wBitmap;
	public int bBitmap;
	
	public int wBitmapSlim;
	public int bBitmapSlim;
	
	public int wABitmap;
	public int bABitmap;
	
	public int boxTopFigureDraw;
	public int boxBottomFigureDraw;
	
	public int newGameWhite;
	public int newGameBlack;
	
	public int boxATopDraw;
	public int boxABottomDraw;
	
	public boolean useBoxTextStroke = false;
}
