/*
 * Builds and shows the dialog for starting an online game, wiring each button to a callback on an
 * OnlineGameListener and keeping the dialog on screen in a static field. show sends signed-out
 * players straight to the offline path and returns early if the settings disable the dialog.
 * Otherwise it sets up the advanced-opponent checkbox and the button handlers, closes any other
 * new-game dialog and the previous online one, and shows the new dialog. Buttons that leave the
 * dialog dismiss it and clear the static field before calling the listener, so
 * hideNewOnlineGameDialog will not try to dismiss it again.
 */
package elmelio.games.services;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;

import elmelio.games.board.PersonalOnlineInfo;
import elmelio.gameservices.R;
import elmelio.ui.CustomDialog;
import elmelio.ui.ViewUtils;
import elmelio.ui.games.BoardGameSettings;
import elmelio.ui.games.NewBoardGameDialog;

public class NewOnlineGameDialog extends CustomDialog
{
	/**
	 * The dialog most recently shown by show; reset to null by any button that leaves the dialog,
	 * and by hideNewOnlineGameDialog.
	 */
	private static NewOnlineGameDialog mDialog = null;
	
	public NewOnlineGameDialog(Context context)
	{
		super(context, R.layout.new_online_game_dialog, R.drawable.message_box);
	}
	
	public static void show(final Context context, final BoardGameSettings settings, final OnlineGameListener listener)
	{
		// The sign-in check comes first, so a signed-out player gets the offline callback even
		// when the dialog is disabled in settings.
		if (listener.IsSignedIn() == false)
		{
			listener.onOfflineClicked();
			
			return;
		}
		
		if (settings.IsNewGameDialogEnabled == false)
			return;
		
		final NewOnlineGameDialog dialog = new NewOnlineGameDialog(context);
    	
    	final CheckBox chAdvancedOpponent = (CheckBox) dialog.findViewById(R.id.chAdvancedOpponent);
    	
    	// The checkbox shows only when auto-match levels are in use and the player's ELO is at
    	// least ELO_MIDDLE. For example, with auto-match on, an ELO one point below ELO_MIDDLE
    	// hides it. This test and the next one are exact opposites, so exactly one of them sets
    	// the visibility.
    	if (settings.UseOnlineAutoMatchLevel == false || settings.getMyInfo().ELO < PersonalOnlineInfo.ELO_MIDDLE)
    		chAdvancedOpponent.setVisibility(View.GONE);
    	
    	if (settings.UseOnlineAutoMatchLevel == true && settings.getMyInfo().ELO >= PersonalOnlineInfo.ELO_MIDDLE)
    	{
	    	chAdvancedOpponent.setVisibility(View.VISIBLE);
	    	
	    	// Pre-checks the box from the stored preference; otherwise it keeps the checked state
	    	// the layout gives it.
	    	if (settings.SelectOnlineAutoMatchLevel == true)
	    	{
	    		chAdvancedOpponent.setChecked(true);
	    	}
    	}
    	else if (BoardGameSettings.horizontalMode)
    	{
    		int defaultHeight = (int) ViewUtils.convertDpToPixel(110, context);
    		
    		Button btn = (Button) (dialog.findViewById(R.id.dialogButtonMatchOpponent));
    		LayoutParams params = btn.getLayoutParams();
            
    		params.height = defaultHeight;
    		
    		btn = (Button) (dialog.findViewById(R.id.dialogButtonInviteFriend));
    		params = btn.getLayoutParams();
            
    		params.height = defaultHeight;
    		
    		btn = (Button) (dialog.findViewById(R.id.dialogButtonInvitations));
    		params = btn.getLayoutParams();
            
    		params.height = defaultHeight;
    	}
    	
    	// The settings, avatar, achievements, description and leaderboard buttons leave the dialog
    	// open; only cancel, offline, invite, invitations and match dismiss it.
    	final ImageButton settingsButton = (ImageButton) dialog.findViewById(R.id.btnOnlineSettings);
    	settingsButton.setOnClickListener(new View.OnClickListener()
    	{
			@Override
			public void onClick(View v)
			{
				listener.goToOnlineSettings();
			}
    	});
    	
    	final Button buttonCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);
    	buttonCancel.setOnClickListener(new View.OnClickListener()
    	{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				
				NewOnlineGameDialog.mDialog = null;
			}
    	});
    	
    	final Button offlineButton = (Button) dialog.findViewById(R.id.dialogButtonOffline);
    	offlineButton.setOnClickListener(new View.OnClickListener()
    	{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				
				NewOnlineGameDialog.mDialog = null;
				
				listener.onOfflineClicked();
			}
    	});
    	
    	final Button btnAvatar = (Button) dialog.findViewById(R.id.btnAvatar);
    	btnAvatar.setOnClickListener(new View.OnClickListener()
    	{
			@Override
			public void onClick(View v)
			{
				listener.onShowMyInfo();
			}
    	});
    	
    	final Button btnAchievements = (Button) dialog.findViewById(R.id.btnAchievements);
    	btnAchievements.setOnClickListener(new View.OnClickListener()
    	{
			@Override
			public void onClick(View v)
			{
				listener.onShowAchievements();
			}
    	});
    	
    	final Button btnDescription = (Button) dialog.findViewById(R.id.btnDescription);
    	btnDescription.setOnClickListener(new View.OnClickListener()
    	{
			@Override
			public void onClick(View v)
			{
				listener.onShowOnlineInfo();
			}
    	});
    	
    	final Button btnLeaderboard = (Button) dialog.findViewById(R.id.btnLeaderboard);
    	btnLeaderboard.setOnClickListener(new View.OnClickListener()
    	{
			@Override
			public void onClick(View v)
			{
				listener.onShowLeaderBoard();
			}
    	});
    	
    	final Button inviteButton = (Button) dialog.findViewById(R.id.dialogButtonInviteFriend);
    	
    	// Replaces the first space with a line break, so a two-word label wraps onto two lines; a
    	// label with no space is unchanged. The cast needs the label to be a plain String.
    	String buttonText = (String) inviteButton.getText();
    	buttonText = buttonText.replaceFirst(" ", "\n");
    	
    	inviteButton.setText(buttonText);
    	inviteButton.setOnClickListener(new View.OnClickListener()
    	{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				
				NewOnlineGameDialog.mDialog = null;
				
				listener.onInvite();
			}
    	});
    	
    	final Button seeInvitationsButton = (Button) dialog.findViewById(R.id.dialogButtonInvitations);
    	
    	String buttonTextSI = (String) seeInvitationsButton.getText();
    	buttonTextSI = buttonTextSI.replaceFirst(" ", "\n");
    	
    	seeInvitationsButton.setText(buttonTextSI);
    	seeInvitationsButton.setOnClickListener(new View.OnClickListener()
    	{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				
				NewOnlineGameDialog.mDialog = null;
				
				listener.onSeeInvitations();
			}
    	});
    	
    	final Button matchOpponentButton = (Button) dialog.findViewById(R.id.dialogButtonMatchOpponent);
    	
    	String buttonTextMO = (String) matchOpponentButton.getText();
    	buttonTextMO = buttonTextMO.replaceFirst(" ", "\n");
    	
    	matchOpponentButton.setText(buttonTextMO);
    	
    	matchOpponentButton.setOnClickListener(new View.OnClickListener()
    	{
			@Override
			public void onClick(View v)
			{
				// The checkbox is read only at click time and saved into settings before the
				// listener starts matching.
				settings.OnlineAutoMatchLevel = chAdvancedOpponent.isChecked();
				
				dialog.dismiss();
				
				NewOnlineGameDialog.mDialog = null;
				
				listener.onAutomatch();
			}
    	});
    	
    	// Clears any offline new-game dialog and the earlier online one so only this dialog is on
    	// screen. mDialog is assigned only after show, so the one hidden here is the previous
    	// instance, not this one.
    	NewBoardGameDialog.hideNewGameDialog();
    	
    	NewOnlineGameDialog.hideNewOnlineGameDialog();
    	
    	dialog.show();
    	
    	mDialog = dialog;
	}
	
	public static void hideNewOnlineGameDialog()
	{
		// Any exception from checking or dismissing is printed and swallowed, and in that case
		// mDialog stays set.
		try
		{
			// Does nothing when no dialog is recorded or it is no longer showing; in the second
			// case mDialog is left unchanged.
			if (mDialog != null && mDialog.isShowing() == true)
			{
				mDialog.dismiss();
				
				mDialog = null;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
