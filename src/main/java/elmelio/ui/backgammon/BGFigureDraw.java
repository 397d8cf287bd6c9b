/*
 * Draws a checker with a normal and an active bitmap built from the current skin. Activating or
 * deactivating swaps which bitmap is drawn. arrange and rebuild keep both bitmaps at the draw's
 * current size, so a later swap never shows a bitmap of the wrong size.
 */
package elmelio.ui.backgammon;

import elmelio.games.board.FigureColor;
import elmelio.ui.games.board.MBitmap;

/**
 * One checker: the skin's bitmap for its colour, or the active variant while it is selectable.
 * The text is the stack count that BGFigureList writes on the top checker of a tall stack.
 */
public class BGFigureDraw extends BGTextDraw {
	public final FigureColor Color;
	
	/**
	 * Both bitmaps are kept so activation only swaps references, without reloading.
	 */
	protected MBitmap normalBitmap;
	protected MBitmap activeBitmap;
	
	public BGFigureDraw(BGView aView, FigureColor aColor) {
		super(aView);
		Color = aColor;
		rebuild();
	}
	
	@Override
	public void rebuild() {
		// Reads the skin chosen now, so calling rebuild after a skin change picks up the new
		// pictures.
		BGResources res = ((BGView)view).getSettings().getBGSkin().getResources();
		boolean white = Color == FigureColor.WHITE;
		
		normalBitmap = new MBitmap(view, white ? res.wBitmap : res.bBitmap);
		activeBitmap = new MBitmap(view, white ? res.wABitmap : res.bABitmap);
		normalBitmap.resize(width, height);
		activeBitmap.resize(width, height);
		
		// Keeps the current active state across a rebuild.
		bitmap = IsActive ? activeBitmap : normalBitmap;
	}
	
	@Override
	public void arrange(int aX, int aY, int aWidth, int aHeight) {
		super.arrange(aX, aY, aWidth, aHeight);
		normalBitmap.resize(width, height);
		activeBitmap.resize(width, height);
	}
	
	@Override
	public void activate() {
		super.activate();
		bitmap = activeBitmap;
	}
	
	@Override
	public void deactivate(boolean aRedraw) {
		// Swapped before super runs, so a redraw started there already uses the normal bitmap.
		bitmap = normalBitmap;
		super.deactivate(aRedraw);
	}
}
