/*
 * Paints a square checkerboard grid into the bitmap held by the base class and can write labels in
 * the margin around it. A constructor fixes the board size, the numbering style and the horizontal
 * mirror flag. It also loads two cell images into static fields that every instance shares.
 * arrange then records the vertical flip and calls drawCells before drawBoardNumbers. Labels are
 * either margin labels (letters and ranks, or numbers of the dark cells at each edge, plain or
 * mirrored) or numbers written inside the dark cells.
 */
package elmelio.ui.games.board;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.view.View;

public class MBoardBkgDraw extends MDraw
{
	/**
	 * Null when the border is off; drawCells then draws no cell outlines.
	 */
	protected Paint borderPaint;
	protected Paint numbersPaint;
	/**
	 * Used for the numbers inside dark cells. Its text size, set in drawCells, also sets the x
	 * shifts in drawPosition and drawFlippedNumeric.
	 */
	protected Paint notationPaint;

	public enum NumberingType
	{
		NO,
		ALPHA_NUMERIC,
		NUMERIC,
		CELL_NUMERIC
	}

	protected NumberingType numberingType;

	protected int size;

	/**
	 * flippedHorizontally mirrors numeric labels and cell numbers; flippedVertically is copied in
	 * by arrange and read by drawCellNumber.
	 */
	protected boolean flippedHorizontally = false;
	protected boolean flippedVertically = false;

	/**
	 * Static, so shared by all instances. Each is loaded by the first constructor that finds it
	 * null and gets a positive resource id, resized by every drawCells call to that board's cell
	 * width, and freed only by resetCells.
	 */
	protected static MBitmap wBitmap = null;
	protected static MBitmap bBitmap = null;

	/**
	 * Sets up only the base class; size, numbering type, flags and paints keep their default
	 * values.
	 */
	public MBoardBkgDraw(View view, int bkgResID)
	{
		super(view, bkgResID);
	}

	/**
	 * The two booleans map to NO, ALPHA_NUMERIC or NUMERIC; CELL_NUMERIC can be set only through
	 * the NumberingType constructor or changeNumbering.
	 */
	public MBoardBkgDraw(View view, int bkgResID, int cellsShadeResID, int wResID, int bResID, int cellBorderColor, int notationColor, int size, boolean showBorder, boolean showNumbers, boolean isAlphaNumeric, boolean showFlippedNumbers)
	{
		super(view, bkgResID);

		this.size = size;

		// A null paint makes drawCells draw the cell images with default settings.
		p = null;

		if(!showNumbers)
			this.numberingType = NumberingType.NO;
		else
		{
			if(isAlphaNumeric)
				this.numberingType = NumberingType.ALPHA_NUMERIC;
			else
				this.numberingType = NumberingType.NUMERIC;
		}

		flippedHorizontally = showFlippedNumbers;

		bitmap.ForceResize = true;

		if(wBitmap == null && wResID > 0)
			wBitmap = new MBitmap(view, wResID);
		if(bBitmap == null && bResID > 0)
			bBitmap = new MBitmap(view, bResID);

		initPaints(showBorder, cellBorderColor, notationColor);
	}

	/**
	 * Takes the numbering style directly and fixes the margin label colour to black.
	 */
	public MBoardBkgDraw(View view, int bkgResID, int wResID, int bResID, int cellBorderColor , int size, boolean showBorder, NumberingType numType, boolean showFlippedNumbers)
	{
		super(view, bkgResID);

		this.size = size;

		p = null;

		this.numberingType = numType;

		flippedHorizontally = showFlippedNumbers;

		bitmap.ForceResize = true;

		if(wBitmap == null && wResID > 0)
			wBitmap = new MBitmap(view, wResID);
		if(bBitmap == null && bResID > 0)
			bBitmap = new MBitmap(view, bResID);

		initPaints(showBorder, cellBorderColor, Color.BLACK);
	}

	/**
	 * Uses black for both the cell borders and the margin labels.
	 */
	public MBoardBkgDraw(View view, int bkgResID, int wResID, int bResID, int size, boolean showBorder, boolean showNumbers, boolean isAlphaNumeric, boolean showFlippedNumbers)
	{
		super(view, bkgResID);

		this.size = size;

		p = null;

		if(!showNumbers)
			this.numberingType = NumberingType.NO;
		else
		{
			if(isAlphaNumeric)
				this.numberingType = NumberingType.ALPHA_NUMERIC;
			else
				this.numberingType = NumberingType.NUMERIC;
		}

		flippedHorizontally = showFlippedNumbers;

		bitmap.ForceResize = true;

		if(wBitmap == null && wResID > 0)
			wBitmap = new MBitmap(view, wResID);
		if(bBitmap == null && bResID > 0)
			bBitmap = new MBitmap(view, bResID);

		initPaints(showBorder, Color.BLACK, Color.BLACK);
	}

	/**
	 * Reports whether either setting differs but repaints nothing. Labels are painted only inside
	 * arrange, so a true result shows only after arrange runs again.
	 */
	public boolean changeNumbering(NumberingType numType, boolean showFlippedNumbers)
	{
		boolean changed = (numberingType != numType || flippedHorizontally != showFlippedNumbers);
		
		numberingType = numType;
		flippedHorizontally = showFlippedNumbers;

		return changed;
	}

	protected void initPaints(boolean showBorder, int cellBorderColor, int notationColor)
	{
		if(showBorder)
		{
			borderPaint = new Paint();
			borderPaint.setColor(cellBorderColor);
			borderPaint.setStrokeWidth(1f);
			borderPaint.setStyle(Style.STROKE);
		}

		numbersPaint = new Paint();
		numbersPaint.setColor(notationColor);
		numbersPaint.setAntiAlias(true);
		numbersPaint.setFakeBoldText(true);
		numbersPaint.setStyle(Style.FILL);
		numbersPaint.setTextAlign(Paint.Align.LEFT);

		notationPaint = new Paint();
		// Cell numbers always use translucent white; notationColor affects only the margin labels.
		notationPaint.setColor(0xBBffffff);
		notationPaint.setAntiAlias(true);
		notationPaint.setFakeBoldText(true);
		notationPaint.setStyle(Style.FILL);
		notationPaint.setTextAlign(Paint.Align.LEFT);
	}

	/**
	 * After this, instances draw no cell images until a later constructor with positive resource
	 * ids reloads them.
	 */
	public static void resetCells()
	{
		if(wBitmap != null) { wBitmap.destroy(); wBitmap = null;}
		if(bBitmap != null) { bBitmap.destroy(); bBitmap = null;}
	}

	public void setNumbersColor(int color)
	{
		numbersPaint.setColor(color);
	}

	/**
	 * arrange passes the full board width as bkgBoardPadding, so right and bottom labels sit at
	 * width - padding plus the left or top offset. ALPHA_NUMERIC ignores the horizontal mirror; NO
	 * and CELL_NUMERIC draw nothing here.
	 */
	protected void drawBoardNumbers(Canvas c, int size, int bkgBoardPadding, int padding, int sqWidth, boolean verticallyFlipped)
	{
		if(numberingType == NumberingType.ALPHA_NUMERIC)
			drawAlphaNumericNumbers(c, size, bkgBoardPadding, padding, sqWidth, verticallyFlipped);
		else if(numberingType == NumberingType.NUMERIC)
		{
			if(flippedHorizontally)
				drawNumericFlippedNumbers(c, size, bkgBoardPadding, padding, sqWidth, verticallyFlipped);
			else
				drawNumericNumbers(c, size, bkgBoardPadding, padding, sqWidth, verticallyFlipped);
		}
	}

	/**
	 * Same layout as drawNumericNumbers, but each edge shows the mirrored number. With size 8, the
	 * top labels at columns 1, 3, 5, 7 read 4, 3, 2, 1, and the bottom labels at columns 0, 2, 4,
	 * 6 read 32, 31, 30, 29.
	 */
	protected void drawNumericFlippedNumbers(Canvas c, int size, int bkgBoardPadding, int padding, int sqWidth, boolean verticallyFlipped)
	{
		int textSize = padding / 2;

		numbersPaint.setTextSize(textSize);
		int dx = textSize / 3;
		int dy = textSize / 2;

		int marginSize = sqWidth / 10;

		for(int i=0; i<size; ++i)
		{
			String textTop = Integer.toString((size - i) / 2 + 1);
			String textBottom = Integer.toString(size*size/2 - size/2 + (size-i)/2);

			int l = i * sqWidth + padding - marginSize + sqWidth / 2;
			int t = (int)(textSize * 1.5);

			int b = bkgBoardPadding - padding + t;

			if(i%2 == 1)
				drawFlippedNumeric(c, textTop, l, t, dx, dy, verticallyFlipped);
			else
				drawFlippedNumeric(c, textBottom, l, b, dx, dy, verticallyFlipped);
		}

		for(int i=0; i<size; ++i)
		{
			// Each row gets its last number on the left and its first on the right. With size 8,
			// row 1 gives 4+0+1+4-1=8 and row 0 gives 4+0-4+1=1.
			String textLeft = Integer.toString(size/2 + (i - 1)*size/2 + 1 + size/2 - 1);
			String textRight = Integer.toString(size/2 + size*i/2 - size/2 + 1);

			int left1 = padding / 3;
			int left2 = padding / 4;

			int r1 = bkgBoardPadding - padding + left1;
			int r2 = bkgBoardPadding - padding + left2;

			int t = i * sqWidth + padding + (sqWidth + textSize) / 2;

			if(i%2 == 1)
			{
				int l = (textLeft.length() == 1) ? left1 : left2;
				drawFlippedNumeric(c, textLeft, l, t, dx, dy, verticallyFlipped);
			}
			else
			{
				int r = (textRight.length() == 1) ? r1 : r2;
				drawFlippedNumeric(c, textRight, r, t, dx, dy, verticallyFlipped);
			}
		}
	}

	/**
	 * Labels each edge with the numbers of the dark cells touching it, counting dark cells row by
	 * row from the top left. With size 8, odd columns get 1 to 4 at the top and even columns 29 to
	 * 32 at the bottom. Odd rows show their first number on the left (5, 13, ...) and even rows
	 * their last number on the right (4, 12, ...).
	 */
	protected void drawNumericNumbers(Canvas c, int size, int bkgBoardPadding, int padding, int sqWidth, boolean verticallyFlipped)
	{
		int textSize = padding / 2;

		numbersPaint.setTextSize(textSize);
		int dx = textSize / 3;
		int dy = textSize / 2;

		int marginSize = sqWidth / 10;

		for(int i=0; i<size; ++i)
		{
			String textTop = Integer.toString(i/2 + 1);
			String textBottom = Integer.toString((size*size - size)/2 + 1 + i/2);

			// The x position is the column centre moved left by a tenth of a cell. t is a baseline
			// one and a half text sizes into the top margin.
			int l = i * sqWidth + padding - marginSize + sqWidth / 2;
			int t = (int)(textSize * 1.5);

			// The same offset, measured from the start of the bottom margin.
			int b = bkgBoardPadding - padding + t;

			if(i%2 == 1)
				drawPosition(c, textTop, l, t, dx, dy, verticallyFlipped);
			else
				drawPosition(c, textBottom, l, b, dx, dy, verticallyFlipped);
		}

		for(int i=0; i<size; ++i)
		{
			String textLeft = Integer.toString(size/2 + (i - 1)*size/2 + 1);
			String textRight = Integer.toString(size/2 + size*i/2);

			// Two-digit labels start further left, at padding/4 instead of padding/3, because they
			// are wider.
			int left1 = padding / 3;
			int left2 = padding / 4;

			int r1 = bkgBoardPadding - padding + left1;
			int r2 = bkgBoardPadding - padding + left2;

			// Baseline half a cell plus half the text size below the row top, so the digits sit
			// near the row's middle.
			int t = i * sqWidth + padding + (sqWidth + textSize) / 2;

			if(i%2 == 1)
			{
				int l = (textLeft.length() == 1) ? left1 : left2;
				drawPosition(c, textLeft, l, t, dx, dy, verticallyFlipped);
			}
			else
			{
				int r = (textRight.length() == 1) ? r1 : r2;
				drawPosition(c, textRight, r, t, dx, dy, verticallyFlipped);
			}
		}
	}

	/**
	 * Letters from A run along the top and bottom. Ranks count down from size at the top row to 1
	 * at the bottom. Every label is drawn on both opposite edges.
	 */
	protected void drawAlphaNumericNumbers(Canvas c, int size, int bkgBoardPadding, int padding, int sqWidth, boolean verticallyFlipped)
	{
		int textSize = padding / 2;

		numbersPaint.setTextSize(textSize);

		int dx = textSize / 3;
		int dy = textSize / 2;

		int marginSize = sqWidth / 10;

		// Starts one before A, so the increment at the top of the loop yields A for column 0.
		char letter = 'A' - 1;

		int t = 27 * textSize / 20;
		int b = bkgBoardPadding - padding + 1 + t;

		for(int i=0; i<size; ++i)
		{
			letter++;
			String text = Character.toString(letter);

			int l = i * sqWidth + padding - marginSize + sqWidth / 2;

			drawPosition(c, text, l, t, dx, dy, verticallyFlipped);
			drawPosition(c, text, l, b, dx, dy, verticallyFlipped);
		}

		for(int i=0; i<size; ++i)
		{
			String text = Integer.toString(size-i);

			int l = padding / 3;
			int r = bkgBoardPadding - padding + l;
			int textY = i * sqWidth + padding + (sqWidth + textSize) / 2;

			drawPosition(c, text, l, textY, dx, dy, verticallyFlipped);
			drawPosition(c, text, r, textY, dx, dy, verticallyFlipped);
		}
	}

	/**
	 * Draws the label upright, or rotated 180 degrees about roughly its centre (dx right of and dy
	 * above the baseline point). Rotated multi-digit text moves left by 3/7 of the cell-number
	 * text size, which drawCells sets before arrange draws labels.
	 */
	protected void drawPosition(Canvas c, String text, int l, int t, int dx, int dy, boolean verticallyFlipped)
	{
		if(verticallyFlipped)
		{
			c.save();
			c.rotate(180, l + dx, t - dy);
			c.drawText(text, text.length() == 1 ? l : l-3*notationPaint.getTextSize()/7, t, numbersPaint);
			c.restore();
		}
		else
			c.drawText(text, l, t, numbersPaint);
	}

	/**
	 * Mirrors the glyphs with a -1 x scale about a pivot near the text middle, chosen by digit
	 * count, so the label reads reversed. With verticallyFlipped it is also rotated 180 degrees,
	 * as in drawPosition.
	 */
	protected void drawFlippedNumeric(Canvas c, String text, int l, int t, int dx, int dy, boolean verticallyFlipped)
	{
		if(verticallyFlipped)
		{
			c.save();
			c.rotate(180, l + dx, t - dy);
			if(text.length() == 1)
				c.scale(-1, 1, l + 3*notationPaint.getTextSize()/10, t);
			else
				c.scale(-1, 1, l + 3*notationPaint.getTextSize()/7, t);
			c.drawText(text, l, t, numbersPaint);
			c.restore();
		}
		else
		{
			c.save();
			if(text.length() == 1)
				c.scale(-1, 1, l + 3*notationPaint.getTextSize()/7, t);
			else
				c.scale(-1, 1, l + 30*notationPaint.getTextSize()/45, t);
			c.drawText(text, l, t, numbersPaint);
			c.restore();
		}
	}

	protected void drawCells(Canvas c, int size, int width, int sqWidth, int padding)
	{
		// A fifth of a cell; drawPosition and drawFlippedNumeric read this size later.
		int textSize = sqWidth / 5;
		notationPaint.setTextSize(textSize);

		if(wBitmap != null)
			wBitmap.resize(sqWidth, sqWidth);
		if(bBitmap != null)
			bBitmap.resize(sqWidth, sqWidth);

		// only numbered dark cells advance the cell counter
		for(int v=0, numCell=1, colorInt; v<size; ++v)
		{
			// A cell is dark when h+v is odd, so the top-left cell is light.
			boolean shadeSquare;
			for(int h=0; h<size; ++h)
			{
				colorInt = h+v;
				shadeSquare = colorInt % 2 == 1;

				int xPos = padding+h*sqWidth;
				int yPos = padding+v*sqWidth;

				if(shadeSquare)
				{
					if(bBitmap != null)
						c.drawBitmap(bBitmap.getBitmap(), xPos , yPos, p);
					if(numberingType == NumberingType.CELL_NUMERIC)
					{
						// Numbers need a text size above 8, which means sqWidth of at least 45.
						// With sqWidth 40 the size is 8 and no cell is numbered.
						if(textSize > 8)
							drawCellNumber(c, numCell++, xPos, yPos+sqWidth/5, size);
					}
				}
				else
				{
					if(wBitmap != null)
						c.drawBitmap(wBitmap.getBitmap(), xPos , yPos, p);
				}

				if(borderPaint != null)
				{
					// The outline ends one pixel short of the next cell's edge, so the outlines of
					// neighbouring cells stay apart.
					Rect r = new Rect(xPos,yPos,xPos+sqWidth-1,yPos+sqWidth-1);
					c.drawRect(r, borderPaint);
				}
			}
		}
	}

	protected int getFlippedNotation(int notation, int size)
	{
		int rowCells = size / 2;
		// Maps a cell number to its mirror within the same row of size/2 numbered cells. With size
		// 8, 1→4, 4→1 and 5→8. A size below 2 makes rowCells zero and divides by zero.
		int num = (notation-1)/rowCells * rowCells;
		// num counts the numbered cells in earlier rows; the rest reflects notation about the
		// middle of its row.
		return num * 2 + rowCells - notation + 1;
	}

	/**
	 * When mirrored, writes the mirrored cell number and flips its glyphs about a pivot set by
	 * digit count. flippedVertically adds a 180 degree rotation about roughly the text centre.
	 */
	protected void drawCellNumber(Canvas c, int n, int xPos, int yPos, int size)
	{
		if(flippedHorizontally)
		{
			float fSize = notationPaint.getTextSize();
			int num = getFlippedNotation(n, size);
			String number = Integer.toString(num);

			c.save();

			if(flippedVertically)
				c.rotate(180, xPos+number.length()*fSize/3f, yPos-fSize*40f/100f);

			if(num <= 9)
				c.scale(-1, 1, xPos + 3*fSize/10, yPos);
			else
				c.scale(-1, 1, xPos + 3*fSize/5, yPos);

			c.drawText(number, xPos, yPos, notationPaint);
			c.restore();
		}
		else
		{
			if(flippedVertically)
			{
				float fSize = notationPaint.getTextSize();
				String number = Integer.toString(n);

				c.save();
				c.rotate(180, xPos+number.length()*fSize/3f, yPos-fSize*40f/100f);
				c.drawText(number, xPos, yPos, notationPaint);
				c.restore();
			}
			else
				c.drawText(Integer.toString(n), xPos, yPos, notationPaint);
		}
	}

	/**
	 * Paints onto the base bitmap after the base arrange. Cells come first because drawCells sets
	 * the notation text size that label drawing reads. Labels also need showPadding.
	 */
	public void arrange(int x, int y, int width, int height, int padding, int sqWidth, boolean verticallyFlipped, boolean showPadding)
	{
		super.arrange(x, y, width, height);

		this.flippedVertically = verticallyFlipped;

		Canvas c = new Canvas(bitmap.getBitmap());

		drawCells(c, size, width, sqWidth, padding);
		if(showPadding && numberingType != NumberingType.NO)
			drawBoardNumbers(c, size, width, padding, sqWidth, verticallyFlipped);
	}

	/**
	 * All board painting happens in arrange; this only delegates to the base class.
	 */
	@Override
	public void draw(Canvas canvas)
	{
		super.draw(canvas);
	}
}
