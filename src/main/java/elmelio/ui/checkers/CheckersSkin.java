/*
 * Holds the drawable resource ids and colors that make up one checkers look. The gadget view reads
 * the four figure fields, using white for its top row and black for its bottom row.
 */
package elmelio.ui.checkers;

import android.graphics.Color;

import elmelio.ui.games.BoardSkin;

public class CheckersSkin extends BoardSkin {
	public CheckersSkin() {
	}
	
	public int figureWhite;
	public int figureBlack;
	
	public int figureKingWhite;	
	public int figureKingBlack;
	
	public int figureDialogWhite;
	public int figureDialogBlack;
	
	public int board;
	
	public int lightCell;
	public int darkCell;
	
	public int lightCellActiveLighter;
	public int lightCellActiveDarker;
	
	public int darkCellActiveLighter;
	public int darkCellActiveDarker;	
	
	public int cellSelectedColor;
	public int cellExclusiveColor;
	public int cellPossibleColor;	
	
	public boolean showNumbers;
	public int backgroundColor;

	/**
	 * These two default to black, while every other field starts at 0 until it is set.
	 */
	public int numbersColor = Color.BLACK;
	public int cellNormalColor = Color.BLACK;   
}
