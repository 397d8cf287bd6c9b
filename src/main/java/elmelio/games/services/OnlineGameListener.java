/*
 * Actions the game dialogs can start on an online manager: sign-in state, going offline, the info
 * and leaderboard screens, invitations, automatch and a rematch offer.
 */
package elmelio.games.services;

/**
 * What the new-game and result dialogs ask of an online manager.
 */
public interface OnlineGameListener {

	public boolean IsSignedIn();
	public void onOfflineClicked();
	public void goToOnlineSettings();
	public void onShowMyInfo();
	public void onShowAchievements();
	public void onShowOnlineInfo();
	public void onShowLeaderBoard();
	public void onInvite();
	public void onSeeInvitations();
	public void onAutomatch();
	public void onProposeRematch();
}
