/*
 * Robolectric tests of play on the start screen: the opening and toolbar, a full game against the
 * computer counted in its statistics row, a full game for two, undo, resuming a game kept at stop,
 * a two-step move tapped at once, and the dice balance read from stored history. Games advance
 * through step(), which on each call rolls, plays a human step or waits for the computer.
 * stepUntil repeats step() under a wall-clock limit. Some tests seed the default shared
 * preferences before start() so the screen opens in a chosen state.
 */
package elmelio.backgammon.dortalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static elmelio.ui.backgammon.Screens.*;

import android.preference.PreferenceManager;
import android.view.View;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import elmelio.games.backgammon.BGAutoPlayer;
import elmelio.games.backgammon.BGConstants;
import elmelio.games.backgammon.BGDiceGenerator;
import elmelio.games.backgammon.BGMove;
import elmelio.games.backgammon.dortalia.DortaliaBoard;
import elmelio.games.board.BoardGameStatus;
import elmelio.games.board.FigureColor;
import elmelio.games.board.StatsDataRow;
import elmelio.ui.backgammon.Screens;
import elmelio.ui.games.ResultsDialog;

/**
 * The start screen, driven as a player does: toolbar buttons, the colour dialog, the roll button and
 * taps on the board's points (as BGView hands them on).
 */
@RunWith(RobolectricTestRunner.class)
public class DortaliaAppActivityTest {
	private ActivityController<DortaliaAppActivity> controller;
	private DortaliaAppActivity activity;

	private DortaliaManager start() {
		controller = Screens.start();
		activity = controller.get();
		return activity.gameController;
	}

	private DortaliaManager newGame(boolean single, boolean white) {
		Screens.newGame(activity, single, white);
		return activity.gameController;
	}

	/** A side of this device has a step to play, its dice rolled. */
	private boolean humanToMove(DortaliaManager dm) {
		// A hidden roll button is how this tells that the dice are already rolled.
		return !(dm.Judge.CurrentPlayer instanceof BGAutoPlayer) && activity.findViewById(R.id.btnRoll).getVisibility() != View.VISIBLE
				&& dm.Judge.PossibleMoves != null && !dm.Judge.PossibleMoves.isEmpty();
	}

	/** A sensible first legal step: bearing off when it can, else the first one offered. */
	private BGMove firstMove(DortaliaManager dm) {
		// Bear-off steps come first, so games head for the end that playToTheEnd waits for.
		for (BGMove m : dm.Judge.PossibleMoves)
			if (m.ToPos == BGConstants.POS_COLLECTED)
				return m;
		return dm.Judge.PossibleMoves.get(0);
	}

	/** Rolls when the roll button shows, plays a human step, or lets the computer think. */
	private void step(DortaliaManager dm) throws InterruptedException {
		if (activity.findViewById(R.id.btnRoll).getVisibility() == View.VISIBLE) {
			activity.findViewById(R.id.btnRoll).performClick();
			idle(1500);
		} else if (humanToMove(dm))
			play(activity.boardView, firstMove(dm));
		else {
			// Sleeping lets wall-clock time pass, which looper idling alone does not.
			Thread.sleep(2);
			idle(200);
		}
	}

	/** Steps until the condition holds; the computer thinks in real time, so the bound is the clock. */
	private void stepUntil(DortaliaManager dm, BooleanSupplier done) throws InterruptedException {
		// The deadline is asserted only when the condition still fails; a condition already true
		// takes no step at all.
		for (long end = System.currentTimeMillis() + 120000; !done.getAsBoolean(); step(dm))
			assertTrue("stalled", System.currentTimeMillis() < end);
	}

	private void untilHumanToMove(DortaliaManager dm) throws InterruptedException {
		stepUntil(dm, () -> humanToMove(dm));
	}

	private void playToTheEnd(DortaliaManager dm) throws InterruptedException {
		stepUntil(dm, () -> dm.Judge.Status != BoardGameStatus.Started);
		// Any status but Started must be Ended; the results dialog then gets 500 ms to show.
		assertEquals(BoardGameStatus.Ended, dm.Judge.Status);
		idle(500);
		assertTrue(latest() instanceof ResultsDialog);
		assertTrue(latest().isShowing());
	}

	private String fifteen(char side) {
		// Fifteen '\0' characters replaced by the letter, so 'W' gives fifteen W, one per checker.
		return new String(new char[15]).replace('\0', side);
	}

	@Test
	public void screenShowsTheOpeningAndTheToolbar() {
		start();
		assertEquals(fifteen('W'), stack(activity.boardView, 0));
		assertEquals(fifteen('B'), stack(activity.boardView, 23));
		assertEquals("", stack(activity.boardView, 12));
		for (int id : new int[] { R.id.btnNewGame, R.id.btnSettings, R.id.btnMenu, R.id.btnDice })
			assertTrue(activity.findViewById(id).isShown());
		// With no game running, undo is not shown.
		assertFalse(activity.findViewById(R.id.btnUndo).isShown());
	}

	@Test
	public void gameAgainstTheComputerPlaysToItsEndAndCountsInTheStatistics() throws Exception {
		start().DataSettings.setDifficultyValue(2);
		StatsDataRow row = activity.gameController.DataSettings.getStats().GetRow(2);
		// Wins plus losses of row 2 before the game; the finished game must add exactly one.
		int played = row.Wins + row.Losts;
		DortaliaManager dm = newGame(true, true);
		// With difficulty 2 set, the computer's brain depth is 2.
		assertEquals(2, ((BGAutoPlayer) dm.SecondPlayer).brain.Depth);
		playToTheEnd(dm);
		int computerSteps = 0;
		for (BGMove m : dm.Judge.History.Moves)
			if (m.Color == FigureColor.BLACK)
				computerSteps++;
		// More than ten black steps shows that the computer played its side through.
		assertTrue(computerSteps > 10);
		assertEquals(played + 1, row.Wins + row.Losts);
	}

	@Test
	public void gameForTwoOnOneDevicePlaysThrough() throws Exception {
		DortaliaManager dm = start();
		dm = newGame(false, false);
		assertFalse(dm.SecondPlayer instanceof BGAutoPlayer);
		playToTheEnd(dm);
	}

	@Test
	public void undoTakesBackAStep() throws Exception {
		DortaliaManager dm = newGameAfterStart();
		// Up to 20 turns are tried for one where a step still remains after the first is played.
		for (int turns = 0; turns < 20; turns++) {
			untilHumanToMove(dm);
			String before = dm.Data.toString();
			BGMove move = firstMove(dm);
			String from = stack(activity.boardView, move.FromPos);
			play(activity.boardView, move);
			assertNotEquals(before, dm.Data.toString());
			if (!humanToMove(dm))
				continue; // that step ended the turn: try the next one
			activity.findViewById(R.id.btnShowToolbar).performClick(); // a tap on the board hid the toolbar
			assertTrue(activity.findViewById(R.id.btnUndo).isShown());
			activity.findViewById(R.id.btnUndo).performClick();
			idle(100);
			// Undo must restore both the board text and the drawn stack at the step's source
			// point.
			assertEquals(before, dm.Data.toString());
			assertEquals(from, stack(activity.boardView, move.FromPos));
			return;
		}
		throw new AssertionError("no turn with two steps");
	}

	private DortaliaManager newGameAfterStart() {
		start();
		return newGame(true, true);
	}

	@Test
	public void gameRunningAtStopIsResumedByTheNextStart() throws Exception {
		start();
		DortaliaManager dm = newGame(true, false);
		untilHumanToMove(dm);
		String board = dm.Data.toString(), dice = dm.Judge.DiceResult.toString();
		// Pause, stop and destroy run the lifecycle at which the running game is kept.
		controller.pause().stop().destroy();

		dm = start();
		assertTrue(dm.isGameStarted());
		assertEquals(board, dm.Data.toString());
		assertEquals(dice, dm.Judge.DiceResult.toString());
		assertEquals(FigureColor.BLACK, dm.getManualPlayer().MyFigureColor);
		assertTrue(dm.SecondPlayer instanceof BGAutoPlayer);
		assertTrue(humanToMove(dm));
	}

	@Test
	public void aLongMoveIsTappedAsOneAndItsSecondStepDroppedWhenTheFirstIsUndone() {
		// a game for two resumed with White to play 3-5 from the opening
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("SavedGameBoardData", new DortaliaBoard().toString()).putString("SavedGameDiceData", "3.5.0.0.0")
				.putBoolean("SavedGameIsSinglePlayer", false).putBoolean("SavedGameBeginWhites", true)
				.putBoolean("SavedGameMyCheckersAreWhites", true).commit();
		DortaliaManager dm = start();
		String opening = dm.Data.toString();
		// From point 0 to 8 is 3 + 5 pips, so the tap asks for both dice in one move.
		tap(activity.boardView, -1, 0, 8);
		assertEquals(14, dm.Data.White.Positions[0]); // the first step; the second comes 700 ms later
		activity.findViewById(R.id.btnUndo).performClick();
		// Undoing the first step must also cancel the pending second, so after 1000 ms board and
		// dice are as opened.
		idle(1000);
		assertEquals(opening, dm.Data.toString());
		assertEquals("3.5.0.0.0", dm.Judge.DiceResult.toString());

		// Uninterrupted, both steps land: a checker on point 8, and the turn passes to black.
		tap(activity.boardView, 0, 8);
		idle(1000);
		assertEquals(1, dm.Data.White.Positions[8]);
		assertEquals(FigureColor.BLACK, dm.Judge.TurnCheckerType);
	}

	@Test
	public void diceBalanceFavoursTheOpponentOfTheLuckyPlayer() {
		// Seeded before start() so the stored balance history is there when the screen and the new
		// game read it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("DiceBalanceHistoryKey", "5;0").commit();
		start();
		newGame(true, false);
		assertEquals(-5, BGDiceGenerator.BlackBalanceTollerance);
		assertEquals(BGDiceGenerator.DiceBalanceTollerance, BGDiceGenerator.WhiteBalanceTollerance);
	}
}
