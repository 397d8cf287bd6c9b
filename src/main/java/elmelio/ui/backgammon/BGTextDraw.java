/*
 * Extends MDraw with a text label drawn centred over its bitmap. arrange derives the font size
 * from the target box before passing the box to MDraw, and draw paints the bitmap and then the
 * text. An optional outline pass is drawn under the fill. The configuration methods return this so
 * that calls can be chained.
 */
package elmelio.ui.backgammon;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import elmelio.ui.games.board.MDraw;
import elmelio.utility.StringUtils;

public class BGTextDraw extends MDraw {
	private int maxChars = 2;

	protected Paint textPaint = null;
	protected Paint textStrokePaint = null;
	protected boolean useStroke = false;
	
	protected String text = "";
	
	protected BGTextDraw() {
		super();
		initTextPaint();
	}
	
	protected BGTextDraw(View aView) {
		this.view = aView;
		initTextPaint();
	}
	
	public BGTextDraw(View aView, int aResourceID) {
		super(aView, aResourceID);
		initTextPaint();
	}

	public BGTextDraw(View aView, int aStrip, int aResourceID) {
		super(aView, aStrip, aResourceID);
		initTextPaint();
	}
	
	public void setText(final String aText) {
		text = aText;
	}
	
	protected void initTextPaint() {
		textPaint = new Paint();
		
		// Assumes the view is a BGView; the constructors call this only after the view has been
		// set.
		if (((BGView)view).CustomFont != null) {
			textPaint.setTypeface(((BGView)view).CustomFont);
		}
		
		textPaint.setColor(Color.WHITE);
		
		textPaint.setTextSize(12);
		
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextAlign(Paint.Align.CENTER);
		
		textStrokePaint = new Paint(textPaint);
		textStrokePaint.setStyle(Paint.Style.STROKE);
		textStrokePaint.setStrokeWidth(2.0f);
		textStrokePaint.setColor(Color.BLACK);
	}
	
	/**
	 * Half the shorter side, scaled by 0.8 when more than two characters are allowed. With 41x50
	 * the integer branch gives 20, and with maxChars 3 it gives 16.4.
	 */
	public float getTextSize(int width, int height) {
		return maxChars > 2 ? (Math.min(width, height) * 0.8f) / 2 : Math.min(width, height) / 2; 
	}
	
	/**
	 * Only values above 2 are accepted, so the limit can be raised but never lowered back to 2.
	 */
	public BGTextDraw configMaxChars(int aMaxChars) {
		if (aMaxChars > 2) maxChars = aMaxChars;
		return this;
	}
	
	public BGTextDraw confText(int color) {
		textPaint.setColor(color);
		return this;
	}
	
	public BGTextDraw confTextStroke(int color) {
		useStroke = true;
		textStrokePaint.setColor(color);
		return this;
	}
	
	public BGTextDraw confDisableTextStroke() {
		useStroke = false;
		return this;
	}
	

	@Override
	public void arrange(int aX, int aY, int aWidth, int aHeight) {
		float size = getTextSize(aWidth, aHeight);
		
		textPaint.setTextSize(size);
		textStrokePaint.setTextSize(size);
		// Outline width tracks the font size: a size of 24 gives a stroke width of 2.
		textStrokePaint.setStrokeWidth(size / 12.0f);
		
		super.arrange(aX, aY, aWidth, aHeight);
	}
	
	protected void drawText(Canvas aCanvas) {
		// Draws only for non-blank text and an existing bitmap, centring on the bitmap's actual
		// width and height measured from x and y.
		if (StringUtils.isNullOrBlank(text) == false && bitmap != null) {
			int px = x + bitmap.getBitmap().getWidth() / 2;
			int py = (int) ((y + bitmap.getBitmap().getHeight()/2 - ((textPaint.descent() + textPaint.ascent()) / 2)));
			
			// The outline is drawn first so the fill covers its inner half, leaving a rim around
			// the glyphs.
			if (useStroke) aCanvas.drawText(text, px, py, textStrokePaint); 
			aCanvas.drawText(text, px, py, textPaint);
		}
	}
	
	@Override
	public void draw(Canvas aCanvas) {
		super.draw(aCanvas);
		drawText(aCanvas);
	}
}
