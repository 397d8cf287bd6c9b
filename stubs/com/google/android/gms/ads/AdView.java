// Stand-in for AdMob's banner: an empty view that "loads" locally; no ad is fetched or drawn.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	private AdListener listener;

	public AdView(Context context) { super(context); }

	public AdView(Context context, AttributeSet attrs) { super(context, attrs); }

	/** Posts onAdLoaded to the listener set by then. */
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null)
				listener.onAdLoaded();
		});
	}

	public void setAdListener(AdListener listener) { this.listener = listener; }
}
