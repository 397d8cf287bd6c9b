/*
 * Renders the static backgammon board into one off-screen bitmap: a black fill or background
 * image, two side panels, a middle strip, two box images at the right edge, 24 point images, side
 * overlays and finally the point numbers. Skin images are loaded lazily from the resource ids of
 * the skin selected in the view's settings. The side, overlay and middle bitmaps are static, so
 * every instance shares them until rebuild clears them. Each arrange pass resizes the images to
 * the layout values held on the BGView and paints them in a fixed order, so later layers cover
 * earlier ones.
 */
package elmelio.ui.backgammon;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import elmelio.games.backgammon.BGConstants;
import elmelio.ui.games.board.MBitmap;
import elmelio.ui.games.board.MDraw;

public class BGBkgDraw extends MDraw {
	
	// bkg
	protected static MBitmap leftSide = null;
	protected static MBitmap rightSide = null;
	protected static MBitmap leftSideOverlay = null;
	protected static MBitmap rightSideOverlay = null;
	
	protected static MBitmap middleDraw = null;
	
	protected BGView bgView = null;
	
	protected MBitmap boxTopDraw = null;
	protected MBitmap boxBottomDraw = null;
	
	protected MBitmap cellWTop = null;
	protected MBitmap cellBTop = null;
	
	protected MBitmap cellWBottom = null;
	protected MBitmap cellBBottom = null;
	
	protected MBitmap background = null;
	
	/**
	 * Static switch read by arrangeNumbers; when false, neither arrange nor refreshNumbers paints
	 * any point numbers.
	 */
	public static boolean showNumbers = true;
	
	public BGBkgDraw(BGView aView) {
		super(aView);
		
		bgView = aView;
		
		// A null paint makes every drawBitmap call in this class draw with default settings.
		p = null;
		
		if (bitmap == null) {
			bitmap = new MBitmap(aView);
		}
		
		bitmap.ForceResize = true;
		
		init();
	}
	
	/**
	 * Nulls every cached image, the shared static ones included, so init reloads them all from the
	 * skin now selected. Without this, init's null checks would keep the old skin's images. It
	 * then repaints the whole board.
	 */
	@Override
	public void rebuild() {
		leftSide = null;
		rightSide = null;
		
		middleDraw = null;
		
		boxTopDraw = null;
		boxBottomDraw = null;
		
		leftSideOverlay = null;
		rightSideOverlay = null;
		
		cellWTop = null;
		cellBTop = null;
		
		cellWBottom = null;
		cellBBottom = null;
		
		background = null;
		
		init();
		arrange();
	}
	
	/**
	 * Loads only the slots that are still null. The background image is loaded only when the skin
	 * gives a positive id; otherwise it stays null and arrangeBackground paints solid black
	 * instead.
	 */
	void init() {
		BGResources res = bgView.getSettings().getBGSkin().getResources();
		
		if (leftSide == null) leftSide = new MBitmap(view, res.leftSide);
		if (rightSide == null) rightSide = new MBitmap(view, res.rightSide);
		
		if (middleDraw == null) middleDraw = new MBitmap(view, res.middleDraw);
		
		if (boxTopDraw == null) boxTopDraw = new MBitmap(view, res.boxTopDraw);
		if (boxBottomDraw == null) boxBottomDraw = new MBitmap(view, res.boxBottomDraw);
		
		if (leftSideOverlay == null) leftSideOverlay = new MBitmap(view, res.leftSideOverlay);
		if (rightSideOverlay == null) rightSideOverlay = new MBitmap(view, res.rightSideOverlay);
		
		if (cellWTop == null) cellWTop = new MBitmap(view, res.cellWTop);
		if (cellBTop == null) cellBTop = new MBitmap(view, res.cellBTop);
		
		if (cellWBottom == null) cellWBottom = new MBitmap(view, res.cellWBottom);
		if (cellBBottom == null) cellBBottom = new MBitmap(view, res.cellBBottom);
		
		if (background == null && res.backgroundDraw > 0) background = new MBitmap(view, res.backgroundDraw);
	}
	
	protected void arrangeBackground(Canvas aCanvas) {
		if (background == null) {
			Paint paint = new Paint();
			paint.setColor(0xff000000);
			paint.setStyle(Paint.Style.FILL);
			
			aCanvas.drawRect(0, 0, bgView.boardSizeX, bgView.boardSizeY, paint);
		}
		else {
			background.resize(bgView.boardSizeX, bgView.boardSizeY);
			aCanvas.drawBitmap(background.getBitmap(), 0, 0, p);
		}
	}
	
	protected void arrangeSides(Canvas aCanvas) {
		// Height between the top and bottom borders, for example 480 - 20 - 30 = 430.
		int newy = bgView.boardSizeY - bgView.borderTop - bgView.borderBottom;
		
		leftSide.resize(bgView.sideWidth, newy);
		aCanvas.drawBitmap(leftSide.getBitmap(), bgView.borderLeft, bgView.borderTop, p);
		
		rightSide.resize(bgView.sideWidth, newy);
		// The right panel starts just past the left panel and the middle strip: borderLeft +
		// sideWidth + borderMiddle.
		aCanvas.drawBitmap(rightSide.getBitmap(), bgView.borderLeft + bgView.borderMiddle + bgView.sideWidth, bgView.borderTop, p);
	}
	
	protected void arrangeOverlay(Canvas aCanvas) {
		int newy = bgView.boardSizeY - bgView.borderTop - bgView.borderBottom;
		
		leftSideOverlay.resize(bgView.sideWidth, newy);
		aCanvas.drawBitmap(leftSideOverlay.getBitmap(), bgView.borderLeft, bgView.borderTop, p);
		
		rightSideOverlay.resize(bgView.sideWidth, newy);
		aCanvas.drawBitmap(rightSideOverlay.getBitmap(), bgView.borderLeft + bgView.borderMiddle + bgView.sideWidth, bgView.borderTop, p);
	}
	
	protected void arrangeMiddleBorder(Canvas aCanvas) {
		// The middle strip spans the full board height from y 0 and sits right after the left
		// panel.
		middleDraw.resize(bgView.borderMiddle, bgView.boardSizeY);
		aCanvas.drawBitmap(middleDraw.getBitmap(), bgView.borderLeft + bgView.sideWidth, 0, p);
	}
	
	/**
	 * Both boxes take the right border column at x = boardSizeX - borderRight. The top box starts
	 * borderBox down from the top edge, and the bottom box ends borderBox above the bottom edge.
	 */
	protected void arrangeBox(Canvas aCanvas) {
		boxTopDraw.resize(bgView.borderBox, bgView.boxHeight);
		aCanvas.drawBitmap(boxTopDraw.getBitmap(), bgView.boardSizeX - bgView.borderRight, bgView.borderBox, p);
		
		boxBottomDraw.resize(bgView.borderBox, bgView.boxHeight);
		aCanvas.drawBitmap(boxBottomDraw.getBitmap(), bgView.boardSizeX - bgView.borderRight, bgView.boardSizeY - bgView.boxHeight - bgView.borderBox, p);
	}
	
	protected void arrangeCells(Canvas aCanvas) {
		cellWTop.resize(bgView.cellWidth, bgView.cellMaxHeight);
		cellBTop.resize(bgView.cellWidth, bgView.cellMaxHeight);
		
		cellWBottom.resize(bgView.cellWidth, bgView.cellMaxHeight);
		cellBBottom.resize(bgView.cellWidth, bgView.cellMaxHeight);
		
		for (int i = 0; i < 24; i++) {
			arrangeCell(aCanvas, i);
		}
	}
	
	/**
	 * Positions 0-11 use the bottom images and 12-23 the top ones, with colours alternating by
	 * parity: 0 gives cellBBottom, 1 gives cellWBottom, 12 gives cellWTop and 13 gives cellBTop.
	 */
	protected MBitmap getCell(int position) {
		boolean even = ((position % 2) == 0);
		
		if (position < 12) return (even ? cellBBottom : cellWBottom);
		else return (even ? cellWTop : cellBTop);
	}
	
	/**
	 * Positions 0-5 run right to left from the right border, and 6-11 continue left with an extra
	 * jump over the middle strip. Positions 12-17 run left to right from the left border, and
	 * 18-23 continue after the middle strip. For example, with boardSizeX 800, borderRight 40 and
	 * cellWidth 50, position 0 has x = 710 and position 5 has x = 460. Bottom-row cells end
	 * exactly at the bottom border.
	 */
	protected Point getCellPos(int position) {
		int w = bgView.cellWidth;
		int h = bgView.cellMaxHeight;
		
		int y;
		int x;
		
		if (position < 12) y = bgView.boardSizeY - bgView.borderBottom - h;
		else y = bgView.borderTop;
		
		if (position < 6) x = bgView.boardSizeX - bgView.borderRight - w * position - w;
		else if (position < 12) x = bgView.boardSizeX - bgView.borderRight - w * position - w - bgView.borderMiddle;
		else if (position < 18) x = bgView.borderLeft + (position - 12) * w;
		else x = bgView.borderLeft + (position - 12) * w + bgView.borderMiddle;
		
		return new Point(x, y);
	}
	
	/**
	 * The local Point shadows the paint field, so the paint is reached as this.p.
	 */
	protected void arrangeCell(Canvas aCanvas, int position) {
		Point p = getCellPos(position);

		aCanvas.drawBitmap(getCell(position).getBitmap(), p.x, p.y, this.p);
	}
	
	/**
	 * Gray text when the board-numbers setting is on, otherwise fake-bold black. The size scales
	 * with the bottom border: 36 / 1.8 = 20. Centre alignment lets the caller pass the column's
	 * midpoint as x.
	 */
	protected Paint getTextPaint() {
		Paint p = new Paint();
		
		if (bgView.CustomFont != null) {
			p.setTypeface(bgView.CustomFont);
		}

		if (bgView.getSettings().getBoardNumbers()) p.setColor(Color.GRAY);
		else {
			p.setColor(Color.BLACK);
			p.setFakeBoldText(true);
		}
		
		p.setAntiAlias(true);
		p.setStyle(Paint.Style.FILL);
		p.setTextAlign(Paint.Align.CENTER);
		p.setTextSize(bgView.borderBottom / 1.8f);
		
		return p;
	}
	
	protected void arrangeCellNumber(Canvas aCanvas, Paint p, int cellID, int width, int height) {
		Point pt = getCellPos(cellID);
		
		// Keeps the cell's x but moves y to the top of the border strip: the bottom border for
		// 0-11 and the top edge (y 0) for the upper row.
		pt.y = cellID < 12 ? bgView.boardSizeY - bgView.borderBottom : 0;
		
		int x = pt.x + width/2;	
        // Subtracting half of descent+ascent (ascent is negative) puts the baseline so the glyphs
        // are vertically centred in the strip.
        int y = (int) ((pt.y + (height/2) - ((p.descent()+p.ascent()) / 2)));
        
		// Labels are 1-based, so position 0 shows "1".
		aCanvas.drawText("" + (cellID + 1), x, y, p);
	}
	
	protected void arrangeNumbers(Canvas aCanvas) {
		if (showNumbers == false) return;
		
		Paint p = getTextPaint();

		for (int i = 0; i < BGConstants.POSITIONS; i++) {
			// Both rows use borderBottom as the strip height for centring, including the top row.
			arrangeCellNumber(aCanvas, p, i, bgView.cellWidth, bgView.borderBottom);
		}
	}
	
	/**
	 * Updates the bounds through MDraw, then repaints the whole board bitmap.
	 */
	@Override
	public void arrange(int aX, int aY, int aWidth, int aHeight) {
		super.arrange(aX, aY, aWidth, aHeight);
		arrange();
	}
	
	/**
	 * Layer order matters: the overlays are painted after the cells so they lie on top of them,
	 * and the numbers come last so nothing covers them.
	 */
	void arrange() {
		// bitmap resize and draw
		Canvas c = new Canvas(bitmap.getBitmap());
		
		arrangeBackground(c);
		arrangeSides(c);
		arrangeMiddleBorder(c);
		arrangeBox(c);
		arrangeCells(c);
		arrangeOverlay(c);
		arrangeNumbers(c);
	}
	
	/**
	 * Paints the numbers over the current bitmap without clearing it first, so earlier text is
	 * drawn over rather than erased.
	 */
	public void refreshNumbers() {
		Canvas c = new Canvas(bitmap.getBitmap());
		arrangeNumbers(c);
	}

}
