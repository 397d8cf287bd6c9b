/*
 * Builds a settings dialog whose content is added at runtime: a checkbox row per addBooleanControl
 * call and an optional tappable skin image. OK only dismisses it, so each control must report
 * changes through its own listener.
 */
package elmelio.ui.games.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import elmelio.ui.R;
import elmelio.ui.ViewUtils;
import elmelio.utility.GeneralListenerArg;

public class CustomSettingsDialog extends Dialog
{
	/**
	 * Set only by the public constructor, and addBooleanControl needs it to create checkboxes.
	 */
	private Context _context = null;
	
	private CustomSettingsDialog(Context context, int viewID, int	backgroundID)
	{
        super(context);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(viewID);
        getWindow().setBackgroundDrawableResource(backgroundID);
    }
	
	public CustomSettingsDialog(Context context)
	{
		this(context, R.layout.custom_settings_dialog, R.drawable.bkg_control_box);
		
		_context = context;
		
		final Dialog dialog = this;
		
		Button button = (Button) findViewById(R.id.dialogButtonOK);
		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				dialog.dismiss();			
			}
		});
	}

	public void addBooleanControl(int labelID, boolean defaultValue,
			CompoundButton.OnCheckedChangeListener onChange)
	{
		LinearLayout container = (LinearLayout) findViewById(R.id.settingsContainer);	
		
		final CheckBox box = new CheckBox(_context);
		box.setText(labelID);
		box.setChecked(defaultValue);
		box.setOnCheckedChangeListener(onChange);
		
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
				 ViewGroup.LayoutParams.FILL_PARENT,
				 ViewGroup.LayoutParams.WRAP_CONTENT);
		
		// A negative top margin of -5dp pulls each checkbox up so the rows sit close together.
		int marginTop = (int) ViewUtils.convertDpToPixel(-5, _context);
		lparams.setMargins(0, marginTop, 0, 0);
		
		box.setLayoutParams(lparams);
		box.setTextColor(0xFF481313);

		container.addView(box);
	}

	/**
	 * Wraps to 0 after the last index: with length 3, index 2 gives 0.
	 */
	private int getNextIndex(int index, int length)
	{
		int res = index + 1;
		if(res == length) res = 0; 
		
		return res;
	}

	/**
	 * Static, so every instance shares one skin index; a second dialog's addLeftSkinControl resets
	 * it for the first dialog too.
	 */
	static int leftSkinIndex = 0;
	public void addLeftSkinControl(final int[] drawables, int skinIndex, final GeneralListenerArg onChange)
	{		
		leftSkinIndex = skinIndex;
		
		final ImageView skinView = (ImageView) findViewById(R.id.settingsLeftSkin);
		skinView.setVisibility(View.VISIBLE);		
		// skinIndex must be a valid index into drawables, or this throws.
		skinView.setImageResource(drawables[skinIndex]);
		
		skinView.setOnClickListener(new View.OnClickListener()
		{		
			@Override
			public void onClick(View view)
			{
				leftSkinIndex = getNextIndex(leftSkinIndex, drawables.length);				
				skinView.setImageResource(drawables[leftSkinIndex]);
				
				if(onChange != null)
				{
					// The listener receives the index after it has advanced.
					onChange.onEvent(view, leftSkinIndex);			
				}					
			}
		});
	}	
}
