/*
 * Holds the checkers stacked on one board point and positions them. Checkers stack inward from the
 * board edge, each offset by figureOverlay. Beyond MaxFigures they share the last slot, and the
 * newest one shows the running total as text. FiguresCount follows the list through addFigure,
 * removeLastFigure and clearFigures, while each checker is also added to or removed from the
 * BGView's object list.
 */
package elmelio.ui.backgammon;

import android.graphics.Color;
import android.graphics.Rect;

import java.util.ArrayList;

import elmelio.games.board.FigureColor;
import elmelio.ui.games.board.MDraw;

public class BGFigureList extends ArrayList<BGFigureDraw> {

	private static final long serialVersionUID = -2303872383489133646L;
	
	/**
	 * When true, addFigure creates BGFigureExDraw checkers instead of plain BGFigureDraw ones.
	 */
	public boolean IsEx = false;
	
	public int MaxFigures = 6;
	public int FiguresCount = 0;
	
	public BGFigureDraw getLast() {
		if (size() > 0) {
			return get(size() - 1);
		}
		
		return null;
	}
	
	public void rebuild() {
		for (MDraw draw : this) draw.rebuild();
	}
	
	/**
	 * Takes the first checker's rectangle and stretches it vertically to reach the last one. The
	 * horizontal extent comes from the first checker only. An empty list yields an empty Rect.
	 */
	public Rect getBounds() {
		Rect bounds;
		
		if (size() == 0) bounds = new Rect();
		else if (size() == 1) bounds = get(0).getBounds();
		else {
			bounds = get(0).getBounds();
			
			Rect next = get(this.size() - 1).getBounds();
			
			if (next.top < bounds.top) bounds.top = next.top;
			if (next.bottom > bounds.bottom) bounds.bottom = next.bottom;
		}
		
		return bounds;
	}
	
	public BGFigureDraw addFigure(BGView view, FigureColor color, int position, boolean aVisible) {
		BGFigureDraw newFigure;
		
		if (IsEx) newFigure = new BGFigureExDraw(view, color); 
		else newFigure = new BGFigureDraw(view, color);
		
		if (color == FigureColor.WHITE) {
			// The label colour contrasts with the checker: black on white, white otherwise.
			newFigure.confText(Color.BLACK);
		}
		else {
			newFigure.confText(Color.WHITE);
		}
		
		add(newFigure);
		
		// The stack slot is capped at MaxFigures - 1. With the default of 6, the 7th checker
		// reuses slot 5, stacking directly on the 6th.
		int overlay = Math.min(FiguresCount, MaxFigures - 1);
		
		arrangeFigure(view, newFigure, position, overlay);

		if (aVisible == false) newFigure.hide();
			
		view.addObject(newFigure);
		
		FiguresCount++;
		
		// Once the count passes MaxFigures, the newly added top checker is labelled with the
		// total, for example "7".
		if (FiguresCount > MaxFigures) getLast().setText("" + FiguresCount);
		
		return newFigure;
	}
	
	/**
	 * If the removed checker was active, activation passes to the checker that is now last.
	 */
	public void removeFigure(BGView view, boolean animated) throws Exception {
		if (this.size() == 0) return;
		
		BGFigureDraw last = getLast();
		boolean isActive = last.IsActive;

		view.removeObject(last, animated);
		removeLastFigure();
		
		if (isActive && size() > 0) getLast().activate();
	}
	
	public void removeLastFigure() {
		if (this.size() == 0) return;

		FiguresCount--;
		
		remove(size() - 1);
	}
	
	public void clearFigures(BGView view) {
		for (MDraw draw : this) view.objects.remove(draw);

		clear();
		FiguresCount = 0;
	}
	
	/**
	 * Uses the same column layout as the board cells, shifted right by figureMargin. For the top
	 * row, (position - 13) * w + w equals (position - 12) * w. Bottom-row stacks rise from the
	 * bottom border by overlay * figureOverlay, and top-row stacks descend from the top border.
	 */
	public void arrangeFigure(BGView view, BGFigureDraw draw, int position, int overlay) {
		int cWidth = view.cellWidth;
		int cHeight = view.figureSize;
		
		int x, y;
		
		if (position < 12) y = view.boardSizeY - view.borderBottom - cHeight - view.figureOverlay * overlay;
		else y = view.borderTop + view.figureOverlay * overlay;
		
		if (position < 6) x = view.boardSizeX - view.borderRight - cWidth * position - cWidth + view.figureMargin;
		else if (position < 12) x = view.boardSizeX - view.borderRight - cWidth * position - cWidth - view.borderMiddle + view.figureMargin;
		else if (position < 18) x = view.borderLeft + (position - 13) * cWidth + cWidth + view.figureMargin;
		else x = view.borderLeft + (position - 13) * cWidth + view.borderMiddle + cWidth + view.figureMargin;
		
		draw.arrange(x, y, cHeight);
	}
	
	/**
	 * Re-lays out every checker at its list index, capped the same way addFigure caps it.
	 */
	public void arrangeFigures(BGView view, int position) {
		for (int ii = 0; ii < this.size(); ii++) {
			int overlay = Math.min(ii, MaxFigures - 1);
			
			arrangeFigure(view, this.get(ii), position, overlay);
		}
	}
}
