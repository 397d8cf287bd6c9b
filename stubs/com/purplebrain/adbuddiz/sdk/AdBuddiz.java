// Stand-in for the AdBuddiz ad SDK: no ads, so nothing is ever ready to show.
package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;

public final class AdBuddiz {
	/**
	 * Ignored here; the real SDK fetches ads under this key.
	 */
	public static void setPublisherKey(String key) { }

	public static void cacheAds(Activity activity) { }

	public static boolean isReadyToShowAd(Activity activity) { return false; }

	public static void showAd(Activity activity) { }

	public static final class RewardedVideo {
		public static boolean isReadyToShow(Activity activity) { return false; }

		public static void fetch(Activity activity) { }

		public static void show(Activity activity) { }
	}
}
