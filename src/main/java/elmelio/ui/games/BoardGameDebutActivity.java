/*
 * Full-screen screen that shows the opening chosen in the shared settings and steps through its
 * moves through the settings' opening controller. onCreate builds the board view and adds it to
 * the container, initializes it, then hands the opening to the controller. The next and previous
 * debut buttons move the settings' selection and read the chosen opening back. After every change
 * the controller's decorated moves text is re-rendered as HTML. Play saves the current opening
 * game as the composition to play and closes the screen.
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

import elmelio.games.board.BoardGameOpening;
import elmelio.ui.R;

public class BoardGameDebutActivity extends Activity
{
	View board = null;
	BoardGameOpening opening = null;
	BoardGameOpeningController controller = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The window feature and flags are set before super.onCreate and setContentView, since
		// Android requires a window feature to be requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
					         WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.board_game_debut);
        
        BoardGameSettings settings = (BoardGameSettings)BoardGameSettings.getMainInstance();
        
        this.controller = settings.getOpeningController();
        
        this.onOpenCurrentDebut(settings);
	}
	
	public void onOpenCurrentDebut(BoardGameSettings settings)
	{
		 // With no settings or no chosen opening nothing is built, and board and opening stay
		 // null.
		 if (settings == null || settings.getChosenDebut() == null)
			 return;
		 
		 this.board = controller.constructGeneralBoardView(this);
	     // The board fills the parent's width, with a fixed height of 100 and a top margin of 30.
	     LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 100);
	     lparams.setMargins(0, 30, 0, 0);
	     this.board.setLayoutParams(lparams);
	     
	     RelativeLayout boardContainer = (RelativeLayout)findViewById(R.id.boardContainer);
	     boardContainer.addView(this.board);
	         
	     controller.initBoardView(this, this.board, true);
	     
	     this.opening = settings.getChosenDebut();
	     this.controller.setOpening(this.opening);
	     
	     TextView debutMoves = (TextView) findViewById(R.id.debutMoves);
	     TextView debutTitle = (TextView) findViewById(R.id.debutTitle);
	     
	     debutMoves.setText(Html.fromHtml(controller.getDecoratedMovesText()));
	     debutTitle.setText(this.opening.Title);
	}
	
	public void onClickNextDebut(View view)
	{
		BoardGameSettings settings = (BoardGameSettings)BoardGameSettings.getMainInstance();
        
		// getNextDebut is used only as a null test. The code then reads the new selection through
		// getChosenDebut, so it relies on getNextDebut having advanced the chosen opening.
		if (settings == null || settings.getNextDebut() == null)
			 return;
		
		this.opening = settings.getChosenDebut();
	    this.controller.setOpening(this.opening);
	    // The moves are reset and the same board view is re-initialized with animation for the
	    // newly chosen opening.
	    this.controller.resetMoves();
	    this.controller.initBoardView(this, this.board, true);
	     
	    TextView debutMoves = (TextView) findViewById(R.id.debutMoves);
	    TextView debutTitle = (TextView) findViewById(R.id.debutTitle);
	     
	    debutMoves.setText(Html.fromHtml(controller.getDecoratedMovesText()));
	    debutTitle.setText(this.opening.Title);
	}
	
	public void onClickPreviousDebut(View view)
	{
		BoardGameSettings settings = (BoardGameSettings)BoardGameSettings.getMainInstance();
        
		if (settings == null || settings.getPreviousDebut() == null)
			 return;
		
		this.opening = settings.getChosenDebut();
	    this.controller.setOpening(this.opening);
	    this.controller.resetMoves();
	    this.controller.initBoardView(this, this.board, true);
	     
	    TextView debutMoves = (TextView) findViewById(R.id.debutMoves);
	    TextView debutTitle = (TextView) findViewById(R.id.debutTitle);
	     
	    debutMoves.setText(Html.fromHtml(controller.getDecoratedMovesText()));
	    debutTitle.setText(this.opening.Title);
	}
	
	public void onClickCancel(View view)
	{
		finish();
	}
	
	public void onClickNext(View view)
	{
		controller.performNextMove(true);
		TextView debutMoves = (TextView) findViewById(R.id.debutMoves);
		debutMoves.setText(Html.fromHtml(controller.getDecoratedMovesText()));
	}
	
	public void onClickPrevious(View view)
	{
		controller.undoLastMove();
		TextView debutMoves = (TextView) findViewById(R.id.debutMoves);
		debutMoves.setText(Html.fromHtml(controller.getDecoratedMovesText()));
	}
	
	/**
	 * Resets the moves and re-initializes the board without animation, then refreshes the moves
	 * text.
	 */
	public void onClickStart(View view)
	{
		controller.resetMoves();
		controller.initBoardView(this, this.board, false);
	    TextView debutMoves = (TextView) findViewById(R.id.debutMoves);
	    debutMoves.setText(Html.fromHtml(controller.getDecoratedMovesText()));
	}
	
	public void onClickPlay(View view)
	{
		// getCurrentOpeningGame returns Object. A non-null result is cast to SavedBoardGame, saved
		// as the composition, and the screen closes; null does nothing.
		Object game = controller.getCurrentOpeningGame();
		
		if (game != null)
		{
			BoardGameSettings settings = (BoardGameSettings)BoardGameSettings.getMainInstance();
	
			settings.saveGameComposition((SavedBoardGame)game);
			
			finish();
		}
	}
}
