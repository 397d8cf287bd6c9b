/*
 * Base activity for board games with an online mode. It links game-services sign-in, leaderboards
 * and achievements to an online game manager. It forwards lifecycle, key, sign-in, activity-result
 * and button events to that manager. It also sets the visibility of the game's buttons from the
 * multiplayer setting and game state. Most forwarding methods do nothing while onlineManager is
 * null. The settings, gameManager and mHelper fields are inherited, and the Check* methods read
 * them together with onlineManager.
 */
package elmelio.games.services;

import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;

import elmelio.gameservices.R;
import elmelio.ui.OnRefreshMenuListener;
import elmelio.ui.games.dialogs.CustomResponseDialog;
import elmelio.utility.StringUtils;

public class BaseBoardOnlineGameActivity extends ExtendedGameActivity implements OnRefreshMenuListener {

    protected BoardGameOnlineGameManager onlineManager;

    public Player getMyPlayer() {
        return Games.Players.getCurrentPlayer(getApiClient());
    }

    public void submitScore(String leaderBoardId, long score) {
        Games.Leaderboards.submitScore(getApiClient(), leaderBoardId, score);
    }

    public void unlockAchievement(String achievementId) {
        Games.Achievements.unlock(getApiClient(), achievementId);
    }

    public boolean isAutoSignIn() {
        // Reports whether the helper connects automatically when the activity starts.
        return mHelper.getConnectOnStart();
    }

    public void setAutoSignIn(boolean val) {
        mHelper.setConnectOnStart(val);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The room is left on both pause and stop; pause comes first, so the call in onStop
        // repeats it.
        if (onlineManager != null)
            onlineManager.leaveRoom();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (onlineManager != null)
            onlineManager.leaveRoom();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        // Back is passed to the online manager before the exit decision is made below.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (onlineManager != null))
            onlineManager.onKeyBackPressed();

        boolean res;
        // During a started online game, Home and Back open a confirmation dialog and the key is
        // consumed by returning true. Otherwise the default handling applies.
        if ((keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK)
                && settings.getIsOnlineMultiplayer()
                && gameManager.isGameStarted()) {
            askExitGame();
            res = true;
        } else {
            res = super.onKeyDown(keyCode, e);
        }
        return res;
    }

    private void askExitGame() {
        // The dialog is posted to run after the key event returns, rather than opening while the
        // event is still being handled.
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                CustomResponseDialog.show(
                        BaseBoardOnlineGameActivity.this,
                        R.string.term_notification_header,
                        R.string.term_message_want_leave_game,
                        R.string.term_button_yes,
                        R.string.term_button_cancel,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Yes closes the activity; Cancel has a null listener, so the
                                // dialog just closes.
                                finish();
                            }
                        }, null);
            }
        });
    }

    @Override
    public void onSignInFailed() {
        if (onlineManager != null)
            onlineManager.onSignInFailed();
    }

    @Override
    public void onSignInSucceeded() {
        if (onlineManager != null) {
            // A sign-in made without a network connection is undone by signing out, and the
            // manager is never told of success.
            if (settings.isNetworkAvailable())
                onlineManager.onSignInSucceeded();
            else
                signOut();
        }
    }

    @Override
    public void onActivityResult(int request, int response, Intent data) {
        // super runs first, so the base activity handles the result before the online manager sees
        // it.
        super.onActivityResult(request, response, data);
        if (onlineManager != null)
            onlineManager.onIntentResult(request, response, data);
    }

    public void btnSurrender_Click(View v) {
        if (onlineManager != null)
            onlineManager.surrender();
    }

    public void btnProposeDraw_Click(View v) {
        if (onlineManager != null)
            onlineManager.proposeDraw();
    }

    public void btnRematch_Click(View v) {
        if (onlineManager != null)
            onlineManager.onProposeRematch();
    }

    public void btnChat_Click(View v) {
        if (onlineManager != null)
            onlineManager.onChat();
    }

    public void CheckUndoButton(int buttonID) {
        View undoButton = findViewById(buttonID);
        boolean isMultiplayer = settings.getIsOnlineMultiplayer();
        // Undo is shown only when it is not disabled and the game is not online multiplayer.
        if (!settings.getDisableUndoMove() && !isMultiplayer)
            undoButton.setVisibility(View.VISIBLE);
        else
            undoButton.setVisibility(View.GONE);
    }

    public void CheckNewGameButton(int buttonID) {
        View btnNewGame = findViewById(buttonID);
        // New Game is hidden only during a started online game with an active opponent.
        if (!settings.getIsOnlineMultiplayer() ||
                (!gameManager.isGameStarted() ||
                        !onlineManager.isOpponentActive()))
            btnNewGame.setVisibility(View.VISIBLE);
        else
            btnNewGame.setVisibility(View.GONE);
    }

    public void CheckSurrenderButton(int buttonID) {
        View btnSurrender = findViewById(buttonID);
        // Surrender is shown only during a started online game with an active opponent.
        if (settings.getIsOnlineMultiplayer() &&
                gameManager.isGameStarted() &&
                onlineManager.isOpponentActive())
            btnSurrender.setVisibility(View.VISIBLE);
        else
            btnSurrender.setVisibility(View.GONE);
    }

    public void CheckChatButton(int buttonID) {
        View btnChat = findViewById(buttonID);
        // Chat is shown only online, with chat enabled and an active opponent.
        if (!settings.getIsOnlineMultiplayer() ||
                !settings.isChatEnabled() ||
                !onlineManager.isOpponentActive())
            btnChat.setVisibility(View.GONE);
        else
            btnChat.setVisibility(View.VISIBLE);
    }

    public void CheckRematchButton(int buttonID) {
        View btnRematch = findViewById(buttonID);
        // Rematch is offered after an online game ends, while the opponent is still active.
        if (settings.getIsOnlineMultiplayer() &&
                !gameManager.isGameStarted() &&
                onlineManager.isOpponentActive())
            btnRematch.setVisibility(View.VISIBLE);
        else
            btnRematch.setVisibility(View.GONE);
    }

    public void CheckProposeDrawButton(int buttonID) {
        View btnProposeDraw = findViewById(buttonID);
        // Propose Draw is shown only while an online game is in progress.
        if (settings.getIsOnlineMultiplayer() && gameManager.isGameStarted())
            btnProposeDraw.setVisibility(View.VISIBLE);
        else
            btnProposeDraw.setVisibility(View.GONE);
    }

    public void CheckSettingsButton(int buttonID) {
        View btnSettings = findViewById(buttonID);
        if (settings.getIsOnlineMultiplayer())
            btnSettings.setVisibility(View.GONE);
        else
            btnSettings.setVisibility(View.VISIBLE);
    }

    public void CheckMenuButton(int buttonID) {
        View menuButton = findViewById(buttonID);
        // This only ever shows the button and never hides it, so any visibility set elsewhere
        // stays when the game is offline.
        if (settings.getIsOnlineMultiplayer())
            menuButton.setVisibility(View.VISIBLE);
    }

    public void handleMenu(String unlockCode, final int menuItemResID) {
        String[] unlockCodes = new String[]{unlockCode};
        // A null or empty code becomes a null array, not an array holding one empty entry.
        if (StringUtils.IsNullOrEmpty(unlockCode))
            unlockCodes = null;
        handleMenu(unlockCodes, menuItemResID);
    }

    public void handleMenu(String[] unlockCodes, final int menuItemResID) {
        // Dispatches on the string resource ID of the chosen menu item; IDs that match no branch
        // are ignored.
        if (menuItemResID == R.string.term_message_enter_unlock_code) {
            unlockApp(unlockCodes);
        } else if (menuItemResID == R.string.term_menu_enable_chat) {
            settings.enableChat();
            // The menu is refreshed so the chat toggle shows the opposite action next time.
            onRefreshMenu();
        } else if (menuItemResID == R.string.term_menu_disable_chat) {
            settings.disableChat();
            onRefreshMenu();
        } else if (menuItemResID == R.string.term_online_about_me) {
            if (onlineManager != null)
                onlineManager.onShowMyInfo();
        } else if (menuItemResID == R.string.term_online_about_opponent) {
            if (onlineManager != null)
                onlineManager.onShowOpponentInfo();
        } else if (menuItemResID == R.string.term_online_leaderboard) {
            if (onlineManager != null)
                onlineManager.onShowLeaderBoard();
        } else if (menuItemResID == R.string.term_menu_recommend_friend) {
            RecommendToFriend();
        } else if (menuItemResID == R.string.term_button_review) {
            btnReview_Click(null);
        }
    }
}
