/*
 * Robolectric tests that save positions from a game for two and then drive the load dialog:
 * loading the older save, renaming and removing the newer one, and opening the review and compose
 * screens from a save's preview. A final test plays a composed position from the start screen.
 * start() sets the controller and activity that the helpers read, so it runs first in each test.
 * Boards are compared as the text drawn() builds, which lets the start, review and compose screens
 * be checked against one another.
 */
package elmelio.backgammon.dortalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static elmelio.ui.backgammon.Screens.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import elmelio.games.board.FigureColor;
import elmelio.ui.backgammon.BGBaseSettings;
import elmelio.ui.backgammon.BGSavedGame;
import elmelio.ui.backgammon.BGView;
import elmelio.ui.backgammon.Screens;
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
		controller = Screens.start();
		activity = controller.get();
		return activity.gameController;
	}

	/** Every point's stack as the view draws it. */
	private static String drawn(BGView view) {
		// A '|' follows every point, even an empty one, so two texts match only when all 24 points
		// match.
		StringBuilder s = new StringBuilder();
		for (int p = 0; p < 24; p++)
			s.append(stack(view, p)).append('|');
		return s.toString();
	}

	/** The screen laid out at 1280x720: its board shows whole above the buttons, big enough for stacks. */
	private static BGView laidOut(Activity screen) {
		View decor = screen.getWindow().getDecorView();
		// An unlaid view has no size; exact 1280 by 720 specs give the board one before its height
		// is checked.
		decor.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 1280, 720);
		ViewGroup container = screen.findViewById(elmelio.ui.R.id.boardContainer), column = (ViewGroup) container.getParent();
		BGView board = (BGView) container.getChildAt(0);
		assertTrue(board.getHeight() + " high", board.getHeight() > 500 && board.getHeight() <= container.getHeight());
		// The last child of the board's column must end inside it, so the buttons below the board
		// stay on screen.
		assertTrue(column.getChildAt(column.getChildCount() - 1).getBottom() <= column.getHeight());
		return board;
	}

	/** Rolls if the roll button shows, then plays the first legal step. */
	private void step(DortaliaManager dm) {
		// Polls up to 20 times: clicks roll while it shows, else idles 500 ms; if no moves appear,
		// get(0) below fails the test.
		for (int i = 0; i < 20 && (dm.Judge.PossibleMoves == null || dm.Judge.PossibleMoves.isEmpty()); i++)
			if (activity.findViewById(R.id.btnRoll).getVisibility() == View.VISIBLE)
				activity.findViewById(R.id.btnRoll).performClick();
			else
				idle(500);
		play(activity.boardView, dm.Judge.PossibleMoves.get(0));
	}

	/** A game for two: a step, save (the older), a step, save (the newer); what the board showed at each. */
	private String[] saveTwo(DortaliaManager dm) {
		newGame(activity, false, true);
		String[] shown = new String[2];
		for (int i = 0; i < 2; i++) {
			step(dm);
			// Each save comes right after a step, so the two saves hold different positions, each
			// recorded as drawn.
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
		return (ViewGroup) latest().findViewById(elmelio.ui.R.id.LoadGamePanel);
	}

	/** A game's preview, its header clicked open when it is not yet: board, review, compose, rename, remove. */
	private static ViewGroup preview(ViewGroup games, int index) {
		ViewGroup game = (ViewGroup) games.getChildAt(index);
		// A collapsed panel holds only its header; clicking it adds the preview as the second
		// child.
		if (game.getChildCount() < 2)
			game.getChildAt(0).performClick();
		return (ViewGroup) game.getChildAt(1);
	}

	@Test
	public void savedGamesLoadRenameAndDelete() {
		DortaliaManager dm = start();
		saveTwo(dm);
		List<SavedBoardGame> saved = dm.DataSettings.getSavedGames();
		// Saves are newest first, so index 1 is the save taken after the first step.
		BGSavedGame older = (BGSavedGame) saved.get(1);
		String board = older.BoardData, dice = older.CustomData;
		boolean whitesMove = older.BeginWhites;
		// One more step, so that loading has to change the board.
		step(dm);

		preview(loadDialogGames(), 1).getChildAt(0).performClick();
		idle(100);
		// Board text must match after its first character; dice and the side to move are checked
		// separately.
		assertEquals(board.substring(1), dm.Data.toString().substring(1));
		assertEquals(dice, dm.Judge.DiceResult.toString());
		assertEquals(whitesMove ? FigureColor.WHITE : FigureColor.BLACK, dm.Judge.CurrentPlayer.MyFigureColor);

		ViewGroup newer = preview(loadDialogGames(), 0);
		newer.getChildAt(3).performClick();
		Dialog input = latest();
		((EditText) input.findViewById(elmelio.ui.R.id.textInput)).setText("ends well");
		input.findViewById(elmelio.ui.R.id.dialogButtonOK).performClick();
		// Read through the list fetched before the rename, so the new title must reach that stored
		// object.
		assertEquals("ends well", saved.get(0).Title);
		// Child 4 removes the newer save; destroying and starting again makes the count come from
		// what was stored, not from the open screen.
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
		// Robolectric only records started activities, so the review screen is built from the
		// recorded intent.
		Intent review = shadowOf(activity).getNextStartedActivity();
		assertEquals(BoardGameReviewActivity.class.getName(), review.getComponent().getClassName());
		BoardGameReviewActivity screen = Robolectric.buildActivity(BoardGameReviewActivity.class, review).setup().get();
		BGView board = laidOut(screen);
		assertEquals(shown[1], drawn(board));
		// Next moves to the older save, the second in the newest-first list.
		screen.onClickNextGame(null);
		assertEquals(shown[0], drawn(board));
		screen.onClickPreviousGame(null);
		assertEquals(shown[1], drawn(board));

		preview(loadDialogGames(), 1).getChildAt(2).performClick();
		Intent compose = shadowOf(activity).getNextStartedActivity();
		board = laidOut(Robolectric.buildActivity(ComposeBoardActivity.class, compose).setup().get());
		assertEquals(shown[0], drawn(board));
	}

	@Test
	public void removingTheLastSavedGameInReviewClosesIt() {
		DortaliaManager dm = start();
		String[] shown = saveTwo(dm);
		preview(loadDialogGames(), 0).getChildAt(1).performClick();
		BoardGameReviewActivity screen = Robolectric.buildActivity(BoardGameReviewActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		screen.onClickRemoveGame(null);
		// With the newest removed, review shows the older position and stays open.
		assertEquals(shown[0], drawn(laidOut(screen)));
		assertFalse(screen.isFinishing());
		screen.onClickRemoveGame(null);
		assertTrue(dm.DataSettings.getSavedGames().isEmpty());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void composeButtonsWithoutACompositionManagerDoNothing() {
		new BGBaseSettings(Robolectric.buildActivity(Activity.class).get()); // settings that have no composition manager
		// Built with no intent; refresh, flip and start must return without throwing or finishing
		// the screen.
		ComposeBoardActivity compose = Robolectric.buildActivity(ComposeBoardActivity.class).setup().get();
		compose.onClickRefresh(null);
		compose.onClickFlip(null);
		compose.onClickStart(null);
		assertFalse(compose.isFinishing());
	}

	@Test
	public void composedPositionWithPinnedCheckersIsPlayedFromTheStartScreen() {
		DortaliaManager dm = start();
		ActivityController<ComposeBoardActivity> compose = Robolectric.buildActivity(ComposeBoardActivity.class).setup();
		BGView board = laidOut(compose.get());
		// white 0->5, black 23->5 pins it, black 23->10, white 0->10 pins that one
		touch(board, 0, 5, 23, 5, 10, 0, 10);
		// Stacks list checkers in the order placed, so the pinned checker comes first.
		assertEquals("WB", stack(board, 5));
		assertEquals("BW", stack(board, 10));
		compose.get().onClickFlip(null); // white's point p is black's 23 - p, and the reverse
		// Point 5, "WB", becomes point 23 - 5 = 18 as "BW", so colours swap too; point 10 goes to
		// 13 the same way.
		assertEquals("BW", stack(board, 18));
		assertEquals("WB", stack(board, 13));
		compose.get().onClickStart(null);
		SavedBoardGame composed = dm.DataSettings.getGameComposition();
		assertNotNull(composed);

		// Pauses and resumes the start screen as when the composer closes; the idle lets the
		// following dialog appear.
		controller.pause().resume();
		idle(600);
		click(latest().findViewById(elmelio.ui.R.id.dialogButtonSkinA)); // white
		assertEquals(composed.BoardData.substring(1), dm.Data.toString().substring(1));
		assertEquals("BW", stack(activity.boardView, 18));
		assertEquals("WB", stack(activity.boardView, 13));
		// String.valueOf turns a null DiceResult into "null" rather than throwing.
		assertEquals(composed.CustomData, String.valueOf(dm.Judge.DiceResult));
	}
}
