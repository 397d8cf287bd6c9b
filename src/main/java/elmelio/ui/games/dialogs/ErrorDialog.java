/*
 * Shows an error dialog with a translated error header, the given message and a single OK button,
 * displayed through CustomDialog.showSafeDialog.
 */
package elmelio.ui.games.dialogs;

import android.content.Context;

import elmelio.ui.AppSettings;
import elmelio.ui.CustomDialog;
import elmelio.ui.R;

public class ErrorDialog
{
	/**
	 * The message string is shown as given; only the header is translated.
	 */
	public static void show(Context context, String message)
	{
		CustomDialog errorDialog = new CustomDialog(context);
		errorDialog.setText(AppSettings.translate(context, R.string.term_error_header), message);
		errorDialog.setCenterButton(R.string.term_button_ok);
		
		CustomDialog.showSafeDialog(context, errorDialog);
	}
	
	/**
	 * Passes both resource ids to setText, unlike the string overload, which translates the header
	 * itself.
	 */
	public static void show(Context context, int messageID)
	{
		CustomDialog errorDialog = new CustomDialog(context);
		errorDialog.setText(R.string.term_error_header, messageID);
		errorDialog.setCenterButton(R.string.term_button_ok);
		
		CustomDialog.showSafeDialog(context, errorDialog);
	}	
}
