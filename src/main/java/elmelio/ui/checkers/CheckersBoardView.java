/*
 * Checkers board view that turns board data into figures on a grid of cells and moves them, with
 * optional animation. Once a move animation ends, it swaps the moved checker for its promoted
 * drawing, using promotePos to carry the target cell from the move call to the completion
 * callback. It can also show an animated cancel button on a single cell.
 */
package elmelio.ui.checkers;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import elmelio.games.board.BoardPosition;
import elmelio.games.checkers.Checker;
import elmelio.games.checkers.CheckersBoardCell;
import elmelio.games.checkers.CheckersBoardData;
import elmelio.ui.R;
import elmelio.ui.games.CustomDraw;
import elmelio.ui.games.board.GeneralBoardView;
import elmelio.ui.nineoldandroids.animation.ObjectAnimator;
import elmelio.utility.GeneralListener;

public class CheckersBoardView extends GeneralBoardView {	
	
	public boolean showCellNumbers = false;
	public boolean showFlippedCellNumbers = false;

	protected CustomDraw cancelButton = new CustomDraw(this, R.drawable.btn_cancel);
	
	protected BoardPosition cancelButtonPos = null;
		
	public GeneralListener OnPromoteListener = null;
	
	BoardPosition promotePos = null;
	
	ObjectAnimator cancelAnimator = null;	
	
	/**
	 * Field initializers, cancelButton among them, run after the superclass constructor returns
	 * and before init, so the hooks init calls can use them.
	 */
	public CheckersBoardView(Context context) {
		super(context);
		init(context);
	}
	
	public CheckersBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CheckersBoardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public void BuildBoard(CheckersBoardData boardData) throws Exception{
		// Rows are scanned by vertical index and cells by horizontal index, and every occupied
		// cell gets its checker added with animation.
		for(int v=0; v < CheckersBoardData.Size; v++){
			for(int h=0; h < CheckersBoardData.Size; h++){				
				CheckersBoardCell cell = boardData.GetCell(new BoardPosition(h, v));								
				if(cell.getChecker() != null) {
					AddChecker(cell.getChecker(), new BoardPosition(h, v), true);
				}
			}
		}			
		
		invalidate();
	}
	
	public void RebuildBoardCell(CheckersBoardCell cell) throws Exception{	
		// Replaces whatever figure is on the cell without animation, and leaves the cell empty if
		// it no longer holds a checker.
		if(GetFigure(cell.Position.HorPos, cell.Position.VerPos)!=null)
			RemoveFigure(cell.Position.HorPos, cell.Position.VerPos, false);
		
		if(cell.getChecker() != null) {
			AddChecker(cell.getChecker(), cell.Position, false);
		}
	}
	
	public void MoveChecker(BoardPosition fromPos, BoardPosition toPos) {
		MoveFigure(fromPos.HorPos, fromPos.VerPos, toPos.HorPos, toPos.VerPos);
	}
	
	public void MoveAndPromoteChecker(BoardPosition fromPos, BoardPosition toPos, final Checker checker) {
		// A non-null checker marks the destination as the cell to promote. A pending promotion on
		// the source cell follows the piece to its new cell. With a null checker the completion
		// callback does nothing, and any pending promotePos is kept.
		if(checker != null)
			promotePos = toPos;
		
		if(promotePos != null && fromPos.IsEqual(promotePos))
			promotePos = toPos;
		
		MoveFigure(fromPos.HorPos, fromPos.VerPos, toPos.HorPos, toPos.VerPos, new GeneralListener() {
			@Override
			public void OnEvent(Object sender) {
				PromoteChecker(checker);
			}			
		});
	}	
	
	protected void PromoteChecker(Checker checker) {
		// Figures are indexed [vertical][horizontal]. The listener is told before the old figure
		// is cleared and the new drawing is placed without animation, and promotePos is cleared
		// only if placing succeeds.
		if(checker != null && promotePos != null && getFigures()[promotePos.VerPos][promotePos.HorPos] != null) {
			if(this.OnPromoteListener != null)
				OnPromoteListener.OnEvent(this);
			
			getFigures()[promotePos.VerPos][promotePos.HorPos] = null;
			
			try {
				PlaceFigure(GetCheckerDraw(checker), promotePos.HorPos, promotePos.VerPos, false);
				
				promotePos = null;
			} catch (Exception e) {
			}		
		}
	}
	
	/**
	 * Returns null in this class, so AddChecker and PromoteChecker place a null drawing unless a
	 * subclass returns one.
	 */
	protected CustomDraw GetCheckerDraw(Checker checker) {
		return null;
	}
	
	public void AddChecker(Checker checker, BoardPosition position, boolean useAnimation) throws Exception{
		PlaceFigure(GetCheckerDraw(checker), position.HorPos, position.VerPos, useAnimation);
	}

	@Override
	protected void arrangeFigures() {
		super.arrangeFigures();
		
		if(cancelButtonPos != null)
			cancelButton.arrange(CalcFigureXCoord(cancelButtonPos.HorPos), CalcFigureYCoord(cancelButtonPos.VerPos) , getFigureSize());				
	}
	
	@Override
	protected void drawFigures(Canvas canvas){
		super.drawFigures(canvas);
		
		if(cancelButtonPos != null)
			drawFigure(canvas, cancelButton);
	}
	
	/**
	 * Hiding first cancels any earlier button animator. The new animator is kept so that
	 * hideCancelButton can cancel it later.
	 */
	public void showCancelButton(BoardPosition pos) {
		hideCancelButton();
		
		this.cancelButtonPos = pos;		
		
		try {
			cancelAnimator = PlaceCustomDraw(cancelButton, pos.HorPos, pos.VerPos, true, 800);
		} 
		catch (Exception e) { e.printStackTrace(); }
	}
	
	public void hideCancelButton() {
		this.cancelButtonPos = null;
		
		if(cancelAnimator != null) {
			cancelAnimator.cancel();
			cancelAnimator = null;
		}
	}
	
	/**
	 * x and y are horizontal and vertical cell indexes, not pixels.
	 */
	public boolean isCancel(int x, int y) {
		return cancelButtonPos != null && cancelButtonPos.HorPos == x && cancelButtonPos.VerPos == y;
	}
}
