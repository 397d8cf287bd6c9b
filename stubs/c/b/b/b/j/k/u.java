// Stand-in for the Play Billing library's logger under its shrunk name: android.util.Log.
package c.b.b.b.j.k;

import android.util.Log;

public final class u {
	public static void a(String tag, String message) { Log.v(tag, message); }

	public static void b(String tag, String message) { Log.w(tag, message); }

	public static void a(String tag, String message, Throwable t) { Log.w(tag, message, t); }
}
