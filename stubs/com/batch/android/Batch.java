// Stand-in for the Batch SDK: lifecycle calls do nothing, and no unlock code is ever accepted.
package com.batch.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public final class Batch {
	/**
	 * The config is ignored here; in the Batch SDK, setConfig supplies the API key the SDK starts
	 * with.
	 */
	public static void setConfig(Config config) { }

	public static void onStart(Activity activity) { }

	public static void onStop(Activity activity) { }

	public static void onDestroy(Activity activity) { }

	public static void onNewIntent(Activity activity, Intent intent) { }

	public static final class Unlock {
		/** No offer ever comes, so the listener is never called. */
		public static void setUnlockListener(BatchUnlockListener listener) { }

		/** Every code is refused: onRedeemCodeFailed is posted to the main looper. */
		public static void redeemCode(final String code, final BatchCodeListener listener) {
			new Handler(Looper.getMainLooper()).post(() -> listener.onRedeemCodeFailed(code, FailReason.CODE_NOT_ACCEPTED, new CodeErrorInfo()));
		}
	}
}
