/*
 * Shows a new-game dialog where the player picks a side by tapping one of two figure buttons, with
 * a single-player checkbox and optional online and bluetooth entries. The two shorter show
 * overloads pass null for the listeners they lack and call the full one. Picking a side stores the
 * single-player choice and the side in the settings, then notifies whichever listeners were given.
 * A static field keeps the last shown dialog, so hideNewGameDialog can hide it and each new show
 * hides the previous one first.
 */
package elmelio.ui.games;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;

import elmelio.games.board.FigureColor;
import elmelio.ui.CustomDialog;
import elmelio.ui.R;
import elmelio.utility.GeneralListener;
import elmelio.utility.StringUtils;

public class NewBoardGameDialog extends CustomDialog
{
	public NewBoardGameDialog(Context context)
	{
		super(context, R.layout.new_board_game_dialog, R.drawable.message_box);
	}
	
	public static void show(final Context context, final BoardGameSettings settings, ChooseFigureColorListener customListener)
	{
		show(context, settings, customListener, null, null, null);
	}

	public static void show(final Context context, final BoardGameSettings settings, ChooseFigureColorListener customListener, GeneralListener onlineClickListener)
	{
		show(context, settings, customListener, null, onlineClickListener, null);
	}

	public static void show(final Context context, final BoardGameSettings settings, final ChooseFigureColorListener customListener, final ChooseFigureColorExListener customExListener, final GeneralListener onlineClickListener, final GeneralListener bluetoothClickListener)
	{
		// When the dialog is disabled, nothing is built and no listener ever fires.
		if(!settings.IsNewGameDialogEnabled)
			return;
		
		final NewBoardGameDialog dialog = new NewBoardGameDialog(context);
		
		final CheckBox chBeginWhites = (CheckBox)dialog.findViewById(R.id.beginWhitesBox);
		// The begin-whites box is made visible only for the extended listener, the only receiver
		// of its checked state.
		if(customExListener != null)
		{
			chBeginWhites.setVisibility(View.VISIBLE);
		}

		final CheckBox singlePlayerBox = (CheckBox)dialog.findViewById(R.id.singlePlayerBox);
		singlePlayerBox.setChecked(settings.getIsSinglePlayer());
		
		// With parental control on and a password set, the checkbox is locked to the single-player
		// value loaded above.
		if(settings.UseParentalControlPsw)
		{
			boolean control = !StringUtils.IsNullOrEmpty(settings.getParentalControlPsw());
			
			singlePlayerBox.setEnabled(!control);
		}
		
		Button buttonCancel = (Button)dialog.findViewById(R.id.dialogButtonCancel);
		buttonCancel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});

		ImageButton buttonA = (ImageButton)dialog.findViewById(R.id.dialogButtonSkinA);
		// Resource IDs of zero or less leave the layout's own image and description on the button.
		if(settings.getWhiteFigureResID() > 0)
			buttonA.setImageResource(settings.getWhiteFigureResID());
		if(settings.getWhiteFigureDescResID() > 0)
		{
			String desc = settings.getTranslation(settings.getWhiteFigureDescResID());
    		buttonA.setContentDescription(desc);
		}
		
		buttonA.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Settings are written before the listeners run, so the listeners already see the
				// chosen side and mode.
				settings.setIsSinglePlayer(singlePlayerBox.isChecked());
				settings.setMyFiguresAreWhites(true);
				if(customListener != null)
					customListener.OnSelected(FigureColor.WHITE);
				if(customExListener != null)
					customExListener.OnSelected(FigureColor.WHITE, singlePlayerBox.isChecked(), chBeginWhites.isChecked());

				dialog.dismiss();
			}
		});
		
		ImageButton buttonB = (ImageButton)dialog.findViewById(R.id.dialogButtonSkinB);
		if(settings.getBlackFigureResID() > 0)
			buttonB.setImageResource(settings.getBlackFigureResID());
		if(settings.getBlackFigureDescResID() > 0)
		{
			String desc = settings.getTranslation(settings.getBlackFigureDescResID());
    		buttonB.setContentDescription(desc);
		}
		
		buttonB.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				settings.setIsSinglePlayer(singlePlayerBox.isChecked());
				settings.setMyFiguresAreWhites(false);
				if(customListener != null)
					customListener.OnSelected(FigureColor.BLACK);
				if(customExListener != null)
					customExListener.OnSelected(FigureColor.BLACK, singlePlayerBox.isChecked(), chBeginWhites.isChecked());

				dialog.dismiss();
			}
		});
		
		// The online and bluetooth buttons are shown only when their feature is enabled and are
		// otherwise removed from the layout with GONE.
		final Button onlineButton = (Button)dialog.findViewById(R.id.dialogButtonOnline);
		if(settings.UseOnline)
		{
			onlineButton.setVisibility(View.VISIBLE);
			onlineButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// The dialog closes before the online listener runs, and the chosen side and
					// mode are not stored on this path.
					dialog.dismiss();
					
					if(onlineClickListener != null)
						onlineClickListener.OnEvent(onlineButton);
				}
			});
		}
		else
		{
			onlineButton.setVisibility(View.GONE);
		}
		
		final ImageButton bluetoothButton = (ImageButton)dialog.findViewById(R.id.dialogButtonBluetooth);
		if(settings.UseBluetooth)
		{
			bluetoothButton.setVisibility(View.VISIBLE);
			bluetoothButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					dialog.dismiss();
					
					if(bluetoothClickListener != null)
						bluetoothClickListener.OnEvent(bluetoothButton);
				}
			});
		}
		else
		{
			bluetoothButton.setVisibility(View.GONE);
		}

		// The earlier dialog is hidden before the static reference is replaced by the new one.
		hideNewGameDialog();

		mDialog = dialog;

		dialog.show();
	}

	/**
	 * Static, so it holds only the most recently shown dialog across all callers.
	 */
	private static NewBoardGameDialog mDialog = null;
	
	public static void hideNewGameDialog()
	{
		// Any exception from hiding is swallowed, so callers continue even if the old dialog can
		// no longer be hidden.
		try
		{
			if(mDialog != null && mDialog.isShowing())
				mDialog.hide();
		}
		catch(Exception e) { }
	}
}
