/*
 * Builds a dialog that lists saved board games. Each game gets a vertical panel with a header
 * button, and a board preview panel that is built on the first tap and toggled on later taps. Show
 * takes the live saved-game list from the settings and adds one entry per game, or a placeholder
 * when the list is empty, then wires the Cancel and Reset buttons. The per-game handlers either
 * edit the shared list and persist it through saveGames, or pass the game to another activity and
 * dismiss. The static panelLastBoard tracks the open preview, so opening another preview hides it.
 */
package elmelio.ui.games.dialogs;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import elmelio.ui.CustomDialog;
import elmelio.ui.R;
import elmelio.ui.ViewUtils;
import elmelio.ui.games.BoardGameReviewActivity;
import elmelio.ui.games.BoardGameSettings;
import elmelio.ui.games.ComposeBoardActivity;
import elmelio.ui.games.SavedBoardGame;
import elmelio.ui.games.SavedBoardGameSelectedListener;
import elmelio.ui.games.SavedGameViewController;
import elmelio.utility.DateTime;
import elmelio.utility.TextInputListener;

public class LoadBoardGameDialog extends CustomDialog {
	
	public LoadBoardGameDialog(Context context) {
		super(context, R.layout.load_board_game_dialog, R.drawable.back_toolbar_transparent);
	}
	
	/**
	 * The horizontal margin is in dp and is converted before use, while boardHeight is applied as
	 * raw pixels.
	 */
	public static int boardHorMargin = 50;
	public static int boardHeight = 100;
	/**
	 * Static, so it is shared by every entry and by every dialog instance, and it stays set after
	 * a dialog is dismissed.
	 */
	private static RelativeLayout panelLastBoard = null;
	
	/**
	 * Sets a toggle listener on the header button; when showBoard is true the listener is run once
	 * at once, so that entry's preview is built and shown open. The select handler goes on the
	 * board view, and the other handlers go on the small overlay buttons.
	 */
	private static void addGameBoard(final BoardGameSettings settings, final Context context, final SavedBoardGame game, final LinearLayout panelGame, final Button button, boolean showBoard, 
			final View.OnClickListener onSelectHandler, final View.OnClickListener onRemoveHandler, final View.OnClickListener onReviewHandler, final View.OnClickListener onCompositionHandler, final View.OnClickListener onEditHandler) {
		
		final SavedGameViewController gameController = settings.getSavedGameViewController(game);
		View.OnClickListener onClick = new View.OnClickListener() {
			public void onClick(View v) {
				// The board panel, if already built, directly follows the header button
				int boardIndex = panelGame.indexOfChild(button) + 1;
				RelativeLayout panelBoardView = null;
				// When the header is still the last child of panelGame, no preview exists yet, so
				// the panel stays null and the branch below builds it.
				if (boardIndex < panelGame.getChildCount())
					panelBoardView = (RelativeLayout)panelGame.getChildAt(boardIndex);
				
				// On the first tap the panel holds the board and 40dp icon buttons: review at
				// top-left, composition 40dp lower, rename 80dp lower, and delete at top-right.
				// The offsets are fixed, so hiding review leaves a gap above composition.
				if (panelBoardView == null) {
					LinearLayout.LayoutParams lpBoardPanel = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					lpBoardPanel.setMargins(0, 0, 0, 0);
					panelBoardView = new RelativeLayout(context);
					panelBoardView.setLayoutParams(lpBoardPanel);
					// The height is boardHeight raw pixels, not converted from dp like the margins.
					RelativeLayout.LayoutParams lpBoard = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, boardHeight);
					// With boardHorMargin 50, the board is inset 50dp on each side.
					int sideMargin = (int)ViewUtils.convertDpToPixel(boardHorMargin, context);
					int topMargin = (int)ViewUtils.convertDpToPixel(3, context);
					// The bottom margin is twice the top margin: 3dp above and 6dp below the
					// board.
					lpBoard.setMargins(sideMargin, topMargin, sideMargin, topMargin * 2);
					View board = gameController.createBoardView(context);
					board.setLayoutParams(lpBoard);
					// With no select handler, tapping the board does nothing.
					if (onSelectHandler != null) {
						board.setOnClickListener(onSelectHandler);
					}
					panelBoardView.addView(board);
					panelGame.addView(panelBoardView);
					
					int sizeButton = (int)ViewUtils.convertDpToPixel(40, context);
					if (settings.UseSavedGamesReview) {
						RelativeLayout.LayoutParams lpReviewButton = new RelativeLayout.LayoutParams(sizeButton, sizeButton);
						lpReviewButton.setMargins(0, 0, 0, 0);
						ImageButton reviewButton = new ImageButton(context);
						reviewButton.setLayoutParams(lpReviewButton);
						reviewButton.setBackgroundResource(R.drawable.btn_analyze_3);
						reviewButton.setOnClickListener(onReviewHandler);
						reviewButton.setAlpha(.8f);
						panelBoardView.addView(reviewButton);
					}
					
					if (settings.UseSavedGamesComposition) {
						RelativeLayout.LayoutParams lpCompositionButton = new RelativeLayout.LayoutParams(sizeButton, sizeButton);
						lpCompositionButton.setMargins(0, sizeButton, 0, 0);
						ImageButton compositionButton = new ImageButton(context);
						compositionButton.setLayoutParams(lpCompositionButton);
						compositionButton.setBackgroundResource(R.drawable.btn_edit_3);
						compositionButton.setOnClickListener(onCompositionHandler);
						compositionButton.setAlpha(.8f);
						panelBoardView.addView(compositionButton);
					}
					
					RelativeLayout.LayoutParams lpTitleButton = new RelativeLayout.LayoutParams(sizeButton, sizeButton);
					lpTitleButton.setMargins(0, sizeButton * 2, 0, 0);
					ImageButton titleButton = new ImageButton(context);
					titleButton.setLayoutParams(lpTitleButton);
					titleButton.setBackgroundResource(R.drawable.btn_rename_3);
					titleButton.setOnClickListener(onEditHandler);
					titleButton.setAlpha(.8f);
					panelBoardView.addView(titleButton);
					
					RelativeLayout.LayoutParams lpRemoveButton = new RelativeLayout.LayoutParams(sizeButton, sizeButton);
					lpRemoveButton.setMargins(0, 0, 0, 0);
					lpRemoveButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					ImageButton removeButton = new ImageButton(context);
					removeButton.setLayoutParams(lpRemoveButton);
					removeButton.setBackgroundResource(R.drawable.btn_delete_3);
					removeButton.setOnClickListener(onRemoveHandler);
					removeButton.setAlpha(.8f);
					panelBoardView.addView(removeButton);
					
					// Hides the preview that was open before, so only one is visible; the new
					// panel is visible by default.
					if (panelLastBoard != null)
						panelLastBoard.setVisibility(View.GONE);
					panelLastBoard = panelBoardView;
				}
				else if (panelBoardView.getVisibility() == View.VISIBLE) {
					panelBoardView.setVisibility(View.GONE);
				}
				else {
					// Reopening a collapsed preview also hides whichever preview is currently
					// tracked as open.
					if (panelLastBoard != null)
						panelLastBoard.setVisibility(View.GONE);
					panelLastBoard = panelBoardView;
					panelBoardView.setVisibility(View.VISIBLE);
				}
			}
		};
		button.setOnClickListener(onClick);
		if (showBoard) 
			onClick.onClick(button);
	}
	
	/**
	 * Cuts the string to maxLength minus 2 characters and adds "..", so a shortened result is
	 * exactly maxLength long. For example, a 35-character title with maxLength 30 keeps 28
	 * characters plus "..". It needs a non-null input, and maxLength must be at least 2 for
	 * substring.
	 */
	public static String abbreviate(String input, int maxLength) {
		return (input.length() > maxLength ? input.substring(0, maxLength - 2) + ".." : input);
	}
	
	/**
	 * Builds two lines of HTML: the creation time in bold, then either the side to move (when
	 * there is no title) or the title in bold, cut to 30 characters. Html.fromHtml turns the b and
	 * br tags into styled spans.
	 */
	private static Spanned getGameHeader(BoardGameSettings settings, SavedBoardGame game) {
		String text;
		if (game.Title == null || game.Title.isEmpty())
			text = (settings.getTranslation(R.string.term_choose_game_saved) + ": <b>" + new DateTime(game.Created) + "</b><br>" +
					(game.BeginWhites ? settings.getTranslation(R.string.term_choose_game_white_move) : settings.getTranslation(R.string.term_choose_game_black_move)));
		else
			text = (settings.getTranslation(R.string.term_choose_game_saved) + ": <b>" + new DateTime(game.Created) + "</b><br>" + 
					"<b>" + abbreviate(game.Title, 30) + "</b>");
		
		return Html.fromHtml(text);
	}
	
	/**
	 * Adds one game entry: a vertical panelGame holding the header button, with preview wiring
	 * from addGameBoard. The five handlers are select, remove, review, composition and rename.
	 */
	private static void addGame(final Context context, final Context packageContext, final BoardGameSettings settings, final List<SavedBoardGame> allGames, final SavedBoardGame game, final LoadBoardGameDialog dialog, final LinearLayout panelParent, final SavedBoardGameSelectedListener handler) {
		LinearLayout.LayoutParams lparamsGP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lparamsGP.setMargins(0, 0, 0, 0);
		final LinearLayout panelGame = new LinearLayout(context);
		panelGame.setLayoutParams(lparamsGP);
		panelGame.setOrientation(LinearLayout.VERTICAL);
		panelParent.addView(panelGame);
		
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lparams.setMargins(4, 4, 4, 2);
		final Button btnHeader = new Button(context);
		btnHeader.setLayoutParams(lparams);
		btnHeader.setTextColor(0xff481313);
		btnHeader.setGravity(Gravity.LEFT);
		btnHeader.setBackgroundResource(R.drawable.menu_dialog_button);
		int padding = (int)ViewUtils.convertDpToPixel(3, context);
		btnHeader.setPadding(padding, padding, padding, padding);
		Spanned text = getGameHeader(settings, game); 
		btnHeader.setText(text);
		panelGame.addView(btnHeader);
		
		// A reference comparison, so only the game object at index 0 of the list starts with its
		// preview open.
		addGameBoard(settings, context, game, panelGame, btnHeader, allGames.get(0) == game, new View.OnClickListener() {
			public void onClick(View v) {
				if (handler != null)
					handler.OnGameSelected(game);
				dialog.dismiss();
			}
		}, new View.OnClickListener() {
			public void onClick(View v) {
				// Removes the game from the shared list and its whole entry from the dialog, then
				// persists the list, without asking for confirmation.
				allGames.remove(game);
				panelParent.removeView(panelGame);
				settings.saveGames();				
			}
		}, new View.OnClickListener() {
			public void onClick(View v) {				
				// The game is stored in the settings before the review activity starts, for that
				// activity to pick up.
				settings.setSavedGameToLoad(game);
				Intent intent = new Intent(context, BoardGameReviewActivity.class);
				context.startActivity(intent);
				dialog.dismiss();
			}
		}, new View.OnClickListener() {
			public void onClick(View v) {
				((BoardGameSettings)BoardGameSettings.getMainInstance()).saveGameComposition(game);
				Intent intent = new Intent(context, ComposeBoardActivity.class);
				context.startActivity(intent);				
				dialog.dismiss();
			}
		}, new View.OnClickListener() {
			public void onClick(View v) {
				onChangeGameTitle(context, settings, game, btnHeader);
			}			
		});
	}
	
	/**
	 * Opens a text prompt filled with the current title. On input it sets the title, redraws the
	 * header and persists. An empty title makes the header fall back to the side-to-move line.
	 */
	private static void onChangeGameTitle(Context context, final BoardGameSettings settings, final SavedBoardGame game, final Button viewToChange) {
		TextInputDialog.show(context, R.string.term_message_set_title, R.string.term_button_ok, R.string.term_button_cancel, new TextInputListener() {
			public void onInput(String title) {
				game.Title = title;
				Spanned text = getGameHeader(settings, game); 
				if (viewToChange != null)
					viewToChange.setText(text);
				settings.saveGames();
			}
		}, null, game.Title);
	}
	
	/**
	 * The game is stored only from the input callback. It is inserted at index 0, so it comes
	 * first in the list and is shown expanded the next time the dialog opens.
	 */
	public static void onAddGameWithTitle(final Context context, final BoardGameSettings settings, final SavedBoardGame game) {
		TextInputDialog.show(context, R.string.term_message_set_title, R.string.term_button_ok, R.string.term_button_cancel, new TextInputListener() {
			public void onInput(String title) {
				game.Title = title;				
				settings.getSavedGames().add(0, game);
				settings.saveGames();
				Toast.makeText(context, R.string.term_toast_game_stored, Toast.LENGTH_LONG).show();
			}
		}, null, "");
	}
	
	/**
	 * Placeholder entry shown instead of game entries when the saved list is empty.
	 */
	private static void AddEmptyMessage(Context context, LinearLayout panel) {
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		TextView tv = new TextView(context);
		tv.setLayoutParams(lparams);
		tv.setTextColor(0xff481313);
		tv.setBackgroundColor(0x22000000);
		int padding = (int)ViewUtils.convertDpToPixel(3, context);
		tv.setPadding(padding, padding, padding, padding);
		tv.setText(R.string.term_choose_game_no_games);
		panel.addView(tv);
	}
	
    private static void HandleCancelButton(final LoadBoardGameDialog dialog)
    {
        Button buttonCancel = (Button)dialog.findViewById(R.id.dialogButtonCancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    
    /**
     * Reset first asks for confirmation; only the confirm callback clears the saved games and
     * closes the dialog.
     */
    private static void HandleResetButton(final LoadBoardGameDialog dialog, final BoardGameSettings settings)
    {
    	Button buttonReset = (Button)dialog.findViewById(R.id.dialogButtonReset);
    	buttonReset.setOnClickListener(new View.OnClickListener() {
    	public void onClick(View v) {
 		ConfirmDialog.show(dialog.getContext(), R.string.term_button_stats_reset, new View.OnClickListener(){
                		public void onClick(View v) {
                			settings.clearSavedGames();
                			dialog.dismiss();
                		}
                	});				
    	}
    	});
    }
	
	/**
	 * The list from getSavedGames is passed to every entry, so removals change it directly rather
	 * than a copy made here.
	 */
	public static void Show(final Context context, final Context packageContext, final BoardGameSettings settings, SavedBoardGameSelectedListener handler) {
		List<SavedBoardGame> games = settings.getSavedGames();
		
		final LoadBoardGameDialog dialog = new LoadBoardGameDialog(context);
		
		final LinearLayout panel = (LinearLayout)dialog.findViewById(R.id.LoadGamePanel);
		if (games.size() == 0)
			AddEmptyMessage(context, panel);
		else
		{
			for (SavedBoardGame game : games) {
				addGame(context, packageContext, settings, games, game, dialog, panel, handler);
			}
		}
		
		TextView header = (TextView)dialog.findViewById(R.id.title);
		// The count is the list size when the dialog opens; removing entries afterwards does not
		// refresh it.
		header.setText(settings.translate(R.string.term_choose_game_header) + " (" + games.size() + ")");
		
        HandleCancelButton(dialog);
        HandleResetButton(dialog, settings);
        
		dialog.show();
	}
}
