/*
 * Hooks Batch into the online game activity: Batch gets its config in onCreate, and the lifecycle
 * callbacks are forwarded to it. Two unlock paths both end in settings.unlockApp() and a
 * notification dialog. One is an automatic offer that Batch delivers to this listener. The other
 * is a code typed into a text dialog, which Batch.Unlock.redeemCode accepts or rejects before
 * reporting success or failure.
 */
package elmelio.backgammon.dortalia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.batch.android.Batch;
import com.batch.android.BatchCodeListener;
import com.batch.android.BatchUnlockListener;
import com.batch.android.CodeErrorInfo;
import com.batch.android.Config;
import com.batch.android.FailReason;
import com.batch.android.Offer;

import elmelio.games.services.bt.BTBoardOnlineGameActivity;
import elmelio.ui.CustomDialog;
import elmelio.ui.games.dialogs.TextInputDialog;
import elmelio.utility.TextInputListener;

public class DortaliaBatchExtension extends BTBoardOnlineGameActivity implements BatchUnlockListener {

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Batch.setConfig(new Config("YOUR_BATCH_API_KEY"));
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		Batch.onStop(this);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		
		// The unlock listener is registered before Batch.onStart, so it is in place by the time
		// Batch starts for this activity.
		Batch.Unlock.setUnlockListener(this);
		Batch.onStart(this);
	}

	@Override
	public void onDestroy()
	{
		// Batch hears of the destroy before the superclass tears the activity down; onNewIntent
		// below likewise hands the intent to Batch first.
		Batch.onDestroy(this);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		Batch.onNewIntent(this, intent);
		super.onNewIntent(intent);
	}
	
	@Override
	public void onRedeemAutomaticOffer(Offer offer) {
		settings.unlockApp();
		String message = settings.translate(R.string.term_gratis).replace("[App]", settings.translate(R.string.app_name));
		CustomDialog.show(this, settings.translate(R.string.term_notification_header), message, settings.translate(R.string.term_button_ok));
	}
	
	private void onnCodeEntered(String value)
	{
		// Kept because inside the anonymous listener this means the listener, while CustomDialog
		// needs the activity.
		final DortaliaBatchExtension extension = this;
		
		Batch.Unlock.redeemCode(value, new BatchCodeListener() {
			
			@Override
			public void onRedeemCodeSuccess(String value, Offer offer) {
				settings.unlockApp();
				String message = settings.translate(R.string.term_message_app_unlocked);
				// The code is matched ignoring case: appgratis gets the same term_gratis message
				// as an automatic offer, with [App] replaced by the app name. Any other accepted
				// code gets the plain unlocked message.
				if (value.toUpperCase().equals("APPGRATIS"))
					message = settings.translate(R.string.term_gratis).replace("[App]", settings.translate(R.string.app_name));
				
				CustomDialog.show(extension, settings.translate(R.string.term_notification_header), message, settings.translate(R.string.term_button_ok));
			}
			
			@Override
			public void onRedeemCodeFailed(String value, FailReason reason, CodeErrorInfo errorInfo) {
				CustomDialog.show(extension, R.string.term_notification_header, R.string.term_message_incorrect_code, R.string.term_button_ok);
			}
		});
	}
	
	/**
	 * The menu's unlock item (handleMenu) asks for a code here; Batch decides on it, so the codes
	 * handed in are not checked locally.
	 */
	@Override
	public void unlockApp(String[] codes)
	{
		unlockAppWithBastion();
	}
	
	public void unlockAppWithBastion()
	{
		TextInputDialog.show(this, R.string.term_message_enter_unlock_code, R.string.term_button_ok, R.string.term_button_cancel, new TextInputListener() {
			
			@Override
			public void onInput(String text) {
				onnCodeEntered(text);
			}
		}, null);
	}
	
	private boolean allowAds()
	{
		return !settings.isAppUnlocked() && !settings.getIsAdClickToday() && settings.isFullAdShownBefore() >= 60000L;
	}
}
