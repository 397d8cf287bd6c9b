/*
 * Shows a prompt for one line of text. The public overloads turn string ids into text and default
 * the preset text to empty. All of them build the dialog in the private show, which wires up OK
 * and Cancel.
 */
package elmelio.ui.games.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import elmelio.ui.CustomDialog;
import elmelio.ui.R;
import elmelio.utility.TextInputListener;

/**
 * Asks for one line of text. OK hands the text to the listener and closes; Cancel only closes.
 */
public class TextInputDialog extends CustomDialog
{
	private TextInputDialog(Context context)
	{
		super(context, R.layout.text_input_dialog, R.drawable.message_box);
	}
	
	public static void show(Context context, int titleID, int okID, int cancelID, TextInputListener listener, String message)
	{
		show(context, titleID, okID, cancelID, listener, message, "");
	}
	
	public static void show(Context context, int titleID, int okID, int cancelID, TextInputListener listener, String message, String text)
	{
		// Resource ids become strings here; note that the argument order differs from this
		// overload's own signature.
		show(context, context.getString(titleID), message, listener, context.getString(okID), context.getString(cancelID), text);
	}
	
	/**
	 * A null okText keeps the layout's own OK label.
	 */
	public static void show(Context context, String title, String message, TextInputListener listener, String okText, String cancelText)
	{
		show(context, title, message, listener, okText, cancelText, "");
	}
	
	/**
	 * A null message hides the message line.
	 */
	private static void show(Context context, String title, String message, final TextInputListener listener, String okText, String cancelText, String text)
	{
		// Declared final so the click listeners below can capture it.
		final TextInputDialog dialog = new TextInputDialog(context);
		dialog.setText(title, message);
		if(message == null)
			dialog.findViewById(R.id.message).setVisibility(View.GONE);
		
		final EditText input = (EditText)dialog.findViewById(R.id.textInput);
		// Preset text, empty when one of the shorter overloads is used.
		input.setText(text);
		
		Button buttonOK = (Button)dialog.findViewById(R.id.dialogButtonOK);
		if(okText != null)
			buttonOK.setText(okText);
		buttonOK.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The text is read when OK is pressed, so it includes the user's edits, and the
				// listener runs before the dialog closes.
				listener.onInput(input.getText().toString());
				dialog.dismiss();
			}
		});
		
		Button buttonCancel = (Button)dialog.findViewById(R.id.dialogButtonCancel);
		// Unlike the OK label, cancelText always replaces the layout's label.
		buttonCancel.setText(cancelText);
		buttonCancel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		
		showSafeDialog(context, dialog);
	}
}
