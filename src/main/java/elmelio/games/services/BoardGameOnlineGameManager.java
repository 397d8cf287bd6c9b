/*
 * Runs a two-player online board game over Google Play Games real-time rooms. It handles sign-in,
 * automatch, invitations and the waiting room, then exchanges typed OnlineGameMessage packets for
 * the start, moves, dice, chat, stats and the draw, rematch, timer and surrender proposals. Room
 * callbacks fill mRoomId, mParticipants and mMyId, which every send loop reads. The main
 * participant sends StartType, and the other side starts on receipt with the opposite colour. A
 * TimeoutManager times each turn, results go through storeGameStats into ELO, coins and history,
 * and player info is synchronised with a saved-games snapshot by a counter.
 */
package elmelio.games.services;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import elmelio.games.board.FigureColor;
import elmelio.games.board.PersonalOnlineInfo;
import elmelio.games.board.RandomFigureColor;
import elmelio.games.board.StatsDataRow;
import elmelio.gameservices.R;
import elmelio.ui.CustomDialog;
import elmelio.ui.games.BoardGameManager;
import elmelio.ui.games.BoardGameSettings;
import elmelio.ui.games.ChooseFigureColorListener;
import elmelio.ui.games.NewBoardGameDialog;
import elmelio.ui.games.SavedGameInfo;
import elmelio.ui.games.dialogs.CustomResponseDialog;
import elmelio.ui.games.dialogs.ErrorDialog;
import elmelio.ui.games.dialogs.WaitingDialog;
import elmelio.utility.ActivityTimer;
import elmelio.utility.BitmapUtils;
import elmelio.utility.DateTime;
import elmelio.utility.GeneralListener;
import elmelio.utility.StringUtils;
import elmelio.utility.TimeSpan;

/**
 * Connects the games API's room, message and invitation listeners to a BoardGameManager. That
 * manager must be registered through RegisterGameManager before any callback that reads
 * gameManager runs, because those callbacks use it without a null check.
 */
public class BoardGameOnlineGameManager extends BaseOnlineManager
					implements RoomStatusUpdateListener, RealTimeMessageReceivedListener, 
							   RoomUpdateListener, OnInvitationReceivedListener,
							   OnlineGameListener, OnTimeoutListener {
	/**
	 * When true, init creates onlineCheckTimer with a period of 3500, and its action calls
	 * onConnectionLost. When false, the timer field stays null.
	 */
	public static boolean CheckNetworkConnectivity = true;
	/**
	 * Least move count passed to isGameStarted before a timeout, a surrender or a disconnection
	 * records a win. MinMovesToLost plays the same role for recorded losses.
	 */
	public static int MinMovesToWin = 5;
	public static int MinMovesToLost = 5;
	/**
	 * When true, confirming proposeDraw always sends a new proposal, even after the opponent has
	 * proposed one, instead of accepting it.
	 */
	public static boolean TemporaryDrawProposition = false;
	/**
	 * Switches turn timing. False restarts the timer after every sent or received move. True
	 * restarts it only when isWtm differs before and after a received move.
	 */
	public static boolean UseRoutedTimeout = false;
	/**
	 * Static and shared by all instances; onShowOpponentInfo increments it on every call.
	 */
	public static int counter = 0;
	/**
	 * When true, sendMessage(OnlineGameMessage) goes through the ordered send queue. When false,
	 * it sends straight to each joined participant with a pause after each one.
	 */
	public static boolean UseImprovedMessaging = false;
	
	/**
	 * Result and opponent participant ID of the last online game recorded by storeGameStats; both
	 * stay null until such a game is recorded.
	 */
	protected Boolean WinLastGame = null;
	protected String LastOpponentID = null;
	protected boolean isRematchGame = false;
	
	protected BoardGameManager gameManager = null;
	protected AvatarManager avatarManager = new AvatarManager();
	/**
	 * Cap on the coin-based multiplier in storeGameStats. At 1, the score passed to updateNewELO
	 * is 1 for a win and 0.5 for a draw, whatever the coin amount.
	 */
	public static int MAX_WIN_POINTS = 1;
	
	/**
	 * Parsed from the opponent's Stats message. It gates chat display and supplies the ELO and
	 * experience used by storeGameStats, and resetGameVars clears it.
	 */
	protected PersonalOnlineInfo opponentInfo = null;
	/**
	 * History entry for the game in progress. Each Stats message creates it, and storeGameStats
	 * fills it, adds it to the saved games history and sets it back to null.
	 */
	protected SavedGameInfo currentGameInfo = null;
	
	/**
	 * These six flags stop either side from sending or answering the same proposal twice in one
	 * game; resetGameVars clears all of them together.
	 */
	protected boolean proposedTurnOffTimer = false;
	protected boolean proposedDraw = false;
	protected boolean proposedRematch = false;
	protected boolean opponentProposedTurnOffTimer = false;
	protected boolean opponentProposedDraw = false;
	protected boolean opponentProposedRematch = false;
	
	public ChatContainer chat = new ChatContainer();
	
	/**
	 * True while the waiting-room activity opened by showWaitingRoom is up, so closeWaitingRoom
	 * knows whether there is anything to finish.
	 */
	boolean isWaitingAutomatch = false;
	protected TimeoutManager timeoutManager = null;
	protected ActivityTimer onlineCheckTimer = null;
	
	
	/**
	 * Passes a turn timeout of 60000 to the TimeoutManager.
	 */
	public BoardGameOnlineGameManager (BaseBoardOnlineGameActivity activity, BoardGameSettings gameSettings) {
		init(activity, gameSettings, 60000);
	}
	
	public BoardGameOnlineGameManager (BaseBoardOnlineGameActivity activity, BoardGameSettings gameSettings, long timeout) {
		init(activity, gameSettings, timeout);
	}

	/**
	 * Must run before anything else. It sets onlineActivity and settings, which almost every
	 * method reads, and it builds the TimeoutManager, which reports back to this object through
	 * onTimeout and onTimeoutTick.
	 */
	public void init(BaseBoardOnlineGameActivity activity, BoardGameSettings gameSettings, long timeout) {
		onlineActivity = activity;
		settings = gameSettings;
		
		timeoutManager = new TimeoutManager(activity, this, timeout);
		
		if (CheckNetworkConnectivity) {
			onlineCheckTimer = new ActivityTimer(activity);
			onlineCheckTimer.setPeriod(3500);
			onlineCheckTimer.setActionListener(new GeneralListener () {
				@Override
				public void OnEvent(Object sender) {
					onConnectionLost();			
				}				
			}, true);
		}
	}
	
	/**
	 * Every games API call goes through the activity's client, so the activity must be connected
	 * before room or snapshot calls are made.
	 */
	public GoogleApiClient getApi() { return onlineActivity.getApiClient(); }
	
	public boolean useMyInfoSynch() { return true; }
	
	/**
	 * Compares the two participant objects by reference. It is true only when the main participant
	 * is my own object, and false while either one is missing.
	 */
	public boolean isMainPlayer() { return (getMainParticipant() != null && getMyParticipant() != null && getMainParticipant() == getMyParticipant()); }
	
	public boolean isOnlineMode() { return settings.getIsOnlineMultiplayer(); }
	
	/**
	 * Acts only in a counted online game while no network is available. It then plays the loss
	 * sound, drops the room, ends the game, signs out and tells the user. Nothing is written to
	 * the stats.
	 */
	public void onConnectionLost() {
		if (gameManager.isGameStarted(MinMovesToLost)) {
			if (isOnlineMode() && !settings.isNetworkAvailable()) {
				gameManager.getSounds().Play(gameManager.getSounds().LostSound());
				
				// mRoomId is cleared first so that isOpponentActive turns false, and later
				// room-dependent calls skip this room.
				mRoomId = null;			
				avatarManager.resetData();
				
				onTerminateGame();
				goOffline();
								
				CustomDialog.show(onlineActivity, R.string.term_message_header_game_over, R.string.term_message_connection_failed, R.string.term_button_ok);
			}
		}
	}
	
	public void RegisterGameManager(BoardGameManager gameManager) { this.gameManager = gameManager; }
	
	public boolean isOpponentActive() { return mRoomId != null; }

	/**
	 * Both sides use this to begin an online game. The colour sets setMyFiguresAreWhites, and a
	 * failure in StartGameHelper is printed, not thrown, so the caller still goes on to send its
	 * messages.
	 */
	public void onStartGame(FigureColor color) {	
		try {
			WaitingDialog.hideWaiting();
			settings.setMyFiguresAreWhites(color == FigureColor.WHITE);
			settings.setIsOnlineMultiplayer(true);
						
			gameManager.StartGameHelper(true);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * Every way a game ends leads here. The timeout display is set to 0, the board game is
	 * terminated, the avatars are removed and the per-game state is reset.
	 */
	public void onTerminateGame() {
		gameManager.UpdateTimeOut(0);
		gameManager.TerminateGame();
		
		if (GameAvatarController.hasInstance())
			GameAvatarController.getInstance().removeAvatars();
			
		resetGameVars();
	}
	
	/**
	 * Stops the turn timer, clears the escaped flag and the opponent info, and drops every pending
	 * proposal, so nothing carries over into the next game.
	 */
	@Override
	public void resetGameVars() {
		if (timeoutManager != null)
			timeoutManager.stop();
		
		settings.setIsGameEscaped(false);

		opponentInfo = null;
		
		proposedDraw = false;
		proposedTurnOffTimer = false;
		proposedRematch = false;
		opponentProposedDraw = false;
		opponentProposedTurnOffTimer = false;
		opponentProposedRematch = false;
	}
	
	@Override
	public void onKeyBackPressed() {
	}
	
	/**
	 * Colour the main participant takes for itself; the opponent receives the opposite one through
	 * StartType.
	 */
	protected FigureColor onGetNextColor() { return RandomFigureColor.getNextColor(); }
	/**
	 * Dispatches activity results by request code: 10000 for player selection, 10001 for the
	 * invitation inbox, 10002 for the waiting room and 10003 for the avatar image. The
	 * leaderboard, achievement and settings screens are also started with 10000, so their results
	 * reach handleSelectPlayersResult, which acts only on RESULT_OK with data.
	 */
	@Override
	public void onIntentResult(int requestCode, int responseCode, Intent intent) {
		
		switch (requestCode) {
		case 10000:
			handleSelectPlayersResult(responseCode, intent);			
			break;
			
		case 10001:
            handleInvitationInboxResult(responseCode, intent);
            break;
            
        case 10002:
        	// The waiting room has closed whatever the result, so closeWaitingRoom must no longer
        	// try to finish it.
        	isWaitingAutomatch = false;
        	
            if (responseCode == Activity.RESULT_OK) // ready to start playing
            {
            	if (getOpponentParticipant() == null)
            		Toast.makeText(onlineActivity, "The opponent ID is not found. If the problem persist contact game owner.", Toast.LENGTH_LONG).show();
        	
                WaitingDialog.hideWaiting();
            	
                // A blacklisted opponent makes us leave and automatch again before any start
                // message goes out.
                if (checkBlackListPlayer())
                	return;
                
                // (start game!)
                if (getMainParticipant() == getMyParticipant())  // We will start
                {
                	// Only the main participant picks the colour and sends StartType; the other
                	// side waits for that message in handleReceivedStartGame. The queue is cleared
                	// first so nothing from an earlier game goes ahead of the start. Example: when
                	// WHITE is drawn, "WHITE" is sent and the opponent plays black.
                	FigureColor color = onGetNextColor();
                	
                	resetMessaging();
					sendMessage(new OnlineGameMessage(OnlineGameMessageType.StartType, color == FigureColor.WHITE ? "WHITE" : "BLACK"));
					// StartTimeout makes the receiver start its turn timer, so each side's timer
					// starts only when the other side's StartTimeout arrives.
					sendMessage(new OnlineGameMessage(OnlineGameMessageType.StartTimeout, ""));
					
					sendMyInfo();
					
					onStartGame(color);
                }
            }
            else if (responseCode == GamesActivityResultCodes.RESULT_LEFT_ROOM)
            	leaveRoom();
            else if (responseCode == Activity.RESULT_CANCELED)
                leaveRoom();
			
			break;
		case 10003:
			if (responseCode == Activity.RESULT_OK)
				handleChangeAvatar(intent);
			break;
		}
	}
	
	/**
	 * Returns true only when blacklist filtering is on, an opponent is in the room and that
	 * opponent's display name is on the chat blacklist. It then leaves without recording stats and
	 * starts a new automatch.
	 */
	private boolean checkBlackListPlayer() {
		if (settings.ignorePlayersFromBlackList() && getOpponentParticipant() != null && mRoomId != null) {
            if (settings.checkChatBlackList(getOpponentParticipant().getDisplayName())) {  //kick opponent from black list               		               	
            	WaitingDialog.hideWaiting();
            	leaveRoom(false);
            	
            	Toast.makeText(onlineActivity, "The player was eliminated by BLACK list.", Toast.LENGTH_SHORT).show();
            	onAutomatch();
            	
            	return true;
            }
        }
		
		return false;
	}
	
	/**
	 * Takes a bitmap from the extras under "data", or otherwise reads the image URI; when both are
	 * present, the extras win. Any failure to open, decode or crop is printed and leaves the
	 * avatar unchanged.
	 */
	private void handleChangeAvatar(Intent intent) {
		Bundle extras = intent.getExtras();
		Uri selectedImage = intent.getData();
		
		if (extras != null) {
			Bitmap bitmap = extras.getParcelable("data");
			settings.changeCustomAvatar(bitmap);
			onShowMyInfo();
			
			Toast.makeText(onlineActivity, "Your avatar is changed.", Toast.LENGTH_LONG).show();
		} else if (selectedImage != null) {
			try (InputStream is = onlineActivity.getContentResolver().openInputStream(selectedImage)) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// inSampleSize 8 decodes at one eighth of each side, so a 2048x1536 picture
				// decodes to 256x192 before the 256x256 centre crop. The decoded bitmap is
				// recycled once a crop of its own exists (a 256x256 one is its own crop).
				options.inSampleSize = 8;
				Bitmap bitmap = BitmapFactory.decodeStream(is, new Rect(0, 0, 256, 256), options);
				
				Bitmap croppedBitmap = BitmapUtils.centerCrop(bitmap, 256, 256);
				if (croppedBitmap != bitmap)
					bitmap.recycle();
				
				settings.changeCustomAvatar(croppedBitmap);
				onShowMyInfo();
				
				Toast.makeText(onlineActivity, "Your image was cropped and avatar is changed.", Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void sendMyInfo() {
		sendMyInfo(true);
	}
	
	/**
	 * With sendAvatar, the custom avatar is chosen over the Google+ one, and no avatar is sent
	 * when neither exists. The Stats text always goes through the ordered queue.
	 */
	private void sendMyInfo(boolean sendAvatar) {					
		if (sendAvatar) {
			if (settings.hasCustomAvatar())
				AvatarManager.sendAvatar(settings.getCustomAvatar(), this);
			else if (settings.hasGooglePlusAvatar())
				AvatarManager.sendAvatar(settings.getGooglePlusAvatar(), this);
		}
		
		// The opponent's Stats handler builds its history entry from this text, so every start
		// path sends it.
		sendAndWaitMessage(new OnlineGameMessage(OnlineGameMessageType.Stats, settings.getMyInfo().toString()));
	}
	
	/**
	 * Creates a room for the chosen invitees. Automatch criteria with exclusive bitmask 0 are
	 * added only when the picker asked for automatch slots. A cancelled picker or null data
	 * creates nothing.
	 */
	private void handleSelectPlayersResult(int response, Intent data) {
		if (response == Activity.RESULT_OK && data != null) {
            // get the invitee list
            final ArrayList<String> invitees = data.getStringArrayListExtra(Games.EXTRA_PLAYERS);

            // get the automatch criteria
            Bundle autoMatchCriteria = null;
            
            int minAutoMatchPlayers = data.getIntExtra(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, 0);
            int maxAutoMatchPlayers = data.getIntExtra(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, 0);

            if (minAutoMatchPlayers > 0 || maxAutoMatchPlayers > 0)
                autoMatchCriteria = RoomConfig.createAutoMatchCriteria(minAutoMatchPlayers, maxAutoMatchPlayers, 0);
            
            // create the room
            RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(this);
            rtmConfigBuilder.addPlayersToInvite(invitees);
            rtmConfigBuilder.setMessageReceivedListener(this);
            rtmConfigBuilder.setRoomStatusUpdateListener(this);
            
            if (autoMatchCriteria != null)
                rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
            
            Games.RealTimeMultiplayer.create(getApi(), rtmConfigBuilder.build());
        }
	}
	
	private void handleInvitationInboxResult(int response, Intent data) {
		if (response == Activity.RESULT_OK) {
			// Expects the inbox result to carry the chosen invitation in its extras.
			Invitation invitation = data.getExtras().getParcelable(Multiplayer.EXTRA_INVITATION);
				
			acceptInviteToRoom(invitation.getInvitationId());
		}
	}
	
	/**
	 * Null or empty IDs are ignored. After the join call the pending mIncomingInvitationId is
	 * cleared, and any exception is printed and swallowed.
	 */
	void acceptInviteToRoom(String invitationId) {
		if (!StringUtils.IsNullOrEmpty(invitationId)) {
			try {
				RoomConfig.Builder roomConfigBuilder = RoomConfig.builder(this);
				roomConfigBuilder.setInvitationIdToAccept(invitationId).setMessageReceivedListener(this).setRoomStatusUpdateListener(this);
				
				Games.RealTimeMultiplayer.join(getApi(), roomConfigBuilder.build());
				
				mIncomingInvitationId = null;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	public void onUpdateScores() {
	}
	
	public void leaveRoom() { leaveRoom(true); }
	/**
	 * Without a room it only hides the waiting dialog. With calcStats, leaving a game past
	 * MinMovesToLost moves counts as a loss with -2 coins. The saved board is then cleared and the
	 * stats are saved.
	 */
	public void leaveRoom(boolean calcStats) {	
		if (mRoomId != null) {
			// The leave call is skipped while the API client is disconnected, but the local game
			// and room state are still reset.
			if (getApi().isConnected())
				Games.RealTimeMultiplayer.leave(getApi(), this, mRoomId);
			
			if (calcStats && gameManager.isGameStarted(MinMovesToLost))
				storeGameStats(false, false, 0, -2);
			
			onTerminateGame();
			
			mRoomId = null;
			avatarManager.resetData();
			
			settings.setSavedGameBoardData("");
			settings.saveStats();
		} else WaitingDialog.hideWaiting();
	}
			
	@Override
	public void onSignInFailed() {
		settings.setAutologin(false);
		
		// The first failed automatic sign-in falls back quietly to an offline AutoStart; later
		// failures show error dialogs.
		if (isFirstAutoLogin) {
			isFirstAutoLogin = false;
			
			gameManager.AutoStart();
		} else {
			CustomDialog.show(onlineActivity, settings.getTranslation(R.string.term_error_header), settings.getTranslation(R.string.term_message_login_failed), settings.getTranslation(R.string.term_button_ok));
			CustomDialog.show(onlineActivity, "Error", "Sign in failed", "OK");
		}
	}
	
	/**
	 * Registers for invitations and copies the player name and ad click count into my info. After
	 * syncing it, the method either joins the invitation the activity was opened with or offers
	 * the online new-game dialog while the activity is still alive.
	 */
	@Override
	public void onSignInSucceeded() {
		isFirstAutoLogin = false;
		
		Games.Invitations.registerInvitationListener(getApi(), this);
		settings.getMyInfo().DisplayName = onlineActivity.getMyPlayer().getDisplayName();
		settings.getMyInfo().Bonus = settings.getAdClickCount();
		
		if (useMyInfoSynch()) 
			synchMyInfo(settings, false);
		
		 if (onlineActivity.getInvitationId() != null) 
			acceptInviteToRoom(onlineActivity.getInvitationId());
		 else {
			if (!onlineActivity.isFinishing()) 
				NewOnlineGameDialog.show(onlineActivity, settings, this);								
		 }						
	}

	
	public void onChat() {
		ChatDialog.show(onlineActivity, this);
	}
	
	public void sendChatMessage(String message) {
		// A message failing the censor check is not sent and triggers censorChat, but it is still
		// added to the local chat.
		if (ChatMessage.isMessageCensorCorrect(message))
			sendMessage(new OnlineGameMessage(OnlineGameMessageType.Chat, message));
		else
			settings.censorChat();
		
		chat.addMessage(getMyPlayer().getDisplayName(), message);
	}
	
	/**
	 * The two values are concatenated, so 3 and 5 become "35", and the receiver splits that back
	 * into two single digits.
	 */
	public void sendDice(int valueA, int valueB) {
		sendMessage(new OnlineGameMessage(OnlineGameMessageType.Dice, "" + valueA + valueB));
	}
	
	@Override
	public void onOnlineClicked() {
		// Autologin is switched on even when no network is found and only the error dialog is
		// shown.
		settings.setAutologin(true);
		onlineActivity.setAutoSignIn(true);
		
		if (settings.isNetworkAvailable())
			onlineActivity.beginUserInitiatedSignIn();
		else 
			ErrorDialog.show(onlineActivity, R.string.term_message_check_connection);
	}
	
	@Override
	public void goOffline() {
		settings.setAutologin(false);
		onlineActivity.setAutoSignIn(false);
		
		if (onlineActivity.isSignedIn())
			onlineActivity.signOut();
	}
	
	/**
	 * Signs out, refreshes the menu and shows the offline new-game dialog. Its listeners lead on
	 * to a figure choice, an online sign-in or the Bluetooth option.
	 */
	@Override
	public void onOfflineClicked() {
		goOffline();
		onlineActivity.onRefreshMenu();			
		
		NewBoardGameDialog.show(onlineActivity, settings, new ChooseFigureColorListener () {@Override public void OnSelected(FigureColor color) { onFigureSelected(color); } }, null, new GeneralListener () { @Override public void OnEvent(Object sender) {	onOnlineClicked(); } }, new GeneralListener () { @Override public void OnEvent(Object sender) { onBluetoothClicked(); } } );
	}
	
	public void onBluetoothClicked() {
	}

	/**
	 * Sets only the colour and starts the game; a failure to start is printed.
	 */
	@Override
	public void onFigureSelected(FigureColor color) {
		settings.setMyFiguresAreWhites(color == FigureColor.WHITE);
		
		try {
			gameManager.StartGameHelper(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public boolean IsSignedIn() { return onlineActivity.isSignedIn(); }
	
	@Override
	public void onShowLeaderBoard() { 
		Intent intent = Games.Leaderboards.getAllLeaderboardsIntent(getApi());
		onlineActivity.startActivityForResult(intent, 10000);
	}

	@Override
	public void onShowAchievements() {
		Intent intent = Games.Achievements.getAchievementsIntent(onlineActivity.getApiClient());
		onlineActivity.startActivityForResult(intent, 10000);
	}
	
	@Override
	public void onShowOnlineInfo() {
		CharSequence text = Html.fromHtml(settings.translate(R.string.term_message_desc_elo)
				  + "<br><br>" + settings.translate(R.string.term_message_desc_score)
				  + "<br><br>" + settings.translate(R.string.term_message_desc_sponsor));
		
		CustomDialog.show(onlineActivity, settings.translate(R.string.term_online_description), text.toString(), settings.translate(R.string.term_button_ok));
	}

	@Override
	public void onUnlockAchievement() { }

	
	
	@Override
	public void onInvite() {
		// Asks the picker for exactly one opponent, with both the minimum and the maximum set to
		// 1.
		Intent intent = Games.RealTimeMultiplayer.getSelectOpponentsIntent(getApi(), 1, 1);
		onlineActivity.startActivityForResult(intent, 10000);		 
	}

	@Override
	public void onSeeInvitations() {
		Intent intent = Games.Invitations.getInvitationInboxIntent(getApi());
		onlineActivity.startActivityForResult(intent, 10001);
	}
	
	/**
	 * Returns 1 only when both level flags are set. onAutomatch uses a non-zero key as the room
	 * variant, so only players requesting the same variant are matched with each other.
	 */
	protected int getAutoMatchKey() { return ((settings.UseOnlineAutoMatchLevel && settings.OnlineAutoMatchLevel) ? 1 : 0); }
	@Override
	public void onAutomatch() {
		// Asks for exactly one automatch opponent, with no exclusive bitmask.
		Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(1, 1, 0);
        RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(this);
        rtmConfigBuilder.setMessageReceivedListener(this);
        rtmConfigBuilder.setRoomStatusUpdateListener(this);
        rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
        
        int key = getAutoMatchKey();
        
        if (key > 0)
        	rtmConfigBuilder.setVariant(key);        
        
        // leaveRoom runs with stats before the new room is requested, so starting automatch during
        // a counted game records a loss.
        leaveRoom(); //clear all
		timeoutManager.stop();
		
		// The waiting dialog stays up until the room callbacks or the waiting-room result hide it.
		WaitingDialog.showWaiting(onlineActivity);		
		Games.RealTimeMultiplayer.create(getApi(), rtmConfigBuilder.build());
	}
	
	@Override
	public void onRealTimeMessageReceived(RealTimeMessage rtm) {
		// Avatar chunks are taken by the avatar manager and never parsed as game messages.
		if (avatarManager.checkAndAppendAvatar(rtm)) return;
					
		// Other messages are decoded and dispatched by type; an unknown type asks the user to
		// update the game.
		OnlineGameMessage message = new OnlineGameMessage(rtm);		
				
		if (message.type == OnlineGameMessageType.StartType)
			handleReceivedStartGame(message);
		else if (message.type == OnlineGameMessageType.StartTimeout) {
			// The opponent's StartTimeout sets the escaped flag and starts my turn timer.
			settings.setIsGameEscaped(true);	
			timeoutManager.start();
		}
		else if (message.type == OnlineGameMessageType.Move)
			onMoveReceived(message);
		else if (message.type == OnlineGameMessageType.Undo)
			onUndoMoveReceived(message);
		else if (message.type == OnlineGameMessageType.Dice) {
			if (onDiceReceivedListener != null && message.text != null) {
				char[] chars = message.text.toCharArray();	
				// A Dice message is used only when its text starts with two digits; shorter or
				// non-numeric text is dropped without notice. "35" gives firstValue = 3 and secondValue = 5.
				if (chars.length >= 2 && Character.isDigit(chars[0]) && Character.isDigit(chars[1])) {
					int firstValue = Integer.parseInt("" + chars[0]);
					int secondValue = Integer.parseInt("" + chars[1]);
					
					onDiceReceivedListener.onDiceReceived(firstValue, secondValue);
				}
			}			
		} else if (message.type == OnlineGameMessageType.Surrender)
			onOpponentSurrenders();
		else if (message.type == OnlineGameMessageType.ProposeDraw)
			onOpponentProposedDraw();
		else if (message.type == OnlineGameMessageType.AcceptDraw)
			onOpponentAcceptedDraw();
		else if (message.type == OnlineGameMessageType.ProposeTurnOffTimer)
			onOpponentProposedTurnOffTimer();
		else if (message.type == OnlineGameMessageType.AcceptTurnOffTimer)
			onOpponentAcceptedTurnOffTimer();
		else if (message.type == OnlineGameMessageType.ProposeRematch)
			onOpponentProposedRematch();
		else if (message.type == OnlineGameMessageType.AcceptRematch)
			onOpponentAcceptedRematch();
		else if (message.type == OnlineGameMessageType.Stats) {		
			// Each Stats message replaces the opponent info and starts a fresh history entry with
			// the opponent's name and ELO, so it has to arrive before storeGameStats records the
			// game.
			opponentInfo = PersonalOnlineInfo.Parse(message.text);
			currentGameInfo = new SavedGameInfo();
			currentGameInfo.PlayerName = opponentInfo.DisplayName;
			currentGameInfo.PlayerELO = opponentInfo.ELO;

			gameManager.getSounds().Play(gameManager.getSounds().ChatSound());
				
			onShowOpponentInfo();
		}
		else if (message.type == OnlineGameMessageType.Chat)
			onChatMessageReceived(message.text);
		else if (message.type == OnlineGameMessageType.Rejected)
			Toast.makeText(onlineActivity, "The game was rejected, try to looking for other player..", Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(onlineActivity, "Received unhandled message. Please UPDATE the game!!! [" + message.type + "]", Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Handles the start on the receiving side. The sender's colour is inverted: "WHITE" gives
	 * BLACK, and any other text gives WHITE. StartTimeout and my Stats are sent back only after
	 * the game has started locally.
	 */
	protected void handleReceivedStartGame(OnlineGameMessage message) {
		if (checkBlackListPlayer())
			return;
		
		// proposedRematch is still true only when this start answers my own rematch proposal, and
		// in that case the avatars already exchanged are kept and not sent again.
		boolean newRematchGame = !proposedRematch;
		
		if (newRematchGame)
			avatarManager.resetData();
		
		FigureColor color = FigureColor.WHITE;
		if (message.text.equals("WHITE"))
			color = FigureColor.BLACK;
			
		// Clearing the queue before the start drops messages still waiting from the previous game.
		resetMessaging();												
		onStartGame(color);
		
		sendMessage(new OnlineGameMessage(OnlineGameMessageType.StartTimeout, ""));
		
		sendMyInfo(newRematchGame);
		RandomFigureColor.setCurrentColor(color);
		
		settings.setIsGameEscaped(true);
	}
	
	public void onMoveReceived(OnlineGameMessage message) {
		// isWtm is read before the listener applies the move, so routed timing can tell whether
		// the side to move changed.
		boolean isWtmBefore = gameManager.isWtm();
				
		if (moveReceivedListener != null)
			moveReceivedListener.onMoveReceived(message);
		else
			Toast.makeText(onlineActivity, "Reveiced move is not handled", Toast.LENGTH_LONG).show();
		
		if (!UseRoutedTimeout)
			timeoutManager.reset();
		else if (isWtmBefore != gameManager.isWtm())
			timeoutManager.reset();
	}
	
	public void onUndoMoveReceived(OnlineGameMessage message) {
		if (undoMoveReceivedListener != null)
			undoMoveReceivedListener.onUndoMoveReceived(message);
		else
			Toast.makeText(onlineActivity, "Reveiced undo move is not handled", Toast.LENGTH_LONG).show();
	}
	
	/**
	 * A message is shown only when the opponent info has arrived, chat is enabled, the sender is
	 * not blacklisted and both text checks pass; in every other case it is dropped silently.
	 */
	public void onChatMessageReceived(String message) {
		if (opponentInfo != null && settings.isChatEnabled() &&
			!settings.checkChatBlackList(opponentInfo.DisplayName) &&
			ChatMessage.isMessageCorrect(message) && ChatMessage.isMessageCensorCorrect(message)) { 
					
			chat.addMessage(opponentInfo.DisplayName, message);
			
			Toast.makeText(onlineActivity, opponentInfo.DisplayName + ": " + message, Toast.LENGTH_LONG).show();			
			gameManager.getSounds().Play(gameManager.getSounds().ChatSound());
		}
	}
		
	public Bitmap getOpponentAvatar() { return avatarManager.getAvatar(); }
	public String getAvatarCheckSum() { return avatarManager.checkSum; }
	
	/**
	 * Shows the opponent dialog. When the avatar views exist, it fills them and binds clicks that
	 * reopen my info or the opponent's info; those clicks are ignored during the manual player's
	 * turn.
	 */
	public void onShowOpponentInfo() {
		if (opponentInfo != null) {			
			PersonalOnlineInfoDialog.showOpponentInfo(this, settings, opponentInfo, getOpponentParticipant());
				
			if (GameAvatarController.hasInstance()) {
				PersonalOnlineInfoDialog.setMyAvatar(GameAvatarController.getInstance().getMyAvatarView(), settings, this);
				GameAvatarController.getInstance().getMyAvatarView().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!gameManager.isManualPlayerTurn())
							onShowMyInfo();	
					}
				});
				
				PersonalOnlineInfoDialog.setOpponentAvatar(GameAvatarController.getInstance().getOppAvatarView(), getOpponentParticipant(), settings, this);
				GameAvatarController.getInstance().getOppAvatarView().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!gameManager.isManualPlayerTurn() && opponentInfo != null)
							PersonalOnlineInfoDialog.showOpponentInfo(BoardGameOnlineGameManager.this, settings, opponentInfo, getOpponentParticipant());	
					}
				});
			}
		}
		
		counter++;		
	}

	@Override
	public void onShowMyInfo() {
		PersonalOnlineInfoDialog.showMyInfo(this, settings);
	}
	
	public void onSendDice(int valueA, int valueB) {
		sendMessage(new OnlineGameMessage(OnlineGameMessageType.Dice, "" + valueA + valueB));		
	}
	
	/**
	 * Outside routed mode, my own move also restarts the timer, so the countdown always runs from
	 * the latest move by either side.
	 */
	public void onSendMove(String move) {
		sendMessage(new OnlineGameMessage(OnlineGameMessageType.Move, move));
		if (!UseRoutedTimeout)
			timeoutManager.reset();
	}
	
	public void onSendUndoMove(String move) {
		sendMessage(new OnlineGameMessage(OnlineGameMessageType.Undo, move));
	}
	
	/**
	 * In routed mode the reset uses one thousand more than getTimeout(); with a timeout of 60000
	 * that is 61000.
	 */
	public void resetTimeout(boolean isWtmBefore) {
		if (!UseRoutedTimeout)
			timeoutManager.reset();
		else if (isWtmBefore != gameManager.isWtm())
			timeoutManager.reset(timeoutManager.getTimeout() + 1000);		
	}
	
	
	
	/**
	 * Queues the encoded message whatever UseImprovedMessaging is set to, so it goes out in order
	 * behind any earlier queued messages.
	 */
	public void sendAndWaitMessage(OnlineGameMessage message) {
		queueMessage(message.toData());
	}
	
	
	/**
	 * Synchronized, so two callers cannot interleave their waits on the shared isSent flag.
	 */
	public synchronized void sendAndWaitMessage(byte[] message) {
		sendAndWaitMessageEx(message);
	}
	
	
	private volatile boolean isSent = true;
	/**
	 * Sends to each joined participant except me. After each send it polls isSent every 5, for at
	 * most 31 sleeps, and then goes on whether or not the callback has come. isSent is volatile
	 * because the callback writes it and this loop reads it.
	 */
	public void sendAndWaitMessageEx(byte[] message) {
		for (Participant p : mParticipants) {
            if (p.getParticipantId().equals(mMyId))
                continue;
            if (p.getStatus() != Participant.STATUS_JOINED)
                continue;
            
            isSent = false;   
            
            int result = Games.RealTimeMultiplayer.sendReliableMessage(onlineActivity.getApiClient(),
                    new RealTimeMultiplayer.ReliableMessageSentCallback() {
                        @Override
                        public void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId) {
                            if (statusCode == GamesStatusCodes.STATUS_REAL_TIME_MESSAGE_SEND_FAILED)
                            	Toast.makeText(onlineActivity, "Package sending failed [C]..", Toast.LENGTH_LONG).show();
                            
                            isSent = true;
                        }
                    },
                     message,
                         mRoomId, p.getParticipantId());	            
            
            // wait a short while for the delivery callback
            ActivityTimer.SafeSleep(5);
            for (int i = 0; i < 30 && !isSent; i++)
            	ActivityTimer.SafeSleep(5);
            
            if (result == -1)
            	Toast.makeText(onlineActivity, "Package sending failed..", Toast.LENGTH_LONG).show();
                       					
		}
	}

	/**
	 * Sends without the queue to each joined participant except me, pausing 50 after each one.
	 * Delivery failures are only reported with a toast.
	 */
	public void sendMessage(byte[] message) {
		for (Participant p : mParticipants) {
            if (p.getParticipantId().equals(mMyId))
                continue;
            if (p.getStatus() != Participant.STATUS_JOINED)
                continue;
            
            int result = Games.RealTimeMultiplayer.sendReliableMessage(onlineActivity.getApiClient(),
                    new RealTimeMultiplayer.ReliableMessageSentCallback() {
                        @Override
                        public void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId) {
                            if (statusCode == GamesStatusCodes.STATUS_REAL_TIME_MESSAGE_SEND_FAILED)
                            	Toast.makeText(onlineActivity, "Package sending failed [C]..", Toast.LENGTH_LONG).show();
                        }
                    },
                     message,
                         mRoomId, p.getParticipantId());	            
            
            ActivityTimer.SafeSleep(50);
            if (result == -1)
            	Toast.makeText(onlineActivity, "Package sending failed..", Toast.LENGTH_LONG).show();
                       					
		}
	}
	
	/**
	 * Adds the message under the queue lock and tries to send at once; nothing is sent while
	 * another send is still in flight.
	 */
	public void queueMessage(byte[] message) {		
		synchronized (sendQueue) {
			sendQueue.add(message);
			handleSending();
		}
	}
	
	/**
	 * Drops every queued message and clears isBusy, so a send still in flight from the previous
	 * game no longer holds back the next one.
	 */
	public void resetMessaging() {
		synchronized (sendQueue) {
			sendQueue.clear();
			isBusy = false;
		}
	}
	
	/**
	 * Shared by queueMessage, resetMessaging, handleSending and its callbacks; every access to the
	 * list locks on the list itself.
	 */
	List<byte[]> sendQueue = new ArrayList<byte[]>();
	/**
	 * True from a send until its delivery callback, a -1 result or an IllegalStateException. While
	 * it is true, handleSending leaves the queue untouched.
	 */
	boolean isBusy = false;
	// Sends the next queued message; the delivery callback triggers the following one.
	public void handleSending() {
		synchronized (sendQueue) {  
			if (isBusy || sendQueue.size() <= 0)
				return;
				
			// The head is removed before the send, so a failed message is dropped and never
			// retried.
			final byte[] message = sendQueue.get(0);	
			sendQueue.remove(0);
			
			for (Participant p : mParticipants) {
	            if (p.getParticipantId().equals(mMyId))
	                continue;
	            if (p.getStatus() != Participant.STATUS_JOINED)
	                continue;
				
				try {
					isBusy = true;
					int result = Games.RealTimeMultiplayer.sendReliableMessage(onlineActivity.getApiClient(),
														   new RealTimeMultiplayer.ReliableMessageSentCallback() {
					                        @Override
					                        public void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId) {					                            					                         
					                            // Clearing the flag and calling handleSending again
					                            // keeps the queue draining, one message per delivery
					                            // callback.
					                            isBusy = false;					                           
					                            handleSending();
					                        															
					                            if (statusCode == GamesStatusCodes.STATUS_REAL_TIME_MESSAGE_SEND_FAILED) {
					                            	// (int) message[0] is the first payload byte of the
					                            	// failed message, shown as a number.
					                            	Toast.makeText(onlineActivity, "Package sending failed [Event]: " + (int)message[0], Toast.LENGTH_LONG).show();
					                            }
					                        }
					                    },
					                     message,
					                         mRoomId, p.getParticipantId());				
					// A -1 result releases the queue, so the next queueMessage call can send
					// again.
					if (result == -1) {
						isBusy = false;
		            	Toast.makeText(onlineActivity, "Package sending failed..", Toast.LENGTH_LONG).show();
		            }
				} catch (IllegalStateException e) {
					isBusy = false;
					Toast.makeText(onlineActivity, "Illegal state exception on sending: " + (int)message[0], Toast.LENGTH_LONG).show();			
				}
			}			
		}
	}
		
	public void sendMessage(OnlineGameMessage message) {
		if (UseImprovedMessaging)
			queueMessage(message.toData());
		else
			sendMessage(message.toData());
	}
	
	
	@Override
	public void onProposeRematch() {
		// Proposes at most once per game. When the opponent has already proposed, it accepts
		// instead, and without a room it does nothing.
		if (!proposedRematch) {	
			if (opponentProposedRematch)
				acceptRematch();
			else if (mRoomId != null) {
				proposedRematch = true;
				sendMessage(new OnlineGameMessage(OnlineGameMessageType.ProposeRematch, ""));
			}
		}
	}
	
	public void onOpponentProposedRematch() {
		if (!opponentProposedRematch) {
			opponentProposedRematch = true;
			
			CustomResponseDialog.show(onlineActivity, R.string.term_newgame_header, R.string.term_message_opponent_rematch, R.string.term_button_accept, R.string.term_button_reject, new View.OnClickListener () { @Override public void onClick(View v) { acceptRematch(); } }, null);
		}
	}
	
	/**
	 * Either side can get here by accepting a proposal. The accepting side becomes the starter: it
	 * draws a colour, clears the queue and sends StartType and StartTimeout. Stats follow without
	 * an avatar, because the avatars were already exchanged.
	 */
	public void acceptRematch() {
		if (mRoomId != null) {
			FigureColor color = onGetNextColor();
			onStartGame(color);
			
			settings.setIsGameEscaped(true);
			
			resetMessaging();
			
			sendMessage(new OnlineGameMessage(OnlineGameMessageType.StartType, color == FigureColor.WHITE ? "WHITE" : "BLACK"));
			sendMessage(new OnlineGameMessage(OnlineGameMessageType.StartTimeout, ""));
			sendMyInfo(false);
		}
	}
	
	public void onOpponentAcceptedRematch() {
		
	}
	
	
	
	/**
	 * Asks for confirmation first. Confirming accepts at once when the opponent has already asked;
	 * otherwise it sends the proposal, only once per game.
	 */
	public void proposeTurnOffTimer() {
		if (!proposedTurnOffTimer) {				
			CustomResponseDialog.show(onlineActivity, R.string.term_menu_turn_off_timer, R.string.term_message_approve_turn_off_timer, R.string.term_button_yes, R.string.term_button_cancel, new View.OnClickListener () { @Override public void onClick(View v) { 
				if (opponentProposedTurnOffTimer)
					acceptTurnOffTimer();
				else {
					proposedTurnOffTimer = true;
					
					sendMessage(new OnlineGameMessage(OnlineGameMessageType.ProposeTurnOffTimer, ""));	
				}
			} }, null);
		}		
	}
	
	public void onOpponentProposedTurnOffTimer() {
		if (!opponentProposedTurnOffTimer) {
			opponentProposedTurnOffTimer = true;
			
			CustomResponseDialog.show(onlineActivity, R.string.term_notification_header, R.string.term_message_request_turn_off_timer, R.string.term_button_accept, R.string.term_button_reject, new View.OnClickListener () { @Override public void onClick(View v) { acceptTurnOffTimer(); } }, null);
		}			
	}
	
	/**
	 * The proposer's timer stops when the acceptance arrives, while acceptTurnOffTimer stops it on
	 * the accepting side.
	 */
	public void onOpponentAcceptedTurnOffTimer() {
		timeoutManager.stop();
		
		CustomDialog.show(onlineActivity, R.string.term_menu_turn_off_timer, R.string.term_message_opponent_accepted_proposal, R.string.term_button_ok);		
	}	
	
	public void acceptTurnOffTimer() {
		timeoutManager.stop();
		sendMessage(new OnlineGameMessage(OnlineGameMessageType.AcceptTurnOffTimer, ""));
	}

	
	/**
	 * Asks for confirmation first. Confirming accepts when the opponent has already proposed,
	 * unless TemporaryDrawProposition is set; otherwise it sends a proposal, at most once per
	 * game.
	 */
	public void proposeDraw() {
		if (!proposedDraw) {
			CustomResponseDialog.show(onlineActivity, R.string.term_menu_propose_draw, R.string.term_message_are_you_sure, R.string.term_button_yes, R.string.term_button_cancel, new View.OnClickListener () { @Override public void onClick(View v) { 
				if (opponentProposedDraw && !TemporaryDrawProposition)
					acceptDraw();
				else {
					proposedDraw = true;					
					sendMessage(new OnlineGameMessage(OnlineGameMessageType.ProposeDraw, ""));	
				}
			} }, null);
		}		
	}

	public void onOpponentProposedDraw() {
		if (!opponentProposedDraw) {
			opponentProposedDraw = true;
			
			CustomResponseDialog.show(onlineActivity, R.string.term_notification_header, R.string.term_message_opponent_proposes_draw, R.string.term_button_accept, R.string.term_button_reject, new View.OnClickListener () { @Override public void onClick(View v) { acceptDraw(); } }, null);
		}			
	}
	
	/**
	 * A draw is recorded only after 5 moves, with zero coins, which scores 0.5 through
	 * storeGameStats. acceptDraw records it the same way on the other side.
	 */
	public void onOpponentAcceptedDraw() {		
		if (gameManager.isGameStarted(5))
			storeGameStats(true, false, 0);
		
		onTerminateGame();	
		
		CustomDialog.show(onlineActivity, R.string.term_message_header_game_over, R.string.term_message_opponent_accepted_draw, R.string.term_button_ok);		
	}	
	
	public void acceptDraw() {		
		if (gameManager.isGameStarted(5))
			storeGameStats(true, false, 0);
		
		onTerminateGame();		
		sendMessage(new OnlineGameMessage(OnlineGameMessageType.AcceptDraw, ""));
	}
	
	
	/**
	 * On confirmation, Surrender is sent before the local stats and termination, so the opponent
	 * records the win. My loss costs -2 coins only past MinMovesToLost moves.
	 */
	public void surrender() {
		CustomResponseDialog.show(onlineActivity, R.string.term_menu_surrender, R.string.term_message_are_you_sure, R.string.term_button_yes, R.string.term_button_cancel, new View.OnClickListener () { @Override public void onClick(View v) { 
			sendMessage(new OnlineGameMessage(OnlineGameMessageType.Surrender, ""));
			
			if (gameManager.isGameStarted(MinMovesToLost))
				storeGameStats(false, false, 0, -2);
						
			onTerminateGame();
		} }, null);		
	}
		
	/**
	 * The opponent's surrender is my win with +2 coins once MinMovesToWin moves have been played.
	 */
	public void onOpponentSurrenders() {
		if (gameManager.isGameStarted(MinMovesToWin))
			storeGameStats(false, true, 0, 2);
				
		onTerminateGame();
		
		CustomDialog.show(onlineActivity, R.string.term_message_header_game_over, R.string.term_message_opponent_surrendered, R.string.term_button_ok);				
	}
		
	// Called when we are connected to the room. We're not ready to play yet! (maybe not everybody
    // is connected yet).
	@Override
	public void onConnectedToRoom(Room room) {
        // get room ID, participants and my ID:
		mRoomId = room.getRoomId();
        mParticipants = room.getParticipants();
        // mMyId is what every send loop uses to skip my own participant.
        mMyId = room.getParticipantId(onlineActivity.getMyPlayer().getPlayerId());
	}

	// Called when the connection to the room is lost.
	@Override
	public void onDisconnectedFromRoom(Room room) {
		// The dialog appears only while a room is still recorded. A game past MinMovesToWin moves
		// is still recorded as a win with +2 coins, and the game is terminated on every call.
		if (mRoomId != null) {
			mRoomId = null;
			avatarManager.resetData();
			
			if (gameManager.isGameStarted(MinMovesToLost))
				CustomDialog.show(onlineActivity, settings.getTranslation(R.string.term_notification_header), settings.getTranslation(R.string.term_message_left_game_you_win), settings.getTranslation(R.string.term_button_ok));	
			else if (gameManager.isGameStarted())
				CustomDialog.show(onlineActivity, settings.getTranslation(R.string.term_notification_header), settings.getTranslation(R.string.term_message_left_game), settings.getTranslation(R.string.term_button_ok));
		}
		
		if (gameManager.isGameStarted(MinMovesToWin))
			storeGameStats(false, true, 0, 2);	
		
		onTerminateGame();			
	}

	// Called when room has been created
    @Override
    public void onRoomCreated(int statusCode, Room room) {
        // A failed room creation shows the status, signs out and closes the waiting dialog.
        if (statusCode != GamesStatusCodes.STATUS_OK) {
        	showGameError("Error: [3]. Room status: [" + statusCode + "]. " + settings.translate(R.string.gamehelper_update_google_games));
        	
        	if (onlineActivity.isSignedIn())
        		onlineActivity.signOut();
        	
            WaitingDialog.hideWaiting();
            return;
        }
        showWaitingRoom(room);
	}
    
 	// Called when room is fully connected.
	@Override
	public void onRoomConnected(int statusCode, Room room) {
		if (statusCode != GamesStatusCodes.STATUS_OK) {
			WaitingDialog.hideWaiting();
			showGameError("Disconnected2 from the game room. Room status: " + statusCode);
			return;
		}
		// Refreshes the participant list once everyone is connected, so later sends reach every
		// joined participant.
		updateRoom(room);
	}
	
	@Override
	public void onJoinedRoom(int statusCode, Room room) {
        if (statusCode != GamesStatusCodes.STATUS_OK) {
            showGameError("Disconnected from the game room. Room status: " + statusCode);
            return;
        }

        // show waiting room UI
        showWaitingRoom(room);
	}
	
	 @Override
	 public void onLeftRoom(int statusCode, String roomId) {
          onTerminateGame();
	 }
	
	@Override
	public void onInvitationReceived(Invitation invitation) {
		// The accept button reads the field when it is clicked, so a newer invitation or a removal
		// changes which ID is joined.
		mIncomingInvitationId = invitation.getInvitationId();
		
		CustomResponseDialog.show(onlineActivity, R.string.term_invitation_header, 
				invitation.getInviter().getDisplayName() + ". " + settings.translate(R.string.term_message_player_invites_you), 
				R.string.term_button_accept, R.string.term_button_reject, new View.OnClickListener () { @Override public void onClick(View v) { acceptInviteToRoom(mIncomingInvitationId); } }, null);
	}
	
	@Override
	public void updateRoom(Room room) {
		// A null room leaves the current participant list in place.
		if (room != null)
			mParticipants = room.getParticipants();
	}

	// Shows an online error dialog with the given details.
	void showGameError(String message) {
		// Example: "x" gives "Online error. x", while a null or empty message gives just "Online
		// error".
		String fullMessage = "Online error";
		
		if (!StringUtils.IsNullOrEmpty(message))
			fullMessage += ". " + message;
		
        ErrorDialog.show(onlineActivity, fullMessage);
    }

	
	// Show the waiting room UI to track the progress of other players as they enter the
    // room and get connected.
    void showWaitingRoom(Room room) {
        // minimum number of players required for our game
        // For simplicity, we require everyone to join the game before we start it
        // (this is signaled by Integer.MAX_VALUE).
        final int MIN_PLAYERS = Integer.MAX_VALUE;
        // Integer.MAX_VALUE as the minimum means the waiting room does not start the game by
        // itself; the start follows from its result under request code 10002.
        Intent intent = Games.RealTimeMultiplayer.getWaitingRoomIntent(getApi(), room, MIN_PLAYERS);

        // show waiting room UI
        isWaitingAutomatch = true;
        onlineActivity.startActivityForResult(intent, 10002);
    }
    
    /**
     * Finishes the waiting room only while it is known to be open; a failure is printed.
     */
    public void closeWaitingRoom() {
    	try {
    		if (isWaitingAutomatch)
    			onlineActivity.finishActivity(10002);
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	}
    }
    
    /**
     * Passes 0 coins, which still scores a full point for a win through the Math.max(1, ...)
     * floor.
     */
    public void storeGameStats(boolean itIsDraw, boolean IWin, long time) { storeGameStats(itIsDraw, IWin, time, 0); }
	/**
	 * Online games update ELO, history, result counts, coins and the snapshot sync only past the
	 * isAdClickBefore threshold; onUpdateScores and onUnlockAchievement run either way. Offline
	 * games append to the stats row of the current difficulty only for a fresh game. Any exception
	 * is printed and swallowed.
	 */
	public void storeGameStats(boolean itIsDraw, boolean IWin, long time, int coins) {
		try {
			if (settings.getIsOnlineMultiplayer()) {
				if (settings.isAdClickBefore() > 10000) {
					WinLastGame = IWin;
					if (getOpponentParticipant() != null)
						LastOpponentID = getOpponentParticipant().getParticipantId();
					
					
					PersonalOnlineInfo info = settings.getMyInfo();
					// The opponent's ELO comes from currentGameInfo and falls back to ELO_DEFAULT,
					// but opponentInfo takes over when present. More than 50 total games marks the
					// opponent as experienced.
					float oppELO;
					
					if (currentGameInfo != null)
						oppELO = currentGameInfo.PlayerELO;
					else
						oppELO = PersonalOnlineInfo.ELO_DEFAULT;
					
					boolean oppExperience = false;
					if (opponentInfo != null) {
						oppELO = opponentInfo.ELO;
						oppExperience = (opponentInfo.getTotalGames() > 50);
					}
					
					int winPoints;				
					// Example: coins of -2 give max(1, 2) = 2, then min(MAX_WIN_POINTS, 2), which
					// is 1 while MAX_WIN_POINTS is 1. A draw passes half of that, and a loss
					// passes 0.
					if (settings.UseCoins)
						winPoints = Math.min(MAX_WIN_POINTS, Math.max(1, Math.abs(coins)));
					else
						winPoints = 1;
					
					if (itIsDraw)
						info.updateNewELO(oppELO, oppExperience, 0.5f * winPoints);					
					else if (IWin)
						info.updateNewELO(oppELO, oppExperience, 1 * winPoints);
					else
						info.updateNewELO(oppELO, oppExperience, 0);
					
					// The history entry is stored once and then set to null, so a second call for
					// the same game adds no further entry.
					if (currentGameInfo != null) {
						currentGameInfo.addedCoins = coins;
						currentGameInfo.addedELO = info.AddedELO;
						currentGameInfo.EndTime = DateTime.Now().getTicks();
						currentGameInfo.addedScores = gameManager.isMyAdvantage();
						
						if (itIsDraw)
							currentGameInfo.addedWinPoints = 0;
						else if (IWin)
							currentGameInfo.addedWinPoints = 1;
						else
							currentGameInfo.addedWinPoints = -1;
						
						currentGameInfo.savedGame = gameManager.getSavedGame();
							
						settings.getSavedGamesHistory().add(currentGameInfo);
						currentGameInfo = null;
					}
					
					if (itIsDraw)
						info.Draws++;
					else if (IWin) 
						info.Wins++;
					else
						info.Losts++;
										
					info.addCoins(coins);
					
					settings.saveMyInfo();
					settings.saveGamesHistory();
					
					if (useMyInfoSynch())
						synchMyInfo(settings, false);										
				} 
				
				onUpdateScores();				
				onUnlockAchievement();
			} else {
				// The row index is the difficulty minus MinDifficultyValue plus 1, so the lowest
				// difficulty uses row 1. Only a win records the given time; draws and losses
				// record zero.
				StatsDataRow row = settings.getStats().GetRow(settings.getDifficultyValue() - settings.MinDifficultyValue + 1);					
				
				PersonalOnlineInfo info = settings.getMyInfo();
				info.AddedELO = 0;
								
				if (BoardGameSettings.IsFreshGameStarted) {
					info.addCoins(coins);
					
					if (itIsDraw)
						row.AppendRow(StatsDataRow.GameResult.Draw, new TimeSpan(0));
					else if (IWin)
						row.AppendRow(StatsDataRow.GameResult.Win, new TimeSpan(time));
					else
						row.AppendRow(StatsDataRow.GameResult.Lost, new TimeSpan(0));
				}
			}
		} catch(Exception ex) { ex.printStackTrace(); }
	}

	@Override
	public void onTimeout() {
		int messageID = R.string.term_message_timeout;
		
		// On my manual turn, the timeout is my loss with -2 coins past MinMovesToLost; on the
		// opponent's turn, it is my win with +2 coins past MinMovesToWin. Below those counts, only
		// the plain timeout message is shown.
		if (gameManager.isManualPlayerTurn()) {
			if (gameManager.isGameStarted(MinMovesToLost)) {
				gameManager.getSounds().Play(gameManager.getSounds().LostSound());
				
				storeGameStats(false, false, 0, -2);
				
				messageID = R.string.term_message_timeout_you_lost;
			}
		} else if (gameManager.isGameStarted(MinMovesToWin)) {
			gameManager.getSounds().Play(gameManager.getSounds().WinSound());
			
			storeGameStats(false, true, 0, 2);				
			
			messageID = R.string.term_message_timeout_you_won;
		}
		
		onTerminateGame();		
		CustomDialog.show(onlineActivity, R.string.term_message_header_game_over, messageID, R.string.term_button_ok);
	}

	@Override
	public void onTimeoutTick(int leftTimeInSeconds) {
		// Passes the seconds left to the board display; onTerminateGame sets the display back to
		// 0.
		gameManager.UpdateTimeOut(leftTimeInSeconds);
	}
	
	@Override
    public void onInvitationRemoved(String invitationId) {
        if (mIncomingInvitationId != null && mIncomingInvitationId.equals(invitationId))
            mIncomingInvitationId = null;
    }
	
	/**
	 * Shows the waiting dialog, then opens or creates the "Snapshot-MyInfo" snapshot on a
	 * background thread and reconciles it with the local info by synchCounter. The higher counter
	 * wins, and the local info is written back when it is not behind. The task reports false when
	 * the snapshot cannot be opened or the commit fails, but onPostExecute only hides the dialog.
	 */
	public void synchMyInfo(final BoardGameSettings settings, final boolean resetData) {
		AsyncTask<Void, Void, Boolean> syncTask = new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
                WaitingDialog.showWaiting(onlineActivity);
            }

            @Override
            protected Boolean doInBackground(Void... params) {      
            	PersonalOnlineInfo myInfo = settings.getMyInfo(); 
            	
            	try {
 	               // Open (or create) the snapshot holding my info
	               Snapshots.OpenSnapshotResult open = Games.Snapshots.open(getApi(),
	            		   													"Snapshot-" + "MyInfo",
	            		   														true).await();
	
	               // Conflicts are resolved inside processSnapshotOpenResult; a null result means
	               // no usable snapshot, and nothing is changed.
	               Snapshot snapshot = processSnapshotOpenResult(open, 0);
	               if (snapshot == null) 
	            	   return false;             	
	               
	               byte[] readData = snapshot.getSnapshotContents().readFully();
               
	               String readString = new String(readData, "UTF-8");
	               PersonalOnlineInfo readInfo = PersonalOnlineInfo.Parse(readString);
	               // Example without resetData: stored 3 and local 3 raise the local counter to 4
	               // and write it back. Stored 5 and local 3 adopt the stored info and write
	               // nothing.
	               if (readInfo.synchCounter == -1  || resetData ||
	            	   readInfo.synchCounter <= myInfo.synchCounter)
	            		{
	            		   if (resetData) {
	            			   // With resetData, the counter moves past both sides: stored 4 and
	            			   // local 7 give 8 on the reset info.
	            			   int counter = Math.max(readInfo.synchCounter, myInfo.synchCounter) + 1;
	            			   
	            			   myInfo.reset();
	            			   myInfo.synchCounter = counter;
	            			   
	            			   settings.changeMyInfo(myInfo);
	            		   } else {
	            			   // Stored info without a counter is adopted as-is and raised to 0
	            			   // before it is written back, so later syncs compare against a real
	            			   // counter. A new, empty snapshot takes the local info instead.
	            			   if (readInfo.synchCounter == -1 && readData.length > 0) {
	            				   readInfo.synchCounter++;
	            				   
	            				   myInfo = readInfo;
	            				   settings.changeMyInfo(myInfo);
	            			   } else {
		            			   myInfo.synchCounter++;
		            			   settings.changeMyInfo(myInfo);
	            			   }
	            		   }
	            		   
	            		   // Write the new contents and meta data to the snapshot
	            		   byte[] data = myInfo.toString().getBytes();
	            		   snapshot.getSnapshotContents().writeBytes(data);
                                                       
	                       SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
	                               .fromMetadata(snapshot.getMetadata())
	                               .setDescription("Saved my info #") 
	                               .build();
	                       
	      	             // await blocks, which is allowed here because doInBackground runs off the
	      	             // main thread.
	      	             Snapshots.CommitSnapshotResult commit = Games.Snapshots
	    	                     .commitAndClose(getApi(), snapshot, metadataChange).await();
	    
	    	             if (!commit.getStatus().isSuccess()) {
	    	            	 Log.w("Online", "Failed to commit Snapshot.");
	    	            	 return false;
	    	             }
	               } else if (readInfo.synchCounter > myInfo.synchCounter) {
	            	   settings.changeMyInfo(readInfo);
	            	   // Nothing is written back, so the opened snapshot is closed unchanged.
	            	   Games.Snapshots.discardAndClose(getApi(), snapshot);
	               }
	               
            	 } catch (Exception e) {
            		 e.printStackTrace();
            	 }           
            	
            	 // An exception is printed, and the task still reports true.
            	 return true;
            } 
            
            @Override
            protected void onPostExecute(Boolean result) { 
            	WaitingDialog.hideWaiting();
            }
        };
    
         // Run the synchronization asynchronously
         syncTask.execute();
	}
	
	/**
	 * Returns the snapshot for OK and for CONTENTS_UNAVAILABLE, and null for any other status.
	 */
	Snapshot processSnapshotOpenResult(Snapshots.OpenSnapshotResult result, int retryCount) {
		   // retryCount is raised before it is checked. A call starting at 0 resolves a conflict
		   // up to three times (counts 1, 2 and 3). After the third it returns null, because
		   // snapshot is never set on the conflict branch.
		   retryCount++;
		   
           int status = result.getStatus().getStatusCode();
           Snapshot snapshot = null;
           Log.i("Online", "Save Result status: " + status);
           
           if (status == GamesStatusCodes.STATUS_OK) 
               snapshot = result.getSnapshot();
           else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE) 
               snapshot = result.getSnapshot();                
           else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) {
               Snapshot resolvedSnapshot = result.getSnapshot();
      	       Snapshot conflictSnapshot = result.getConflictingSnapshot();

        	   // Resolve between conflicts by selecting the newest of the conflicting snapshots.
        	   if (resolvedSnapshot.getMetadata().getLastModifiedTimestamp() <
        	       conflictSnapshot.getMetadata().getLastModifiedTimestamp()) {
        	       resolvedSnapshot = conflictSnapshot;
        	   }
        	   
        	   // The resolve result goes back through this method because it can report a further
        	   // conflict.
        	   result = Games.Snapshots.resolveConflict(getApi(), result.getConflictId(), resolvedSnapshot).await();
        	
	           if (retryCount < 3)
	        	   return processSnapshotOpenResult(result, retryCount);
	           else {
	               Log.e("Online", "Could not resolve snapshot conflicts");
	           }
           }
           
           return snapshot;
       }
	
	@Override
	public void goToOnlineSettings() {
		// Started with request code 10000, so its result also passes through
		// handleSelectPlayersResult.
		Intent intent = Games.getSettingsIntent(onlineActivity.getApiClient());
		onlineActivity.startActivityForResult(intent, 10000);	
	}	
}
