/*
 * Groups four dice: A and B show a normal roll, and L and R appear outside them only when a double
 * is rolled. Layout, alpha, hiding and drawing are passed on to all four dice. roll animates A and
 * B. When B's roll reports that it is done, roll posts a stop carrying the result values to the
 * view's thread and forwards the event to the caller's listener.
 */
package elmelio.ui.backgammon;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import elmelio.games.backgammon.BGDiceResult;
import elmelio.ui.games.board.MDraw;
import elmelio.utility.GeneralListener;

public class BGDiceController extends MDraw {
	protected BGDiceDraw diceL;
	protected BGDiceDraw diceA;
	protected BGDiceDraw diceB;
	protected BGDiceDraw diceR;
	
	public BGDiceController(View aView) {
		this.view = aView;
		
		diceL = new BGDiceDraw(aView);
		diceA = new BGDiceDraw(aView);
		diceB = new BGDiceDraw(aView);
		diceR = new BGDiceDraw(aView);
	}
	
	@Override
	public void arrange(int aX, int aY, int aWidth) {
		// Dice are centred vertically on aY. A ends at aX, and B starts one gap to the right of
		// aX. L and R sit outside them with the same gap. For example, aX 400 and width 40 give
		// offset 5, xA 360, xL 315, xB 405 and xR 450.
		int y = aY - aWidth / 2;
		int offset = aWidth / 8;

		int xA = aX - aWidth;
		int xL = xA - aWidth - offset;
		
		int xB = aX + offset;
		int xR = xB + offset + aWidth;
		
		diceL.arrange(xL, y, aWidth);
		diceR.arrange(xR, y, aWidth);
		diceA.arrange(xA, y, aWidth);
		diceB.arrange(xB, y, aWidth);
	}
	
	@Override
	public void arrange(int aX, int aY, int aWidth, int aHeight) {
	}
	
	@Override
	public void setAlpha(int aCount) {
		diceL.setAlpha(aCount);
		diceA.setAlpha(aCount);
		diceB.setAlpha(aCount);
		diceR.setAlpha(aCount);
		
		view.invalidate();
	}
	
	@Override
	public void hide() {
		diceL.hide();
		diceR.hide();
		diceA.hide();
		diceB.hide();
		
		view.invalidate();
	}
	
	@Override
	public Rect getBounds() {
		return null;
	}
	
	@Override
	public void draw(Canvas aCanvas) {
		diceL.draw(aCanvas);
		diceA.draw(aCanvas);
		diceB.draw(aCanvas);
		diceR.draw(aCanvas);
	}
	
	/**
	 * L and R are hidden while A and B spin. A's roll has no listener, so completion is driven
	 * only by B.
	 */
	public void roll(final BGDiceResult result, final GeneralListener listener) {
		show();

		diceL.hide();
		diceR.hide();
		
		// first left stop
		diceA.roll(null);
		
		// second stop
		diceB.roll(new GeneralListener() {
			@Override
			public void OnEvent(Object aSender) {
				view.post(new Runnable() {
					@Override
					public void run() {
						stop(result.valueA, result.valueB);
					}
				});
				
				// Runs right after the stop is posted and before it executes, so the listener may
				// see the dice before their final values are set.
				listener.OnEvent(aSender);
			}
		});
	}
	
	/**
	 * On a double (for example 4 and 4), L and R repeat the values and all four dice show;
	 * otherwise only A and B stay visible.
	 */
	public void stop(int valueA, int valueB) {
		diceA.setValue(valueA);
		diceB.setValue(valueB);
		
		show();
		
		if (valueA == valueB) {
			diceL.setValue(valueA);
			diceR.setValue(valueB);
			diceL.show();
			diceR.show();
		}
		else {
			diceL.hide();
			diceR.hide();
		}
	}
	
	
}
