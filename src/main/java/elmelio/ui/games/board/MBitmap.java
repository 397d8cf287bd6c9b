/*
 * Holds the decoded source and a sized bitmap. resize replaces the sized bitmap and getBitmap
 * returns it. Without a resource, getBitmap is null until resize is called.
 */
package elmelio.ui.games.board;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

/**
 * A drawable resource decoded once and scaled on demand, or an empty bitmap that resize creates.
 * With ForceResize every resize makes a new mutable bitmap, so the owner can paint into it.
 */
public class MBitmap {
	public boolean ForceResize = false;
	
	protected Bitmap source = null;
	protected Bitmap bitmap = null;
	
	public MBitmap(View aView) {
	}
	
	public MBitmap(View aView, int aResourceID) {
		source = BitmapFactory.decodeResource(aView.getResources(), aResourceID);
		bitmap = source;
	}
	
	public void resize(int aWidth, int aHeight) {
		if (aWidth <= 0 || aHeight <= 0) return;
		// Unless forced, a bitmap that already has the requested size is kept, so repeated layout
		// passes cost nothing.
		if (!ForceResize && bitmap != null && bitmap.getWidth() == aWidth && bitmap.getHeight() == aHeight) return;
		
		if (source == null) bitmap = Bitmap.createBitmap(aWidth, aHeight, Bitmap.Config.ARGB_8888);
		else {
			bitmap = Bitmap.createScaledBitmap(source, aWidth, aHeight, true);
			// A scaled result may be immutable, for instance when it is the decoded source itself,
			// so it is copied to a mutable one that can be painted into.
			if (ForceResize && !bitmap.isMutable()) bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		}
	}
	
	public Bitmap getBitmap() {
		return bitmap;
	}
	
	/**
	 * After this, getBitmap is null, and a later resize creates an empty bitmap because there is
	 * no source.
	 */
	public void destroy() {
		source = null;
		bitmap = null;
	}
}
