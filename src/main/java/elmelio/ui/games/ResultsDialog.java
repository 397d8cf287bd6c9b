/*
 * Builds the end-of-game message dialog, returned as a Runnable so the caller decides when to run
 * it. One getShowAction form shows an OK button and an optional revenge button; the other shows OK
 * and a results button that opens GameStatsDialog. The static ViewID and OnShow are shared by
 * every instance: ViewID picks the layout at construction, and OnShow is called with each dialog
 * just before it is shown.
 */
package elmelio.ui.games;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import elmelio.ui.CustomDialog;
import elmelio.ui.R;
import elmelio.utility.GeneralListener;

public class ResultsDialog extends CustomDialog
{
	public ResultsDialog(Context context)
	{
		super(context, ViewID, R.drawable.message_box);
	}

	/**
	 * Read in the constructor, so a change affects only dialogs built afterwards.
	 */
	public static int ViewID = R.layout.results_dialog;
	
	/**
	 * Optional hook; it runs after the buttons are set, so it can still change them.
	 */
	public static GeneralListener OnShow = null;
	
	public static Runnable getShowAction(final Context context, final GameSettings settings, final int messageTermID, final GeneralListener revengeListener)
	{
		return getShowAction(context, settings, messageTermID, revengeListener, null);
	}

	public static Runnable getShowAction(final Context context, final GameSettings settings, final int messageTermID, final GeneralListener revengeListener, final GeneralListener okListener)
	{
		return new Runnable()
        {
            public void run()
            {
        		final ResultsDialog dialog = new ResultsDialog(context);
        		TextView text = (TextView)dialog.findViewById(R.id.message);
        		// The translated message gets a trailing newline.
        		text.setText(settings.getTranslation(messageTermID) + "\n");
        		
        		dialog.setCenterButton(R.string.term_button_ok, okListener);
        		
        		// Without a revenge listener the revenge button is left as the layout defines it.
        		if(revengeListener != null)
        		{
        			dialog.setRevengeButton(context, settings, revengeListener);
        		}
        		
        		if(OnShow != null)
        			OnShow.OnEvent(dialog);
        		
        		CustomDialog.showSafeDialog(context, dialog);
            }
        };
	}
	
	public static Runnable getShowAction(final Context context, final GameSettings settings, final int messageTermID)
	{
		return new Runnable()
        {
            public void run()
            {
        		final ResultsDialog dialog = new ResultsDialog(context);
        		TextView text = (TextView)dialog.findViewById(R.id.message);
        		text.setText(settings.getTranslation(messageTermID) + "\n");
        		
        		dialog.setCenterButton(settings.getTranslation(R.string.term_button_ok));
        		dialog.setResultsButton(context, settings);
        		
        		if(OnShow != null)
        			OnShow.OnEvent(dialog);
        		
        		CustomDialog.showSafeDialog(context, dialog);
            }
        };
	}

	public void setRevengeButton(final Context context, final GameSettings settings, final GeneralListener revengeListener)
	{
		Button button = (Button)findViewById(R.id.dialogButtonRevenge);
		button.setVisibility(View.VISIBLE);
		
		final ResultsDialog dialog = this;
		
		// Returns true only for an event isClick accepts; other touch events return false and get
		// default handling.
		button.setOnTouchListener(new View.OnTouchListener()
		{
		    public boolean onTouch(View v, MotionEvent event)
		    {
		    	if(isClick(v, event))
		    	{
		    		// The revenge listener runs before the dialog is dismissed.
		    		revengeListener.OnEvent(v);
		    		dialog.dismiss();
		    		return true;
		    	}
		    	
		    	return false;
		   	}
		});
	}
	
	public void setResultsButton(final Context context, final GameSettings settings)
	{
		final ResultsDialog dialog = this;
		
		setResultsButton(new View.OnTouchListener()
		{
		    public boolean onTouch(View v, MotionEvent event)
		    {
		    	if(isClick(v, event))
		    	{
		    		// The stats dialog opens with no OK listener, and only then is this dialog
		    		// dismissed.
		    		GameStatsDialog.show(context, settings, null);
		    		dialog.dismiss();
		    		return true;
		    	}
		    	
		    	return false;
		   	}
		});
	}

	/**
	 * Lets callers supply their own touch handler; the results button is made visible in either
	 * case.
	 */
	public void setResultsButton(View.OnTouchListener listener)
	{
		Button button = (Button)findViewById(R.id.dialogButtonResults);
		button.setVisibility(View.VISIBLE);
		button.setOnTouchListener(listener);
	}
}
