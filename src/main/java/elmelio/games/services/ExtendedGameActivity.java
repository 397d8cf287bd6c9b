/*
 * Adds to the sign-in activity the fields that the board activities fill in and empty hooks they
 * override for the menu, unlocking and refreshing. It also gives two ready actions: sharing a
 * recommendation with the store link, and opening the store page.
 */
package elmelio.games.services;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.example.games.basegameutils.BaseGameActivity;

import elmelio.gameservices.R;
import elmelio.ui.games.BoardGameManager;
import elmelio.ui.games.BoardGameSettings;

/**
 * The layer under the board activities: their settings and game manager, the menu's hooks, sharing
 * and the store page. Signing in to Play Games comes from BaseGameActivity (a stand-in in stubs/).
 */
public class ExtendedGameActivity extends BaseGameActivity {

	protected BoardGameSettings settings = null;
	protected BoardGameManager gameManager = null;

	public void onRefreshMenu() {
	}

	/**
	 * The menu's unlock item. Codes are redeemed by the unlock service's layer
	 * (DortaliaBatchExtension), which asks for one; this layer unlocks nothing.
	 */
	public void unlockApp(String[] codes) {
	}

	public void RecommendToFriend() {
		// The store link follows the text after a blank line.
		share(getString(R.string.term_text_try_app) + "\n\n" + getStorePage());
	}

	/**
	 * Offers the text to the apps that share plain text, with the app's name as the subject.
	 */
	protected void share(String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// The chooser lets the user pick the target app each time, under its own title.
		startActivity(Intent.createChooser(intent, getString(R.string.term_menu_recommend_friend)));
	}

	public void btnReview_Click(View view) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getStorePage())));
	}

	/**
	 * Built from the package name, so each app on this layer points to its own page.
	 */
	protected String getStorePage() { return "https://play.google.com/store/apps/details?id=" + getPackageName(); }

	public void btnMenu_Click(View view) {
		showMenu();
	}

	/**
	 * The screen's main menu; this layer has none.
	 */
	public void showMenu() {
	}
}
