/*
 * A full-screen, keep-awake activity for composing a board position through the composition
 * manager held by settings. It places the manager's board view and routes the manager's messages
 * to toasts and its position text to the info view. Four toggle buttons pick the editing operation
 * one at a time, and start saves the composed board to settings and closes. When settings or its
 * manager is missing, the layout still shows but manager stays null, and every handler except
 * cancel checks for that.
 */
package elmelio.ui.games;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import elmelio.ui.R;
import elmelio.ui.games.BoardCompositionManager.CompositionFigureOperation;
import elmelio.utility.GeneralListener;
import elmelio.utility.StringUtils;

public class ComposeBoardActivity extends Activity {

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.compose_board_game);
		
		final BoardGameSettings settings = (BoardGameSettings) BoardGameSettings.getMainInstance();
		// On this early return the layout is shown but manager stays null. The click handlers
		// check for that.
		if (settings == null || settings.getCompositionManager() == null) {
			return;
		}
		
		RelativeLayout boardContainer = (RelativeLayout)this.findViewById(R.id.boardContainer);
		
		manager = settings.getCompositionManager();
		// The manager comes from shared settings, so each opening forces Move mode whatever
		// operation was left from before.
		manager.CompositionOperation = CompositionFigureOperation.Move;
		final Activity activity = this;
		
		manager.OnSendMessage = new OnMessageListener() {
			@Override
			public void OnSendMessage(int messageID) {
				String message = settings.getTranslation(messageID);
				Toast.makeText(activity, message, 2000).show();
			}};
			
		manager.OnRefreshDashboard = new GeneralListener() {
			@Override
			public void OnEvent(Object sender) {
				// Empty position text leaves the previous info text unchanged rather than clearing
				// it.
				if (!StringUtils.IsNullOrEmpty(manager.getPositionTextValue())) {
					TextView text = (TextView) findViewById(R.id.txtInfo);
					text.setText(manager.getPositionTextValue());
				}
			}};
			
		View board = manager.getBoardView(this);
		
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
			       LinearLayout.LayoutParams.MATCH_PARENT, 100);
		board.setLayoutParams(lparams);
		
		boardContainer.addView(board);
		
		ToggleButton btnChangeFigure = (ToggleButton)findViewById(R.id.btnChangeFigure);
		// The change-figure toggle is hidden when the manager reports that changing figures is not
		// used.
		if (!manager.useChangeFigure()) {
			btnChangeFigure.setVisibility(View.GONE);
		}
	}

	private BoardCompositionManager manager = null;
	
	public void onClickCancel(View view) {
		this.finish();
	}
	
	public void onClickRefresh(View view) {
		if (manager != null) {
			manager.RefreshBoardView(this);
		}
	}
	
	public void onClickFlip(View view) {
		if (manager != null) {
			manager.FlipColor();
		}
	}
	
	public void onClickStart(View view) {
		if (manager == null) {
			return;
		}
		
		// The composed board is handed straight to settings; on this path settings existed in
		// onCreate, since manager is set.
		SavedBoardGame game = manager.getComposedBoard();
		
		BoardGameSettings settings = (BoardGameSettings)BoardGameSettings.getMainInstance();
		settings.saveGameComposition(game);
		
		this.finish();
	}
	
	/**
	 * Unchecks the other three toggles and sets the matching operation. The operation is set
	 * whatever state the tapped toggle ends in, even when a second tap unchecks it.
	 */
	public void onClickOperation(View view) {
		ToggleButton btnMove = (ToggleButton)findViewById(R.id.btnMove);
		ToggleButton btnCopy = (ToggleButton)findViewById(R.id.btnCopy);
		ToggleButton btnRemove = (ToggleButton)findViewById(R.id.btnRemove);
		ToggleButton btnChangeFigure = (ToggleButton)findViewById(R.id.btnChangeFigure);
		
		if (view.getId() == R.id.btnChangeFigure) {
			btnCopy.setChecked(false);
			btnRemove.setChecked(false);
			btnMove.setChecked(false);
			
			if (manager != null) {
				manager.CompositionOperation = CompositionFigureOperation.ChangeFigure;
			}
		} else
		if (view.getId() == R.id.btnMove) {
			btnCopy.setChecked(false);
			btnRemove.setChecked(false);
			btnChangeFigure.setChecked(false);
			
			if (manager != null) {
				manager.CompositionOperation = CompositionFigureOperation.Move;
			}
		}
		else if (view.getId() == R.id.btnCopy) {
			btnMove.setChecked(false);
			btnRemove.setChecked(false);
			btnChangeFigure.setChecked(false);
			
			if (manager != null) {
				manager.CompositionOperation = CompositionFigureOperation.Copy;
			}
		}
		else if (view.getId() == R.id.btnRemove) {
			btnMove.setChecked(false);
			btnCopy.setChecked(false);
			btnChangeFigure.setChecked(false);
			
			if (manager != null) {
				manager.CompositionOperation = CompositionFigureOperation.Remove;
			}
		}
	}
}
