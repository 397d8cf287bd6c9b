/*
 * Sends each click from the game and toolbar buttons to the matching handler on the held activity,
 * choosing by the clicked view's id, so one router can serve as the listener for all these
 * buttons.
 */
package app.dortalia.ui;

import android.view.View;

import elmelio.backgammon.dortalia.DortaliaAppActivity;
import elmelio.backgammon.dortalia.R;

public class ActivityClickRouter implements View.OnClickListener {
     public final DortaliaAppActivity activity;

	public ActivityClickRouter(DortaliaAppActivity activity)	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The new-game button goes to btnPlay_Click, and a view whose id is not listed falls to
		// default and is ignored.
		switch (v.getId()) {
			case R.id.btnMenu:
				activity.btnMenu_Click(v);
				break;
			case R.id.btnDisconnect:
				activity.btnDisconnect_Click(v);
				break;
			case R.id.btnSettings:
				activity.btnSettings_Click(v);
				break;
			case R.id.btnUndo:
				activity.btnUndo_Click(v);
				break;
			case R.id.btnSurrender:
				activity.btnSurrender_Click(v);
				break;
			case R.id.btnProposeDraw:
				activity.btnProposeDraw_Click(v);
				break;
			case R.id.btnChat:
				activity.btnChat_Click(v);
				break;
			case R.id.btnReview:
				activity.btnReview_Click(v);
				break;
			case R.id.btnNewGame:
				activity.btnPlay_Click(v);
				break;
			case R.id.btnVIP:
				activity.btnVIP_Click(v);
				break;
			case R.id.btnRematch:
				activity.btnRematch_Click(v);
				break;
			case R.id.btnDice:
				activity.btnDice_Click(v);
				break;
			case R.id.btnShowToolbar:
				activity.btnShowToolbar_Click(v);
				break;
			default:
		}

	}


	
	
}
