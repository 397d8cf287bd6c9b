/*
 * Adapts the online game manager for this game: it picks the colour for the next game, ends an
 * online game when the network drops, and pushes the player's stats to leaderboards and
 * achievements. The stats methods read settings.getMyInfo() and call submitScore or
 * unlockAchievement on onlineActivity for each threshold that is met.
 */
package elmelio.backgammon.dortalia;

import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import elmelio.games.board.FigureColor;
import elmelio.games.board.PersonalOnlineInfo;
import elmelio.games.services.OnTimeoutListener;
import elmelio.games.services.OnlineGameListener;
import elmelio.games.services.bt.BTBoardOnlineGameActivity;
import elmelio.games.services.bt.BTOnlineGameManager;
import elmelio.ui.CustomDialog;
import elmelio.ui.games.BoardGameSettings;

public class DortaliaOnlineManager extends BTOnlineGameManager implements 
	RoomStatusUpdateListener, RealTimeMessageReceivedListener, RoomUpdateListener, OnInvitationReceivedListener,
	OnlineGameListener, OnTimeoutListener {

	public DortaliaOnlineManager(BTBoardOnlineGameActivity activity, BoardGameSettings gameSettings) {
		super(activity, gameSettings);
	}

	@Override
	protected FigureColor onGetNextColor() {
		// Rules in order of priority: in a rematch against the same opponent, the last winner
		// takes white. Developer mode takes white. After a loss with no matching rematch the loser
		// takes white. Otherwise RandomStart decides. A null WinLastGame skips the first and third
		// rules.
		if (WinLastGame != null && getOpponentParticipant() != null && LastOpponentID.equals(getOpponentParticipant().getParticipantId()))
			return WinLastGame ? FigureColor.WHITE : FigureColor.BLACK;

		if (settings.isDeveloperMode())
			return FigureColor.WHITE;
		
		if (WinLastGame != null && !WinLastGame)
			return FigureColor.WHITE;
		
		return RandomStart.next();
	}

	@Override
	protected int getAutoMatchKey() {
		return 2;
	}

	@Override
	public void onConnectionLost() {
		// Acts only when a game is under way in online mode and the device has no network. The
		// disconnect counts as a win when isMyAdvantage() exceeds 10; otherwise the lost sound
		// plays and a loss is stored. Room and avatar data are cleared and the game is terminated
		// before going offline and showing the dialog.
		if (gameManager.isGameStarted(5) && isOnlineMode() && !settings.isNetworkAvailable()) {
			boolean win = gameManager.isMyAdvantage() > 10;
			int messageID = R.string.term_message_header_game_over;
			if (!win) {
				messageID = R.string.term_message_you_lost;
				gameManager.getSounds().Play(gameManager.getSounds().LostSound());
				storeGameStats(false, false, 0, -2);
			}
			
			mRoomId = null;
			avatarManager.resetData();
			
			onTerminateGame();
			goOffline();
			
			CustomDialog.show(onlineActivity, R.string.term_message_connection_failed, messageID, R.string.term_button_ok);
		}
	}

	@Override
	public void onUpdateScores() {
		PersonalOnlineInfo personal = settings.getMyInfo();

		// Each leaderboard gets a value only when it is positive. ELO also needs more than 10 wins
		// and is truncated, so 1512.9 is submitted as 1512.
		if (((int)(personal.ELO)) > 0 && personal.Wins > 10) {
			String leaderboardId = onlineActivity.getString(R.string.leaderboard_elo_rating);
			onlineActivity.submitScore(leaderboardId, (int)personal.ELO);
		}
		
		if (personal.getCoins() > 0) {
			String leaderboardId = onlineActivity.getString(R.string.leaderboard_coins);
			onlineActivity.submitScore(leaderboardId, personal.getCoins());
		}
		
		if (personal.getScores() > 0) {
			String leaderboardId = onlineActivity.getString(R.string.leaderboard_score);
			onlineActivity.submitScore(leaderboardId, personal.getScores());
		}
		
		if (settings.getAdClickCount() > 0) {
			String leaderboardId = onlineActivity.getString(R.string.leaderboard_sponsors);
			onlineActivity.submitScore(leaderboardId, settings.getAdClickCount());
		}
		
		if (personal.Wins > 0) {
			String leaderboardId = onlineActivity.getString(R.string.leaderboard_wins);
			onlineActivity.submitScore(leaderboardId, personal.Wins);
		}
		
		if (personal.getTotalGames() > 0) {
			String leaderboardId = onlineActivity.getString(R.string.leaderboard_games);
			onlineActivity.submitScore(leaderboardId, personal.getTotalGames());
		}

	}

	@Override
	public void onUnlockAchievement() {
		
			// The checks are independent, so one call may unlock several. With 60 games, 25 wins
			// and a win/loss rate of 2.5, beginner, advanced, experienced and strong are unlocked,
			// but not professional, which needs over 200 games and a rate of at least 3.0.
			if (settings.getMyInfo().getTotalGames() > 10) {
				onlineActivity.unlockAchievement(onlineActivity.getString(R.string.achievement_beginner));
			}
			if (settings.getMyInfo().Wins > 20) {
				onlineActivity.unlockAchievement(onlineActivity.getString(R.string.achievement_advanced_player));
			}
			if (settings.getMyInfo().getTotalGames() > 50) {
				onlineActivity.unlockAchievement(onlineActivity.getString(R.string.achievement_experienced_player));
			}
			if (settings.getMyInfo().getTotalGames() > 50 && settings.getMyInfo().getWinLostRate() >= 2.0) {
				onlineActivity.unlockAchievement(onlineActivity.getString(R.string.achievement_strong_player));
			}
			if (settings.getMyInfo().getTotalGames() > 200 && settings.getMyInfo().getWinLostRate() >= 3.0) {
				onlineActivity.unlockAchievement(onlineActivity.getString(R.string.achievement_profesional_player));
			}
	}
}
