package elmelio.backgammon.dortalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.ump.ConsentInformation.PrivacyOptionsRequirementStatus;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.monetization.google.play.BillingService;
import app.monetization.google.play.ConsentManager;
import c.a.a.a.q;
import elmelio.games.board.BoardGameStatus;
import elmelio.games.services.AdsManager;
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
		activity = Robolectric.buildActivity(DortaliaAppActivity.class).setup().get();
		settings = activity.gameController.DataSettings;
		idle(100);
	}

	@After
	public void noConsentAnswer() {
		ConsentManager.instance.consentInformation = null;
	}

	private void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private Dialog latest() {
		return ShadowDialog.getLatestDialog();
	}

	private String message() {
		return ((TextView) latest().findViewById(elmelio.ui.R.id.message)).getText().toString();
	}

	/** The main menu's item with this text, or null. */
	private Button menuItem(int textId) {
		activity.findViewById(R.id.btnMenu).performClick();
		idle(100);
		String text = activity.getString(textId);
		for (int i = 1; i <= 9; i++) {
			Button b = latest().findViewById(activity.getResources().getIdentifier("menuButton" + i, "id", activity.getPackageName()));
			if (b.getVisibility() == View.VISIBLE && text.contentEquals(b.getText()))
				return b;
		}
		latest().dismiss();
		return null;
	}

	/** New Game against the computer after whatever ad comes first. */
	private void newGame() {
		activity.findViewById(R.id.btnNewGame).performClick();
		idle(100);
		((CheckBox) latest().findViewById(elmelio.ui.R.id.singlePlayerBox)).setChecked(true);
		latest().findViewById(elmelio.ui.R.id.dialogButtonSkinA).performClick();
		idle(100);
		assertEquals(BoardGameStatus.Started, activity.gameController.Judge.Status);
	}

	@Test
	public void vipPurchaseIsUnavailableAndTheAppStaysLockedWithAds() {
		menuItem(R.string.term_menu_vip).performClick();
		idle(100);
		assertEquals(activity.getString(R.string.term_message_billing_unavailable), message());
		assertSame(q.c, BillingService.getBilling().connectionResult); // the start's connect block reported it
		assertFalse(settings.isAppUnlocked());
		assertTrue(AdsManager.get().isAdAllowed());
		assertTrue(AdsManager.get().isAdAvailable());
		assertNotNull(menuItem(R.string.term_menu_vip));
	}

	@Test
	public void unlockCodeIsRefusedByBatch() {
		activity.handleMenu(new String[] { "APPGRATIS" }, R.string.term_message_enter_unlock_code);
		Dialog input = latest();
		((EditText) input.findViewById(elmelio.ui.R.id.textInput)).setText("APPGRATIS");
		input.findViewById(elmelio.ui.R.id.dialogButtonOK).performClick();
		idle(100);
		assertEquals(activity.getString(R.string.term_message_incorrect_code), message());
		assertFalse(settings.isAppUnlocked());
	}

	@Test
	public void interstitialBeforeNewGameStillLetsTheGameStartAndNextOnlyAfterItsPeriod() {
		assertFalse(settings.isFullAdShownToday());
		newGame();
		assertTrue(settings.isFullAdShownToday());
		long shown = settings.isFullAdShownBefore();
		assertTrue(shown < 60000);
		assertTrue(AdsManager.get().isAdAvailable()); // the next one loaded when this one closed

		newGame();
		assertTrue(AdsManager.get().isAdAvailable()); // within 900 s: not shown
		assertTrue(settings.isFullAdShownBefore() >= shown);
	}

	@Test
	public void privacyItemFollowsTheConsentAnswer() {
		assertNull(menuItem(R.string.term_button_privacy_options));
		ConsentManager.instance.consentInformation = () -> PrivacyOptionsRequirementStatus.NOT_REQUIRED;
		assertNull(menuItem(R.string.term_button_privacy_options));
		ConsentManager.instance.consentInformation = () -> PrivacyOptionsRequirementStatus.REQUIRED;
		assertNotNull(menuItem(R.string.term_button_privacy_options));
	}

	@Test
	public void unlockByTheTestsOwnCallTurnsAdsAndTheVipItemOff() {
		ConsentManager.instance.consentInformation = () -> PrivacyOptionsRequirementStatus.REQUIRED;
		settings.unlockApp();
		assertNull(menuItem(R.string.term_menu_vip));
		assertNotNull(menuItem(R.string.term_menu_recommend_friend));
		assertNull(menuItem(R.string.term_button_privacy_options));
		assertFalse(AdsManager.get().isAdAllowed());
		newGame();
		assertFalse(settings.isFullAdShownToday());
	}
}
