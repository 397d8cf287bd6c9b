package elmelio.games.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.games.LocalServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import elmelio.backgammon.dortalia.DortaliaOnlineManager;
import elmelio.games.board.FigureColor;
import elmelio.games.services.bt.BTBoardOnlineGameActivity;
import elmelio.ui.Sounds;
import elmelio.ui.backgammon.BGBaseSettings;
import elmelio.ui.games.BoardGameManager;
import elmelio.ui.games.BoardGameSettings;
import elmelio.ui.games.SavedBoardGame;
import elmelio.utility.TimeWatcher;

@RunWith(RobolectricTestRunner.class)
public class OnlinePlayTest {

	/** A game screen wired as the start wires it: settings, the Dortalia online manager, the game registered with it. */
	public static class Host extends BTBoardOnlineGameActivity {
		final Game game = new Game();

		@Override
		public void onCreate(Bundle state) {
			super.onCreate(state);
			settings = new BGBaseSettings(this);
			gameManager = game;
			game.settings = settings;
			game.sounds = new Sounds(this, settings);
			onlineManager = new DortaliaOnlineManager(this, settings);
			onlineManager.RegisterGameManager(game);
			onlineManager.registerOnDiceReceivedListener(game);
		}
	}

	/** Records what the online manager asks of the game. */
	static class Game implements BoardGameManager, OnDiceReceivedListener {
		BoardGameSettings settings;
		Sounds sounds;
		FigureColor started;
		String dice = "";
		final List<Integer> ticks = new ArrayList<Integer>();
		boolean terminated;

		public void StartGameHelper(boolean startFen) { started = settings.getMyFiguresColor(); }
		public void onDiceReceived(int firstValue, int secondValue) { dice += "" + firstValue + secondValue; }
		public void UpdateTimeOut(int value) { ticks.add(value); }
		public void TerminateGame() { terminated = true; }
		public boolean isGameStarted() { return false; }
		public boolean isGameStarted(int skipMoves) { return false; }
		public boolean isWtm() { return false; }
		public boolean isManualPlayerTurn() { return false; }
		public int isMyAdvantage() { return 0; }
		public void AutoStart() { }
		public Sounds getSounds() { return sounds; }
		public SavedBoardGame getSavedGame() { return null; }
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static Host signedIn(String name) {
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		host.PlayerName = name;
		host.beginUserInitiatedSignIn();
		idle(0);
		assertTrue(host.isSignedIn());
		return host;
	}

	@Before
	public void setUp() {
		LocalServer.reset();
		BoardGameOnlineGameManager.UseImprovedMessaging = true;
	}

	@Test
	public void autoMatchedPlayersAgreeColoursGetDiceAndChatAndTheTurnTimerEndsTheGame() {
		Host ann = signedIn("Ann"), bob = signedIn("Bob");
		ann.onlineManager.onAutomatch();
		bob.onlineManager.onAutomatch();
		idle(100);
		// both waiting rooms are answered once the room is connected
		ann.onActivityResult(10002, Activity.RESULT_OK, null);
		bob.onActivityResult(10002, Activity.RESULT_OK, null);
		idle(100);

		assertNotNull(ann.game.started);
		assertNotNull(bob.game.started);
		assertNotEquals(ann.game.started, bob.game.started);

		Host main = ann.onlineManager.isMainPlayer() ? ann : bob, other = main == ann ? bob : ann;
		assertFalse(other.onlineManager.isMainPlayer());
		main.onlineManager.sendDice(6, 2);
		idle(100);
		assertEquals("62", other.game.dice);
		assertEquals("", main.game.dice);

		ann.onlineManager.sendChatMessage("Καλή τύχη!");
		idle(100);
		assertEquals("Ann: Καλή τύχη!", ann.onlineManager.chat.getMessages().get(0));
		assertEquals(1, bob.onlineManager.chat.getMessages().size());
		assertTrue(bob.onlineManager.chat.getMessages().get(0).endsWith(": Καλή τύχη!"));

		// each side's turn timer started on the other's StartTimeout
		assertFalse(ann.game.terminated || bob.game.terminated);
		idle(60000);
		assertTrue(ann.game.terminated && bob.game.terminated);
		assertEquals(Integer.valueOf(0), ann.game.ticks.get(ann.game.ticks.size() - 1));
	}

	@Test
	public void aTurnOverAMinuteCountsDownItsTotalSecondsThenTimesOutOnce() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<Integer> ticks = new ArrayList<Integer>();
		final int[] timeouts = { 0 };
		TimeoutManager timer = new TimeoutManager(activity, new OnTimeoutListener() {
			public void onTimeout() { timeouts[0]++; }
			public void onTimeoutTick(int leftTimeInSeconds) { ticks.add(leftTimeInSeconds); }
		}, 90000);
		timer.start();
		// the countdown reads the wall clock, which the test cannot move: start its watch 61 s back
		Field watch = TimeoutManager.class.getDeclaredField("timeWatcher");
		watch.setAccessible(true);
		((TimeWatcher) watch.get(timer)).Start(61000);
		idle(1000);
		assertEquals(Integer.valueOf(29), ticks.get(ticks.size() - 1));
		assertEquals(0, timeouts[0]);
		idle(90000);
		assertEquals(1, timeouts[0]);
		assertFalse(timer.isStarted());
	}
}
