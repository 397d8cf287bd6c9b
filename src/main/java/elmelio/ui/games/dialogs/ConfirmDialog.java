/*
 * Shows a Yes/Cancel confirmation on the shared two-button layout. The header comes from
 * actionTextID and the message is a fixed translated "are you sure" prompt. Yes runs
 * confirmListener and then dismisses, while Cancel gets a null listener and so only dismisses. The
 * constructor is private, which leaves show as the only way to create the dialog.
 */
package elmelio.ui.games.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import elmelio.ui.AppSettings;
import elmelio.ui.R;

public class ConfirmDialog extends CustomResponseDialog
{
	private ConfirmDialog(Context context)
	{
		super(context);		
	}
	
	public static void show(final Context context, int actionTextID, final View.OnClickListener confirmListener)
	{
		final ConfirmDialog dialog = new ConfirmDialog(context);
		
		TextView header = (TextView) dialog.findViewById(R.id.header);
		header.setText(actionTextID);
		
		TextView message = (TextView) dialog.findViewById(R.id.message);
		message.setText(AppSettings.translate(context, R.string.term_message_are_you_sure) + "\n");
		
		dialog.setButton(context, R.id.dialogButtonA, R.string.term_button_yes, confirmListener);
		dialog.setButton(context, R.id.dialogButtonB, R.string.term_button_cancel, null);
		
		showSafeDialog(context, dialog);
	}
}
