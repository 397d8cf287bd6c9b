// Stand-in for the Play Billing client type under its shrunk name.
package c.a.a.a;

public abstract class c_2 {
	/** Whether the client is connected to the store and ready. */
	public abstract boolean a();
}
