// Stand-in for the Play Billing result constants under their shrunk names (distinct response codes).
package c.a.a.a;

public final class q {
	/** OK: the connection is valid. */
	public static final g k = new g(0);
	/** Billing unavailable: no store service on the device. */
	public static final g c = new g(3);
	/** The client is already connecting. */
	public static final g d = new g(5);
	/** The client was closed and can't be reused. */
	public static final g l = new g(-1);
}
