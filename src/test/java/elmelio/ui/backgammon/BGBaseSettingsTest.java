/*
 * Saves a display name through DortaliaSettings and checks that the preference under
 * myEncryptedOnlineInfo is neither empty nor holding the name in plain text. It then clears the
 * static GameSettings.myInfo cache by reflection, so a fresh DortaliaSettings has to decode the
 * stored value to return the same name.
 */
package elmelio.ui.backgammon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.preference.PreferenceManager;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import elmelio.backgammon.dortalia.DortaliaSettings;
import elmelio.ui.games.GameSettings;

@RunWith(RobolectricTestRunner.class)
public class BGBaseSettingsTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void personalInfoIsStoredEncryptedAndReadsBack() throws Exception {
		DortaliaSettings settings = new DortaliaSettings(activity);
		settings.getMyInfo().DisplayName = "Ariadne";
		settings.saveMyInfo();
		String stored = PreferenceManager.getDefaultSharedPreferences(activity).getString("myEncryptedOnlineInfo", "");
		// Failing either way: nothing stored, or the name readable in the stored string.
		assertFalse(stored.isEmpty() || stored.contains("Ariadne"));

		// drop the process-wide cache, as a new start of the app would
		Field cache = GameSettings.class.getDeclaredField("myInfo");
		cache.setAccessible(true);
		// myInfo is static, so null is passed as the target. Without clearing it the read below
		// would come from memory and prove nothing about the stored copy.
		cache.set(null, null);
		assertEquals("Ariadne", new DortaliaSettings(activity).getMyInfo().DisplayName);
	}
}
