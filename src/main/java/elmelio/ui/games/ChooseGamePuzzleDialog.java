/*
 * Builds a dialog that lists board-game puzzles as buttons. Each button toggles a read-only
 * preview board, which is inserted just below the button in the same panel. Tapping a preview
 * resets the puzzle's moves, stores it as the chosen puzzle and calls the select handler. Show
 * fills the panel from getPuzzleByLevel, wires the cancel and reset buttons, then shows the
 * dialog. ShowLevels offers one menu entry per Score level plus a final all-puzzles entry, and
 * maps the picked item back to a level for Show. Every button's listener shares lastBoard, so at
 * most one preview is visible at a time.
 */
package elmelio.ui.games;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import elmelio.ui.CustomDialog;
import elmelio.ui.R;
import elmelio.ui.ViewUtils;
import elmelio.ui.games.dialogs.ConfirmDialog;
import elmelio.ui.menu.MenuDialog;
import elmelio.ui.menu.MenuItemClickListener;
import elmelio.utility.GeneralListener;

public class ChooseGamePuzzleDialog extends CustomDialog {

	public ChooseGamePuzzleDialog(Context context) {
		super(context, R.layout.game_puzzles_dialog, R.drawable.back_toolbar_transparent);
	}

	/**
	 * The preview shown most recently. It is hidden before any other preview is shown, which keeps
	 * only one open across all buttons of this dialog.
	 */
	private View lastBoard = null;
	
	/**
	 * The view right after the button counts as its preview unless it is a Button. The preview is
	 * built only on the first click and inserted at that spot, so later clicks just toggle its
	 * visibility.
	 */
	public void AddPuzzleClick(final BoardGameSettings settings, final Context context, final BoardGamePuzzle game, final LinearLayout panel,
			final Button button, final GeneralListener onSelectHandler) {
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// find from the panel, if there is a visible board...
				int index = panel.indexOfChild(button) + 1;
				View nextView = null;
				// For the last button in the panel, index equals the child count, so nextView
				// stays null and a new board is built.
				if (index < panel.getChildCount()) {
					nextView = panel.getChildAt(index);
					// A following Button belongs to the next puzzle, which means this puzzle has
					// no preview yet.
					if ((nextView instanceof Button)) {
						nextView = null;
					}
				}

				if (nextView == null) {
					View board = game.getReadOnlyBoardView(context);
					// Height is a fixed 100 pixels, not dp. With the margins below, the preview is
					// inset 50dp on each side, 3dp on top and 6dp at the bottom.
					LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
						       LinearLayout.LayoutParams.MATCH_PARENT, 100);
					int sideMargin = (int)ViewUtils.convertDpToPixel(50, context);
					int topMargin = (int)ViewUtils.convertDpToPixel(3, context);
					
					lparams.setMargins(sideMargin, topMargin, sideMargin, topMargin*2);
					
					board.setLayoutParams(lparams);

					// With a null handler the preview can only be looked at, not chosen.
					if (onSelectHandler != null) {
						board.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// start the game
								game.ResetMoves();
								
								// Runs after ResetMoves, so both settings and the handler get the
								// puzzle with its moves reset.
								settings.setChosenPuzzle(game);
								onSelectHandler.OnEvent(game);
							}
						});
					}
					// reset the last view
					if (lastBoard != null) {
						lastBoard.setVisibility(View.GONE);
					}

					lastBoard = board;
					// Inserting directly after the button is what lets the next click find this
					// board as nextView.
					panel.addView(board, index);
				}
				else {
					// Tapping the button of an open preview closes it. lastBoard still points to
					// it, and hiding it again later has no effect.
					if (nextView.getVisibility() == View.VISIBLE) {
						nextView.setVisibility(View.GONE);
					}
					else {
						if (lastBoard != null) {
							lastBoard.setVisibility(View.GONE);
						}
						
						lastBoard = nextView;
						nextView.setVisibility(View.VISIBLE);
					}
				}
			}
			
		});
	}
	
	public void AddPuzzleGame(final Context context, final BoardGameSettings settings, final BoardGamePuzzle game,
			int gameCounter, final LinearLayout panel, final GeneralListener onSelectHandler) {
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
			       LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lparams.setMargins(4, 4, 4, 2);

		final Button button = new Button(context);
		button.setLayoutParams(lparams);
		button.setTextColor(0xFF481313);
		button.setGravity(Gravity.LEFT);
		button.setBackgroundResource(R.drawable.menu_dialog_button); 
		int padding = (int)ViewUtils.convertDpToPixel(3, context);
		button.setPadding(padding, padding, padding, padding);
		
		Spanned text = getPuzzleHeaderText(settings, game);
		
		button.setText(text);
		
		AddPuzzleClick(settings, context, game, panel, button, onSelectHandler);
		
		panel.addView(button);
	}
	
	/**
	 * Builds two HTML lines, for example "3. Difficulty: 2, <b>Solved</b>" then "Moves: 5", and
	 * renders them with Html.fromHtml.
	 */
	public Spanned getPuzzleHeaderText(BoardGameSettings settings, BoardGamePuzzle game) {
		String strDifficulty = game.Sequence + ". " + settings.translate(R.string.term_settings_difficulty) + ": " + game.Score;
		String strMoves = settings.translate(R.string.term_debutes_moves) + ": " + game.getMoveCount();
		String strSolving = "";

		// When a puzzle is both new and solved, only the solved label appears, because the else-if
		// is never reached.
		if (game.IsNew && !game.IsSolved) {
			strSolving = ", <b>" + settings.translate(R.string.term_button_puzzle_new) + "</b>";
		}
		else if (game.IsSolved) {
			strSolving = ", <b>" + settings.translate(R.string.term_composition_solved) + "</b>";
		}
		
		if (game.IsStarred) {
			strSolving += ", " + "\u2605\u2606\u2605";
		}
		
		return Html.fromHtml(strDifficulty + strSolving + "<br>" + strMoves);
	}
	
	public void HandleCancelButton(final ChooseGamePuzzleDialog dialog) {
		Button buttonCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);
		buttonCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Reset asks for confirmation first. On confirm it resets the puzzles in settings and closes
	 * the dialog instead of rebuilding the list.
	 */
	public void HandleResetButton(final ChooseGamePuzzleDialog dialog, final BoardGameSettings settings) {
		Button buttonReset = (Button) dialog.findViewById(R.id.dialogButtonReset);
		buttonReset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				ConfirmDialog.show(dialog.getContext(), R.string.term_button_stats_reset, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						settings.resetPuzzles();
						dialog.dismiss();
					}});
			}
		});
	}
	
	
	public static void Show(final Context context, final BoardGameSettings settings, final GeneralListener onSelectHandler) {
		Show(context, settings, onSelectHandler, 0);
	}
	
	/**
	 * A level below 1 lists every puzzle, and levels from 1 up list only puzzles whose Score
	 * matches.
	 */
	public static void Show(final Context context, final BoardGameSettings settings, final GeneralListener onSelectHandler, int level) {
		List<BoardGamePuzzle> puzzles = getPuzzleByLevel(settings, level);
		
		final ChooseGamePuzzleDialog dialog = new ChooseGamePuzzleDialog(context);
		LinearLayout container = (LinearLayout) dialog.findViewById(R.id.PuzzlesPanel);
		
		int gameCounter = 1;
		for (BoardGamePuzzle game : puzzles) {
			dialog.AddPuzzleGame(context, settings, game, gameCounter++, container, onSelectHandler);
		}
		
		dialog.HandleCancelButton(dialog);
		dialog.HandleResetButton(dialog, settings);
		
		dialog.show();
	}
	
	/**
	 * The default handler only opens BoardGamePuzzleActivity. The chosen puzzle was already stored
	 * in settings by the preview click.
	 */
	public static void Show(final Context context, final BoardGameSettings settings, int level) {
		
		Show(context, settings, new GeneralListener() {

			@Override
			public void OnEvent(Object sender) {
				Intent intent = new Intent(context, BoardGamePuzzleActivity.class);
				context.startActivity(intent);	
			}}, level);

	}
	
	/**
	 * Returns a bracketed numeral for 1 to 5 and an empty string for any other value, so menu
	 * entries above level 5 get no prefix.
	 */
	private static String numToRoman(int num) {
		String roman = "";
		
		switch (num) {
			case 1: roman = "[I]"; break;
			case 2: roman = "[II]"; break;
			case 3: roman = "[III]"; break;
			case 4: roman = "[IV]"; break;
			case 5: roman = "[V]"; break;
		}
		
		return roman;
	}
	
	/**
	 * For level < 1 this returns the list from settings itself, not a filtered copy.
	 */
	public static List<BoardGamePuzzle> getPuzzleByLevel(BoardGameSettings settings, int level) {
		List<BoardGamePuzzle> all = settings.getBasePuzzles();
		if (level < 1) {
			return all;
		}
		
		List<BoardGamePuzzle> filtered = new ArrayList<BoardGamePuzzle>(100);
		for (BoardGamePuzzle puzzle : all) {
			if (puzzle.Score == level) {
				filtered.add(puzzle);
			}
		}
		
		return filtered;
	}

	public static void ShowLevels(final Context context, final BoardGameSettings settings) {
		// Takes the last puzzle's Score as the highest level, so it relies on the list being
		// non-empty and ending with its top level.
		final int maxLevel = settings.getBasePuzzles().get(settings.getBasePuzzles().size() - 1).Score;
		
		MenuDialog menuDialog = new MenuDialog(context);
		menuDialog.setTitle(R.string.term_menu_solve_composition);
		
		// Menu positions 0 to maxLevel-1 stand for levels 1 to maxLevel.
		for (int i = 1; i <= maxLevel; i++) {
			menuDialog.AddStringItem(numToRoman(i) + " " + settings.translate(R.string.term_stats_level) + "(" + getPuzzleByLevel(settings, i).size() + ")");
		}
		
		// The all-puzzles entry lands at position maxLevel, right after the last level.
		menuDialog.AddStringItem("[*] " + settings.translate(R.string.term_stats_level) + "(" + getPuzzleByLevel(settings, 0).size() + ")");
		
		menuDialog.Show(context, new MenuItemClickListener() {

			@Override
			public void OnClick(int menuItem, int menuItemResID) {
				// Position maxLevel is the all-puzzles entry and maps to level 0. Any other
				// position maps to position + 1, so position 2 opens level 3.
				if (menuItem == maxLevel) {
					Show(context, settings, 0);
				} else {
					Show(context, settings, menuItem + 1);
				}
			}});
		
	}
}
