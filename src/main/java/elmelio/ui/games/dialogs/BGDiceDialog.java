/*
 * Shows a dialog where the user picks two dice values by tapping each die image, which steps
 * through the values 1 to 6. The current picks live in the public static fields ChosenDice1 and
 * ChosenDice2. show seeds them from d1 and d2, the dice buttons advance them, and the OK listener
 * reads them before the dialog closes. showThread wraps the same call in a Runnable so it can be
 * posted for later execution.
 */
package elmelio.ui.games.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import elmelio.ui.CustomDialog;
import elmelio.ui.R;
import elmelio.ui.backgammon.BGDiceDraw;
import elmelio.utility.GeneralListener;

public class BGDiceDialog extends CustomDialog
{
	/**
	 * Static, so every dialog instance shares these values; opening a second dialog overwrites the
	 * first one's picks.
	 */
	public static int ChosenDice1 = 1;
	public static int ChosenDice2 = 6;
	
	public BGDiceDialog(Context context)
	{
		super(context, R.layout.choose_dice_dialog, R.drawable.message_box);		
	}
	
	private static int getResByDiceNum(int diceNum)
	{
		// Dice values are 1-based and the resource array is 0-based, so value 1 maps to index 0. A
		// value outside the array's range throws.
		return BGDiceDraw.DiceResources[diceNum - 1];
	}	
	
	private static void changeDice(ImageButton diceButton, int diceValue)
	{
		diceButton.setImageResource(getResByDiceNum(diceValue));
	}
	
	public static Runnable showThread(final Context context,
			final int d1, final int d2, final GeneralListener okListener)
	{
		return new Runnable()
		{
			@Override
			public void run()
			{
				BGDiceDialog.show(context, d1, d2, okListener);
			}
		};
	}
	
	public static void show(final Context context,
			int d1, int d2, final GeneralListener okListener)
	{
		final BGDiceDialog dialog = new BGDiceDialog(context);

		ChosenDice1 = d1;
		ChosenDice2 = d2;
		
		final ImageButton button1 = (ImageButton) dialog.findViewById(R.id.dialogButtonDice1);
		changeDice(button1, d1);
			
		button1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Wraps 6 back to 1: 6 % 6 + 1 = 1, while 3 % 6 + 1 = 4.
				ChosenDice1 = ChosenDice1 % 6 + 1;
				changeDice(button1, ChosenDice1);
			}
		});

		final ImageButton button2 = (ImageButton) dialog.findViewById(R.id.dialogButtonDice2);
		changeDice(button2, d2);
			
		button2.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ChosenDice2 = ChosenDice2 % 6 + 1;
				changeDice(button2, ChosenDice2);				
			}
		});
		
		final Button buttonOK = (Button) dialog.findViewById(R.id.dialogButtonOK);
		buttonOK.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The listener runs before dismiss and reads ChosenDice1/2.
				if(okListener != null) okListener.OnEvent(buttonOK);
				dialog.dismiss();
			}
		});

		dialog.show();
	}
}
