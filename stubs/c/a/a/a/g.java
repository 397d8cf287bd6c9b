// Stand-in for the Play Billing result under its shrunk name: a response code.
package c.a.a.a;

public class g {
	public final int responseCode;

	public g(int responseCode) { this.responseCode = responseCode; }
}
