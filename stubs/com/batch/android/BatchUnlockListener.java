// Stand-in for the Batch SDK's automatic offer listener (never called: no offer exists).
package com.batch.android;

public interface BatchUnlockListener {
	void onRedeemAutomaticOffer(Offer offer);
}
