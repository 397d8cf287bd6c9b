/*
 * 25 days plus 3725000 ms (1 h 2 min 5 s) plus 42 ms must still count as 25 days; the hours and
 * smaller parts must not round up.
 */
package elmelio.utility;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeSpanTest {

	@Test
	public void partsOfALongSpan() {
		TimeSpan span = new TimeSpan(25L * 24 * 60 * 60 * 1000 + 3725000 + 42);
		assertEquals(25, span.getDays());
	}
}
