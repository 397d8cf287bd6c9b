// Stand-in for the Play Billing service connection under its shrunk name: no store ever answers it.
package c.a.a.a;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class p implements ServiceConnection {
	/** listener: the app's connection listener (typed Object: it is the app's own class). */
	public p(d_2 client, Object listener) { }

	/** Detaches the listener; none is ever called, as no store connects. */
	public void b() { }

	/** This stand-in speaks no store protocol, so a bound service leaves the client not ready. */
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) { }

	@Override
	public void onServiceDisconnected(ComponentName name) { }
}
