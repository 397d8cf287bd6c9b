package app.dortalia.ui;

import android.view.View;

import elmelio.backgammon.dortalia.DortaliaAppActivity;

import app.monetization.google.play.BillingService;

/**
 * Runs the shared action, the VIP purchase, for every click, whatever view was clicked.
 */
public class DefaultClickListener implements View.OnClickListener {

     public DefaultClickListener(DortaliaAppActivity activity)	{
	}

	@Override
	public void onClick(View v) {
		BillingService.getBilling().purchase();
	}
}
