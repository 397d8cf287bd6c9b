/*
 * Tracks the current waiting dialog in the static mDialog. showWaiting shows the new dialog before
 * dismissing the previous one. hideWaiting dismisses and clears it only while it is showing, and
 * it prints any exception.
 */
package elmelio.ui.games.dialogs;

import android.content.Context;

import elmelio.ui.CustomDialog;
import elmelio.ui.R;

public class WaitingDialog extends CustomDialog {
	
	private WaitingDialog(Context context) {
		super(context, R.layout.waiting_dialog, R.drawable.message_box);
	}
	
	private static WaitingDialog mDialog = null;
	
	public static void showWaiting(Context context) {
		WaitingDialog dialog = new WaitingDialog(context);
		
		showSafeDialog(context, dialog);
		
		if (mDialog != null)
			mDialog.dismiss();
		
		mDialog = dialog;
	}
	
	public static void hideWaiting() {
		try
		{
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
				mDialog = null;
			}
		} catch (Exception ex)
		{ ex.printStackTrace(); }
	}

}
