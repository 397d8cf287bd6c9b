/*
 * Draws one die from six lazily loaded face bitmaps. roll and setValue both reset it to full
 * opacity and show it. disable greys it out only if it shows the asked value. A rolling die
 * animates through the view's message queue, with no thread of its own.
 */
package elmelio.ui.backgammon;

import android.view.View;

import elmelio.ui.R;
import elmelio.ui.games.board.MBitmap;
import elmelio.ui.games.board.MDraw;
import elmelio.utility.GeneralListener;
import elmelio.utility.MRandom;

/**
 * One die. roll shows random faces for a moment and then tells the listener; setValue shows a face.
 */
public class BGDiceDraw extends MDraw {
	/**
	 * Face images in order, so a face n uses entry n - 1.
	 */
	public static int[] DiceResources = { R.drawable.dice_1, R.drawable.dice_2, R.drawable.dice_3, R.drawable.dice_4, R.drawable.dice_5, R.drawable.dice_6 };
	
	/**
	 * Ten random faces, one every 50 ms: the first at once and nine delayed, so the listener runs
	 * about 450 ms after roll.
	 */
	private static final int ROLL_FRAMES = 10;
	private static final int FRAME_TIME = 50;
	
	protected MBitmap[] faces = new MBitmap[6];
	/**
	 * The face last set through setValue; a roll only shows random faces and leaves it unchanged.
	 */
	protected int value = 0;
	
	public BGDiceDraw(View aView) {
		super(aView);
		// Hidden until the first roll or setValue.
		hide();
	}
	
	protected void showFace(int aFace) {
		// aFace must be 1..6; each face bitmap is created on first use and then reused.
		if (faces[aFace - 1] == null) faces[aFace - 1] = new MBitmap(view, DiceResources[aFace - 1]);
		bitmap = faces[aFace - 1];
		// Resized every time, so a die that was rearranged shows its face at the new size.
		bitmap.resize(width, height);
	}
	
	public void setValue(int aFace) {
		value = aFace;
		showFace(aFace);
		alpha = 255;
		show();
		invalidate();
	}
	
	/**
	 * Greys the die out if it shows aValue and is not greyed out yet; returns whether it did.
	 */
	boolean disable(int aValue) {
		// An alpha below 255 means it is already greyed, so two dice with the same value are
		// greyed one per call.
		if (!visible || value != aValue || alpha < 255) return false;
		setAlpha(90);
		return true;
	}
	
	public void roll(final GeneralListener onStopped) {
		alpha = 255;
		show();
		
		view.post(new Runnable() {
			// Per-roll counter kept in the runnable, so each roll counts its own frames.
			int frames = ROLL_FRAMES;
			
			@Override
			public void run() {
				showFace(1 + MRandom.nextInt(6));
				view.invalidate();
				
				// Reposts itself until the counter reaches zero; after the last face the listener
				// gets this die as sender.
				if (--frames > 0) view.postDelayed(this, FRAME_TIME);
				else if (onStopped != null) onStopped.OnEvent(BGDiceDraw.this);
			}
		});
	}
}
