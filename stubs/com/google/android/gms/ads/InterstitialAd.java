// Stand-in for AdMob's full-screen ad: loads locally, and show() opens and closes it at once; nothing is shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) { }

	public void setAdUnitId(String adUnitId) { }

	public void setAdListener(AdListener listener) { this.listener = listener; }

	public boolean isLoaded() { return loaded; }

	/** Loaded at once; onAdLoaded is posted to the listener set by then. */
	public void loadAd(AdRequest request) {
		// isLoaded() turns true before onAdLoaded is even posted, whereas the real interstitial
		// reports loaded only after its ad has arrived.
		loaded = true;
		post(false);
	}

	/** Uses up the loaded ad; onAdOpened then onAdClosed are posted to the listener set by then. */
	public void show() {
		if (!loaded)
			return;
		loaded = false;
		post(true);
	}

	private void post(boolean shown) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener == null)
				return;
			if (!shown)
				listener.onAdLoaded();
			else {
				listener.onAdOpened();
				listener.onAdClosed();
			}
		});
	}
}
