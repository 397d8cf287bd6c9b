// Stand-in for the Play Billing log-event builders under their shrunk names: one line of text per event.
package b.b.k;

import c.a.a.a.g;

public final class v {
	public static Object k(int apiType) { return "api " + apiType + ": ok"; }

	public static Object a(int reason, int apiType, g result) {
		return "api " + apiType + ": failed, reason " + reason + ", response " + result.responseCode;
	}
}
