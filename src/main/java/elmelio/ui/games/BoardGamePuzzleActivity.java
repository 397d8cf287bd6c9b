/*
 * Full-screen screen that keeps the display on and shows the puzzle chosen in the shared settings,
 * with its HTML description and board. Next and previous ask the settings to move the selection,
 * then read the chosen puzzle back and re-initialize the existing board view rather than building
 * a new one. Moving forward first goes through the puzzle's interstitial step, and the switch
 * happens inside its callback. Starring toggles the flag on the puzzle and in the settings, then
 * refreshes the description.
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
import elmelio.utility.GeneralListener;

public class BoardGamePuzzleActivity extends Activity 
{
	View board = null;
	BoardGamePuzzle puzzle = null;
	
	 @Override
     public void onCreate(Bundle savedInstanceState) {
	 	// Window setup runs before super.onCreate and setContentView, as requestWindowFeature
	 	// requires.
	 	prepareWindow();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.board_game_puzzle);

        BoardGameSettings settings = (BoardGameSettings)BoardGameSettings.getMainInstance();
        
        // When settings are missing nothing is built, and puzzle and board stay null.
        if (settings != null)
        {
        	puzzle = settings.getChosenPuzzle();
        	
        	RelativeLayout boardContainer = (RelativeLayout)findViewById(R.id.boardContainer);
	        TextView puzzleDescription = (TextView)findViewById(R.id.puzzleDescription);
	        
	        puzzleDescription.setText(Html.fromHtml(puzzle.getDescription()));
        	
           	board = puzzle.getGeneralBoardView(this, false);
             
             // The board fills the parent's width, with a fixed height of 100 and no margins.
             LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 100);
	         lparams.setMargins(0, 0, 0, 0);
	         board.setLayoutParams(lparams);
	         
	         boardContainer.addView(board);
	         
	         RelativeLayout puzzlesParent = (RelativeLayout)findViewById(R.id.puzzlesParent);
	         
	         puzzle.CreateBanner(this, puzzlesParent, boardContainer);
        }
     }
	
	 public void prepareWindow()
	 {
		 prepareFullScreen();
		 getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	 }
	 
	 public void prepareFullScreen()
	 {
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
					          WindowManager.LayoutParams.FLAG_FULLSCREEN);
	 }
	 
	public void onClickNext(View view)
	{
		// A final copy of the activity is captured because inside the anonymous listener, this
		// refers to the listener.
		final BoardGamePuzzleActivity activity = this;
		puzzle.showInterstitial(this, 
								new GeneralListener() 
								{
		    						public void OnEvent(Object sender) 
		    						{
		    							BoardGameSettings settings = (BoardGameSettings)BoardGameSettings.getMainInstance();
		    							
		    	        	        	// getNextPuzzle serves only as a null test. The new
		    	        	        	// selection is then read back with getChosenPuzzle.
		    	        	        	if (settings != null && settings.getNextPuzzle() != null)
		    	        	        	{
		    	        	        		puzzle = settings.getChosenPuzzle();
		    	        	        		puzzle.initBoardView(activity, board);
		    	        	        		TextView puzzleDescription = (TextView)findViewById(R.id.puzzleDescription);
		    	        	        		
		    	        	        		puzzleDescription.setText(Html.fromHtml(puzzle.getDescription()));
		    	        	        	}
		    						}
								});
	}
	
	public void onClickPrevious(View view)
	{
		BoardGameSettings settings = (BoardGameSettings)BoardGameSettings.getMainInstance();
		
    	if (settings != null && settings.getPreviousPuzzle() != null)
    	{
    		puzzle = settings.getChosenPuzzle();
    		puzzle.initBoardView(this, board);
    		TextView puzzleDescription = (TextView)findViewById(R.id.puzzleDescription);
    		
    		puzzleDescription.setText(Html.fromHtml(puzzle.getDescription()));
    	}
	}
	
	public void onClickGoBack(View view)
	{
		finish();
	}
	
	public void onClickStar(View view)
	{
		BoardGameSettings settings = (BoardGameSettings)BoardGameSettings.getMainInstance();
		
    	if (settings != null)
    	{
    		puzzle = settings.getChosenPuzzle();
    		// The star is flipped on the puzzle object and also in the settings by ID. The
    		// description is then re-rendered so it reflects the new state.
    		puzzle.IsStarred = !puzzle.IsStarred;
    		settings.changePuzzleStar(puzzle.ID);
    		TextView puzzleDescription = (TextView)findViewById(R.id.puzzleDescription);
    		
    		puzzleDescription.setText(Html.fromHtml(puzzle.getDescription()));
    	}
	}
	
	public void onClickRefresh(View view)
	{
		// Resets the current puzzle on the same board view.
		puzzle.resetBoardView(this, this.board);
	}
}
