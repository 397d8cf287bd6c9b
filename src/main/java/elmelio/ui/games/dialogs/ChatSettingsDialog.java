/*
 * Builds the chat black-list screen, with one button per black-listed name and checkboxes for chat
 * options. Show fills the list panel from BoardGameSettings, or adds an empty-list message, and
 * then wires the Add, OK and checkbox handlers. Each handler writes to the settings as soon as it
 * fires, so closing the dialog only dismisses it. Clicking a name removes it from both the
 * settings and the panel; Add appends the current opponent.
 */
package elmelio.ui.games.dialogs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Set;

import elmelio.ui.CustomDialog;
import elmelio.ui.R;
import elmelio.ui.ViewUtils;
import elmelio.ui.games.BoardGameSettings;
import elmelio.utility.StringUtils;

public class ChatSettingsDialog extends CustomDialog
{
	public static int boardHorMargin = 50;
	public static int boardHeight = 100;
	
	public ChatSettingsDialog(Context context)
	{
		super(context, R.layout.chat_settings_dialog, R.drawable.back_toolbar_transparent);
	}
	
	/**
	 * Keeps maxlen - 2 characters plus "..", so the result is exactly maxlen long. For example, a
	 * 35-character name with maxlen 30 becomes 28 characters plus "..". A maxlen below 2 makes
	 * substring throw once the string is longer than maxlen.
	 */
	public static String abbreviate(String str, int maxlen)
	{
		if(str.length() > maxlen)
		{
			return str.substring(0, maxlen - 2) + "..";
		}
		
		return str;
	}

	/**
	 * Each name gets its own vertical container panel, so the click handler can remove the whole
	 * row from panelParent in one call.
	 */
	private static void addItem(final Context context, final BoardGameSettings settings,
			final ChatSettingsDialog dialog,
			final LinearLayout panelParent, final String itemName)
	{
		LinearLayout.LayoutParams lparamsGP = new LinearLayout.LayoutParams(
				 ViewGroup.LayoutParams.FILL_PARENT,
				 ViewGroup.LayoutParams.WRAP_CONTENT);
		
		lparamsGP.setMargins(0, 0, 0, 0);
 
		final LinearLayout panelGame = new LinearLayout(context);
		panelGame.setLayoutParams(lparamsGP);
		panelGame.setOrientation(LinearLayout.VERTICAL);
		panelParent.addView(panelGame);
        
        // Button for the black-listed name; clicking it removes the entry.
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
				 ViewGroup.LayoutParams.FILL_PARENT,
				 ViewGroup.LayoutParams.WRAP_CONTENT);

        lparams.setMargins(4, 4, 4, 2);

        Button btnHeader = new Button(context);
        btnHeader.setLayoutParams(lparams);
        btnHeader.setTextColor(0xFF481313);
        btnHeader.setGravity(Gravity.LEFT);
        btnHeader.setBackgroundResource(R.drawable.menu_dialog_button);
        
        // Converts 3dp to pixels. The vertical padding is four times that, 12dp, which makes the
        // rows taller than they are wide-padded.
        int padsize = (int) ViewUtils.convertDpToPixel(3, context);
        btnHeader.setPadding(padsize, 4 * padsize, padsize, 4 * padsize);
        
        // Only the displayed label is shortened; removal still uses the full itemName.
        final String text = abbreviate(itemName, 30);
        btnHeader.setText(text);
        
        btnHeader.setOnClickListener(
        		new View.OnClickListener()
        		{
					@Override
					public void onClick(View v)
					{						
						// The set with the name removed is passed back through setChatBlackList,
						// so the change does not depend on changes to the returned set being
						// stored.
						Set<String> set = settings.getChatBlackList();
						set.remove(itemName);
						
						settings.setChatBlackList(set);
						
						// Removing the last row leaves the panel blank, because the empty-list
						// message is only added in Show.
						panelParent.removeView(panelGame);
					}
        });
        
        panelGame.addView(btnHeader);
	}
	
	/**
	 * Returns the view so the Add handler can take the empty-list message out once an entry is
	 * appended.
	 */
	private static TextView AddEmptyMessage(Context context, LinearLayout panel)
    {
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
   				 ViewGroup.LayoutParams.FILL_PARENT,
   				 ViewGroup.LayoutParams.WRAP_CONTENT);
       
        TextView tv = new TextView(context);
        tv.setLayoutParams(lparams);
        tv.setTextColor(0xFF481313);
        tv.setBackgroundColor(0x22000000);
        
        int padsize = (int) ViewUtils.convertDpToPixel(3, context);
        tv.setPadding(padsize, padsize, padsize, padsize);
        tv.setText(R.string.term_message_empty_list);
        
        panel.addView(tv);
        
        return tv;
    }
	
	public static void Show(final Context context, final BoardGameSettings settings,
			final String blackListPerson)
	{
		settings.getSavedGames();		

		final ChatSettingsDialog dialog = new ChatSettingsDialog(context);
		final LinearLayout panel = (LinearLayout) dialog.findViewById(R.id.listPanel);
		// Stays null when the list has entries; handleAddButton checks for null before removing
		// it.
		TextView empty = null;

		Set<String> items = settings.getChatBlackList();
		
        if(items.size() == 0)
        {
        	empty = AddEmptyMessage(context, panel);
        }
        else
        {	        
            for(String item : items)
            {
               	addItem(context, settings, dialog, panel, item);
            }
        }
        
        handleAddButton(context, settings, dialog, panel, empty, blackListPerson);
		handleCancelButton(dialog);
		handleDisableChatCheckbox(dialog, settings);
		handleIgnorePlayers(dialog, settings);
		
		dialog.show();
	}

	private static void handleAddButton(final Context context, final BoardGameSettings settings,
			final ChatSettingsDialog dialog,
			final LinearLayout panel, final TextView empty, final String currentOpponent)
	{
		Button buttonAdd = (Button) dialog.findViewById(R.id.btnAdd);
		
		buttonAdd.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A null or blank opponent, or one already on the list, makes the click do
				// nothing, so duplicates are never appended.
				if(!StringUtils.isNullOrBlank(currentOpponent) &&
						!settings.checkChatBlackList(currentOpponent))
				{
					settings.appendChatBlackList(currentOpponent);
					
					if(empty != null)
					{
						panel.removeView(empty);
					}
					
					addItem(context, settings,
							dialog, panel,
							currentOpponent);
				}				
			}
		});
	}
	
	private static void handleCancelButton(final ChatSettingsDialog dialog)
	{
		// All changes are already saved by the other handlers, so this button only closes the
		// dialog.
		Button buttonCancel = (Button) dialog.findViewById(R.id.btnOK);
		
		buttonCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
	}
	
	private static void handleDisableChatCheckbox(final ChatSettingsDialog dialog,
			final BoardGameSettings settings)
	{
		final CheckBox buttonDisable = (CheckBox) dialog.findViewById(R.id.chDisableChat);
		
		// When chat is censored, the checkbox is hidden and no listener is attached, so the user
		// cannot re-enable chat here.
		if(settings.isChatCensored())
		{			
			buttonDisable.setVisibility(View.GONE);
		}
		else
		{
			// The checkbox means "disabled", so its state is the inverse of isChatEnabled.
			buttonDisable.setChecked(!settings.isChatEnabled());
			buttonDisable.setOnCheckedChangeListener(
					new CompoundButton.OnCheckedChangeListener()
					{
						@Override
						public void onCheckedChanged(CompoundButton btn, boolean isChecked)
						{
							if(isChecked)
							{
								settings.disableChat();
							}
							else
							{
								settings.enableChat();
							}							
						}
					});
		}
	}
	
	private static void handleIgnorePlayers(final ChatSettingsDialog dialog,
			final BoardGameSettings settings)
	{
		final CheckBox buttonIgnore = (CheckBox) dialog.findViewById(R.id.chDontPlayWithPlayers);
		
		buttonIgnore.setChecked(settings.ignorePlayersFromBlackList());
		// Shows the stored value either way, but it can only be toggled when the app is unlocked.
		buttonIgnore.setEnabled(settings.isAppUnlocked());
		
		buttonIgnore.setOnCheckedChangeListener(
				new CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(CompoundButton btn, boolean isChecked)
					{
						settings.setIgnorePlayersFromBlackList(buttonIgnore.isChecked());					
					}
				});
	}
}
