/*
 * Lays out and draws the board, its checkers and its dice, and maps touches back to board
 * positions. initParams derives every size from the board size. initObjects creates the draw
 * objects and arrangeObjects places them, in that order. buildBoard then fills each point's
 * BGFigureList and the four box counters from a BGBoard. moveFigure, the activate and deactivate
 * methods and the dice methods change that state one step at a time. Touches go through
 * getPosition to OnCellSelected.
 */
package elmelio.ui.backgammon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import elmelio.games.backgammon.BGBoard;
import elmelio.games.backgammon.BGBoardSide;
import elmelio.games.backgammon.BGConstants;
import elmelio.games.backgammon.BGDiceResult;
import elmelio.games.board.FigureColor;
import elmelio.ui.AppSettings;
import elmelio.ui.R;
import elmelio.ui.games.board.MDraw;
import elmelio.utility.GeneralListener;

/**
 * The backgammon board. Points 0..11 run along the bottom from right to left, 12..23 along the
 * top from left to right (white starts on 0 and bears off from 18..23, black starts on 23 and
 * bears off from 0..5). The right border holds the boxes of borne-off checkers (white's on top,
 * black's below) with the pip counts between them; the middle bar holds the checkers that are out.
 * Each point keeps one BGFigureList; a pinned checker lies at the bottom of its point's stack,
 * under the checkers of the side that pins it.
 */
public class BGView extends CoreView {
	public BGCellSelectedListener OnCellSelected = null;
	public Typeface CustomFont = null;
	public Button btnRoll = null;
	
	/**
	 * Static, so every board view shares it; it is read from the settings again on each
	 * initObjects.
	 */
	public static boolean biggerFigures = false;
	
	int borderTop, borderBottom, borderLeft, borderRight, borderMiddle, borderBox;
	int sideWidth, boxHeight, cellWidth, cellMaxHeight;
	/**
	 * Filled by initParams from the board size; see there for an example.
	 */
	int figureSize, figureOverlay, figureMargin;
	
	protected BGBoard board = null;
	protected BGBkgDraw bkgDraw = null;
	protected BGDiceController dice = null;
	/**
	 * Which half the dice are placed in.
	 */
	protected FigureColor diceTurn = FigureColor.WHITE;
	
	protected BGFigureList[] figures = new BGFigureList[BGConstants.POSITIONS];
	protected MDraw[] cellDraws = new MDraw[BGConstants.POSITIONS];
	// index: white/black collected, then white/black out; see boxIndex
	protected BGTextDraw[] boxes = new BGTextDraw[4];
	/**
	 * Counts shown in boxes, kept apart from the text so moveFigure can add and subtract.
	 */
	protected int[] boxCounts = new int[4];
	protected MDraw[] boxActiveDraws = new MDraw[2];
	protected BGTextDraw[] pipDraws = new BGTextDraw[2];
	
	public BGView(Context context) {
		super(context);
	}
	
	public BGView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public BGView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public BGBaseSettings getSettings() {
		return (BGBaseSettings) AppSettings.getMainInstance();
	}
	
	/**
	 * Sizes follow the view: 12 point widths, half a width each for the left border and the middle
	 * bar, the rest for the right border with the boxes. A stack of MaxFigures fills a point's height.
	 */
	@Override
	protected void initParams() {
		// Example at 1280 x 720: cells 91, sides 546, left border and middle bar 45, right border
		// and boxes 98. borderTop is 36, cellMaxHeight 259, boxHeight 226, figureMargin 9,
		// figureSize 73 and figureOverlay 37.
		cellWidth = boardSizeX / 14;
		sideWidth = cellWidth * 6;
		borderLeft = cellWidth / 2;
		borderMiddle = cellWidth / 2;
		borderRight = boardSizeX - borderLeft - 2 * sideWidth - borderMiddle;
		borderBox = borderRight;
		
		borderTop = borderBottom = boardSizeY / 20;
		cellMaxHeight = (boardSizeY - borderTop - borderBottom) * 2 / 5;
		boxHeight = boardSizeY / 2 - borderTop - borderBox;
		
		figureMargin = cellWidth / 10;
		figureSize = Math.min(cellWidth - 2 * figureMargin, cellMaxHeight);
		// The step between stacked checkers, at least 1 pixel so a stack never collapses onto one
		// spot.
		figureOverlay = Math.max(1, (cellMaxHeight - figureSize) / 5);
	}
	
	/**
	 * The height is raised to what the checkers need for the width: checkers as wide as initParams
	 * makes them, and a point's height (9/25 of the board's) holding a stack of MaxFigures of them
	 * a third of a checker apart. Example: 1280 wide gives checkers of 73 and a height of at least
	 * 538.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
		int cell = parentWidth / 14, figure = cell - 2 * (cell / 10);
		parentHeight = Math.max(parentHeight, (figure + 5 * figure / 3) * 25 / 9);
		
		this.setMeasuredDimension(parentWidth, parentHeight);
	}
	
	@Override
	protected void initObjects(Context context) {
		biggerFigures = getSettings().getShowBiggerFigures();
		BGResources res = getSettings().getBGSkin().getResources();
		
		bkgDraw = new BGBkgDraw(this);
		addObject(bkgDraw);
		
		for (int i = 0; i < BGConstants.POSITIONS; i++) {
			// Points 0..11 lie on the bottom row and use the bottom highlight; the rest use the
			// top one.
			cellDraws[i] = new MDraw(this, i < 12 ? res.cellActiveBottom : res.cellActiveTop);
			cellDraws[i].hide();
			addObject(cellDraws[i]);
			figures[i] = new BGFigureList();
		}
		
		for (int i = 0; i < 2; i++) {
			boxActiveDraws[i] = new MDraw(this, i == 0 ? res.boxATopDraw : res.boxABottomDraw);
			boxActiveDraws[i].hide();
			addObject(boxActiveDraws[i]);
			
			pipDraws[i] = new BGTextDraw(this, R.drawable.transparent).confTextStroke(Color.BLACK);
			addObject(pipDraws[i]);
		}
		
		for (int i = 0; i < 4; i++) {
			boolean white = i % 2 == 0;
			// Boxes 0 and 1 use the box pictures; boxes 2 and 3, for checkers out, use a plain
			// checker of their colour.
			int resID = i < 2 ? (white ? res.boxTopFigureDraw : res.boxBottomFigureDraw) : (white ? res.wBitmap : res.bBitmap);
			
			// Text contrasts with its checker: black on white, white on black, at most three
			// characters.
			boxes[i] = new BGTextDraw(this, resID).confText(white ? Color.BLACK : Color.WHITE).configMaxChars(3);
			if (i < 2 && res.useBoxTextStroke) boxes[i].confTextStroke(white ? Color.WHITE : Color.BLACK);
			boxes[i].hide();
			addObject(boxes[i]);
		}
		
		// The dice controller is created only once, so applySettings's new call of initObjects
		// keeps the dice and their state.
		if (dice == null) dice = new BGDiceController(this);
	}
	
	@Override
	protected void arrangeObjects() {
		// Nothing to place until initObjects has run.
		if (bkgDraw == null) return;
		
		bkgDraw.arrange(0, 0, boardSizeX, boardSizeY);
		
		for (int i = 0; i < BGConstants.POSITIONS; i++) {
			Point pt = bkgDraw.getCellPos(i);
			cellDraws[i].arrange(pt.x, pt.y, cellWidth, cellMaxHeight);
			figures[i].arrangeFigures(this, i);
		}
		
		int bx = boardSizeX - borderRight;
		// Box checkers fill 4/5 of the smaller side of their box: at 1280 x 720, min(98, 226) * 4
		// / 5 = 78.
		int s = Math.min(borderBox, boxHeight) * 4 / 5;
		for (int i = 0; i < 2; i++) {
			int by = i == 0 ? borderBox : boardSizeY - boxHeight - borderBox;
			boxActiveDraws[i].arrange(bx, by, borderBox, boxHeight);
			boxes[i].arrange(bx + (borderBox - s) / 2, by + (boxHeight - s) / 2, s);
			// The out checkers sit in the middle bar, white's just above the centre line and
			// black's just below.
			boxes[i + 2].arrange(borderLeft + sideWidth, i == 0 ? boardSizeY / 2 - 2 * borderMiddle : boardSizeY / 2 + borderMiddle, borderMiddle);
			pipDraws[i].arrange(bx, i == 0 ? boardSizeY / 2 - borderTop : boardSizeY / 2, borderRight, borderTop);
		}
		
		arrangeDice();
	}
	
	/**
	 * The dice lie in the middle of the turn's half: the right half for white, the left for black.
	 */
	protected void arrangeDice() {
		// Example at 1280 wide: white's dice centre on x = 636 + 273 = 909, black's on 45 + 273 =
		// 318.
		int half = diceTurn == FigureColor.WHITE ? borderLeft + sideWidth + borderMiddle : borderLeft;
		dice.arrange(half + sideWidth / 2, boardSizeY / 2, cellWidth * 2 / 3);
	}
	
	@Override
	protected void drawObjects(Canvas canvas) {
		super.drawObjects(canvas);
		// Dice are drawn after every other object, so they lie on top of the checkers.
		if (dice != null) dice.draw(canvas);
	}
	
	/**
	 * The pip counters show only in expert mode, read at each redraw.
	 */
	@Override
	protected void drawObject(Canvas canvas, MDraw draw) {
		if ((draw == pipDraws[0] || draw == pipDraws[1]) && !getSettings().getShowCounters()) return;
		super.drawObject(canvas, draw);
	}
	
	protected int boxIndex(int pos, FigureColor color) {
		// Collected boxes are 0 and 1, out boxes 2 and 3, with white first. Black out is 3. Any
		// position other than POS_OUT maps to a collected box.
		return (pos == BGConstants.POS_OUT ? 2 : 0) + (color == FigureColor.WHITE ? 0 : 1);
	}
	
	protected void setBoxCount(int index, int count) {
		boxCounts[index] = count;
		// a text draw paints its text even while hidden, so an empty box gets no text
		boxes[index].setText(count > 0 ? "" + count : "");
		if (count > 0) boxes[index].show();
		else boxes[index].hide();
	}
	
	protected void addFigures(int pos, BGBoardSide side) {
		FigureColor color = side.isWhite() ? FigureColor.WHITE : FigureColor.BLACK;
		// Adds as many checkers as the side has on pos, one by one, stacking them on that point.
		for (int n = 0; n < side.Positions[pos]; n++) figures[pos].addFigure(this, color, pos, true);
	}
	
	public void buildBoard(BGBoard aBoard) {
		board = aBoard;
		
		for (int i = 0; i < BGConstants.POSITIONS; i++) {
			figures[i].clearFigures(this);
			// Applied to the list before any checker is added, so the whole stack uses the size
			// chosen in the settings.
			figures[i].IsEx = biggerFigures;
			
			// the pinned side goes first, so its checker lies under the pinning ones
			BGBoardSide under = aBoard.White.isCovered(i) ? aBoard.White : aBoard.Black;
			addFigures(i, under);
			addFigures(i, under == aBoard.White ? aBoard.Black : aBoard.White);
		}
		
		// Runs over both box positions, setting a white and a black count for each.
		for (int pos = BGConstants.POS_COLLECTED; pos <= BGConstants.POS_OUT; pos++) {
			setBoxCount(boxIndex(pos, FigureColor.WHITE), aBoard.White.Positions[pos]);
			setBoxCount(boxIndex(pos, FigureColor.BLACK), aBoard.Black.Positions[pos]);
		}
		
		// postInvalidate lets this run from any thread.
		postInvalidate();
	}
	
	/**
	 * Builds the drawing again from the skin now chosen: the board, the highlights, the boxes and,
	 * from the board last built, the checkers (bigger ones after biggerFigures). Pips and dice stay.
	 */
	public void applySettings() {
		// The pip texts are saved first because initObjects replaces the pip draws.
		String[] pips = { pipDraws[0].text, pipDraws[1].text };
		
		objects.clear();
		initObjects(getContext());
		arrangeObjects();
		bkgDraw.rebuild();
		
		pipDraws[0].setText(pips[0]);
		pipDraws[1].setText(pips[1]);
		// Rebuilt from the last board, so the new checker objects show the same position.
		if (board != null) buildBoard(board);
	}
	
	public void updateScore(FigureColor color, int pips) {
		pipDraws[color == FigureColor.WHITE ? 0 : 1].setText("" + pips);
		postInvalidate();
	}
	
	/**
	 * Shows the dice still to be played, without rolling; no result hides them.
	 */
	public void refreshDices(BGDiceResult result, FigureColor turn) {
		dice.hide();
		diceTurn = turn;
		arrangeDice();
		
		if (result != null) {
			// A die whose value is not above zero stays hidden; for a plain roll only the first
			// two values are set.
			showDie(dice.diceA, result.valueA);
			showDie(dice.diceB, result.valueB);
			showDie(dice.diceL, result.valueC);
			showDie(dice.diceR, result.valueD);
		}
		
		postInvalidate();
	}
	
	private void showDie(BGDiceDraw die, int value) {
		if (value > 0) die.setValue(value);
	}
	
	public void rollDices(BGDiceResult result, FigureColor turn, GeneralListener onRolled) {
		dice.hide();
		diceTurn = turn;
		arrangeDice();
		// The controller gets the final result and calls onRolled when the roll ends.
		dice.roll(result, onRolled);
	}
	
	/**
	 * Greys out one die that shows dieValue, the doubles' extra dice first.
	 */
	public void disableDice(FigureColor color, int dieValue) {
		// The first die that greys out ends the chain, so only one die per call changes.
		if (!dice.diceR.disable(dieValue) && !dice.diceL.disable(dieValue) && !dice.diceB.disable(dieValue))
			dice.diceA.disable(dieValue);
	}
	
	/**
	 * Moves the top checker of from (a point, or a box position) to to, sliding it there.
	 */
	public void moveFigure(int from, int to, final FigureColor color) {
		try {
			Rect start;
			if (from >= 0 && from < BGConstants.POSITIONS) {
				BGFigureDraw top = figures[from].getLast();
				// An empty point leaves the board untouched.
				if (top == null) return;
				start = top.getBounds();
				// false skips a redraw, since the slide that follows redraws anyway.
				figures[from].removeFigure(this, false);
			}
			else {
				int index = boxIndex(from, color);
				start = boxes[index].getBounds();
				// Clamped so an empty box never goes negative.
				setBoxCount(index, Math.max(0, boxCounts[index] - 1));
			}
			
			final BGFigureDraw figure;
			GeneralListener onArrived = null;
			if (to >= 0 && to < BGConstants.POSITIONS) figure = figures[to].addFigure(this, color, to, true);
			else {
				final int index = boxIndex(to, color);
				figure = biggerFigures ? new BGFigureExDraw(this, color) : new BGFigureDraw(this, color);
				// A checker headed for a box is a temporary object placed at the box's corner; it
				// only marks the slide's end point.
				figure.arrange(boxes[index].getBounds().left, boxes[index].getBounds().top, figureSize);
				addObject(figure);
				
				onArrived = new GeneralListener() {
					@Override
					public void OnEvent(Object aSender) {
						// On arrival the temporary checker vanishes and the box count goes up by
						// one.
						removeObject(figure);
						setBoxCount(index, boxCounts[index] + 1);
						invalidate();
					}
				};
			}
			
			Rect end = figure.getBounds();
			// The checker is set back to its start bounds, then moveObject slides it to the end
			// bounds read above.
			figure.setLeftInvalidate(start.left);
			figure.setTop(start.top);
			moveObject(figure, end.left, end.top, onArrived);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void activateCell(int pos, boolean redrawNow) {
		// Box positions have no point highlight and are ignored.
		if (pos < 0 || pos >= BGConstants.POSITIONS) return;
		
		cellDraws[pos].show();
		if (redrawNow) invalidate();
	}
	
	public void deactivateCells(boolean redrawNow) {
		for (MDraw draw : cellDraws) draw.hide();
		for (MDraw draw : boxActiveDraws) draw.hide();
		if (redrawNow) invalidate();
	}
	
	public void activateBox(FigureColor color) {
		boxActiveDraws[color == FigureColor.WHITE ? 0 : 1].show();
	}
	
	/**
	 * Lights the top checker of pos if it is of the given colour.
	 */
	public void activateFigure(int pos, FigureColor color, boolean redrawNow) {
		if (pos < 0 || pos >= BGConstants.POSITIONS) return;
		
		BGFigureDraw top = figures[pos].getLast();
		// Only the top checker can be selected, and only when it has the colour asked for.
		if (top != null && top.Color == color) top.activate();
		if (redrawNow) invalidate();
	}
	
	public void deactivateFigures(boolean redrawNow) {
		for (BGFigureList list : figures)
			for (BGFigureDraw draw : list) draw.deactivate(false);
		if (redrawNow) invalidate();
	}
	
	/**
	 * The position under a point of the view: a point's whole half column, the right border for
	 * the boxes, the middle bar for the checkers out, or -1 anywhere else.
	 */
	protected int getPosition(float px, float py) {
		int x = (int) px;
		int sideRight = borderLeft + sideWidth;
		
		// Checked before the height, so any tap in the right border is POS_COLLECTED, whichever
		// box it hits.
		if (x >= boardSizeX - borderRight) return BGConstants.POS_COLLECTED;
		if (x >= sideRight && x < sideRight + borderMiddle) return BGConstants.POS_OUT;
		if (x < borderLeft || py < 0 || py >= boardSizeY) return -1;
		
		// Example at 1280 x 720: x 100, y 100 gives column 0 and point 12; y 600 gives point 11. x
		// 700, y 600 gives column 6 and point 5.
		int column = x < sideRight ? (x - borderLeft) / cellWidth : 6 + (x - sideRight - borderMiddle) / cellWidth;
		return py < boardSizeY / 2 ? 12 + column : 11 - column;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the touch down selects; every event is still consumed.
		if (event.getAction() != MotionEvent.ACTION_DOWN) return true;
		
		if (OnCellSelected != null) OnCellSelected.onCellSelected(getPosition(event.getX(), event.getY()));
		return true;
	}
}
