/*
 * Draws a checkers board whose background, cell colours and piece images come from a skin object.
 * The skin is fetched lazily from getSettingsSkin, which subclasses must override because the base
 * version throws. changeSkin swaps the skin, rebuilds the background and cell drawers in a fixed
 * order, then re-places the pieces from board data and redraws. Cell states and activated cells
 * carry over across a skin change.
 */
package elmelio.ui.checkers;

import android.content.Context;
import android.util.AttributeSet;

import elmelio.games.board.BoardPosition;
import elmelio.games.board.FigureColor;
import elmelio.games.checkers.Checker;
import elmelio.games.checkers.CheckersBoardData;
import elmelio.ui.games.BoardCellDraw;
import elmelio.ui.games.CustomDraw;
import elmelio.ui.games.board.MBoardBkgDraw;

public class SkinnedCheckersBoardView extends CheckersBoardView
{
	/**
	 * Cached skin. It stays null until getSkin or changeSkin first fetches one.
	 */
	protected CheckersSkin skin = null;
	
	public SkinnedCheckersBoardView(Context context) {
		super(context);
	}

	public SkinnedCheckersBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SkinnedCheckersBoardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Label flags passed to the background drawer: numbers shown, in alphanumeric form, not
	 * flipped. Subclasses can override them.
	 */
	protected boolean showNumbers()
	{
		return true;
	}
		
	protected boolean showAlphaNumericNumbers()
	{
		return true;
	}
	
	protected boolean showFlippedNumbers()
	{
		return false;
	}
	
	/**
	 * Subclasses must supply the current skin here, because this base version throws a
	 * RuntimeException on any call.
	 */
	public CheckersSkin getSettingsSkin()
	{
		throw new RuntimeException("Not overriden method");
	}
	
	public CheckersSkin getSkin()
	{
		if (skin == null)
			skin = getSettingsSkin();
		return skin;
	}
	
	public boolean changeSkin(CheckersBoardData boardData)
	{
		CheckersSkin newSkin = getSettingsSkin();
		
		// The skins are compared by reference. If the settings still hand back the same skin
		// object, nothing is rebuilt and false is returned.
		if (skin == newSkin)
			return false;
		
		skin = newSkin;

		// The rebuild runs in this order: reset the background cells, build a new background
		// drawer from the new skin, rebuild and lay it out, then replace and arrange the cell
		// drawers on top.
		MBoardBkgDraw.resetCells();
		initBackground();
		customBackground.rebuild(getSkin().board);
		arrangeBackground();
		reCreateCells(getContext());
		arrangeCells();

		if (boardData != null)
		{
			// Pieces are removed and rebuilt so that GetCheckerDraw takes images from the new
			// skin. An exception here is only printed, so the skin still counts as changed and
			// true is returned.
			try 
			{
				RemoveAllFigures();
				BuildBoard(boardData);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();     
			}
		}
		
		invalidate();
				
		return true;
	}
	
	/**
	 * Replaces every cell drawer in the getCellCount() square grid, indexed [v][h], with a fresh
	 * one from getCellDraw.
	 */
	protected void reCreateCells(Context context)
	{
		for (int h = 0; h < getCellCount(); h++)
		{
			for (int v = 0; v < getCellCount(); v++)
			{
				BoardCellDraw oldCell = getCells()[v][h];
				BoardCellDraw cell = getCellDraw(context, v, h);

				if (oldCell != null)
				{
					// The old cell's status carries over. An activated old cell is re-keyed in
					// activatedCells to the new drawer at BoardPosition(h, v), so its activation
					// survives the swap.
					cell.setStatus(oldCell.getStatus());

					if (activatedCells.get(oldCell) != null)
					{
						activatedCells.remove(oldCell);
						activatedCells.put(cell, new BoardPosition(h, v));
					}
				}

				getCells()[v][h] = cell;
			}	
		}
	}
	
	@Override
	protected void initBackground() 
	{
		customBackground = new MBoardBkgDraw(this, 
											 getSkin().board, 
											 getSkin().lightCell, 
											 getSkin().darkCell, 
											 getCellCount(), 
											 true, 
											 showNumbers(),
											 showAlphaNumericNumbers(),
											 showFlippedNumbers());
	}
	
	@Override
	protected CustomDraw GetCheckerDraw(Checker checker)
	{
		// Picks one of four skin images, first by the queen flag and then by colour. Any colour
		// other than BLACK gets the white image.
		return checker.IsQueen ? 
			   (checker.Color == FigureColor.BLACK ? new CustomDraw(this, getSkin().figureKingBlack) : new CustomDraw(this, getSkin().figureKingWhite))
			   : 
			   (checker.Color == FigureColor.BLACK ? new CustomDraw(this, getSkin().figureBlack):  new CustomDraw(this, getSkin().figureWhite));
	}	
}
