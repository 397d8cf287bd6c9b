/*
 * Places a bitmap on a board view. arrange sets the position and size and rescales the bitmap,
 * draw paints it, and the setters move or fade it; some of the setters also ask the view to
 * redraw.
 */
package elmelio.ui.games.board;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * Base of everything a board view paints: a bitmap placed at x, y and scaled to the arranged size.
 * A strip image holds that many frames side by side, and the first one is drawn. The public
 * setters are also the properties that the view's animators change by name.
 */
public class MDraw {
	protected View view = null;
	protected MBitmap bitmap = null;
	protected Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
	
	protected int x, y, width, height;
	/**
	 * Number of frames in the image; it is never below 1.
	 */
	protected int strip = 1;
	protected int alpha = 255;
	protected boolean visible = true;
	
	public boolean IsActive = false;
	
	private Paint alphaPaint = null;
	
	public MDraw() {
	}
	
	public MDraw(View aView) {
		view = aView;
	}
	
	public MDraw(View aView, int aResourceID) {
		this(aView);
		bitmap = new MBitmap(aView, aResourceID);
	}
	
	public MDraw(View aView, int aStrip, int aResourceID) {
		this(aView, aResourceID);
		strip = Math.max(1, aStrip);
	}
	
	public void arrange(int aX, int aY, int aSize) {
		arrange(aX, aY, aSize, aSize);
	}
	
	public void arrange(int aX, int aY, int aWidth, int aHeight) {
		x = aX;
		y = aY;
		width = aWidth;
		height = aHeight;
		
		// The bitmap gets the width of all frames: strip 4 at size 50 makes it 200 by 50.
		if (bitmap != null) bitmap.resize(aWidth * strip, aHeight);
	}
	
	public void draw(Canvas aCanvas) {
		Bitmap b = (visible && bitmap != null) ? bitmap.getBitmap() : null;
		if (b == null) return;
		
		Paint paint = p;
		// A separate paint carries the alpha, so the shared paint p stays opaque; it is created
		// once and reused.
		if (alpha < 255) {
			if (alphaPaint == null) alphaPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
			alphaPaint.setAlpha(alpha);
			paint = alphaPaint;
		}
		
		// Only the first frame, b.getWidth() / strip wide, is stretched into the bounds. A
		// single-frame bitmap already has the arranged size and is drawn at x, y.
		if (strip > 1) aCanvas.drawBitmap(b, new Rect(0, 0, b.getWidth() / strip, b.getHeight()), getBounds(), paint);
		else aCanvas.drawBitmap(b, x, y, paint);
	}
	
	/**
	 * A new Rect each time, so callers may change it.
	 */
	public Rect getBounds() {
		return new Rect(x, y, x + width, y + height);
	}
	
	public void setAlpha(int anAlpha) {
		alpha = anAlpha;
		invalidate();
	}
	
	/**
	 * Unlike setTopInvalidate, this requests no redraw; the change shows at the next draw.
	 */
	public void setTop(int aTop) {
		y = aTop;
	}
	
	public void setTopInvalidate(int aTop) {
		y = aTop;
		invalidate();
	}
	
	public void setLeftInvalidate(int aLeft) {
		x = aLeft;
		invalidate();
	}
	
	/**
	 * hide and show request no redraw.
	 */
	public void hide() {
		visible = false;
	}
	
	public void show() {
		visible = true;
	}
	
	public void rebuild() {
	}
	
	public void activate() {
		IsActive = true;
	}
	
	public void deactivate(boolean aRedraw) {
		IsActive = false;
		if (aRedraw) invalidate();
	}
	
	/**
	 * postInvalidate lets the view be refreshed from any thread.
	 */
	protected void invalidate() {
		if (view != null) view.postInvalidate();
	}
}
