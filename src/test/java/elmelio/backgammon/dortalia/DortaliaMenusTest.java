/*
 * Each test starts the screen through start(), which sets the activity every helper reads. Menus
 * are read through open(), which lists the visible items of the newest MenuDialog. choose() clicks
 * an item by its label, opening the menu first only when none is showing. Started activities are
 * not launched: started() takes them from Robolectric's record so they can be checked by intent,
 * or built by hand when their screen is tested. offline() runs after every test to reset
 * process-wide state that the sign-in, admin and avatar checks change.
 */
package elmelio.backgammon.dortalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static elmelio.ui.backgammon.Screens.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import elmelio.games.backgammon.BGAutoPlayer;
import elmelio.games.backgammon.dortalia.DortaliaBoard;
import elmelio.games.services.ChatDialog;
import elmelio.games.services.firebase.AvatarReviewActivity;
import elmelio.games.services.dialogs.OnlineGamesHistoryDialog;
import elmelio.ui.backgammon.Screens;
import elmelio.ui.games.BoardGameSettings;
import elmelio.ui.games.ComposeBoardActivity;
import elmelio.ui.games.GameSettings;
import elmelio.ui.games.GameSettingsDialog;
import elmelio.ui.games.GameStatsDialog;
import elmelio.ui.games.dialogs.DiceStatsDialog;
import elmelio.ui.menu.MenuDialog;

/**
 * The start screen's toolbar, its main and VIP menus, the settings dialog applied to the board, the
 * dice statistics and the parental lock, each reached by clicks as a player makes them.
 */
@RunWith(RobolectricTestRunner.class)
public class DortaliaMenusTest {
	/**
	 * The exact string that every help and rules item must put into its view intent's data.
	 */
	private static final String SITE = "https://www.boardgames.example/Dortalia";
	private DortaliaAppActivity activity;

	/**
	 * Runs after every test, pass or fail; it needs activity set by start().
	 */
	@After
	public void offline() throws Exception {
		// what a new process starts without: the online flag, admin rights and the cached avatar
		activity.gameController.DataSettings.setIsOnlineMultiplayer(false);
		// Clears the debuggable flag that the admin checks set.
		activity.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
		// The cached avatar is a private static field, so reflection sets it back to null for the
		// next test.
		Field avatar = GameSettings.class.getDeclaredField("myCustomAvatar");
		avatar.setAccessible(true);
		avatar.set(null, null);
	}

	/**
	 * Only the activity is kept; the controller is dropped, so these tests never stop the screen.
	 */
	private void start() {
		activity = Screens.start().get();
	}

	private View button(int id) {
		return activity.findViewById(id);
	}

	/** A toolbar button that only its label and android:onClick name. */
	private View button(String label) {
		// Toolbar buttons share btnMenu's parent; children are read as TextViews and matched by
		// label, and an unknown label fails naming it.
		ViewGroup bar = (ViewGroup) button(R.id.btnMenu).getParent();
		for (int i = 0; i < bar.getChildCount(); i++)
			if (label.contentEquals(((TextView) bar.getChildAt(i)).getText()))
				return bar.getChildAt(i);
		throw new AssertionError(label);
	}

	/** Opens a menu by its toolbar button and returns the labels of its items. */
	private List<String> open(int toolbarButton) {
		click(button(toolbarButton));
		assertTrue(latest() instanceof MenuDialog && latest().isShowing());
		List<String> items = new ArrayList<String>();
		// Lists, in MENU_ITEMS order, only items whose view is VISIBLE, which the signed-in and
		// signed-out checks compare.
		for (int id : MENU_ITEMS)
			if (latest().findViewById(id).getVisibility() == View.VISIBLE)
				items.add(((TextView) latest().findViewById(id)).getText().toString());
		return items;
	}

	private void choose(int toolbarButton, int item) {
		// A MenuDialog still showing is used as it is; otherwise the menu is opened from the
		// toolbar first.
		if (!(latest() instanceof MenuDialog && latest().isShowing()))
			open(toolbarButton);
		View choice = menuItem(latest(), activity.getString(item));
		// Fails with the item's label when the menu has no such item.
		assertNotNull(activity.getString(item), choice);
		click(choice);
	}

	private Intent started() {
		// Pops the next recorded start, so each call consumes one intent.
		return shadowOf(activity).getNextStartedActivity();
	}

	private void assertOpensSite(Intent intent) {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(SITE, intent.getDataString());
	}

	private void twoPlayerGame() {
		// A game for two with the device on white, its first roll already made.
		newGame(activity, false, true);
		click(button(R.id.btnRoll));
		idle(1500);
	}

	/**
	 * Follows the toolbar through no game, a game for two, a hidden toolbar and online mode,
	 * checking which buttons show and what they open.
	 */
	@Test
	public void toolbarButtonsOpenTheirDialogsAndFollowTheGame() {
		start();
		for (int id : new int[] { R.id.btnSurrender, R.id.btnRematch, R.id.btnChat, R.id.btnDisconnect, R.id.btnUndo })
			assertEquals(View.GONE, button(id).getVisibility());
		click(button(R.id.btnDice));
		assertNull(latest()); // no game, no dice statistics

		click(button(R.id.btnSettings));
		assertTrue(latest() instanceof GameSettingsDialog);
		assertEquals(2, open(R.id.btnVIP).size());
		assertTrue(open(R.id.btnMenu).size() >= 5);

		// A running game brings undo in and gives the dice button its dialog.
		twoPlayerGame();
		assertEquals(View.VISIBLE, button(R.id.btnUndo).getVisibility());
		assertEquals(View.GONE, button(R.id.btnProposeDraw).getVisibility()); // no draw offline
		click(button(R.id.btnDice));
		assertTrue(latest() instanceof DiceStatsDialog && latest().isShowing());
		activity.gameController.DataSettings.setEnableUndoMove(false);
		// Settings reach the toolbar on onRefreshMenu, which is called after each change.
		activity.onRefreshMenu();
		assertEquals(View.GONE, button(R.id.btnUndo).getVisibility());

		click(button(activity.getString(R.string.lbl_share)));
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps a send intent whose text must contain details?id= and the package
		// name.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + activity.getPackageName()));

		// hiding the toolbar shows the avatars that have a picture, showing it hides them
		View top = button(R.id.avatarTop), bottom = button(R.id.avatarBottom);
		((android.widget.ImageView) top).setImageDrawable(new ColorDrawable(0xFF00FF00));
		// Only the top avatar got a picture, so hiding the toolbar shows it and keeps the bottom
		// one gone.
		click(button(activity.getString(R.string.lbl_hide)));
		assertEquals(View.INVISIBLE, button(R.id.toolbarInnerContainer).getVisibility());
		assertEquals(View.VISIBLE, button(R.id.btnShowToolbar).getVisibility());
		assertEquals(View.VISIBLE, top.getVisibility());
		assertEquals(View.GONE, bottom.getVisibility());
		click(button(R.id.btnShowToolbar));
		assertEquals(View.VISIBLE, button(R.id.toolbarInnerContainer).getVisibility());
		assertEquals(View.INVISIBLE, button(R.id.btnShowToolbar).getVisibility());
		assertEquals(View.GONE, top.getVisibility());

		// online play chosen: settings go, going offline comes and opens the new-game dialog
		activity.gameController.DataSettings.setIsOnlineMultiplayer(true);
		activity.onRefreshMenu();
		assertEquals(View.GONE, button(R.id.btnSettings).getVisibility());
		assertEquals(View.VISIBLE, button(R.id.btnDisconnect).getVisibility());
		click(button(R.id.btnDisconnect));
		// The new-game dialog is recognised by its singlePlayerBox.
		assertNotNull(latest().findViewById(elmelio.ui.R.id.singlePlayerBox));
	}

	/**
	 * Signed out, then signed in, then as admin, each menu item must open its own dialog or
	 * screen.
	 */
	@Test
	public void mainMenuItemsOpenWhatTheySay() throws Exception {
		start();
		List<String> items = open(R.id.btnMenu);
		assertFalse(items.contains(activity.getString(R.string.term_menu_games_history)));
		assertTrue(items.contains(activity.getString(R.string.term_menu_vip)));
		click(latest().findViewById(elmelio.ui.R.id.btnMenuHelp));
		assertOpensSite(started());

		choose(R.id.btnMenu, R.string.term_info_game_rules);
		assertOpensSite(started());
		choose(R.id.btnMenu, R.string.term_menu_stats);
		assertTrue(latest() instanceof GameStatsDialog && latest().isShowing());
		choose(R.id.btnMenu, R.string.term_button_settings);
		assertTrue(latest() instanceof GameSettingsDialog && latest().isShowing());
		choose(R.id.btnMenu, R.string.term_menu_my_game_position);
		assertEquals(ComposeBoardActivity.class.getName(), started().getComponent().getClassName());

		// signed in: games history and chat come, composing a position goes
		activity.beginUserInitiatedSignIn();
		// 100 ms of idling lets the sign-in complete before it is checked.
		idle(100);
		assertTrue(activity.isSignedIn());
		items = open(R.id.btnMenu);
		assertFalse(items.contains(activity.getString(R.string.term_menu_my_game_position)));
		choose(R.id.btnMenu, R.string.term_menu_games_history);
		assertTrue(latest() instanceof OnlineGamesHistoryDialog && latest().isShowing());
		choose(R.id.btnMenu, R.string.term_button_chat);
		assertTrue(latest() instanceof ChatDialog && latest().isShowing());

		// an admin (a debuggable build) also resets the online info and reviews the avatars
		BoardGameSettings settings = activity.gameController.DataSettings;
		// A non-zero win count gives the reset something to clear.
		settings.getMyInfo().Wins = 3;
		activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		choose(R.id.btnMenu, R.string.term_button_stats_reset);
		await(() -> settings.getMyInfo().Wins == 0); // the sync runs off the UI thread
		assertEquals(0, settings.getMyInfo().Wins);
		choose(R.id.btnMenu, R.string.term_menu_manage_avatars);
		// An avatar is set so the review screen has one to reject; rejecting it turns its display
		// off.
		settings.changeCustomAvatar(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		// The review screen is built from the intent that the manage-avatars item recorded.
		Activity review = Robolectric.buildActivity(AvatarReviewActivity.class, started()).setup().get();
		click(review.findViewById(elmelio.gameservices.R.id.btnReject));
		assertFalse(settings.getShowCustomAvatar());
		assertEquals("No more avatars to review.", ((TextView) review.findViewById(elmelio.gameservices.R.id.txtInfo)).getText().toString());
	}

	@Test
	public void vipMenuTogglesExpertModeAndOpensTheComposer() {
		start();
		twoPlayerGame();
		assertEquals(0, pipsDrawn(activity.boardView));
		// Each choice toggles expert mode; the third leaves it on, so after the restart it must
		// still show.
		choose(R.id.btnVIP, R.string.term_menu_expert_mode);
		assertEquals(2, pipsDrawn(activity.boardView));
		choose(R.id.btnVIP, R.string.term_menu_expert_mode);
		assertEquals(0, pipsDrawn(activity.boardView));
		choose(R.id.btnVIP, R.string.term_menu_expert_mode);
		start(); // the choice holds after a restart
		twoPlayerGame();
		assertEquals(2, pipsDrawn(activity.boardView));
		choose(R.id.btnVIP, R.string.term_menu_my_game_position);
		assertEquals(ComposeBoardActivity.class.getName(), started().getComponent().getClassName());
	}

	/**
	 * Against the computer, OK must change the running opponent's depth, the board's figures and
	 * the sound, and show a toast.
	 */
	@Test
	public void settingsOkAppliesToTheRunningGameAtOnce() {
		start();
		newGame(activity, true, true); // against the computer, at 6
		BGAutoPlayer computer = (BGAutoPlayer) activity.gameController.SecondPlayer;
		assertEquals(6, computer.brain.Depth);
		assertTrue(bigger(activity.boardView, 0));

		DortaliaSettings stored = (DortaliaSettings) activity.gameController.DataSettings;
		int skin = stored.getChosenSkinIndex();
		click(button(R.id.btnSettings));
		// Progress 1 on the difficulty bar gives the computer depth 2 once OK is pressed.
		Dialog settings = latest();
		((SeekBar) settings.findViewById(elmelio.ui.R.id.difficultySeekBar)).setProgress(1);
		((CheckBox) settings.findViewById(elmelio.ui.R.id.boxShowBiggerFigures)).setChecked(false);
		// Sound starts on, so this click turns it off, seen only after OK.
		click(settings.findViewById(elmelio.ui.R.id.playSoundsBox));
		click(settings.findViewById(elmelio.ui.R.id.btnChangeSkinNext));
		assertNotEquals(skin, stored.getChosenSkinIndex()); // the skin at once, the rest on OK
		assertTrue(stored.getPlaySounds());
		click(settings.findViewById(elmelio.ui.R.id.dialogButtonOK));
		assertFalse(settings.isShowing());
		assertFalse(stored.getPlaySounds());
		assertEquals(2, computer.brain.Depth);
		assertEquals(activity.getString(R.string.term_toast_difficulty_changed), ShadowToast.getTextOfLatestToast());
		assertFalse(bigger(activity.boardView, 0));
		assertEquals(stack(activity.boardView, 0), "WWWWWWWWWWWWWWW");
		// OK also returns the window to sticky immersive mode.
		assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);

		// OK again with the same difficulty: no new toast
		ShadowToast.reset();
		click(button(R.id.btnSettings));
		click(latest().findViewById(elmelio.ui.R.id.dialogButtonOK));
		assertNull(ShadowToast.getLatestToast());
	}

	private List<String> rows(Dialog dialog) {
		List<String> rows = new ArrayList<String>();
		// Every TableLayout beside statsTable is read, each row's cells joined with '|', so a
		// header reads "|Black|2x|White|2x".
		ViewGroup tables = (ViewGroup) dialog.findViewById(elmelio.ui.R.id.statsTable).getParent();
		for (int t = 0; t < tables.getChildCount(); t++)
			if (tables.getChildAt(t) instanceof TableLayout)
				for (int r = 0; r < ((TableLayout) tables.getChildAt(t)).getChildCount(); r++) {
					TableRow row = (TableRow) ((TableLayout) tables.getChildAt(t)).getChildAt(r);
					StringBuilder s = new StringBuilder();
					for (int c = 0; c < row.getChildCount(); c++)
						s.append(c > 0 ? "|" : "").append(((TextView) row.getChildAt(c)).getText());
					rows.add(s.toString());
				}
		return rows;
	}

	@Test
	public void diceStatisticsCountTheRunningGamesRollsAlsoAfterAResume() {
		// a game for two stopped with White to play 3-1: White rolled 4-4, 1-2, 3-1; Black 6-5, 3-3, 2-1
		// and lost 2 pips bearing off
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("SavedGameBoardData", new DortaliaBoard().toString()).putString("SavedGameDiceData", "3.1.0.0.0")
				.putString("SavedGameDiceWhiteHistoryKey", "0,4,4,1,2,3,1").putString("SavedGameDiceBlackHistoryKey", "2,6,5,3,3,2,1")
				.putBoolean("SavedGameIsSinglePlayer", false).putBoolean("SavedGameBeginWhites", true)
				.putBoolean("SavedGameMyCheckersAreWhites", true).commit();
		// start() resumes the stored game, so its dice history feeds the statistics.
		start();
		assertTrue(activity.gameController.isGameStarted());
		click(button(R.id.btnDice));
		Dialog dialog = latest();
		// The title names White, the side to move.
		assertTrue(((TextView) dialog.findViewById(elmelio.ui.R.id.title)).getText().toString().contains(", White, "));
		List<String> rows = rows(dialog);
		assertEquals("|Black|2x|White|2x", rows.get(0));
		// Black has one 1 among its six dice 6,5,3,3,2,1, which is 16.7%; White has two among
		// 4,4,1,2,3,1, which is 33.3%.
		assertEquals("#1|1/16.7%|0/0.0%|2/33.3%|0/0.0%", rows.get(1));
		// The 100.0% is Black's only double, 3-3, out of its one double.
		assertEquals("#3|2/33.3%|1/100.0%|1/16.7%|0/0.0%", rows.get(3));
		assertEquals("#4|0/0.0%|0/0.0%|2/33.3%|1/100.0%", rows.get(4));
		// Bracketed values mark doubles: [4] is White's 4-4, followed by 1:2 and 3:1.
		assertEquals("[4];1:2;3:1;", rows.get(9));
		assertEquals("6:5;[3];2:1;", rows.get(11));
		assertEquals(activity.getString(R.string.term_debutes_moves) + "|3|3", rows.get(13));
		// Doubles count four times: Black 11 + 12 + 3 = 26, White 16 + 3 + 4 = 23.
		assertEquals(activity.getString(R.string.term_stats_dice_score) + "|26|23", rows.get(14));
		assertEquals(activity.getString(R.string.term_stats_average) + "|3.3|2.5", rows.get(15));
		// The skipped row shows each history key's first value: 2 for Black, 0 for White.
		assertEquals(activity.getString(R.string.term_stats_skipped) + "|2|0", rows.get(16));
		// One double in three rolls each gives 33.3%.
		assertEquals(activity.getString(R.string.term_stats_dice_doubles) + "|1/33.3%|1/33.3%", rows.get(17));
	}

	/**
	 * The first password both sets and locks; a wrong one keeps the stored password and the lock;
	 * the same one again unlocks.
	 */
	@Test
	public void parentalPasswordLocksTheMenuUntilItIsEnteredAgain() {
		start();
		// Turned on directly, so setParental finds the parental box visible in the settings
		// dialog.
		activity.gameController.DataSettings.UseParentalControlPsw = true;
		setParental("1234");
		assertEquals(activity.getString(R.string.term_message_settings_locked), message());
		assertEquals("1234", activity.gameController.DataSettings.getParentalControlPsw());
		Dialog before = latest();
		click(button(R.id.btnMenu));
		assertSame(before, latest()); // no menu

		setParental("4321");
		assertEquals(activity.getString(R.string.term_message_incorrect_password), message());
		assertEquals("1234", activity.gameController.DataSettings.getParentalControlPsw());
		before = latest();
		click(button(R.id.btnMenu));
		assertSame(before, latest());

		setParental("1234");
		assertEquals(activity.getString(R.string.term_message_settings_unlocked), message());
		assertTrue(open(R.id.btnMenu).size() > 0);
	}

	/** Clicks the settings dialog's parental box and answers its password prompt. */
	private void setParental(String password) {
		click(button(R.id.btnSettings));
		// After the click, latest() is the password prompt rather than the settings dialog.
		CheckBox box = (CheckBox) latest().findViewById(elmelio.ui.R.id.parentalControlBox);
		assertEquals(View.VISIBLE, box.getVisibility());
		click(box);
		EditText input = (EditText) latest().findViewById(elmelio.ui.R.id.textInput);
		assertNotNull(input);
		input.setText(password);
		click(latest().findViewById(elmelio.ui.R.id.dialogButtonOK));
	}
}
