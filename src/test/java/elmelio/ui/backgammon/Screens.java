/*
 * Helpers for tests that play the game through its screens on Robolectric's paused main looper.
 * Time moves only when idle is called, so each helper that clicks or taps idles afterwards to let
 * posted work and animations finish. Dialogs are reached through ShadowDialog's latest shown
 * dialog. await mixes real sleeps with looper time so background threads can finish work that the
 * main thread then handles. Board helpers read BGView's fields directly: the figures lists,
 * cellDraws, pipDraws and OnCellSelected.
 */
package elmelio.ui.backgammon;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import elmelio.backgammon.dortalia.DortaliaAppActivity;
import elmelio.games.backgammon.BGMove;
import elmelio.games.board.FigureColor;
import elmelio.ui.R;

/**
 * For tests that drive the screens as a player does: the main looper's clock, the start screen, the
 * dialog on top and its menu items, taps on a board and what a board draws on a point.
 */
public class Screens {
	/**
	 * The nine slots a menu dialog may show; menuItem scans them in this order.
	 */
	public static final int[] MENU_ITEMS = { R.id.menuButton1, R.id.menuButton2, R.id.menuButton3, R.id.menuButton4,
			R.id.menuButton5, R.id.menuButton6, R.id.menuButton7, R.id.menuButton8, R.id.menuButton9 };

	/** Moves the main looper's clock on, running what falls due. */
	public static void idle(long ms) {
		// Runs every task that falls due within the span, including ones posted while it runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** A start screen created, started and resumed, its first posted work run. */
	public static ActivityController<DortaliaAppActivity> start() {
		// setup() creates, starts and resumes the activity; the 100 ms idle runs what onCreate and
		// onResume posted.
		ActivityController<DortaliaAppActivity> screen = Robolectric.buildActivity(DortaliaAppActivity.class).setup();
		idle(100);
		return screen;
	}

	public static Dialog latest() {
		// The dialog shown last, which may since have been dismissed; callers check isShowing
		// where that matters.
		return ShadowDialog.getLatestDialog();
	}

	/** The message line of the dialog on top. */
	public static String message() {
		return ((TextView) latest().findViewById(R.id.message)).getText().toString();
	}

	/** Runs the UI thread while other threads work, until the condition holds (20 s at most). */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		// The 20 s limit is real time. Each pass sleeps 5 ms so other threads can progress, then
		// idles 50 ms so the main looper handles what they posted.
		for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
			Thread.sleep(5);
			idle(50);
		}
		// Fails the test with the condition still false when the time runs out.
		assertTrue(condition.getAsBoolean());
	}

	public static void click(View v) {
		v.performClick();
		idle(100);
	}

	/** New Game, then the colour dialog: against the computer or for two, and the colour. */
	public static void newGame(DortaliaAppActivity screen, boolean single, boolean white) {
		click(screen.findViewById(elmelio.backgammon.dortalia.R.id.btnNewGame));
		((CheckBox) latest().findViewById(R.id.singlePlayerBox)).setChecked(single);
		click(latest().findViewById(white ? R.id.dialogButtonSkinA : R.id.dialogButtonSkinB));
	}

	/** The menu's shown item with this text, or null. */
	public static TextView menuItem(Dialog menu, String text) {
		for (int id : MENU_ITEMS) {
			TextView item = menu.findViewById(id);
			// Hidden slots are skipped. contentEquals compares the text with the view's
			// CharSequence, styled or not.
			if (item.getVisibility() == View.VISIBLE && text.contentEquals(item.getText()))
				return item;
		}
		return null;
	}

	/** Taps on the board's points as the view hands them on, each checker's slide run to its end. */
	public static void tap(BGView view, int... points) {
		for (int p : points) {
			// Calls the view's cell listener directly, bypassing touch hit-testing; the 300 ms
			// idle lets a slide finish.
			view.OnCellSelected.onCellSelected(p);
			idle(300);
		}
	}

	/** Fingers on the points, each at the middle of the point as the board draws it, each slide run to its end. */
	public static void touch(BGView view, int... points) {
		for (int p : points) {
			// The point's drawn bounds, so the touch lands wherever the current layout put it.
			Rect cell = view.cellDraws[p].getBounds();
			// Only ACTION_DOWN is sent, so the view must act on the press alone.
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cell.exactCenterX(), cell.exactCenterY(), 0));
			idle(300);
		}
	}

	/** A step by taps: off the points (no point selected), its point, its target. */
	public static void play(BGView view, BGMove move) {
		// -1 comes first to clear any selected point, so FromPos is read as a selection, not a
		// target.
		tap(view, -1, move.FromPos, move.ToPos);
	}

	/** The checkers drawn on the point, from the bottom of the stack, as W and B. */
	public static String stack(BGView view, int pos) {
		StringBuilder s = new StringBuilder();
		for (BGFigureDraw f : view.figures[pos])
			s.append(f.Color == FigureColor.WHITE ? 'W' : 'B');
		return s.toString();
	}

	/** How many of the two pip counters a redraw of the board draws. */
	public static int pipsDrawn(BGView view) {
		final List<String> drawn = new ArrayList<String>();
		// Math.max(1, …) is used because createBitmap throws on a zero width or height, which an
		// unlaid-out view would give. The overriding Canvas records each drawText string instead
		// of drawing it.
		view.draw(new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				drawn.add(text);
			}
		});
		int n = 0;
		for (BGTextDraw pip : view.pipDraws)
			if (drawn.remove(pip.text))
				n++;
		return n;
	}

	/** The checkers on the point are drawn in their bigger form. */
	public static boolean bigger(BGView view, int pos) {
		// Only the top checker is checked; the point counts as bigger when that one is a
		// BGFigureExDraw.
		return view.figures[pos].getLast() instanceof BGFigureExDraw;
	}
}
