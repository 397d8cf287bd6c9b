/*
 * Full-screen screen for browsing saved games. The game to load and a view controller for it come
 * from the shared settings, which also supply the previous and next games. The board and an
 * optional dashboard are built once in onCreate; switching games swaps the controller and updates
 * those same views in place. The move history is rendered as HTML and hidden when it is empty.
 */
package elmelio.ui.games;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import elmelio.ui.R;
import elmelio.utility.StringUtils;

public class BoardGameReviewActivity extends Activity 
{
	View board = null;
	View dashboard = null;
	SavedBoardGame game = null;
	SavedGameViewController controller = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
					         WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.board_game_review);
        
        BoardGameSettings settings = (BoardGameSettings)BoardGameSettings.getMainInstance();
        
		// Without settings the layout stays empty and controller stays null, which the move
		// handlers check for.
		if (settings == null)
			return;
        
		game = settings.getSavedGameToLoad();
		controller = settings.getSavedGameViewController(game);
		
		RelativeLayout boardContainer = (RelativeLayout)findViewById(R.id.boardContainer);
        
        board = controller.createBoardView(this);
        // The board fills the parent's width, with a fixed height of 100 and no margins.
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 100);
        lparams.setMargins(0, 0, 0, 0);
        board.setLayoutParams(lparams);
        
        boardContainer.addView(board);
        
        RelativeLayout parent = (RelativeLayout)findViewById(R.id.reviewGameParent);
        
        dashboard = controller.createDashboard(this);
        
        // createDashboard may return null. In that case nothing is added and dashboard stays null.
        if (dashboard != null)
        	parent.addView(dashboard);
        
        updateHistory();
	}
	
	protected void updateHistory()
	{
		String history = controller.getDecoratedHistory();
		TextView txtHistory = (TextView)findViewById(R.id.txtHistory);
		
		// INVISIBLE rather than GONE, so the history view keeps its layout space.
		if (StringUtils.IsNullOrEmpty(history))
			txtHistory.setVisibility(TextView.INVISIBLE);
		else
		{
			txtHistory.setText(Html.fromHtml(history));
			txtHistory.setVisibility(TextView.VISIBLE);
		}
	}
	
	public void onClickNext(View view)
	{
		if (controller == null)
			return;
		
		controller.moveForward();
		updateHistory();
	}
	
	public void onClickPrevious(View view)
	{
		if (controller == null)
			return;
		
		controller.moveBackward();
		updateHistory();
	}
	
	public void onClickCancel(View view)
	{
		finish();
	}
	
	public void onClickStart(View view)
	{
		if (controller == null)
			return;
		
		// The controller's trimmed game is saved as the composition to play, and the screen
		// closes.
		SavedBoardGame game = controller.trimGame();
		
		BoardGameSettings settings = (BoardGameSettings)BoardGameSettings.getMainInstance();
		
		settings.saveGameComposition(game);
		
		finish();
	}
	
	public void onClickPreviousGame(View view)
	{
		BoardGameSettings settings = (BoardGameSettings)BoardGameSettings.getMainInstance();
		
		if (settings != null)
		{
			// The neighbour is looked up relative to this.game. A null result means there is none,
			// and nothing changes.
			SavedBoardGame game = settings.getPreviousSavedGame(this.game);
			
			if (game != null)
			{
				this.game = game;
				// Each game gets a new controller, which updates the existing board and dashboard
				// views. updateDashboard receives null when no dashboard was created.
				controller = settings.getSavedGameViewController(game);
				controller.updateBoardView(board);
				updateHistory();
				
				controller.updateDashboard(dashboard);
			}
		}
	}
	
	public void onClickNextGame(View view)
	{
		BoardGameSettings settings = (BoardGameSettings)BoardGameSettings.getMainInstance();
		
		if (settings != null)
		{
			SavedBoardGame game = settings.getNextSavedGame(this.game);
			
			if (game != null)
			{
				this.game = game;
				controller = settings.getSavedGameViewController(game);
				controller.updateBoardView(board);
				updateHistory();
				
				controller.updateDashboard(dashboard);
			}
		}
	}
	
	public void onClickRemoveGame(View view)
	{
		BoardGameSettings settings = (BoardGameSettings)BoardGameSettings.getMainInstance();
		
		if (settings != null)
		{
			// The reference is kept because onClickPreviousGame replaces this.game. Removal
			// happens only after the view has moved on; the only game left has none to move on
			// to, so the screen closes.
			SavedBoardGame copy = game;
			
			onClickPreviousGame(null);
			
			settings.removeSavedGame(copy);
			
			if (game == copy)
				finish();
		}
	}
}
