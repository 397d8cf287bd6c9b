package elmelio.ui.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import elmelio.games.backgammon.dortalia.DortaliaBoard;
import elmelio.games.board.FigureColor;
import elmelio.ui.R;
import elmelio.backgammon.dortalia.DortaliaSettings;
import elmelio.ui.backgammon.BGSavedGame;
import elmelio.ui.backgammon.BGView;
import elmelio.ui.games.dialogs.LoadBoardGameDialog;
import elmelio.ui.menu.MenuDialog;
import elmelio.utility.GeneralListener;

@RunWith(RobolectricTestRunner.class)
public class GameDialogsTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final DortaliaSettings settings = new DortaliaSettings(activity);

	private static Dialog latest() {
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void settingsDialogWritesItsControlsOnOK() {
		GameSettingsDialog.showDefault(activity, settings);
		Dialog dialog = latest();
		CheckBox sounds = dialog.findViewById(R.id.playSoundsBox);
		assertTrue(sounds.isChecked());
		sounds.performClick();
		((SeekBar) dialog.findViewById(R.id.difficultySeekBar)).setProgress(2);
		// the skin changes at once, OK or not
		dialog.findViewById(R.id.btnChangeSkinNext).performClick();
		assertEquals(5, settings.getChosenSkinIndex());
		assertTrue(settings.getPlaySounds());

		dialog.findViewById(R.id.dialogButtonOK).performClick();
		assertFalse(settings.getPlaySounds());
		assertEquals(3, settings.getDifficultyValue());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void statsDialogShowsScoresAndResetClearsThem() {
		settings.resetStats().GetRow(3).Wins = 2;
		settings.saveStats();
		GameStatsDialog.show(activity, settings, null);
		Dialog stats = latest();
		assertTrue(((TextView) stats.findViewById(R.id.scores)).getText().toString().endsWith(": 18"));

		stats.findViewById(R.id.ButtonReset).performClick();
		latest().findViewById(R.id.dialogButtonA).performClick();
		assertEquals(0, settings.getStats().GetScores());
		assertFalse(stats.isShowing());
	}

	@Test
	public void newGameDialogStoresTheSideAndTheMode() {
		final FigureColor[] chosen = new FigureColor[1];
		NewBoardGameDialog.show(activity, settings, new ChooseFigureColorListener() {
			public void OnSelected(FigureColor color) {
				chosen[0] = color;
			}
		});
		Dialog dialog = latest();
		ImageButton black = dialog.findViewById(R.id.dialogButtonSkinB);
		// the chosen skin's checker
		assertEquals(settings.getBGSkin().getResources().newGameBlack, shadowOf(black.getDrawable()).getCreatedFromResId());
		((CheckBox) dialog.findViewById(R.id.singlePlayerBox)).setChecked(false);
		black.performClick();

		assertEquals(FigureColor.BLACK, chosen[0]);
		assertFalse(settings.getIsSinglePlayer());
		assertFalse(settings.getMyFiguresAreWhites());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void resultsDialogOffersARematchOnATap() {
		final Object[] events = new Object[2];
		ResultsDialog.getShowAction(activity, settings, R.string.term_message_you_lost, new GeneralListener() {
			public void OnEvent(Object sender) {
				events[0] = sender;
			}
		}, new GeneralListener() {
			public void OnEvent(Object sender) {
				events[1] = sender;
			}
		}).run();
		Dialog dialog = latest();
		assertEquals(activity.getString(R.string.term_message_you_lost) + "\n", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
		View rematch = dialog.findViewById(R.id.dialogButtonRevenge);
		assertEquals(View.VISIBLE, rematch.getVisibility());

		long now = SystemClock.uptimeMillis();
		rematch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals(rematch, events[0]);
		assertNull(events[1]);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void menuDialogReportsTheItemClicked() {
		MenuDialog menu = new MenuDialog(activity);
		menu.AddItem(R.string.term_menu_expert_mode);
		menu.AddItem(R.string.term_menu_my_game_position);
		final int[] clicked = new int[2];
		menu.Show(activity, (index, id) -> { clicked[0] = index; clicked[1] = id; });
		assertEquals(View.GONE, menu.findViewById(R.id.menuButton3).getVisibility());

		menu.findViewById(R.id.menuButton2).performClick();
		assertEquals(1, clicked[0]);
		assertEquals(R.string.term_menu_my_game_position, clicked[1]);
		assertFalse(menu.isShowing());
	}

	@Test
	public void loadDialogShowsASavedGameOnABoardAndHandsItOn() throws Exception {
		BGSavedGame game = new BGSavedGame();
		game.BoardData = new DortaliaBoard().toString();
		settings.getSavedGames().add(game);
		final SavedBoardGame[] selected = new SavedBoardGame[1];
		LoadBoardGameDialog.Show(activity, activity, settings, g -> selected[0] = g);
		ViewGroup games = latest().findViewById(R.id.LoadGamePanel);
		// the newest game opens with its board: header button, then the board panel
		View board = ((ViewGroup) ((ViewGroup) games.getChildAt(0)).getChildAt(1)).getChildAt(0);
		assertTrue(board instanceof BGView);

		board.performClick();
		assertSame(game, selected[0]);
	}
}
