/*
 * Keeps billing state in one shared object from getBilling: callers fill its public fields,
 * BillingConnectionListener sets billingClient and connectionResult, and isConnected combines the
 * two to decide whether purchase shows the unavailable dialog.
 */
package app.monetization.google.play;

import android.app.Activity;

import c.a.a.a.c_2;
import c.a.a.a.g;
import c.a.a.a.q;

import elmelio.backgammon.dortalia.R;
import elmelio.ui.AppSettings;
import elmelio.ui.CustomDialog;

/**
 * The app's Play Billing service for its one product, the ad-free VIP unlock. The start screen fills
 * its fields and connects its client; BillingConnectionListener reports the connection here. A
 * purchase needs a client that the store service has connected; without one the player is told that
 * purchases are unavailable, and the app stays locked.
 */
public class BillingService {

	/** Told about purchase events; every member is optional. */
	public interface Listener {
	}

	private static BillingService billing = null;

	public Listener listener;
	public AppSettings settings;
	public Activity activity;
	public String productId;
	public c_2 billingClient;
	/** The last connection result; null before the first. */
	public g connectionResult;

	/**
	 * Created on the first call and reused after that, so fields set through one caller are seen
	 * by every other.
	 */
	public static BillingService getBilling() {
		if (billing == null)
			billing = new BillingService();
		return billing;
	}

	public boolean isConnected() {
		// All three must hold; connectionResult is compared by reference, so it must be the q.k
		// object itself and not merely an equal one.
		return connectionResult == q.k && billingClient != null && billingClient.a();
	}

	/**
	 * The store's own purchase screen opens only through a connected client; until then the player
	 * is told that purchases are unavailable.
	 */
	public void purchase() {
		// The dialog needs an Activity, so while activity is null nothing is shown.
		if (!isConnected() && activity != null)
			CustomDialog.show(activity, R.string.term_menu_vip, R.string.term_message_billing_unavailable, R.string.term_button_ok);
	}
}
