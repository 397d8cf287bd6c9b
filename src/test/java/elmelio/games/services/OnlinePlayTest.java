/*
 * Checks TimeoutManager's turn countdown with a 90 s turn that is moved to 61 s in before the
 * looper runs. Ticks and timeouts from the listener go into lists the test reads. The last tick
 * must show the seconds left in the whole turn, and the timeout must fire exactly once.
 */
package elmelio.games.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static elmelio.ui.backgammon.Screens.idle;

import android.app.Activity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import elmelio.utility.TimeWatcher;

/**
 * The turn timer of online play; a game joined through two start screens is in OnlineGameTest.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlinePlayTest {

	@Test
	public void aTurnOverAMinuteCountsDownItsTotalSecondsThenTimesOutOnce() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<Integer> ticks = new ArrayList<Integer>();
		final int[] timeouts = { 0 };
		// The listener only records calls. A one-element array is used because the anonymous class
		// can't assign a captured local.
		TimeoutManager timer = new TimeoutManager(activity, new OnTimeoutListener() {
			public void onTimeout() { timeouts[0]++; }
			public void onTimeoutTick(int leftTimeInSeconds) { ticks.add(leftTimeInSeconds); }
		}, 90000);
		timer.start();
		// the countdown reads the wall clock, which the test cannot move: start its watch 61 s back
		Field watch = TimeoutManager.class.getDeclaredField("timeWatcher");
		watch.setAccessible(true);
		((TimeWatcher) watch.get(timer)).Start(61000);
		// Runs the tick that falls due.
		idle(1000);
		// 90 s total less the 61 s already on the watch gives 29. The tick shows the whole
		// remaining turn, not seconds within a minute.
		assertEquals(Integer.valueOf(29), ticks.get(ticks.size() - 1));
		assertEquals(0, timeouts[0]);
		// Idling past the full 90 s must fire onTimeout once, not once per tick, and leave the
		// timer stopped.
		idle(90000);
		assertEquals(1, timeouts[0]);
		assertFalse(timer.isStarted());
	}
}
