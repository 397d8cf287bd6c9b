/*
 * Builds a BGView in a 1280×720 window with a fresh DortaliaBoard and checks three things: where
 * the opening checkers stand, how a moved checker slides, and which point a touch reports. The
 * window is measured and laid out by hand so the view has its full size before buildBoard. The
 * tests then read positions from bkgDraw.getCellPos and the drawables' bounds.
 */
package elmelio.ui.backgammon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import elmelio.backgammon.dortalia.DortaliaSettings;
import elmelio.games.backgammon.dortalia.DortaliaBoard;
import elmelio.games.backgammon.BGConstants;
import elmelio.games.board.FigureColor;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BGViewTest {
	/**
	 * A landscape size; the tap heights below rely on H being the full height.
	 */
	private static final int W = 1280, H = 720;
	private BGView view;

	@Before
	public void setUp() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
		// Set on the settings before the view reads them in init.
		new DortaliaSettings(activity).setBoardNumbers(true);
		view = new BGView(activity);
		view.init(activity);
		// Fixed unrotated so point numbers map to the same screen places each run.
		view.setRotated(false);
		activity.setContentView(view, new ViewGroup.LayoutParams(W, H));
		View decor = activity.getWindow().getDecorView();
		// The decor view is measured and laid out explicitly at exactly W×H, so the board has a
		// real size when it is built.
		decor.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, W, H);
		view.buildBoard(new DortaliaBoard());
	}

	private int pointCenterX(int pos) {
		// A point's left edge plus half a cell width gives the x the checkers are centred on.
		return view.bkgDraw.getCellPos(pos).x + view.cellWidth / 2;
	}

	@Test
	public void boardPutsFifteenOnEachStartPoint() throws Exception {
		int total = 0;
		for (BGFigureList list : view.figures) total += list.size();
		// 30 checkers in all, 15 for each side.
		assertEquals(30, total);
		assertEquals(15, view.figures[0].size());
		assertEquals(15, view.figures[23].size());
		// getLast is the checker on top of the stack.
		assertEquals(FigureColor.WHITE, view.figures[0].getLast().Color);
		assertEquals(FigureColor.BLACK, view.figures[23].getLast().Color);
	}

	@Test
	public void movedCheckerSlidesToItsPointAndAPinnedOneStaysUnder() throws Exception {
		view.moveFigure(0, 3, FigureColor.WHITE);
		BGFigureDraw moved = view.figures[3].getLast();
		// Right after the call the checker is already on point 3's list but is still drawn over
		// point 0; the slide only runs as the looper's clock moves.
		assertEquals(pointCenterX(0), moved.getBounds().centerX());
		Screens.idle(1000);
		assertEquals(14, view.figures[0].size());
		assertEquals(pointCenterX(3), moved.getBounds().centerX());

		// Black moving onto point 3, which holds one white checker, must leave the white checker
		// at the bottom of the list and put black on top, not send white off the point.
		view.moveFigure(23, 3, FigureColor.BLACK);
		Screens.idle(1000);
		Rect pinned = view.figures[3].get(0).getBounds(), pinning = view.figures[3].getLast().getBounds();
		assertEquals(FigureColor.WHITE, view.figures[3].get(0).Color);
		assertEquals(FigureColor.BLACK, view.figures[3].getLast().Color);
		// Different tops mean the two are drawn stacked, not on top of each other.
		assertNotEquals(pinned.top, pinning.top);
	}

	@Test
	public void tapReportsThePointUnderIt() {
		final List<Integer> taps = new ArrayList<>();
		view.OnCellSelected = taps::add;
		// Points 5 and 20 are found by height: 100 px above the bottom edge for 5, 100 px below
		// the top edge for 20. A tap 5 px from the right edge must report POS_COLLECTED.
		tap(pointCenterX(5), H - 100);
		tap(pointCenterX(20), 100);
		tap(W - 5, 200);
		assertEquals(Arrays.asList(5, 20, BGConstants.POS_COLLECTED), taps);
	}

	private void tap(int x, int y) {
		// Both down and up are sent, a full tap, each made with obtain at a fixed x and y.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
	}
}
