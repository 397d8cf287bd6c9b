package elmelio.games.services;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.common.api.GoogleApiClient;

import elmelio.gameservices.R;
import elmelio.ui.games.BoardGameManager;
import elmelio.ui.games.BoardGameSettings;

/**
 * The Play Games sign-in layer under the board activities, on the local GoogleApiClient: signing
 * in connects a client for the local player PlayerName, and onSignInSucceeded or onSignInFailed
 * follows on the main looper. onStart signs in by itself while mHelper's connect-on-start is set.
 */
public class ExtendedGameActivity extends Activity {

	/** The signed-in player's name. Two activities with two names are two players; set it before signing in. */
	public String PlayerName = "Player";

	protected BoardGameSettings settings = null;
	protected BoardGameManager gameManager = null;
	protected GameHelper mHelper = new GameHelper();

	/** Holds the client of the signed-in player and whether onStart signs in. */
	public static class GameHelper {
		private boolean connectOnStart = false;
		private GoogleApiClient apiClient = null;

		public boolean getConnectOnStart() { return connectOnStart; }

		public void setConnectOnStart(boolean value) { connectOnStart = value; }
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (mHelper.getConnectOnStart() && !isSignedIn())
			beginUserInitiatedSignIn();
	}

	public GoogleApiClient getApiClient() {
		if (mHelper.apiClient == null)
			mHelper.apiClient = new GoogleApiClient(PlayerName);
		return mHelper.apiClient;
	}

	public boolean isSignedIn() { return mHelper.apiClient != null && mHelper.apiClient.isConnected(); }

	public void beginUserInitiatedSignIn() {
		getApiClient().connect();
		final boolean signedIn = isSignedIn();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (signedIn)
					onSignInSucceeded();
				else
					onSignInFailed();
			}
		});
	}

	/**
	 * The next sign-in starts a new client, under the PlayerName of then.
	 */
	public void signOut() {
		if (mHelper.apiClient != null)
			mHelper.apiClient.disconnect();
		mHelper.apiClient = null;
	}

	/**
	 * The invitation a notification opened the app with. The local service sends no notifications:
	 * invitations come through the invitation listener and the inbox.
	 */
	public String getInvitationId() { return null; }

	public void onSignInFailed() {
	}

	public void onSignInSucceeded() {
	}

	public void onRefreshMenu() {
	}

	/**
	 * The menu's unlock item. Codes are redeemed by the unlock service's layer
	 * (DortaliaBatchExtension), which asks for one; this layer unlocks nothing.
	 */
	public void unlockApp(String[] codes) {
	}

	public void RecommendToFriend() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.term_text_try_app) + "\n\n" + getStorePage());
		startActivity(Intent.createChooser(intent, getString(R.string.term_menu_recommend_friend)));
	}

	public void btnReview_Click(View view) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getStorePage())));
	}

	private String getStorePage() { return "https://play.google.com/store/apps/details?id=" + getPackageName(); }

	public void btnMenu_Click(View view) {
		showMenu();
	}

	/**
	 * The screen's main menu; this layer has none.
	 */
	public void showMenu() {
	}
}
