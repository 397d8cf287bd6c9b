package app.dortalia.ui;

import android.view.View;

import elmelio.backgammon.dortalia.DortaliaAppActivity;

import app.services.core.actions.SharedActions;

/**
 * Runs the shared action for every click, whatever view was clicked.
 */
public class DefaultClickListener implements View.OnClickListener {

     public DefaultClickListener(DortaliaAppActivity activity)	{
	}

	@Override
	public void onClick(View v) {
		SharedActions.getInstance().perform();
	}
}
