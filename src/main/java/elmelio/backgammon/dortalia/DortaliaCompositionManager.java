/*
 * Lets the user compose a position on a DortaliaBoard shown in a BGView. The board is loaded from
 * the last saved composition string or created new, and can be reset or colour-reversed; after
 * each change it is rebuilt in the view and both scores are refreshed. Taps arrive through
 * onCellSelected, which keeps a two-step selection in selectedPosition and selectedColor, and
 * getComposedBoard serialises the edited board. Exceptions while building or editing are printed
 * and swallowed, so getBoardView still returns the view.
 */
package elmelio.backgammon.dortalia;

import android.content.Context;
import android.view.View;

import elmelio.games.backgammon.BGBoard;
import elmelio.games.backgammon.BGBoardAnalyser;
import elmelio.games.backgammon.BGConstants;
import elmelio.games.backgammon.BGDiceGenerator;
import elmelio.games.backgammon.dortalia.DortaliaBoard;
import elmelio.games.board.FigureColor;
import elmelio.ui.backgammon.BGCellSelectedListener;
import elmelio.ui.backgammon.BGSavedGame;
import elmelio.ui.backgammon.BGView;
import elmelio.ui.games.BoardCompositionManager;
import elmelio.ui.games.BoardGameSettings;
import elmelio.ui.games.SavedBoardGame;
import elmelio.utility.MRandom;
import elmelio.utility.StringUtils;

/**
 * Board editor: taps select a visible figure and move it, keeping the dortalia covered flags in
 * step.
 */
public class DortaliaCompositionManager extends BoardCompositionManager implements BGCellSelectedListener {

	/**
	 * Shared by every method; getBoardView must run first, since the other methods use both
	 * without checking for null.
	 */
	BGBoard data = null;
	BGView view = null;
	
	public DortaliaCompositionManager(BoardGameSettings gameSettings)
	{
		settings = gameSettings;
	}
	
	@Override
	public View getBoardView(Context context) {
		
		view = new BGView(context);
		view.init(context);
		view.setRotated(false);
		view.OnCellSelected = this;
		
		try {
			if (!StringUtils.IsNullOrEmpty(settings.getLastCompositionData()))
				data = new DortaliaBoard(settings.getLastCompositionData());
			else
				data = new DortaliaBoard();
			
			view.buildBoard(data);
			view.updateScore(FigureColor.WHITE, BGBoardAnalyser.getScore(data.White));
			view.updateScore(FigureColor.BLACK, BGBoardAnalyser.getScore(data.Black));
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		return view;
	}

	@Override
	public void FlipColor() {
		try {
			data = data.reverse();
			view.buildBoard(data);
			view.updateScore(FigureColor.WHITE, BGBoardAnalyser.getScore(data.White));
			view.updateScore(FigureColor.BLACK, BGBoardAnalyser.getScore(data.Black));
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void RefreshBoardView(Context context) {
		try {
			data = new DortaliaBoard();
			view.buildBoard(data);
			view.updateScore(FigureColor.WHITE, BGBoardAnalyser.getScore(data.White));
			view.updateScore(FigureColor.BLACK, BGBoardAnalyser.getScore(data.Black));
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public SavedBoardGame getComposedBoard() {
		// White or black starts at random; CustomData holds one generated dice roll as text, where
		// DortaliaManager.StartGame reads a game's dice.
		BGSavedGame result = new BGSavedGame();
		result.BeginWhites = MRandom.nextBoolean();
		result.CustomData = BGDiceGenerator.generate(1, FigureColor.WHITE, true).toString();
		result.BoardData = data.toString();
		return result;
	}

	/**
	 * Selection state kept across taps: null means nothing is chosen, otherwise the stack position
	 * and the colour of the figure that will move.
	 */
	Integer selectedPosition = null;
	FigureColor selectedColor = FigureColor.WHITE;
	
	private boolean oneWhite(int pos)
	{
		return data.White.Positions[pos] == 1;
	}
	
	private boolean oneBlack(int pos)
	{
		return data.Black.Positions[pos] == 1;
	}
	
	/**
	 * A figure is selectable only when its colour has figures on that point and the stack is not
	 * covered by the opponent.
	 */
	private boolean hasWhiteFigure(int pos)
	{
		return !data.White.isCovered(pos) && data.White.Positions[pos] > 0;
	}
	
	private boolean hasBlackFigure(int pos)
	{
		return !data.Black.isCovered(pos) && data.Black.Positions[pos] > 0;
	}
	
	/**
	 * Besides shifting one white figure, this keeps the covered flags in step. Moving from 5 to 8
	 * where black has exactly one figure sets Black.Covered[8]. Leaving a point with no white and
	 * a single black uncovers that black.
	 */
	private void moveWhiteFigure(int from, int to)
	{
		data.White.Positions[from]--;
		data.White.Positions[to]++;
		if (data.Black.Positions[to] == 1)
			data.Black.Covered[to] = true;
		
		if (data.Black.Positions[from] == 1 && data.White.Positions[from] == 0)
			data.Black.Covered[from] = false;
	}
	
	private void moveBlackFigure(int from, int to)
	{
		data.Black.Positions[from]--;
		data.Black.Positions[to]++;
		if (data.White.Positions[to] == 1)
			data.White.Covered[to] = true;
		
		if (data.White.Positions[from] == 1 && data.Black.Positions[from] == 0)
			data.White.Covered[from] = false;
	}
	
	private void activateCell(int pos)
	{
		// Keeps positions outside the 24 board points away from the view's highlighting.
		if (pos < 0 || pos > 23)
			return;
		
		view.activateCell(pos, true);
	}
	
	public void onCellSelected(int pos) {
		if (pos == BGConstants.POS_OUT) {
			return;
		}
		try {
			// Every tap clears the highlights first; only the branches that keep or change a
			// selection highlight a cell again.
			view.deactivateCells(true);
			
			if (selectedPosition == null)
			{
				if (hasWhiteFigure(pos))
				{
					selectedPosition = pos;
					selectedColor = FigureColor.WHITE;
					activateCell(pos);
				}
				else if (hasBlackFigure(pos))
				{
					selectedPosition = pos;
					selectedColor = FigureColor.BLACK;
					activateCell(pos);
				}
				else
					selectedPosition = null;
			}
			else
			{
				// Tapping the selected cell again drops the selection. A visible opposing stack of
				// two or more figures, other than the collected position, takes over the
				// selection. A lone opposing figure falls through, becomes the move target and
				// ends up covered.
				if (selectedPosition == pos)
					selectedPosition = null;
				else if (hasWhiteFigure(pos) && !oneWhite(pos) && selectedColor == FigureColor.BLACK && pos != BGConstants.POS_COLLECTED)
				{
					selectedPosition = pos;
					selectedColor = FigureColor.WHITE;
					activateCell(pos);
				}
				else if (hasBlackFigure(pos) && !oneBlack(pos) && selectedColor == FigureColor.WHITE && pos != BGConstants.POS_COLLECTED)
				{
					selectedPosition = pos;
					selectedColor = FigureColor.BLACK;
					activateCell(pos);
				}
				else if (hasWhiteFigure(selectedPosition))
				{
					view.moveFigure(selectedPosition, pos, FigureColor.WHITE);
					moveWhiteFigure(selectedPosition, pos);
					// The selection stays on the source after a move, so further taps keep moving
					// figures from that point.
					activateCell(selectedPosition);
				}
				else if (hasBlackFigure(selectedPosition))
				{
					view.moveFigure(selectedPosition, pos, FigureColor.BLACK);
					moveBlackFigure(selectedPosition, pos);
					activateCell(selectedPosition);
				}
				else
					selectedPosition = null;
			}
			
			// Scores are recomputed after every tap, even one that changed nothing.
			view.updateScore(FigureColor.WHITE, BGBoardAnalyser.getScore(data.White));
			view.updateScore(FigureColor.BLACK, BGBoardAnalyser.getScore(data.Black));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
