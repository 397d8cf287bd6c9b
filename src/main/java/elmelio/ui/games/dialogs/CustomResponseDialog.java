/*
 * Provides a two-button dialog with a header and message and a listener for each button. Every
 * show overload fills the same layout, then wires buttons through setButton and displays the
 * dialog with showSafeDialog. The first overload also reveals a "don't show again" checkbox that
 * writes to AppSettings under paramKey. Subclasses reuse the protected constructor and setButton.
 */
package elmelio.ui.games.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import elmelio.ui.AppSettings;
import elmelio.ui.CustomDialog;
import elmelio.ui.R;

public class CustomResponseDialog extends CustomDialog
{
	protected CustomResponseDialog(Context context)
	{
		super(context, R.layout.double_button_dialog, R.drawable.message_box);		
	}
	
	/**
	 * The checkbox means "stop showing", so the stored show flag is its inverse. Checking it saves
	 * false under paramKey immediately, before either button is pressed.
	 */
	public static void show(final Context context, int headerID,
			int messageID, int btnAID, int btnBID, 
			final View.OnClickListener btnAListener,
			final View.OnClickListener btnBListener,
			final AppSettings settings, final String paramKey,
			boolean dontShowAgain)
	{
		final CustomResponseDialog dialog = new CustomResponseDialog(context);
		
		TextView header = (TextView) dialog.findViewById(R.id.header);
		header.setText(headerID);
		
		TextView message = (TextView) dialog.findViewById(R.id.message);
		// The message id goes through AppSettings.translate, and a newline is appended after it
		// for spacing.
		message.setText(AppSettings.translate(context, messageID) + "\n");
		
		dialog.setButton(context, R.id.dialogButtonA, btnAID, btnAListener);
		dialog.setButton(context, R.id.dialogButtonB, btnBID, btnBListener);
		
		CheckBox box = (CheckBox) dialog.findViewById(R.id.boxDontShowAgain);
		box.setText(R.string.term_message_dont_show_again);
		box.setChecked(dontShowAgain);
		box.setVisibility(View.VISIBLE);
		
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				settings.setShowDialog(paramKey, !isChecked);			
			}
		});
		
		showSafeDialog(context, dialog);
	}
	
	public static void show(final Context context, int headerID,
			int messageID, int btnAID, int btnBID, 
			final View.OnClickListener btnAListener,
			final View.OnClickListener btnBListener)
	{
		final CustomResponseDialog dialog = new CustomResponseDialog(context);
		
		TextView header = (TextView) dialog.findViewById(R.id.header);
		header.setText(headerID);
		
		TextView message = (TextView) dialog.findViewById(R.id.message);
		message.setText(AppSettings.translate(context, messageID) + "\n");
		
		dialog.setButton(context, R.id.dialogButtonA, btnAID, btnAListener);
		dialog.setButton(context, R.id.dialogButtonB, btnBID, btnBListener);
		
		showSafeDialog(context, dialog);
	}
	
	/**
	 * Same as the overload above, except the message is used as given rather than translated from
	 * an id.
	 */
	public static void show(final Context context, int headerID,
			String messageText, int btnAID, int btnBID, 
			final View.OnClickListener btnAListener,
			final View.OnClickListener btnBListener)
	{
		final CustomResponseDialog dialog = new CustomResponseDialog(context);
		
		TextView header = (TextView) dialog.findViewById(R.id.header);
		header.setText(headerID);
		
		TextView message = (TextView) dialog.findViewById(R.id.message);
		message.setText(messageText + "\n");
		
		dialog.setButton(context, R.id.dialogButtonA, btnAID, btnAListener);
		dialog.setButton(context, R.id.dialogButtonB, btnBID, btnBListener);
		
		showSafeDialog(context, dialog);
	}
	
	/**
	 * With a null listener the button only dismisses the dialog. Otherwise the listener runs first
	 * and dismiss follows, so the listener can still read the dialog's views. If the listener
	 * throws, dismiss is not reached.
	 */
	protected void setButton(final Context context, int btnID, int textID, final View.OnClickListener btnListener)
	{
		// Inside the anonymous listeners, this would refer to the listener, so the dialog is
		// captured here.
		final Dialog dialog = this;
		
		Button button = (Button) findViewById(btnID);
		button.setText(textID);
		
		if(btnListener == null)
		{
			button.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dialog.dismiss();
				}
				
			});
		}
		else
		{
			button.setOnClickListener(new View.OnClickListener()
			{			
				@Override
				public void onClick(View v)
				{					
					btnListener.onClick(v);
					dialog.dismiss();
				}
			});
		}
	}	
}
