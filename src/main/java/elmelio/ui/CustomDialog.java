/*
 * Builds a dialog window from a layout and background and wraps show so it works in immersive mode
 * and with a dead activity. The plain constructor's layout is expected to hold the title, message
 * and dialogButtonOK views that setText and setCenterButton look up. The static show helpers
 * build, fill and show such a box in one call through showSafeDialog.
 */
package elmelio.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import elmelio.utility.GeneralListener;

/**
 * Base of the game's dialogs: no title bar, a layout and a window background. The plain
 * constructor gives a message box with a title, a message and one center button.
 */
public class CustomDialog extends Dialog
{
	public CustomDialog(Context context)
	{
		// The message-box layout and background that the static show helpers rely on.
		this(context, R.layout.custom_dialog, R.drawable.message_box);
	}
	
	public CustomDialog(Context context, int viewID, int backgroundID)
	{
		super(context);
		// Must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(viewID);
		// Replaces the default window background with the given drawable.
		getWindow().setBackgroundDrawableResource(backgroundID);
	}
	
	@Override
	public void show()
	{
		// Without immersive mode the dialog shows normally.
		if(!ImmersiveNavigationMode.IsEnabled)
			super.show();
		else
		{
			// Not focusable while shown, so the immersive flags stay on the window.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			// Flags are applied to the dialog's own window before it appears, so it opens in full
			// screen like the activity.
			ImmersiveNavigationMode.enable(getWindow());
			super.show();
			// Cleared after showing, so the dialog can take focus and input again.
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		}
	}
	
	public static void show(Context context, String title, String message, String buttonText)
	{
		CustomDialog dialog = new CustomDialog(context);
		dialog.setText(title, message);
		dialog.setCenterButton(buttonText);
		// Goes through showSafeDialog, so calling this for a finishing activity shows nothing.
		showSafeDialog(context, dialog);
	}
	
	public static void show(Context context, int titleID, int messageID, int buttonTextID)
	{
		CustomDialog dialog = new CustomDialog(context);
		dialog.setText(titleID, messageID);
		dialog.setCenterButton(buttonTextID);
		showSafeDialog(context, dialog);
	}
	
	/**
	 * Shows nothing for an activity that is finishing, and a window that is already gone only
	 * prints its error.
	 */
	public static void showSafeDialog(Context context, Dialog dialog)
	{
		if(context instanceof Activity && ((Activity)context).isFinishing())
			return;
		try
		{
			dialog.show();
		}
		catch(WindowManager.BadTokenException ex)
		{
			ex.printStackTrace();
		}
	}
	
	public void setText(String title, String message)
	{
		TextView titleText = (TextView)findViewById(R.id.title);
		// The layout must contain the title and message views; with any other layout findViewById
		// returns null and this throws.
		titleText.setText(title);
		
		TextView messageText = (TextView)findViewById(R.id.message);
		messageText.setText(message);
	}
	
	public void setText(int titleID, int messageID)
	{
		// Strings are resolved through the dialog's own context.
		setText(getContext().getString(titleID), getContext().getString(messageID));
	}
	
	public void setCenterButton(int textID)
	{
		setCenterButton(getContext().getString(textID), null);
	}
	
	public void setCenterButton(String text)
	{
		setCenterButton(text, null);
	}
	
	public void setCenterButton(int textID, GeneralListener onClick)
	{
		setCenterButton(getContext().getString(textID), onClick);
	}
	
	/**
	 * The listener, which may be null, runs before the dialog is dismissed.
	 */
	public void setCenterButton(String text, final GeneralListener onClick)
	{
		Button button = (Button)findViewById(R.id.dialogButtonOK);
		button.setText(text);
		// Made visible here whatever visibility the layout gives it, so a button appears only once
		// this has been called.
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if(onClick != null)
					onClick.OnEvent(v);
				dismiss();
			}
		});
	}
	
	/**
	 * True when a touch is released inside the view.
	 */
	protected static boolean isClick(View v, MotionEvent event)
	{
		// Coordinates are relative to the view, so the edges count: in a view 100 wide, an
		// ACTION_UP at x 100 is a click and one at 101 is not. Down and move events never are.
		return event.getAction() == MotionEvent.ACTION_UP && event.getX() >= 0 && event.getY() >= 0
				&& event.getX() <= v.getWidth() && event.getY() <= v.getHeight();
	}
}
