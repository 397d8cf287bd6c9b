/*
 * Builds and shows a game-options dialog that mirrors a GameSettings object. showDefault creates
 * the dialog through createSettingsDialog, which wires the OK button. It then fills each checkbox
 * and seek bar from the settings, hides the ones the game does not use, applies parental-control
 * locking and shows the dialog. Pressing OK copies every control back into the settings, calls the
 * optional listener with the dialog and dismisses it. The parental-control checkbox opens a
 * password prompt whose ParentalControlInputListener stores or clears the password and reruns
 * validateParentalControl to lock or unlock controls.
 */
package elmelio.ui.games;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import elmelio.ui.ImmersiveNavigationMode;
import elmelio.ui.R;
import elmelio.ui.games.dialogs.TextInputDialog;
import elmelio.utility.GeneralListener;
import elmelio.utility.StringUtils;

public class GameSettingsDialog extends Dialog
{
	/**
	 * Chooses the horizontal layout and its matching background when the static
	 * GameSettings.horizontalMode is set, otherwise the default pair; it is reached only through
	 * createSettingsDialog.
	 */
	private GameSettingsDialog(Context context)
	{
		super(context);
		if (GameSettings.horizontalMode)
			init(context, R.layout.game_settings_dialog_hor, R.drawable.bkg_control_box_18);
		else
			init(context, R.layout.game_settings_dialog, R.drawable.bkg_control_box);
	}
	
	/**
	 * In immersive mode the window is marked not focusable, given the immersive flags and shown,
	 * and only then made focusable again; the flag must be set before super.show() so the window
	 * is attached without taking focus while the system-bar flags are applied.
	 */
	@Override	
	public void show()
	{
		if(!ImmersiveNavigationMode.IsEnabled)
		{
		    super.show();
		}
		else
		{
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
		                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			ImmersiveNavigationMode.enable(getWindow());
			super.show();
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		}
	}
	
	/**
	 * requestWindowFeature has to run before setContentView, since Android rejects feature
	 * requests once content has been added; the background resource then replaces the window's
	 * default frame.
	 */
	private void init(Context context, int viewID, int backgroundID)
	{	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(viewID);
		
		getWindow().setBackgroundDrawableResource(backgroundID);			
	}
	
	@SuppressWarnings("unused")
	private void setText(String title, String message)
	{
	   	TextView titleText = (TextView)findViewById(R.id.title);
		titleText.setText(title);
	   	   
	   	TextView messageText = (TextView)findViewById(R.id.message);
		messageText.setText(message);	
	}
			
	/**
	 * Creates the dialog and wires only the parental-control click and the OK handler. Control
	 * values are filled in later by showDefault, so the OK handler reads whatever the controls
	 * hold at the moment it is pressed.
	 */
	private static GameSettingsDialog createSettingsDialog(final Context context, final GameSettings settings, final GeneralListener customListener)
	{
		final GameSettingsDialog dialog = new GameSettingsDialog(context);
				
		configureParentalControl(context, settings, dialog);
				
	   	Button button = (Button)dialog.findViewById(R.id.dialogButtonOK);
	   	button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{	
				// Applies the algorithm index last chosen in the random box; because randomUIValue
				// is static, it is the value from the most recent showDefault or random-box click,
				// or 0 if neither has run.
				settings.chooseRandom(randomUIValue);	
				
				// Every checkbox is read back whether it is visible or not; a hidden box still
				// holds the value showDefault copied into it, so that setting is written back
				// unchanged.
				CheckBox maxCapturingBox = (CheckBox)dialog.findViewById(R.id.maxCapturingBox);
				settings.setMaxCapturing(maxCapturingBox.isChecked());
				
				CheckBox talkBackBox = (CheckBox)dialog.findViewById(R.id.boxTalkBack);
				settings.setTalkBack(talkBackBox.isChecked());
				
				CheckBox quickMovesBox = (CheckBox)dialog.findViewById(R.id.quickMovesBox);
				settings.setQuickMoves(quickMovesBox.isChecked());
				
				CheckBox numbersBox = (CheckBox)dialog.findViewById(R.id.numbersBox);			
				settings.setBoardNumbers(numbersBox.isChecked());
								
				CheckBox biggerFiguresBox = (CheckBox)dialog.findViewById(R.id.boxShowBiggerFigures);			
				settings.setShowBiggerFigures(biggerFiguresBox.isChecked());
				
				CheckBox boxMandatoryJumps = (CheckBox)dialog.findViewById(R.id.boxMandatoryJumps);			
				settings.setForceJumps(boxMandatoryJumps.isChecked());
								
				CheckBox autoDiceBox = (CheckBox)dialog.findViewById(R.id.autoDiceBox);
				settings.setAutoDice(autoDiceBox.isChecked());
								
				CheckBox longMovesBox = (CheckBox)dialog.findViewById(R.id.longMovesBox);
				settings.setLongMoves(longMovesBox.isChecked());
								
				CheckBox doublingCubeBox = (CheckBox)dialog.findViewById(R.id.doublingCubeBox);
				settings.setDoublingCube(doublingCubeBox.isChecked());
																											
				CheckBox enableUndoMoveBox = (CheckBox)dialog.findViewById(R.id.enableUndoBox);
				settings.setEnableUndoMove(enableUndoMoveBox.isChecked());					
				
				CheckBox soundBox = (CheckBox)dialog.findViewById(R.id.playSoundsBox);
				settings.setPlaySounds(soundBox.isChecked());											
				
				CheckBox cellBox = (CheckBox)dialog.findViewById(R.id.highlightCellsBox);
				settings.setHighlightCells(cellBox.isChecked());						
				
				CheckBox cellHomeBox = (CheckBox)dialog.findViewById(R.id.highlightHome);
				settings.setHighlightHome(cellHomeBox.isChecked());						
																
				// In online multiplayer the single-player flag is left untouched, whatever the box
				// shows.
				if (!settings.getIsOnlineMultiplayer())
				{
					CheckBox playerBox = (CheckBox)dialog.findViewById(R.id.isSinglePlayerBox);	
					settings.setIsSinglePlayer(playerBox.isChecked());		
				}
				
				CheckBox showBoardFrameBox = (CheckBox)dialog.findViewById(R.id.showBoardFrameBox);			
				settings.setShowBoardFrame(showBoardFrameBox.isChecked());
				
				CheckBox enableHintBox = (CheckBox)dialog.findViewById(R.id.enableHintBox);			
				settings.setEnableHint(enableHintBox.isChecked());						
				
				CheckBox markLastMoveBox = (CheckBox)dialog.findViewById(R.id.markLastMoveBox);			
				settings.setMarkLastMove(markLastMoveBox.isChecked());
				
				CheckBox showAttackedPiecesBox = (CheckBox)dialog.findViewById(R.id.showAttackedPiecesBox);			
				settings.setShowAttackedPieces(showAttackedPiecesBox.isChecked());
																
				CheckBox boxFlipHorizontally = (CheckBox)dialog.findViewById(R.id.boxFlipHorizontally);			
				settings.setFlipBoardHorizontally(boxFlipHorizontally.isChecked());				
				
				SeekBar difficultyBox = (SeekBar)dialog.findViewById(R.id.difficultySeekBar);			
				// Progress starts at 0, so MinDifficultyValue is added back; with a minimum of 1,
				// progress 4 saves difficulty 5.
				settings.setDifficultyValue(getDifficultyFromProgress(settings, difficultyBox.getProgress()));
				
				SeekBar boardSizeSeekBar = (SeekBar)dialog.findViewById(R.id.boardSizeSeekBar);			
				// Board size is stored as the raw progress with no offset, matching how
				// showDefault sets the bar.
				settings.setBoardSizeValue(boardSizeSeekBar.getProgress());
								
				// The listener runs after the settings are updated and before dismiss, so it sees
				// the new values and the still-open dialog.
				if (customListener != null)
					customListener.OnEvent(dialog);															
				
				dialog.dismiss();
			}
		});	   		   	
			   	   	
		return dialog;
	}

	/**
	 * Sets up the parental-control checkbox so that a click never toggles it directly. The box is
	 * reset to show whether a password is stored, and a text prompt decides what happens next.
	 */
	@SuppressLint("DefaultLocale")
	private static void configureParentalControl(final Context context, final GameSettings settings, final GameSettingsDialog dialog) {
		
		CheckBox parentalControlBox = (CheckBox)dialog.findViewById(R.id.parentalControlBox);
        parentalControlBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// changed becomes true only when parental control is off; in that case the click
				// just shows the dialog again.
				boolean changed = false;
				if (settings.UseParentalControlPsw)
				{
					// A non-empty stored password means the settings are currently locked.
					boolean previousChecked = !StringUtils.IsNullOrEmpty(settings.getParentalControlPsw()); 
					final boolean boxChecked = parentalControlBox.isChecked();
					// The click has toggled the box; it shows whether a password is stored until the
					// input listener changes it.
					parentalControlBox.setChecked(previousChecked);
					// The extra hint is put in front of the main message only when the new-game
					// dialog is disabled.
					String specificSettingsMessage = (!settings.IsNewGameDialogEnabled) ? settings.getTranslation(R.string.term_settings_parental_control_message_for_specific):"";
					// Trace: with no password stored, the click checks the box, so boxChecked is
					// true and previousChecked is false, which gives the turn-on text and an OK
					// label. With a password stored, the click unchecks the box, so boxChecked is
					// false, which gives the change text and a null OK label.
					String translationMessage = (boxChecked) ? settings.getTranslation(previousChecked ? R.string.term_settings_parental_control_message_turn_off : R.string.term_settings_parental_control_message_turn_on) : settings.getTranslation(R.string.term_settings_parental_control_message_change);
					// The prompt's result goes to ParentalControlInputListener, which reads the
					// restored box state to choose between unlocking and setting a password.
					TextInputDialog.show(context,
							settings.getTranslation(R.string.term_settings_parental_control),
							StringUtils.format("%s%s", specificSettingsMessage, translationMessage),
							new ParentalControlInputListener(this, parentalControlBox, settings, dialog, context),
							(boxChecked) ? settings.getTranslation(R.string.term_button_ok) : null,
							settings.getTranslation(R.string.term_button_cancel));
				}
				else
					changed = true;
				
				if (changed)
					dialog.show();
			}
		});		
	}
	
	/**
	 * Enables or disables the lockable controls as a group: all of them are disabled while a
	 * password is stored and enabled again once it is cleared. When parental control is off, their
	 * enabled state is left untouched.
	 */
	static void validateParentalControl(GameSettings settings, GameSettingsDialog dialog)
	{
		if (settings.UseParentalControlPsw)
		{
			boolean parentalControlBoxChecked = !StringUtils.IsNullOrEmpty(settings.getParentalControlPsw()); 
							
			CheckBox cellsBox = (CheckBox)dialog.findViewById(R.id.highlightCellsBox);
			cellsBox.setEnabled(!parentalControlBoxChecked);
			
			CheckBox playerBox = (CheckBox)dialog.findViewById(R.id.isSinglePlayerBox);
			playerBox.setEnabled(!parentalControlBoxChecked);
			
			CheckBox showBoardFrameBox = (CheckBox)dialog.findViewById(R.id.showBoardFrameBox);			
			showBoardFrameBox.setEnabled(!parentalControlBoxChecked);
			
			CheckBox markLastMoveBox = (CheckBox)dialog.findViewById(R.id.markLastMoveBox);			
			markLastMoveBox.setEnabled(!parentalControlBoxChecked);
			
			CheckBox enableHintBox = (CheckBox)dialog.findViewById(R.id.enableHintBox);			
			enableHintBox.setEnabled(!parentalControlBoxChecked);
						
			CheckBox enableUndoMoveBox = (CheckBox)dialog.findViewById(R.id.enableUndoBox);					
			enableUndoMoveBox.setEnabled(!parentalControlBoxChecked);
						
			SeekBar difficultyBox = (SeekBar)dialog.findViewById(R.id.difficultySeekBar);
			difficultyBox.setEnabled(!parentalControlBoxChecked);		
		}		
	}
		
	/**
	 * Converts between the difficulty range and the seek bar's zero-based progress. The two
	 * methods are inverses: with MinDifficultyValue 2, difficulty 5 maps to progress 3 and back.
	 */
	protected static int getProgressFromDifficulty(GameSettings settings, int difficultyValue)
	{
		return difficultyValue - settings.MinDifficultyValue;
	}
	
	protected static int getDifficultyFromProgress(GameSettings settings, int progress)
	{
		return settings.MinDifficultyValue + progress;
	}
	
	/**
	 * Static, so one value is shared by every dialog instance; it holds the random-algorithm index
	 * shown in the random box and read by the OK handler.
	 */
	static private int randomUIValue = 0;
	
	/**
	 * Same as the three-argument form, with no listener to notify on OK.
	 */
	public static void showDefault(final Context context, final GameSettings settings)
	{
		showDefault(context, settings, null);
	}
	
	/**
	 * Builds the random box label with the algorithm name in bold. Indexes 1 to 4 have their own
	 * names; any other value, including the initial 0, shows Default.
	 */
	private static Spanned getRandomText(GameSettings settings)
	{
		String label = settings.getTranslation(R.string.term_settings_random);
		Spanned spanned;
		switch (randomUIValue)
		{
		case 1:
			spanned = Html.fromHtml(label + ": <B>Standard</B>");
			break;
		case 2:
			spanned = Html.fromHtml(label + ": <B>Mersenne</B>");
			break;
		case 3:
			spanned = Html.fromHtml(label + ": <B>Balanced Mersenne</B>");
			break;
		case 4:
			spanned = Html.fromHtml(label + ": <B>Manual</B>");
			break;
		default:
			spanned = Html.fromHtml(label + ": <B>Default</B>");
			break;
		}
		return spanned;
	}
	
	/**
	 * Populates the dialog from the settings and shows it. Each control is set from its getter and
	 * hidden when the game does not use it. validateParentalControl must run after the controls
	 * are set and before show.
	 */
	public static void showDefault(final Context context, final GameSettings settings, final GeneralListener customListener)
	{				
		final GameSettingsDialog dialog = createSettingsDialog(context, settings, customListener);
		
		final CheckBox randomBox = (CheckBox)dialog.findViewById(R.id.randomBox);
		if (GameSettings.UseRandomAlgorithm)
		{	
			randomBox.setVisibility(View.VISIBLE);
			// The random box stays checked; it works as a cycler whose label names the current
			// algorithm, not as an on/off switch.
			randomBox.setChecked(true);
			randomUIValue = settings.getChosenRandomIndex();
			randomBox.setText(getRandomText(settings));
			
			randomBox.setOnClickListener(new View.OnClickListener() 
			{						
				@Override
				public void onClick(View arg)
				{
					randomBox.setChecked(true);
					// Re-checking undoes the toggle caused by the click; getNextRandom then steps
					// to the next index and the label is rebuilt.
					randomUIValue = settings.getNextRandom(randomUIValue);
					randomBox.setText(getRandomText(settings));
				}
			});
		}
		else
			randomBox.setVisibility(View.GONE);
				
		CheckBox parentalControlBox = (CheckBox)dialog.findViewById(R.id.parentalControlBox);
		// The box shows whether a password is stored; when parental control is off, the box is
		// hidden.
		if (settings.UseParentalControlPsw)
			parentalControlBox.setChecked(!StringUtils.IsNullOrEmpty(settings.getParentalControlPsw()));
		else
			parentalControlBox.setVisibility(View.GONE);
		
		CheckBox boxMandatoryJumps = (CheckBox)dialog.findViewById(R.id.boxMandatoryJumps);
		if (GameSettings.UseForceJumps)
			boxMandatoryJumps.setChecked(settings.getForceJumps());
		else
			boxMandatoryJumps.setVisibility(View.GONE);
		
		CheckBox numbersBox = (CheckBox)dialog.findViewById(R.id.numbersBox);
		// The checked state is set before the visibility test, so a hidden box still carries the
		// stored value for the OK handler to write back.
		numbersBox.setChecked(settings.getBoardNumbers());
		if (!settings.UseBoardNumbers)
			numbersBox.setVisibility(View.GONE);
		
		CheckBox boxShowBiggerFigures = (CheckBox)dialog.findViewById(R.id.boxShowBiggerFigures);
		boxShowBiggerFigures.setChecked(settings.getShowBiggerFigures());
		if (!settings.UseShowBiggerFigures)
			boxShowBiggerFigures.setVisibility(View.GONE);
		
		CheckBox boxFlipHorizontally = (CheckBox)dialog.findViewById(R.id.boxFlipHorizontally);
		boxFlipHorizontally.setChecked(settings.getFlipBoardHorizontally());
		if (!GameSettings.UseFlipBoardHorizontally)
			boxFlipHorizontally.setVisibility(View.GONE);
		
		CheckBox autoDiceBox = (CheckBox)dialog.findViewById(R.id.autoDiceBox);
		autoDiceBox.setChecked(settings.getAutoDice());
		if (!settings.UseAutoDice)
			autoDiceBox.setVisibility(View.GONE);
		
		CheckBox longMovesBox = (CheckBox)dialog.findViewById(R.id.longMovesBox);
		longMovesBox.setChecked(settings.getLongMoves());
		if (!settings.UseLongMoves)
			longMovesBox.setVisibility(View.GONE);

		CheckBox quickMovesBox = (CheckBox)dialog.findViewById(R.id.quickMovesBox);
		quickMovesBox.setChecked(settings.getQuickMoves());
		if (!GameSettings.UseQuickMoves)
			quickMovesBox.setVisibility(View.GONE);

		CheckBox talkBackBox = (CheckBox)dialog.findViewById(R.id.boxTalkBack);
		talkBackBox.setChecked(settings.getTalkBack());
		if (!GameSettings.UseTalkBack)
			talkBackBox.setVisibility(View.GONE);
		
		CheckBox maxCapturingBox = (CheckBox)dialog.findViewById(R.id.maxCapturingBox);
		maxCapturingBox.setChecked(settings.getMaxCapturing());
		if (!GameSettings.UseMaxCapturing)
			maxCapturingBox.setVisibility(View.GONE);
		
		CheckBox doublingCubeBox = (CheckBox)dialog.findViewById(R.id.doublingCubeBox);
		doublingCubeBox.setChecked(settings.getDoublingCube());
		if (!settings.UseDoublingCube)
			doublingCubeBox.setVisibility(View.GONE);
					
		CheckBox soundBox = (CheckBox)dialog.findViewById(R.id.playSoundsBox);
		soundBox.setChecked(settings.getPlaySounds());
		
		CheckBox cellBox = (CheckBox)dialog.findViewById(R.id.highlightCellsBox);
		cellBox.setChecked(settings.getHighlightCells());
		if (!settings.UseCells)
			cellBox.setVisibility(View.GONE);
				
		CheckBox cellHomeBox = (CheckBox)dialog.findViewById(R.id.highlightHome);
		cellHomeBox.setChecked(settings.getHighlightHome());
		if (!settings.UseCellsHome)
			cellHomeBox.setVisibility(View.GONE);
																		
		CheckBox playerBox = (CheckBox)dialog.findViewById(R.id.isSinglePlayerBox);			
		playerBox.setChecked(settings.getIsSinglePlayer());
		
		CheckBox showBoardFrameBox = (CheckBox)dialog.findViewById(R.id.showBoardFrameBox);			
		showBoardFrameBox.setChecked(settings.getShowBoardFrame());
		// At most one of the single-player and board-frame boxes is visible: frame hiding shows
		// the frame box and hides the player box, and the reverse holds otherwise. The player box
		// is also hidden when the new-game dialog is enabled.
		if (!settings.UseBoardFrameHiding)
			showBoardFrameBox.setVisibility(View.GONE);
		else
			playerBox.setVisibility(View.GONE);
		
		if (settings.IsNewGameDialogEnabled)
			playerBox.setVisibility(View.GONE);
					
		CheckBox markLastMoveBox = (CheckBox)dialog.findViewById(R.id.markLastMoveBox);			
		markLastMoveBox.setChecked(settings.getMarkLastMove());
		if (!settings.UseMarkLastMove)
			markLastMoveBox.setVisibility(View.GONE);
		
		CheckBox showAttackedPiecesBox = (CheckBox)dialog.findViewById(R.id.showAttackedPiecesBox);			
		showAttackedPiecesBox.setChecked(settings.getShowAttackedPieces());
		if (!settings.UseShowAttackedPieces)
			showAttackedPiecesBox.setVisibility(View.GONE);
		
		CheckBox enableHintBox = (CheckBox)dialog.findViewById(R.id.enableHintBox);			
		enableHintBox.setChecked(settings.getEnableHint());
		if (!settings.UseHint)
			enableHintBox.setVisibility(View.GONE);
																
		CheckBox enableUndoMoveBox = (CheckBox)dialog.findViewById(R.id.enableUndoBox);			
		enableUndoMoveBox.setChecked(settings.getEnableUndoMove());
		if (!GameSettings.UseDisablingUndoMove)
			enableUndoMoveBox.setVisibility(View.GONE);
										
		SeekBar difficultyBox = (SeekBar)dialog.findViewById(R.id.difficultySeekBar);		
		// The progress range runs from 0 to Max minus Min; with difficulties 1 to 8, the bar runs
		// from 0 to 7.
		difficultyBox.setMax(getProgressFromDifficulty(settings, settings.MaxDifficultyValue));
		difficultyBox.setProgress(getProgressFromDifficulty(settings, settings.getDifficultyValue()));
		
		final TextView difficultyLevel = (TextView)dialog.findViewById(R.id.difficultyLevel);
		// The level shown is progress plus one, derived here from the difficulty. With minimum 1
		// and difficulty 3, the progress is 2 and the text reads level 3, the same as the change
		// listener shows for that progress.
		difficultyLevel.setText(settings.getTranslation(R.string.term_stats_level).toLowerCase() + " " + getProgressFromDifficulty(settings, settings.getDifficultyValue() + 1));
		
		OnSeekBarChangeListener difficultyChangeListener = new OnSeekBarChangeListener()
		{
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{				
				// Only the label changes while dragging; the difficulty itself is saved when OK is
				// pressed.
				difficultyLevel.setText(settings.getTranslation(R.string.term_stats_level).toLowerCase() + " " + (progress + 1));				
			}
		};
		difficultyBox.setOnSeekBarChangeListener(difficultyChangeListener);
		
		TextView boardSizeDesc = (TextView)dialog.findViewById(R.id.boardSizeDesc);
		SeekBar boardSizeSeekBar = (SeekBar)dialog.findViewById(R.id.boardSizeSeekBar);
		TextView boardSizeMinValue = (TextView)dialog.findViewById(R.id.boardSizeMinValue);
		TextView boardSizeMaxValue = (TextView)dialog.findViewById(R.id.boardSizeMaxValue);
		if (!settings.UseBoardSize)
		{
			boardSizeDesc.setVisibility(View.GONE);		
			boardSizeSeekBar.setVisibility(View.GONE);
			boardSizeMinValue.setVisibility(View.GONE);
			boardSizeMaxValue.setVisibility(View.GONE);			
		}
		else
		{
			// The bar runs from 0 to MaxBoardSize, and its progress is the board size value
			// itself.
			boardSizeSeekBar.setMax(settings.MaxBoardSize);
			boardSizeSeekBar.setProgress(settings.getBoardSizeValue());
		}
		
		final ImageButton skinButton = (ImageButton)dialog.findViewById(R.id.btnChangeImageSkin);
		final ImageButton skinPrevButton = (ImageButton)dialog.findViewById(R.id.btnChangeSkinPrev);
		final ImageButton skinNextButton = (ImageButton)dialog.findViewById(R.id.btnChangeSkinNext);
		if (settings.IsSkinEnabled)
		{			
			// Both the skin image and the next arrow advance the skin. The change is made on the
			// settings at once, not on OK.
			View.OnClickListener next = new View.OnClickListener()
			{					
				@Override
				public void onClick(View v)
				{
					settings.chooseNextSkin();
					skinButton.setImageResource(settings.getChosenSkin().SkinResourceID);				
				}
			};
			View.OnClickListener prev = new View.OnClickListener()
			{					
				@Override
				public void onClick(View v)
				{
					settings.choosePreviousSkin();
					skinButton.setImageResource(settings.getChosenSkin().SkinResourceID);					
				}
			};
			
			skinButton.setVisibility(View.VISIBLE);
			skinButton.setImageResource(settings.getChosenSkin().SkinResourceID);
			skinButton.setOnClickListener(next);
			skinPrevButton.setVisibility(View.VISIBLE);
			skinPrevButton.setOnClickListener(prev);
			skinNextButton.setVisibility(View.VISIBLE);
			skinNextButton.setOnClickListener(next);
			
		}
		else
		{
			skinButton.setVisibility(View.GONE);		
			skinPrevButton.setVisibility(View.GONE);		
			skinNextButton.setVisibility(View.GONE);		
		}			    
		
		// Runs after all controls are set, so the lock state reflects the stored password when the
		// dialog appears.
		validateParentalControl(settings, dialog);
		
		dialog.show();		
	}		
}
