// Stand-in for the Play Games sample's sign-in helper (BaseGameUtils) under ExtendedGameActivity: it signs a local player in on the local GoogleApiClient.
package com.google.example.games.basegameutils;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.LocalServer;

/**
 * Signing in connects a client for the local player PlayerName, and onSignInSucceeded or onSignInFailed follows on
 * the main looper. onStart signs in by itself while mHelper's connect-on-start is set.
 */
public class BaseGameActivity extends Activity {

	/** The signed-in player's name. Two activities with two names are two players; set it before signing in. */
	public String PlayerName = "Player";

	protected GameHelper mHelper = new GameHelper();

	/** Holds the client of the signed-in player and whether onStart signs in. */
	public static class GameHelper {
		/**
		 * False by default here, unlike the sample's GameHelper, where connect-on-start starts out
		 * true.
		 */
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
		LocalServer.post(new Runnable() {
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

	/**
	 * Empty here; in the sample both sign-in callbacks are abstract, so a subclass must write
	 * them.
	 */
	public void onSignInFailed() {
	}

	public void onSignInSucceeded() {
	}
}
