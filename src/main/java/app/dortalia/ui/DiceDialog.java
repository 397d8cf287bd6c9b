/*
 * Shows a dialog where the player picks two dice values by tapping each die image to step it, then
 * confirms with OK. The chosen values live in the static fields die1 and die2: show seeds them
 * from its arguments, the die buttons advance them, and callers read them once the callback fires.
 */
package app.dortalia.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import elmelio.backgammon.dortalia.R;
import elmelio.ui.backgammon.BGDiceDraw;

import elmelio.ui.CustomDialog;
import elmelio.utility.GeneralListener;

public class DiceDialog extends CustomDialog {

    /**
     * Shared by every dialog instance; each show call overwrites both, so only the last dialog's
     * picks are kept.
     */
    public static int die1 = 1;
    public static int die2 = 6;

    /**
     * value must be 1 to 6, since it indexes the dice image array at value - 1.
     */
    public static void setDiceImage(final ImageButton button, int value) {
        button.setImageResource(BGDiceDraw.DiceResources[value - 1]);
    }

    public DiceDialog(final Context context) {
        super(context, R.layout.choose_dice_dialog, R.drawable.message_box);
    }

    /**
     * Wraps the same show call so it happens only when the returned Runnable's run is called.
     */
    public static Runnable createShowRunnable(final Context context, int die1, int die2, final GeneralListener callback) {
        return new Runnable() {
            @Override
            public void run() {
                show(context, die1, die2, callback);
            }
        };
    }

    public static void show(final Context context, int firstValue, int secondValue, final GeneralListener callback) {
        final DiceDialog dialog = new DiceDialog(context);
        die1 = firstValue; die2 = secondValue;
        final ImageButton die1Button = (ImageButton)dialog.findViewById(R.id.dialogButtonDice1);
        setDiceImage(die1Button, die1);
        die1Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Steps through 1 to 6 and wraps: 6 % 6 + 1 gives 1, and 3 % 6 + 1 gives 4.
                die1 = (die1 % 6) + 1;
                setDiceImage(die1Button, die1);
            }
        });

        final ImageButton die2Button = (ImageButton)dialog.findViewById(R.id.dialogButtonDice2);
        setDiceImage(die2Button, die2);
        die2Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                die2 = (die2 % 6) + 1;
                setDiceImage(die2Button, die2);
            }
        });

        Button buttonOK = (Button)dialog.findViewById(R.id.dialogButtonOK);
        buttonOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The listener gets the OK button as its sender; with a null callback the dialog
                // just closes.
                if (callback != null)
                    callback.OnEvent(v);
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
