// Stand-in for Google Play Games' entry point: the local APIs, served by LocalServer in this process.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;

/**
 * The get*Intent methods return plain Intents with a "gms.games.*" action; nothing here resolves them (Robolectric
 * only records startActivityForResult). The screens that need an answer are the waiting room, the opponent picker and
 * the invitation inbox (see RealTimeMultiplayer and getInvitationInboxIntent). Leaderboards, achievements and settings
 * (request 10000) only show; answer them, if at all, with RESULT_CANCELED.
 */
public final class Games {
	public static final String EXTRA_PLAYERS = "players";
	public static final com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer RealTimeMultiplayer =
			new com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer();
	public static final InvitationsApi Invitations = new InvitationsApi();
	public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();
	public static final AchievementsApi Achievements = new AchievementsApi();
	public static final PlayersApi Players = new PlayersApi();
	public static final com.google.android.gms.games.snapshot.Snapshots Snapshots = new com.google.android.gms.games.snapshot.Snapshots();

	public static Intent getSettingsIntent(GoogleApiClient api) { return new Intent("gms.games.SETTINGS"); }

	public static final class PlayersApi {
		/** The signed-in player, or null while the client is not connected. */
		public Player getCurrentPlayer(GoogleApiClient api) { return api.getCurrentPlayer(); }
	}

	public static final class InvitationsApi {
		/** Invitations sent to this player from now on go to the listener, on the main looper. */
		public void registerInvitationListener(GoogleApiClient api, OnInvitationReceivedListener listener) {
			LocalServer.invitationListeners.put(LocalServer.player(api).getPlayerId(), listener);
		}

		/**
		 * The inbox lists the player's open invitations in the extra "invitations" (an ArrayList of Invitation). To
		 * accept one, answer onActivityResult(10001, RESULT_OK, new Intent().putExtra(Multiplayer.EXTRA_INVITATION, it)).
		 */
		public Intent getInvitationInboxIntent(GoogleApiClient api) {
			return new Intent("gms.games.INVITATIONS").putParcelableArrayListExtra("invitations",
					LocalServer.invitations(LocalServer.player(api).getPlayerId(), null));
		}
	}

	public static final class LeaderboardsApi {
		public Intent getAllLeaderboardsIntent(GoogleApiClient api) { return new Intent("gms.games.LEADERBOARDS"); }

		/** Keeps the player's best score on each leaderboard (LocalServer.scores). */
		public void submitScore(GoogleApiClient api, String leaderboardId, long score) {
			// Higher always wins here, while a real leaderboard can be set to rank lower scores
			// first.
			LocalServer.scores.merge(LocalServer.player(api).getPlayerId() + "/" + leaderboardId, score, Math::max);
		}
	}

	public static final class AchievementsApi {
		public Intent getAchievementsIntent(GoogleApiClient api) { return new Intent("gms.games.ACHIEVEMENTS"); }

		public void unlock(GoogleApiClient api, String achievementId) {
			LocalServer.achievements.add(LocalServer.player(api).getPlayerId() + "/" + achievementId);
		}
	}
}
