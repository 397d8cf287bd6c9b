package elmelio.backgammon.dortalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import elmelio.games.backgammon.BGMove;
import elmelio.games.board.FigureColor;
import elmelio.ui.backgammon.BGSavedGame;
import elmelio.ui.backgammon.BGView;
import elmelio.ui.backgammon.BGViewProbe;
import elmelio.ui.games.BoardGameReviewActivity;
import elmelio.ui.games.ComposeBoardActivity;
import elmelio.ui.games.SavedBoardGame;

/**
 * Composing a position, saving, loading and reviewing games, driven from the start screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ComposeSaveLoadTest {
	private ActivityController<DortaliaAppActivity> controller;
	private DortaliaAppActivity activity;

	private DortaliaManager start() {
		controller = Robolectric.buildActivity(DortaliaAppActivity.class).setup();
		activity = controller.get();
		idle(100);
		return activity.gameController;
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static void taps(BGView view, int... points) {
		for (int p : points)
			view.OnCellSelected.onCellSelected(p);
		idle(500);
	}

	/** Picks white in the colour dialog that is showing (new game or composition). */
	private static void chooseWhite() {
		ShadowDialog.getLatestDialog().findViewById(elmelio.ui.R.id.dialogButtonSkinA).performClick();
		idle(100);
	}

	/** Every point's stack as the view draws it. */
	private static String drawn(BGView view) {
		StringBuilder s = new StringBuilder();
		for (int p = 0; p < 24; p++)
			s.append(BGViewProbe.stack(view, p)).append('|');
		return s.toString();
	}

	/** Rolls if the roll button shows, then plays the first legal step. */
	private void step(DortaliaManager dm) {
		for (int i = 0; i < 20 && (dm.Judge.PossibleMoves == null || dm.Judge.PossibleMoves.isEmpty()); i++)
			if (activity.findViewById(R.id.btnRoll).getVisibility() == View.VISIBLE)
				activity.findViewById(R.id.btnRoll).performClick();
			else
				idle(500);
		BGMove m = dm.Judge.PossibleMoves.get(0);
		taps(activity.boardView, -1, m.FromPos, m.ToPos);
	}

	/** A game for two: a step, save (the older), a step, save (the newer); what the board showed at each. */
	private String[] saveTwo(DortaliaManager dm) {
		activity.findViewById(R.id.btnNewGame).performClick();
		idle(100);
		((CheckBox) ShadowDialog.getLatestDialog().findViewById(elmelio.ui.R.id.singlePlayerBox)).setChecked(false);
		chooseWhite();
		String[] shown = new String[2];
		for (int i = 0; i < 2; i++) {
			step(dm);
			dm.SaveGame();
			shown[i] = drawn(activity.boardView);
		}
		assertNotEquals(shown[0], shown[1]);
		return shown;
	}

	/** The saved games' panels in the load dialog, newest first. */
	private ViewGroup loadDialogGames() {
		activity.showLoadGameDialog();
		idle(100);
		return (ViewGroup) ShadowDialog.getLatestDialog().findViewById(elmelio.ui.R.id.LoadGamePanel);
	}

	/** A game's preview, its header clicked open when it is not yet: board, review, compose, rename, remove. */
	private static ViewGroup preview(ViewGroup games, int index) {
		ViewGroup game = (ViewGroup) games.getChildAt(index);
		if (game.getChildCount() < 2)
			game.getChildAt(0).performClick();
		return (ViewGroup) game.getChildAt(1);
	}

	@Test
	public void savedGamesLoadRenameAndDelete() {
		DortaliaManager dm = start();
		saveTwo(dm);
		List<SavedBoardGame> saved = dm.DataSettings.getSavedGames();
		BGSavedGame older = (BGSavedGame) saved.get(1);
		String board = older.BoardData, dice = older.CustomData;
		boolean whitesMove = older.BeginWhites;
		step(dm);

		preview(loadDialogGames(), 1).getChildAt(0).performClick();
		idle(100);
		assertEquals(board.substring(1), dm.Data.toString().substring(1));
		assertEquals(dice, dm.Judge.DiceResult.toString());
		assertEquals(whitesMove ? FigureColor.WHITE : FigureColor.BLACK, dm.Judge.CurrentPlayer.MyFigureColor);

		ViewGroup newer = preview(loadDialogGames(), 0);
		newer.getChildAt(3).performClick();
		Dialog input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(elmelio.ui.R.id.textInput)).setText("ends well");
		input.findViewById(elmelio.ui.R.id.dialogButtonOK).performClick();
		assertEquals("ends well", saved.get(0).Title);
		newer.getChildAt(4).performClick();
		controller.pause().stop().destroy();
		saved = start().DataSettings.getSavedGames();
		assertEquals(1, saved.size());
		assertEquals(board, saved.get(0).BoardData);
	}

	@Test
	public void reviewStepsThroughTheSavedGamesAndComposeOpensOne() {
		DortaliaManager dm = start();
		String[] shown = saveTwo(dm);
		preview(loadDialogGames(), 0).getChildAt(1).performClick();
		Intent review = shadowOf(activity).getNextStartedActivity();
		assertEquals(BoardGameReviewActivity.class.getName(), review.getComponent().getClassName());
		BoardGameReviewActivity screen = Robolectric.buildActivity(BoardGameReviewActivity.class, review).setup().get();
		BGView board = (BGView) ((ViewGroup) screen.findViewById(elmelio.ui.R.id.boardContainer)).getChildAt(0);
		assertEquals(shown[1], drawn(board));
		screen.onClickNextGame(null);
		assertEquals(shown[0], drawn(board));
		screen.onClickPreviousGame(null);
		assertEquals(shown[1], drawn(board));

		preview(loadDialogGames(), 1).getChildAt(2).performClick();
		Intent compose = shadowOf(activity).getNextStartedActivity();
		board = (BGView) ((ViewGroup) Robolectric.buildActivity(ComposeBoardActivity.class, compose).setup().get().findViewById(elmelio.ui.R.id.boardContainer)).getChildAt(0);
		assertEquals(shown[0], drawn(board));
	}

	@Test
	public void composedPositionWithPinnedCheckersIsPlayedFromTheStartScreen() {
		DortaliaManager dm = start();
		ActivityController<ComposeBoardActivity> compose = Robolectric.buildActivity(ComposeBoardActivity.class).setup();
		BGView board = (BGView) ((ViewGroup) compose.get().findViewById(elmelio.ui.R.id.boardContainer)).getChildAt(0);
		// white 0->5, black 23->5 pins it, black 23->10, white 0->10 pins that one
		taps(board, 0, 5, 23, 5, 10, 0, 10);
		assertEquals("WB", BGViewProbe.stack(board, 5));
		assertEquals("BW", BGViewProbe.stack(board, 10));
		compose.get().onClickFlip(null); // white's point p is black's 23 - p, and the reverse
		assertEquals("BW", BGViewProbe.stack(board, 18));
		assertEquals("WB", BGViewProbe.stack(board, 13));
		compose.get().onClickStart(null);
		SavedBoardGame composed = dm.DataSettings.getGameComposition();
		assertNotNull(composed);

		controller.pause().resume();
		idle(600);
		chooseWhite();
		assertEquals(composed.BoardData.substring(1), dm.Data.toString().substring(1));
		assertEquals("BW", BGViewProbe.stack(activity.boardView, 18));
		assertEquals("WB", BGViewProbe.stack(activity.boardView, 13));
		assertEquals(composed.CustomData, String.valueOf(dm.Judge.DiceResult));
	}
}
