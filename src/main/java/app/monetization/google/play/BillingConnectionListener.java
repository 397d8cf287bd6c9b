/*
 * Feeds the billing client's setup into the shared BillingService: the constructor hands the
 * client to the service, and method a stores the setup result and logs its response code.
 */
package app.monetization.google.play;

import android.util.Log;

import c.a.a.a.d_2;
import c.a.a.a.g;

/**
 * Takes the billing client's setup result for the service that owns the client.
 */
public class BillingConnectionListener {
	private final BillingService service;

	public BillingConnectionListener(BillingService service, d_2 client) {
		this.service = service;
		// Set at construction, so the service holds the client before any setup result arrives.
		service.billingClient = client;
	}

	/** The setup finished with this result. */
	public void a(g result) {
		service.connectionResult = result;
		Log.v("BillingService", "billing setup finished, response " + result.responseCode);
	}
}
