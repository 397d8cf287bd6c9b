/*
 * Handles the text entered in the parental-control prompt opened by GameSettingsDialog. The
 * checkbox state, already reset to show whether a password is stored, decides the action. A
 * matching entry clears the password and unlocks; otherwise a non-empty entry becomes the new
 * password and locks. Each success updates the box, reruns validateParentalControl and shows a
 * confirmation.
 */
package elmelio.ui.games;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import elmelio.ui.CustomDialog;
import elmelio.ui.R;
import elmelio.utility.StringUtils;
import elmelio.utility.TextInputListener;

class ParentalControlInputListener implements TextInputListener 
{
	@Override
	public void onInput(String input)
	{
		// A wrong password leaves everything locked and only shows an error message.
		if (parentalControlBox.isChecked())
		{
			if (input.equals(settings.getParentalControlPsw()))
			{
				settings.setParentalControlPsw("");
				parentalControlBox.setChecked(false);											
				GameSettingsDialog.validateParentalControl(settings, dialog);
				CustomDialog.show(context, settings.getTranslation(R.string.term_settings_parental_control), settings.getTranslation(R.string.term_message_settings_unlocked), settings.getTranslation(R.string.term_button_ok));
			}
			else
			{
				CustomDialog.show(context, settings.getTranslation(R.string.term_settings_parental_control), settings.getTranslation(R.string.term_message_incorrect_password), settings.getTranslation(R.string.term_button_ok));
			}
		}
		else
		{
			// Empty input in the unlocked state does nothing, so an empty password is never
			// stored.
			if (!StringUtils.IsNullOrEmpty(input))
			{
				settings.setParentalControlPsw(input);
				parentalControlBox.setChecked(true);										
				GameSettingsDialog.validateParentalControl(settings, dialog);
				CustomDialog.show(context, settings.getTranslation(R.string.term_settings_parental_control), settings.getTranslation(R.string.term_message_settings_locked), settings.getTranslation(R.string.term_button_ok));
			}
		}
	}
	
	ParentalControlInputListener(View.OnClickListener owner, CheckBox parentalControlBox, GameSettings settings, GameSettingsDialog dialog, Context context)
	{
		this.owner = owner;
		this.parentalControlBox = parentalControlBox;
		this.settings = settings;
		this.dialog = dialog;
		this.context = context;
	}
	
	final View.OnClickListener owner;
	private final CheckBox parentalControlBox;
	private final GameSettings settings;
	private final GameSettingsDialog dialog;
	private final Context context;
}
