// Stand-in for the Play Billing client under its shrunk name: it finds no store, so it is never ready and sells nothing.
package c.a.a.a;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.ExecutorService;

public class d_2 extends c_2 {
	/** Connection state: 0 idle, 1 connecting, 2 connected, 3 closed. */
	public int a;
	public final Events f = new Events();
	public final Broadcasts d = new Broadcasts();
	public p h;
	public final Context e;
	public final String b_4 = "local";
	/** The store's service once connected; no store exists, so it stays null. */
	public Object g;
	public ExecutorService y;

	/** purchasesListener: the app's billing service (typed Object: it is the app's own class); no purchase ever reaches it. */
	public d_2(v params, Context context, Object purchasesListener) { e = context; }

	@Override
	public boolean a() { return a == 2 && g != null; }

	public static final class Events {
		public void a(Object event) { Log.v("BillingClient", String.valueOf(event)); }
	}

	/** No store sends purchase broadcasts, so there is nothing to start or stop listening to. */
	public static final class Broadcasts {
		public void c() { }

		public void b() { }
	}
}
