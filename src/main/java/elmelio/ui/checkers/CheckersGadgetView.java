/*
 * Shows the pieces two players still have as two rows of small drawings, row 0 for the top player
 * and row 1 for the bottom one. Ordinary checkers fill slots from the left and queens fill slots
 * from the right. All drawables are created up front, and UpdateState shows a count by setting
 * each drawable's alpha to 255 or 0. Slot size follows the width but is capped so that two rows
 * fit in 44 dp, and bounds are recomputed on every resize and every drawable change.
 */
package elmelio.ui.checkers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import elmelio.games.checkers.CheckersPlayerState;
import elmelio.ui.ViewUtils;

public class CheckersGadgetView extends View {
	private final int MaxHeightInDP = 44;
	private int maxHeight = 0;
	private final int queensIndent = 0;
	private final int hMargin = 2;
	private final int vMargin = 1;	
	protected int MaxCheckers = 12;	
	
	private List<Drawable> topCheckers = new ArrayList<Drawable>();
	private List<Drawable> topQueens = new ArrayList<Drawable>();
	
	private List<Drawable> downCheckers = new ArrayList<Drawable>();
	private List<Drawable> downQueens = new ArrayList<Drawable>();
	/**
	 * Applied only when it is positive as a signed int: the default 0, and any color whose alpha
	 * byte is 0x80 or more, leave the bottom player's drawables untinted.
	 */
	public int blackTintColor = 0;
	
	public CheckersGadgetView(Context context) {
		super(context);
		this.maxHeight = (int)ViewUtils.convertDpToPixel(MaxHeightInDP, context);		
	}

	public CheckersGadgetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.maxHeight = (int)ViewUtils.convertDpToPixel(MaxHeightInDP, context);		
	}

	public CheckersGadgetView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.maxHeight = (int)ViewUtils.convertDpToPixel(MaxHeightInDP, context);		
	}
	
	public void DefineFigures(CheckersSkin skin, int maxCheckersCount) {
		// An alpha byte of 0x22 keeps this color positive, so tint applies it to the bottom
		// drawables.
		blackTintColor = Color.parseColor("#22FFFFFF");
		DefineFigures(maxCheckersCount, skin.figureWhite, skin.figureBlack, skin.figureKingWhite, skin.figureKingBlack);	
	}
	
	public void DefineFigures(int maxCheckersCount, int resTopChecker, int resDownChecker, int resTopQueen, int resDownQueen) {
		MaxCheckers = maxCheckersCount;
		
		topCheckers.clear();
		topQueens.clear();
		
		downCheckers.clear();
		downQueens.clear();
		
		// There are half as many queen drawables as checkers, and queens start fully transparent.
		// mutate keeps each drawable's alpha and color filter apart from other drawables loaded
		// from the same resource.
		for(int i = 0; i < maxCheckersCount / 2; i++) {	
			Drawable d =  getResources().getDrawable(resTopQueen).mutate();			
			topQueens.add(d);
			d.setAlpha(0);
			
			d =  getResources().getDrawable(resDownQueen).mutate();			
			downQueens.add(d);			
			tint(d);			
			d.setAlpha(0);
		}
		
		for(int i = 0; i < maxCheckersCount; i++) {	
			Drawable d =  getResources().getDrawable(resTopChecker).mutate();			
			topCheckers.add(d);
			
			d =  getResources().getDrawable(resDownChecker).mutate();			
			tint(d);
			downCheckers.add(d);
		}		
	}
	
	private void tint(Drawable d) {
		if(blackTintColor > 0) {
			d.setColorFilter(blackTintColor, PorterDuff.Mode.SRC_ATOP);
		}
	}
	
	public void changeDrawables(CheckersSkin skin) {		
		changeDrawables(skin.figureWhite, skin.figureBlack, skin.figureKingWhite, skin.figureKingBlack);
	}
	
	/**
	 * The new drawables have no bounds yet, so bounds are recomputed, and the last known counts
	 * are reapplied if both states have been set.
	 */
	public void changeDrawables(int resTopChecker, int resDownChecker, int resTopQueen, int resDownQueen) {
		DefineFigures(MaxCheckers, resTopChecker, resDownChecker, resTopQueen, resDownQueen);
		RecalcBounds();
		
		if(stateTop != null && stateDown != null)
			UpdateState(stateTop, stateDown);
	}

	private void RecalcBounds() {
		// Queens take slots MaxCheckers-1 and downward, checkers take slot 0 and upward. Example
		// with 12 slots, 9 checkers and 3 queens: checkers show in slots 0 to 8 and queens in 11,
		// 10 and 9, so the shown pieces do not overlap while the total stays within MaxCheckers.
		int i = MaxCheckers + queensIndent - 1;
		for(Drawable d: topQueens) {
			PlaceFigure(d, i--, 0, true);			
		}		
		
		i = MaxCheckers + queensIndent - 1;		
		for(Drawable d: downQueens) {
			PlaceFigure(d, i--, 1, true);			
		}
		
		i = 0;
		for(Drawable d: topCheckers) {
			PlaceFigure(d, i++, 0, false);
		}
		
		i = 0;
		for(Drawable d: downCheckers) {
			PlaceFigure(d, i++, 1, false);
		}
	}
	
	private void PlaceFigure(Drawable figure, int horPos, int verPos, boolean alignToRight) 
	{
		int fSize = getFigureSize();
				
		int chSize = fSize + hMargin;
		int cvSize = fSize + vMargin;
		
		Rect bounds = new Rect();
		
		if(alignToRight) {
			// rIndent is the width the slots leave unused, which puts the last slot's right side
			// at rIndent + hMargin + (N-1) * chSize + fSize = width - hMargin. Rows are fSize +
			// vMargin apart, below a 1 pixel top offset.
			int rIndent = getWidth() - ((MaxCheckers + queensIndent) * chSize + hMargin);			
			bounds.set(rIndent + hMargin + horPos * chSize, verPos * cvSize + 1, rIndent + hMargin + horPos * chSize + fSize, verPos * cvSize + 1 + fSize);
		}
		else
			bounds.set(horPos * chSize + hMargin, verPos * cvSize + 1, horPos * chSize + hMargin + fSize, verPos * cvSize + 1 + fSize);
		
		figure.setBounds(bounds);		
	}
	
	private int getFigureSize() {		
		return calcFigureSize(getWidth());
	}
	
	private int calcFigureSize(int width) {
		// Figure size is the smaller of half the capped height minus two vertical margins and the
		// width share per slot. Example at 44 px height, width 300 and 12 slots: min(22 - 2, 298 /
		// 12 - 2) = min(20, 22) = 20.
		int maxSize = maxHeight / 2 - vMargin * 2;
		int w = width - hMargin;
		int size = w / (MaxCheckers + queensIndent) - hMargin;		
		return Math.min(maxSize, size);		
	}
	
	CheckersPlayerState stateTop, stateDown;	
	
	public void InitState(CheckersPlayerState stateTop, CheckersPlayerState stateDown) {
		UpdateState(stateTop, stateDown);
	}
	
	public void UpdateState(CheckersPlayerState stateTop, CheckersPlayerState stateDown) {
		this.stateTop = stateTop;
		this.stateDown = stateDown;
		
		// Decrementing before the test shows exactly the first count drawables. For 2 queens, i
		// becomes 1 and 0 (shown) and then goes negative (hidden); a count above the list size
		// shows them all.
		int i = stateTop.TotalQueens;
		for(Drawable d: topQueens) {
			i--;
			if(i >= 0)
				d.setAlpha(255);
			else
				d.setAlpha(0);
		}
		
		i = stateDown.TotalQueens;
		for(Drawable d: downQueens) {
			i--;
			if(i >= 0)
				d.setAlpha(255);
			else
				d.setAlpha(0);			
		}
		
		// The ordinary piece count is TotalCheckers minus TotalQueens.
		i = stateTop.TotalCheckers - stateTop.TotalQueens;
		for(Drawable d: topCheckers) {
			i--;
			if(i >= 0)
				d.setAlpha(255);
			else
				d.setAlpha(0);
		}

		i = stateDown.TotalCheckers - stateDown.TotalQueens;
		for(Drawable d: downCheckers) {
			i--;
			if(i >= 0)
				d.setAlpha(255);
			else
				d.setAlpha(0);
		}
		
		// postInvalidate allows this to be called from outside the UI thread.
		postInvalidate();		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {		
		int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Height is at least two rows of figures plus 3 pixels, for example 2 * 20 + 3 = 43. The
        // measure spec mode is not consulted.
        parentHeight = Math.max(parentHeight, calcFigureSize(parentWidth) * 2 + 3);
        
        this.setMeasuredDimension(parentWidth, parentHeight);
	}	
	
	@Override
	protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
		super.onSizeChanged(xNew, yNew, xOld, yOld);
		
		RecalcBounds();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
				
		
		// Queens are drawn before checkers, so where slots coincide a checker appears on top.
		drawFigures(canvas, topQueens);
		drawFigures(canvas, downQueens);
		
		drawFigures(canvas, topCheckers);
		drawFigures(canvas, downCheckers);
		
	}	
	
	private void drawFigures(Canvas canvas, List<Drawable> items) {
		for(Drawable d: items) {
			if(d != null)
				d.draw(canvas);
		}
	}
}
