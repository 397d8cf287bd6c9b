/*
 * Game-specific online screen. It adds sign-in logging for non-VIP players, sends player stats to
 * leaderboards, unlocks achievements by thresholds, and ends an online match as a loss when the
 * app pauses early or resumes. finishIfLost is the shared path for pause and resume, and it
 * requires match to be a DortaliaMatch that is also a PlayerMatch.
 */
package app.dortalia.ui;

import app.common.BaseDialog;
import app.common.game.GameContext;
import app.common.game.PlayerMatch;
import app.engine.model.PlayerStats;
import app.engine.online.VipUsers;
import app.engine.online.screen.ScreenBase;
import app.engine.online.screen.ScreenManager;
import app.engine.online.signin.CloudStorage;
import app.engine.online.signin.SignInLogCallback;
import app.util.DateInfo;
import app.util.StringUtil;

import elmelio.backgammon.dortalia.R;

public class DortaliaScreen extends ScreenBase {

	public DortaliaScreen(ScreenManager manager, GameContext ctx) {
		super(manager, ctx, 60000, "dortalia-v4");
	}
	
	
	@Override
	public void checkLogs() {
		super.checkLogs();
		GameContext ctx = gameContext;
		try {
			PlayerStats stats = ctx.getStats();
			// A null stats throws here and lands in the catch below.
			if (!VipUsers.isVip(stats.email)) {
				CloudStorage storage = new CloudStorage();
				String fileName = "sign-in-v3" + "";
				DateInfo date = DateInfo.now();
				// Only runs while the logged flag is still unset and only for players who have an
				// email.
				if (ctx.preferences.getBoolean("KeySignInEmailLogged", false) == false && !StringUtil.isEmpty(stats.email)) {
					// The suffix depends on the month: 10 to 12 give the first, 7 to 9 the second,
					// and any other month the third, so month 8 picks the second.
					fileName += date.getMonth() == 12 || date.getMonth() == 11 ||
							date.getMonth() == 10 ? "-24Q4.txt" : date.getMonth() == 9 || date.getMonth() == 8
							|| date.getMonth() == 7  ? "-24Q3.txt" : "-24Q2.txt";  
					storage.read("logs", fileName, new SignInLogCallback(stats, storage, fileName, ctx));
				}
			}
		}
		catch (Exception ex) {
			// logging is best-effort
		}
	}

	@Override
	public void showLeaderboard() {
		PlayerStats stats = gameContext.getStats();
		// The rating is truncated first, so 0.9 counts as 0 and is skipped, and this board also
		// needs more than 10 wins; each other board gets a value only when it is above zero.
		if ((int)stats.rating > 0 && stats.wins > 10) {
			String leaderboard_id = activity.getString(R.string.leaderboard_elo_rating);
			activity.submitScore(leaderboard_id, (int)stats.rating);
		}
		if (stats.coins > 0) {
			String leaderboard_id = activity.getString(R.string.leaderboard_coins);
			activity.submitScore(leaderboard_id, stats.coins);
		}
		if (stats.getScore() > 0) {
			String leaderboard_id = activity.getString(R.string.leaderboard_score);
			activity.submitScore(leaderboard_id, stats.getScore());
		}
		if (gameContext.getSponsorCount() > 0) {
			String leaderboard_id = activity.getString(R.string.leaderboard_sponsors);
			activity.submitScore(leaderboard_id, gameContext.getSponsorCount());
		}
		if (stats.wins > 0) {
			String leaderboard_id = activity.getString(R.string.leaderboard_wins);
			activity.submitScore(leaderboard_id, stats.wins);
		}
		if (stats.getGamesPlayed() > 0) {
			String leaderboard_id = activity.getString(R.string.leaderboard_games);
			activity.submitScore(leaderboard_id, stats.getGamesPlayed());
		}
	}

	@Override
	public void checkAchievements() {
		// Thresholds are strict: 50 games played is not enough for the 50-game achievements, but
		// 51 is.
		if (gameContext.getStats().getGamesPlayed() > 10)
			activity.unlockAchievement(activity.getString(R.string.achievement_beginner));
		if (gameContext.getStats().wins > 20)
			activity.unlockAchievement(activity.getString(R.string.achievement_advanced_player));
		if (gameContext.getStats().getGamesPlayed() > 50)
			activity.unlockAchievement(activity.getString(R.string.achievement_experienced_player));
		if (gameContext.getStats().getGamesPlayed() > 50 && gameContext.getStats().getWinRatio() >= 2)
			activity.unlockAchievement(activity.getString(R.string.achievement_strong_player));
		if (gameContext.getStats().getGamesPlayed() > 200 && gameContext.getStats().getWinRatio() >= 3)
			activity.unlockAchievement(activity.getString(R.string.achievement_profesional_player));
	}
	
	@Override
	public void onPause() {
		// A session older than 10 seconds is left alone on pause, while resume always checks.
		if (session != null && session.getElapsedSeconds() > 10)
			return;
		finishIfLost();
	}

	@Override
	public void onResume() {
		finishIfLost();
	}
	
	public final void finishIfLost() {
		// Synchronized on this screen so that concurrent calls run one after another.
		synchronized (this) {
			// Only for type 5 games played online as a participant: the result is recorded as a
			// 0.0 score against the opponent's rating, then the game is ended, the connection
			// dropped, the turn timer stopped, and the state reset and redrawn before the loss
			// message is shown.
			if (((DortaliaMatch)match).isGameType(5) && 
					gameContext.isOnline() && !gameContext.isSpectator())
			{
				((PlayerMatch)match).rating.update(((PlayerMatch)match).rating.getOpponentRating(), 0.0F);
				endGame(false, false, 0L, -2, ((DortaliaMatch)match).getSummary());
				connection = null;
				turnTimer.stop();
				resetState();
				refreshView();
				
				BaseDialog.showMessage(activity, R.string.term_message_connection_failed,
						R.string.term_message_you_lost, R.string.term_button_ok);
			}
		}
	}

}
