/*
 * Checks the start screen's VIP purchase, ads, privacy options and unlock codes as the billing,
 * ads and consent classes behave in this host, where billing reports itself unavailable and the
 * consent form can't be fetched. Each test clears the AdsManager singleton by reflection before
 * starting the activity, so the manager binds to that test's settings, and clears any consent
 * answer afterwards. Menu items are found by opening the main menu; the menu is dismissed when the
 * item is absent.
 */
package elmelio.backgammon.dortalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static elmelio.ui.backgammon.Screens.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.android.ump.ConsentInformation.PrivacyOptionsRequirementStatus;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.monetization.google.play.BillingService;
import app.monetization.google.play.ConsentManager;
import c.a.a.a.q;
import elmelio.games.board.BoardGameStatus;
import elmelio.games.services.AdsManager;
import elmelio.ui.backgammon.Screens;
import elmelio.ui.games.GameSettings;

/**
 * VIP purchase, ads, consent and unlock codes on the start screen, with the billing, AdMob, UMP and
 * Batch stand-ins: nothing is ever bought or unlocked but by the test's own call.
 */
@RunWith(RobolectricTestRunner.class)
public class VipAdsConsentTest {
	private DortaliaAppActivity activity;
	private GameSettings settings;

	@Before
	public void start() throws Exception {
		// The ads manager keeps the settings it first saw: each test starts it anew with its own.
		Field instance = AdsManager.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		activity = Screens.start().get();
		settings = activity.gameController.DataSettings;
	}

	@After
	public void noConsentAnswer() {
		// Clears any consent answer a test installed, so the next test starts without one.
		ConsentManager.instance.consentInformation = null;
	}

	/** The main menu's item with this text, or null. */
	private View menuItem(int textId) {
		// When the item is found, the menu stays open for the caller's click; it is dismissed only
		// when the item is missing, so the next lookup starts from a closed menu.
		click(activity.findViewById(R.id.btnMenu));
		View item = Screens.menuItem(latest(), activity.getString(textId));
		if (item == null)
			latest().dismiss();
		return item;
	}

	/** New Game against the computer after whatever ad comes first. */
	private void newGame() {
		Screens.newGame(activity, true, true);
		// The game must reach Started even when an interstitial came first.
		assertEquals(BoardGameStatus.Started, activity.gameController.Judge.Status);
	}

	@Test
	public void vipPurchaseIsUnavailableAndTheAppStaysLockedWithAds() {
		click(menuItem(R.string.term_menu_vip));
		assertEquals(activity.getString(R.string.term_message_billing_unavailable), message());
		assertSame(q.c, BillingService.getBilling().connectionResult); // the start's connect block reported it
		assertFalse(settings.isAppUnlocked());
		assertTrue(AdsManager.get().isAdAllowed());
		assertTrue(AdsManager.get().isAdAvailable());
		// After the failed purchase the VIP item is still in the menu.
		assertNotNull(menuItem(R.string.term_menu_vip));
	}

	@Test
	public void unlockCodeIsRefusedByBatch() {
		// The typed code is even among the codes passed to handleMenu, yet the entry is answered
		// as incorrect and the app stays locked.
		activity.handleMenu(new String[] { "APPGRATIS" }, R.string.term_message_enter_unlock_code);
		Dialog input = latest();
		((EditText) input.findViewById(elmelio.ui.R.id.textInput)).setText("APPGRATIS");
		click(input.findViewById(elmelio.ui.R.id.dialogButtonOK));
		assertEquals(activity.getString(R.string.term_message_incorrect_code), message());
		assertFalse(settings.isAppUnlocked());
	}

	@Test
	public void interstitialBeforeNewGameStillLetsTheGameStartAndNextOnlyAfterItsPeriod() {
		assertFalse(settings.isFullAdShownToday());
		// The first new game shows the interstitial: the day flag turns true, the time since the
		// ad is under 60 s, and a further ad is loaded.
		newGame();
		assertTrue(settings.isFullAdShownToday());
		long shown = settings.isFullAdShownBefore();
		assertTrue(shown < 60000);
		assertTrue(AdsManager.get().isAdAvailable()); // the next one loaded when this one closed

		// The second new game comes within the 900 s period, so no ad is shown; the loaded ad
		// remains and the time since the last one only grows.
		newGame();
		assertTrue(AdsManager.get().isAdAvailable()); // within 900 s: not shown
		assertTrue(settings.isFullAdShownBefore() >= shown);
	}

	@Test
	public void privacyOptionsOfALockedAppReachTheConsentFormAndFollowTheConsentAnswer() {
		click(menuItem(R.string.term_button_privacy_options));
		// Without a consent answer, the click only logs that the form can't be fetched. Once the
		// consent information reports NOT_REQUIRED, the menu no longer offers the item.
		assertEquals("The privacy options form can't be fetched here.", ShadowLog.getLogsForTag("ConsentManager").get(0).msg);
		ConsentManager.instance.consentInformation = () -> PrivacyOptionsRequirementStatus.NOT_REQUIRED;
		assertNull(menuItem(R.string.term_button_privacy_options));
	}

	@Test
	public void unlockByTheTestsOwnCallTurnsAdsAndTheVipItemOff() {
		// Unlocking hides the VIP and privacy items and turns ads off. Recommend friend then
		// starts a chooser that wraps an ACTION_SEND intent, and a new game shows no interstitial.
		settings.unlockApp();
		assertNull(menuItem(R.string.term_menu_vip));
		click(menuItem(R.string.term_menu_recommend_friend));
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertEquals(Intent.ACTION_SEND, share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
		assertNull(menuItem(R.string.term_button_privacy_options));
		assertFalse(AdsManager.get().isAdAllowed());
		newGame();
		assertFalse(settings.isFullAdShownToday());
	}
}
