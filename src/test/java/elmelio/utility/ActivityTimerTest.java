package elmelio.utility;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityTimerTest {

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void firesOnceAfterTheDelayOrEachPeriodUntilDisabled() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<Object> once = new ArrayList<Object>(), ticks = new ArrayList<Object>();
		ActivityTimer.StartOnce(activity, 700, once::add);
		idle(699);
		assertEquals(0, once.size());
		idle(5000);
		assertEquals(1, once.size());

		ActivityTimer timer = new ActivityTimer(activity);
		timer.setPeriod(1000);
		timer.setActionListener(ticks::add, true);
		idle(3000);
		assertEquals(3, ticks.size());
		timer.setEnabled(false);
		idle(3000);
		assertEquals(3, ticks.size());
	}
}
