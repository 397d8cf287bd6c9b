/*
 * Plays online matches between start screens in one Robolectric process, with LocalServer reset
 * before each test so no room, score or achievement carries over. join() opens Ann and Bob, takes
 * each through New Game and Match opponent, and then answers the waiting-room intent each screen
 * started. After that, the tests poll both screens for the side with a move and play its first
 * possible move through the board view. After each step they compare the board and dice texts on
 * both screens. Dialogs are read from the shadow's list of shown dialogs, newest first, and every
 * click is followed by idle(200).
 */
package elmelio.backgammon.dortalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static elmelio.ui.backgammon.Screens.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.games.LocalServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import elmelio.games.backgammon.BGMove;
import elmelio.games.board.FigureColor;
import elmelio.games.board.PersonalOnlineInfo;
import elmelio.ui.backgammon.Screens;
import elmelio.ui.games.SavedGameInfo;
import elmelio.ui.games.dialogs.WaitingDialog;

/**
 * Two start screens in one process, joined through the local Play Games stand-in as players join them:
 * New Game, Online, Match opponent, and the waiting room answered once the room is connected. Both
 * screens share the process's preferences and its cached personal info, as two installs would not.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineGameTest {
	/**
	 * Set by join(); the controllers are kept so a test can pause and stop a screen, which makes
	 * that side leave the game.
	 */
	private ActivityController<DortaliaAppActivity> annScreen, bobScreen;
	private DortaliaAppActivity ann, bob;

	/**
	 * Resets LocalServer's static state (rooms, scores, achievements) that an earlier test in the
	 * same JVM left behind.
	 */
	@Before
	public void setUp() { LocalServer.reset(); }

	/**
	 * Reads ann, so every test must call join() before it ends; without that, ann is still null
	 * here.
	 */
	@After
	public void tearDown() { ann.gameController.DataSettings.setIsOnlineMultiplayer(false); } // a static: a new process starts offline

	/** The dialog on top, past the waiting spinner that a background sync of the player's info may show. */
	private static Dialog dialog() {
		// Walks from the newest shown dialog back to the oldest and returns the first one still
		// showing that is not a WaitingDialog; isShowing skips dialogs already closed. The loop
		// has no lower bound, so with no match get(-1) throws.
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; ; i--)
			if (shown.get(i).isShowing() && !(shown.get(i) instanceof WaitingDialog))
				return shown.get(i);
	}

	/**
	 * The idle(200) after each click gives what the click posted time to run before the caller
	 * inspects the screen.
	 */
	private static void click(View v, int id) { v.findViewById(id).performClick(); idle(200); }

	/**
	 * A dialog's buttons are found through its own window's decor view, not the activity's.
	 */
	private static void click(Dialog d, int id) { click(d.getWindow().getDecorView(), id); }

	private static String text(Dialog d, int id) { return ((TextView) d.findViewById(id)).getText().toString(); }

	/** A screen started for the player name; with autologin on (shared), it signs in at its start. */
	private static ActivityController<DortaliaAppActivity> open(String name) {
		// PlayerName is set after create() but before start(), so the sign-in that runs as the
		// screen starts already uses this name.
		ActivityController<DortaliaAppActivity> c = Robolectric.buildActivity(DortaliaAppActivity.class).create();
		c.get().PlayerName = name;
		c.start().postCreate(null).resume().visible();
		idle(100);
		return c;
	}

	/** New Game; signs in through the offline dialog's Online button when needed; Match opponent. */
	private static void matchOpponent(DortaliaAppActivity a) {
		// Sign-in state is read before the click: when offline, New Game first shows a dialog
		// whose Online button must be pressed before Match opponent can be reached.
		boolean signedIn = a.isSignedIn();
		click(a.getWindow().getDecorView(), R.id.btnNewGame);
		if (!signedIn)
			click(dialog(), R.id.dialogButtonOnline);
		click(dialog(), R.id.dialogButtonMatchOpponent);
	}

	/** Answers the waiting room the manager opened. */
	private static void enterGame(DortaliaAppActivity a) {
		// Expects the next activity started for a result to be the waiting room, and hands
		// RESULT_OK back to the screen as if the room were ready. idle(500) then lets the game
		// begin.
		ShadowActivity.IntentForResult room = shadowOf(a).getNextStartedActivityForResult();
		assertEquals("gms.games.WAITING_ROOM", room.intent.getAction());
		shadowOf(a).receiveResult(room.intent, Activity.RESULT_OK, null);
		idle(500);
	}

	private void join() {
		annScreen = open("Ann");
		bobScreen = open("Bob");
		ann = annScreen.get();
		bob = bobScreen.get();
		// Both screens request a match before either answers its waiting room, and Ann answers
		// before Bob.
		matchOpponent(ann);
		matchOpponent(bob);
		enterGame(ann);
		enterGame(bob);
		// the shared preferences hold one history: each side reads it before either side writes to it
		ann.gameController.DataSettings.getSavedGamesHistory();
		bob.gameController.DataSettings.getSavedGamesHistory();
	}

	private static FigureColor colour(DortaliaAppActivity a) { return a.gameController.getManualPlayer().MyFigureColor; }

	private static boolean started(DortaliaAppActivity a) { return a.gameController.isGameStarted(); }

	private static String board(DortaliaAppActivity a) { return a.gameController.Data.toString(); }

	private static String dice(DortaliaAppActivity a) { return a.gameController.Judge.DiceResult.toString(); }

	/** The side with a step to play, once the dice have come. */
	private DortaliaAppActivity toMove() {
		// Polls up to 40 rounds, with idle(250) after each round that finds nobody (10 s in all).
		// It returns the first screen whose manual player has the turn and at least one possible
		// move, checking Ann before Bob in each round.
		for (int i = 0; i < 40; i++, idle(250))
			for (DortaliaAppActivity a : new DortaliaAppActivity[] { ann, bob })
				if (a.gameController.isManualPlayerTurn() && !a.gameController.Judge.PossibleMoves.isEmpty())
					return a;
		// Reached only when no side got a playable turn in all 40 rounds.
		throw new AssertionError("nobody to move");
	}

	private static BGMove play(DortaliaAppActivity a) {
		// Always takes the first listed possible move; the move is returned so the caller can
		// compare the stacks at its FromPos and ToPos.
		BGMove m = a.gameController.Judge.PossibleMoves.get(0);
		Screens.play(a.boardView, m);
		return m;
	}

	private void playSteps(int steps) {
		// toMove() is asked again for every step, so the steps follow the turn as it passes from
		// side to side.
		for (int i = 0; i < steps; i++)
			play(toMove());
	}

	private static void assertInStep(String expected, DortaliaAppActivity a, DortaliaAppActivity b) {
		// Both boards must equal the expected text; the dice only have to agree with each other.
		assertEquals(expected, board(a));
		assertEquals(expected, board(b));
		assertEquals(dice(a), dice(b));
	}

	@Test
	public void joinedScreensAgreeColoursShareDiceMovesUndoChatAndTurnTheTimerOff() {
		join();
		// The two screens must hold opposite colours, and the first side with a move must be
		// white.
		assertNotEquals(colour(ann), colour(bob));
		DortaliaAppActivity mover = toMove(), other = mover == ann ? bob : ann;
		assertEquals(FigureColor.WHITE, colour(mover));
		// The opening is read from the side that has not moved, and must match on both screens
		// before the first step.
		String opening = board(other);
		assertInStep(opening, mover, other);

		BGMove step = play(mover);
		// After one step the mover's board has changed, the other screen shows the same text, and
		// both board views draw the same stack on the target point.
		assertNotEquals(opening, board(mover));
		assertInStep(board(mover), mover, other);
		assertEquals(stack(mover.boardView, step.ToPos), stack(other.boardView, step.ToPos));

		// undo is a VIP's: it takes the turn back to its start on both screens
		mover.gameController.DataSettings.unlockApp();
		mover.onRefreshMenu();
		assertTrue(mover.findViewById(R.id.btnUndo).getVisibility() == View.VISIBLE);
		click(mover.getWindow().getDecorView(), R.id.btnUndo);
		// Undo returns both screens to the opening, and the stack on the step's source point is
		// the same on both views again.
		assertInStep(opening, mover, other);
		assertEquals(stack(mover.boardView, step.FromPos), stack(other.boardView, step.FromPos));

		// the turn played to its end hands the dice to the other side, the same on both screens; an
		// undo that comes once the turn has passed is refused there
		while (mover.gameController.isManualPlayerTurn())
			play(mover);
		// Sends an undo of the last history move after the turn has passed. The checks below
		// expect the other side to have the move and both boards to be unchanged, so the late undo
		// had no effect.
		mover.gameController.onlineManager.onSendUndoMove(mover.gameController.Judge.History.getLastMove().toString());
		assertSame(other, toMove());
		assertInStep(board(other), mover, other);

		// Ann sends a chat line; the toast checked below is the one shown for it.
		click(ann.getWindow().getDecorView(), R.id.btnChat);
		((EditText) dialog().findViewById(R.id.chatInput)).setText("Good luck!");
		click(dialog(), R.id.btnSend);
		// the line is shown under the name in the sender's info, which both screens here share
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(": Good luck!"));
		click(bob.getWindow().getDecorView(), R.id.btnChat);
		assertTrue(text(dialog(), R.id.chatMessages).endsWith(": Good luck!"));

		// the in-game menu: the opponent's info, and the turn timer off once the other side agrees
		menu(ann, R.string.term_online_about_opponent);
		assertEquals("Bob", text(dialog(), R.id.fullName));
		menu(ann, R.string.term_menu_turn_off_timer);
		click(dialog(), R.id.dialogButtonA); // Ann is sure
		click(dialog(), R.id.dialogButtonA); // Bob accepts
		// Two minutes of idle pass with both games still running, so no turn timer ended the game
		// once it was turned off.
		idle(120000);
		assertTrue(started(ann) && started(bob));
	}

	@Test
	public void surrenderAndAcceptedDrawEndTheGameAndRematchStartsANewOne() {
		join();
		// Ann surrenders and confirms. Neither game still runs, and the top dialog carries the
		// message that the opponent surrendered.
		click(ann.getWindow().getDecorView(), R.id.btnSurrender);
		click(dialog(), R.id.dialogButtonA);
		assertFalse(started(ann) || started(bob));
		assertEquals(bob.getString(R.string.term_message_opponent_surrendered), text(dialog(), R.id.message));

		// Rematch is offered to Ann once the game has ended; Bob's acceptance starts a new game,
		// again with opposite colours.
		assertEquals(View.VISIBLE, ann.findViewById(R.id.btnRematch).getVisibility());
		click(ann.getWindow().getDecorView(), R.id.btnRematch);
		click(dialog(), R.id.dialogButtonA); // Bob accepts
		assertTrue(started(ann) && started(bob));
		assertNotEquals(colour(ann), colour(bob));

		// the Draw button shows on both while the game runs: Ann declines Bob's offer, then takes it with her own
		assertEquals(View.VISIBLE, ann.findViewById(R.id.btnProposeDraw).getVisibility());
		assertEquals(View.VISIBLE, bob.findViewById(R.id.btnProposeDraw).getVisibility());
		click(bob.getWindow().getDecorView(), R.id.btnProposeDraw);
		click(dialog(), R.id.dialogButtonA); // Bob is sure
		click(dialog(), R.id.dialogButtonB); // Ann rejects
		// One step is played between the declined offer and Ann's own, and the game must still run
		// on both screens.
		playSteps(1);
		assertTrue(started(ann) && started(bob));
		click(ann.getWindow().getDecorView(), R.id.btnProposeDraw);
		click(dialog(), R.id.dialogButtonA); // Ann is sure: she accepts Bob's offer
		assertFalse(started(ann) || started(bob));
		// Once the draw has ended the game, the Draw button is gone from Ann's screen.
		assertEquals(View.GONE, ann.findViewById(R.id.btnProposeDraw).getVisibility());
		assertEquals(bob.getString(R.string.term_message_opponent_accepted_draw), text(dialog(), R.id.message));
	}

	/**
	 * The newest record is the last in the history list; with an empty history, get(-1) throws.
	 */
	private static SavedGameInfo lastGame(DortaliaAppActivity a) {
		List<SavedGameInfo> games = a.gameController.DataSettings.getSavedGamesHistory();
		return games.get(games.size() - 1);
	}

	@Test
	public void leavingCostsTheGameAtOnceAndAScreenGoneMidGamePaysTheEscapeAtTheNextStart() {
		join();
		playSteps(6);
		// Stopping Bob's screen counts as leaving: Ann wins at once, gains 2 coins, and Bob's
		// record shows 2 lost.
		bobScreen.pause().stop();
		idle(500);
		assertFalse(started(ann));
		assertEquals(ann.getString(R.string.term_message_left_game_you_win), text(dialog(), R.id.message));
		assertEquals(2, lastGame(ann).addedCoins);
		assertEquals(-2, lastGame(bob).addedCoins);
		// No escape is left pending, because this game ended through leaving rather than by a
		// screen vanishing mid-game.
		assertFalse(ann.gameController.DataSettings.isGameEscaped());

		// a new opponent; then Ann's screen is gone without leaving the room (the process killed)
		DortaliaAppActivity cid = open("Cid").get();
		matchOpponent(ann);
		matchOpponent(cid);
		enterGame(ann);
		enterGame(cid);
		assertTrue(started(ann) && started(cid));
		// Ann's coins and losses are read while the game with Cid is still running, to serve as
		// the base for the charge checked after the restart.
		PersonalOnlineInfo me = ann.gameController.DataSettings.getMyInfo();
		int coins = me.getCoins(), losses = me.Losts;

		// A new Ann screen opens while her game is still running, as after a killed process. Its
		// start applies the escape: a toast, 2 coins fewer and one loss more, so 100 coins would
		// become 98.
		DortaliaAppActivity again = open("Ann").get();
		assertEquals("Online game escape is applied. Don't cheat!", ShadowToast.getTextOfLatestToast());
		me = again.gameController.DataSettings.getMyInfo();
		assertEquals(coins - 2, me.getCoins());
		assertEquals(losses + 1, me.Losts);
		assertEquals(-2, lastGame(again).addedCoins);
		assertFalse(again.gameController.DataSettings.isGameEscaped()); // charged once
		// A further restart must not charge again; the coins stay at coins - 2.
		assertEquals(coins - 2, open("Ann").get().gameController.DataSettings.getMyInfo().getCoins());
	}

	/**
	 * Opens the main menu and clicks the item with the given string. menuItem returns null when
	 * the item is absent, so a missing item fails here on the click.
	 */
	private static void menu(DortaliaAppActivity a, int item) {
		click(a.getWindow().getDecorView(), R.id.btnMenu);
		View choice = menuItem(dialog(), a.getString(item));
		choice.performClick();
		idle(200);
	}

	@Test
	public void aTurnTimeoutEndsTheGameAndItsResultShowsInInfoHistoryLeaderboardsAndAchievements() {
		join();
		// Sets the shared info to 5 wins and 5 losses. Both screens read this one object, so the
		// winner's win and the loser's loss both land on it, making 6 and 6.
		PersonalOnlineInfo me = ann.gameController.DataSettings.getMyInfo();
		me.Wins = 5;
		me.Losts = 5;
		me.Draws = 0;
		playSteps(6);
		// After 58 s of idle the side on turn is read and both games still run. 3 s more pass the
		// turn limit, so the limit lies between 58 and 61 s.
		idle(58000);
		DortaliaAppActivity late = ann.gameController.isManualPlayerTurn() ? ann : bob, winner = late == ann ? bob : ann;
		assertTrue(started(ann) && started(bob));
		idle(3000);
		assertFalse(started(ann) || started(bob));
		assertEquals(6, me.Wins);
		assertEquals(6, me.Losts);
		// The late side's newest history record shows 2 coins lost and the winner's shows 2
		// gained.
		assertEquals(-2, lastGame(late).addedCoins);
		assertEquals(2, lastGame(winner).addedCoins);

		menu(winner, R.string.term_menu_games_history);
		ViewGroup game = (ViewGroup) ((ViewGroup) dialog().findViewById(R.id.LoadGamePanel)).getChildAt(0);
		String header = ((TextView) game.getChildAt(0)).getText().toString();
		// The first game in the winner's history panel must show its ELO and the +2C coin change
		// in its header.
		assertTrue(header, header.contains(", ELO: ") && header.contains("+2C"));

		menu(winner, R.string.term_online_about_me);
		assertTrue(text(dialog(), R.id.statValuesA).startsWith("6,+1\n"));
		menu(late, R.string.term_online_about_me);
		assertTrue(text(dialog(), R.id.statValuesA).contains("\n6,+1"));

		// LocalServer keys scores and achievements as "local:", the player name, "/" and the
		// resource's id string; the winner's wins leaderboard must hold 6.
		String player = "local:" + winner.PlayerName + "/";
		assertEquals(Long.valueOf(6), LocalServer.scores.get(player + winner.getString(R.string.leaderboard_wins)));
		assertTrue(LocalServer.achievements.contains(player + winner.getString(R.string.achievement_beginner)));
	}
}
