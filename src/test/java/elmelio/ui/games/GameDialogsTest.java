/*
 * Opens the stats and results dialogs on a plain Activity with DortaliaSettings and works them
 * through their buttons. The stats test resets the stats, sets one row, saves, then checks the
 * score line and that Reset plus the confirm button clears the saved scores and closes the dialog.
 * The results test runs the action from getShowAction and checks the message and the rematch
 * button. A touch-up on that button must call only the first listener and close the dialog.
 */
package elmelio.ui.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static elmelio.ui.backgammon.Screens.latest;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import elmelio.ui.R;
import elmelio.backgammon.dortalia.DortaliaSettings;
import elmelio.utility.GeneralListener;

@RunWith(RobolectricTestRunner.class)
public class GameDialogsTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final DortaliaSettings settings = new DortaliaSettings(activity);

	@Test
	public void statsDialogShowsScoresAndResetClearsThem() {
		// resetStats returns the cleared stats, so only row 3's two wins remain before saving.
		settings.resetStats().GetRow(3).Wins = 2;
		settings.saveStats();
		GameStatsDialog.show(activity, settings, null);
		Dialog stats = latest();
		// The score line ends with the total the dialog works out from those two wins, 18.
		assertTrue(((TextView) stats.findViewById(R.id.scores)).getText().toString().endsWith(": 18"));

		stats.findViewById(R.id.ButtonReset).performClick();
		// Reset asks for confirmation in a new dialog; its A button confirms.
		latest().findViewById(R.id.dialogButtonA).performClick();
		assertEquals(0, settings.getStats().GetScores());
		// The stats dialog itself must close after the reset.
		assertFalse(stats.isShowing());
	}

	@Test
	public void resultsDialogOffersARematchOnATap() {
		final Object[] events = new Object[2];
		// getShowAction only builds a Runnable; nothing is shown until run().
		ResultsDialog.getShowAction(activity, settings, R.string.term_message_you_lost, new GeneralListener() {
			public void OnEvent(Object sender) {
				events[0] = sender;
			}
		}, new GeneralListener() {
			public void OnEvent(Object sender) {
				events[1] = sender;
			}
		}).run();
		Dialog dialog = latest();
		// The message gets a trailing newline after the string resource.
		assertEquals(activity.getString(R.string.term_message_you_lost) + "\n", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
		View rematch = dialog.findViewById(R.id.dialogButtonRevenge);
		assertEquals(View.VISIBLE, rematch.getVisibility());

		long now = SystemClock.uptimeMillis();
		// A lone ACTION_UP with no DOWN before it is enough; the button reacts to the touch, not
		// to performClick.
		rematch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
		// The first listener gets the rematch view itself as sender.
		assertEquals(rematch, events[0]);
		assertNull(events[1]);
		assertFalse(dialog.isShowing());
	}
}
