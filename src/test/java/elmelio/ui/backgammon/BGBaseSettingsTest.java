package elmelio.ui.backgammon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.preference.PreferenceManager;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import elmelio.backgammon.dortalia.DortaliaSettings;
import elmelio.backgammon.dortalia.R;
import elmelio.ui.AppSettings;
import elmelio.ui.games.GameSettings;

@RunWith(RobolectricTestRunner.class)
public class BGBaseSettingsTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void settingsAndSavedGamesOutliveTheInstance() {
		DortaliaSettings settings = new DortaliaSettings(activity);
		settings.setDifficultyValue(4);
		settings.chooseNextSkin();
		settings.setPlaySounds(false);
		settings.setSavedGameBoardData("15:0/15:23");
		settings.setSavedGameDifficulty(5);
		settings.setSavedGameBeginWhites(false);
		BGSavedGame game = new BGSavedGame();
		game.BoardData = "board";
		game.MyColorIsWhite = false;
		settings.getSavedGames().add(game);
		settings.saveGames();

		DortaliaSettings again = new DortaliaSettings(activity);
		assertSame(again, AppSettings.getMainInstance());
		assertEquals(4, again.getDifficultyValue());
		assertEquals(R.drawable.skin_red, again.getBGSkin().SkinResourceID);
		assertFalse(again.getPlaySounds());
		assertEquals("15:0/15:23", again.getSavedGameBoardData());
		assertEquals(5, again.getSavedGameDifficulty());
		assertFalse(again.getSavedGameBeginWhites());
		BGSavedGame read = (BGSavedGame) again.getSavedGames().get(0);
		assertEquals("board", read.BoardData);
		assertFalse(read.MyColorIsWhite);
	}

	@Test
	public void personalInfoIsStoredEncryptedAndReadsBack() throws Exception {
		DortaliaSettings settings = new DortaliaSettings(activity);
		settings.getMyInfo().DisplayName = "Ariadne";
		settings.saveMyInfo();
		String stored = PreferenceManager.getDefaultSharedPreferences(activity).getString("myEncryptedOnlineInfo", "");
		assertFalse(stored.isEmpty() || stored.contains("Ariadne"));

		// drop the process-wide cache, as a new start of the app would
		Field cache = GameSettings.class.getDeclaredField("myInfo");
		cache.setAccessible(true);
		cache.set(null, null);
		assertEquals("Ariadne", new DortaliaSettings(activity).getMyInfo().DisplayName);
	}
}
