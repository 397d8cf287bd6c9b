/*
 * Lets the user set up a board by hand with no dice or move rules. The view reports point taps;
 * the controller selects a point holding free checkers of either color and moves them one at a
 * time to the next tapped point. createView makes board and view together, and the other methods
 * need both; each change ends by refreshing the two pip counts on the view. selectedPoint and
 * selectedColor carry the selection from one tap to the next.
 */
package app.dortalia.ui;

import android.content.Context;
import android.view.View;

import elmelio.ui.backgammon.BGView;
import elmelio.ui.games.SavedBoardGame;

import app.common.activity.BoardGameListener;
import app.common.activity.SavedGame;
import app.common.game.GameBase;
import app.common.game.GameContext;
import engine.core.Board;
import app.engine.core.GameInfo;
import engine.search.OpeningSetup;
import app.engine.model.Geometry;
import app.util.RandomUtil;
import app.util.StringUtil;
import shared.board.core.game.engine.util.PositionUtil;

public class DortaliaGameController extends GameBase implements BoardGameListener
{
    public Board board;
    public BGView view;
	public Integer selectedPoint;
	public Geometry selectedColor;
	
	public DortaliaGameController(GameContext context) {
		gameContext = context;
		board = null;
		view = null;
		selectedPoint = null;
		selectedColor = Geometry.WHITE;
	}
	
	@Override
	public View createView(Context context) {
		view = new BGView(context);
		view.init(context);
		view.setRotated(false);
		view.boardListener = this;
		try {
			// Starts from the position stored under ComposedGameLastPosition when that preference
			// is non-empty, and from the default opening setup otherwise.
			board = 
					(StringUtil.isEmpty(gameContext.preferences
							.getString("ComposedGameLastPosition", "")) ? new OpeningSetup()
							: new OpeningSetup(gameContext.preferences.getString("ComposedGameLastPosition", "")));
			view.setBoard(board);
			view.setPipCount(Geometry.WHITE, PositionUtil.getPipCount(board.whites));
			view.setPipCount(Geometry.BLACK, PositionUtil.getPipCount(board.blacks));
		}
		catch (Exception e) {
			// Any failure is printed, and the view is still returned, possibly without a board.
			e.printStackTrace();
		}
		return view;
	}
	
	@Override
	public void reloadBoard() {
		try {
			board.reload();
			view.setBoard(board);
			view.setPipCount(Geometry.WHITE, PositionUtil.getPipCount(board.whites));
			view.setPipCount(Geometry.BLACK, PositionUtil.getPipCount(board.blacks));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public SavedBoardGame saveGame() {
		SavedBoardGame game = new SavedGame();
		game.BeginWhites = RandomUtil.nextBoolean();
		game.Description = GameInfo.create(1, Geometry.WHITE,
				true, false).toString();
		game.BoardData = board.toString();
		return game;
	}
	
	@Override
	public void newGame(Context context) {
		try {
			// Always uses the default setup and ignores any stored position; createView must have
			// run first, since view is used right after.
			board = new OpeningSetup();
			view.setBoard(board);
			view.setPipCount(Geometry.WHITE, PositionUtil.getPipCount(board.whites));
			view.setPipCount(Geometry.BLACK, PositionUtil.getPipCount(board.blacks));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A pinned white checker on the point does not count, so it can be neither selected nor moved.
	 */
	public final boolean hasWhiteChecker(int pointIndex) {
		return (!board.whites.isPinned(pointIndex) && board.whites.counts[pointIndex] > 0);
	}
	
	public final boolean hasBlackChecker(int pointIndex) {
		return (!board.blacks.isPinned(pointIndex) && board.blacks.counts[pointIndex] > 0);
	}
	
	public final void highlightPoint(int pointIndex) {
		// Only points 0 to 23 get highlighted; point 24 can be tapped but is never shown as
		// selected.
		if (pointIndex >= 0 && pointIndex <= 23) {
			view.setPointSelected(pointIndex, true);
		}
	}
	
	public final void moveWhiteChecker(int from, int to) {
		// move
		board.whites.counts[from]--;
		board.whites.counts[to]++;
		// pin that checker
		if (board.blacks.counts[to] == 1) {
			// A lone black checker where white lands becomes pinned; with two or more blacks
			// there, none is pinned.
			board.blacks.pinned[to] = true;
		}
		// no longer trapped
		if (board.blacks.counts[from] == 1 && board.whites.counts[from] == 0) {
			// A single black on the origin is unpinned once the last white there has left.
			board.blacks.pinned[from] = false;
		}
	}
	
	public final void moveBlackChecker(int from, int to) {
		// move
		board.blacks.counts[from]--;
		board.blacks.counts[to]++;
		// pin that checker
		if (board.whites.counts[to] == 1) {
			board.whites.pinned[to] = true;
		}
		// no longer trapped
		if (board.whites.counts[from] == 1 && board.blacks.counts[from] == 0) {
			board.whites.pinned[from] = false;
		}
	}
	
	@Override
	public void onPointClicked(int point) {
		if (point == 25) return;
		try {
			view.clearSelection(true);

			if (selectedPoint == null) {
				// White is tried first, so a point with free checkers of both colors selects
				// white.
				if (hasWhiteChecker(point)) {
					selectedPoint = point;
					selectedColor = Geometry.WHITE;
					highlightPoint(point);
				}
				else if (hasBlackChecker(point)) {
					selectedPoint = point;
					selectedColor = Geometry.BLACK;
					highlightPoint(point);
				}
				else {
					selectedPoint = null;
				}
			}
			else if (selectedPoint == point) {
				selectedPoint = null;
			}
			else if (hasWhiteChecker(point) && 
					!(board.whites.counts[point] == 1) && 
					selectedColor == Geometry.BLACK && point != 24) {
				// Reached when the tapped point holds two or more free checkers of the color not
				// selected and is not point 24: the selection moves there. A point with just one
				// such checker is treated as a move target instead.
				selectedPoint = point;
				selectedColor = Geometry.WHITE;
				highlightPoint(point);
			}
			else if (hasBlackChecker(point) && 
					!(board.blacks.counts[point] == 1) && 
					selectedColor == Geometry.WHITE && point != 24) {
				selectedPoint = point;
				selectedColor = Geometry.BLACK;
				highlightPoint(point);
			}
			else {
				// The color to move comes from what the selected point holds now, white first, not
				// from selectedColor; the point stays selected, so each further tap moves another
				// checker from it.
				if (hasWhiteChecker(selectedPoint)) {
					view.moveChecker(selectedPoint, point, Geometry.WHITE);
					moveWhiteChecker(selectedPoint, point);
					highlightPoint(selectedPoint);
				}
				else if (hasBlackChecker(selectedPoint)) {
					view.moveChecker(selectedPoint, point, Geometry.BLACK);
					moveBlackChecker(selectedPoint, point);
					highlightPoint(selectedPoint);
				}
				else {
					selectedPoint = null;
				}
			}
			view.setPipCount(Geometry.WHITE, PositionUtil.getPipCount(board.whites));
			view.setPipCount(Geometry.BLACK, PositionUtil.getPipCount(board.blacks));
		}
		catch (Exception e) {
			e.printStackTrace();                              
		}
	}
}
