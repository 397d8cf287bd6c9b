package elmelio.backgammon.dortalia;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import c.a.a.a.v;

import com.google.android.ump.ConsentInformation;

import app.monetization.google.play.AdManager;
import app.monetization.google.play.BillingConnectionListener;
import app.monetization.google.play.BillingService;
import app.monetization.google.play.ConsentManager;
import app.dortalia.ui.DortaliaController;
import app.dortalia.ui.DortaliaActivity;
import app.dortalia.ui.DortaliaScreen;
import app.dortalia.ui.ActivityClickRouter;
import app.dortalia.ui.DefaultClickListener;
import app.dortalia.ui.ComposedGameLoader;
import app.engine.core.BoardPlayer;
import app.engine.core.ComputerPlayer;
import app.engine.model.Geometry;
import app.engine.model.GameStatus;
import app.engine.model.PlayerStats;
import app.engine.model.Game;
import app.engine.online.AvatarManager;
import app.engine.online.OnlineController;
import app.engine.online.TimerOffConfirmListener;
import app.engine.online.activity.OnlineGameActivity;
import app.engine.online.dialogs.ChatDialog;
import app.engine.online.dialogs.GamesHistoryDialog;
import app.engine.online.firebase.FirebaseOnlineController;
import app.ui.BoardGameHost;
import app.ui.BaseDialog;
import app.ui.SystemUiHelper;
import app.ui.board.DiceAnalyzer;
import app.ui.board.SavedGame;
import app.ui.settings.GameContext;
import app.ui.settings.SavedGameSelectedListener;
import app.ui.settings.DiceStats;
import app.ui.settings.TalkBackClickListener;
import app.ui.settings.RandomGeneratorClickListener;
import app.ui.settings.ParentalControlClickListener;
import app.ui.settings.SettingsOkClickListener;
import app.ui.settings.DifficultyChangeListener;
import app.ui.settings.NextSkinClickListener;
import app.ui.settings.PreviousSkinClickListener;
import app.ui.settings.SettingsDialog;
import app.ui.settings.StatsDialog;
import app.ui.settings.Settings;
import app.ui.settings.NewGameDialog;
import app.ui.settings.dialogs.ConfirmDialog;
import app.ui.settings.dialogs.DiceStatsDialog;
import app.ui.settings.dialogs.LoadGameDialog;
import app.ui.menu.MenuDialog;
import app.ui.menu.MenuItemListener;
import app.util.AppSettings;
import app.util.Callback;
import app.util.Delay;
import app.util.ImmersiveMode;
import app.util.NumberCodec;
import app.util.ServerTime;
import app.util.StringUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;

import elmelio.games.services.GameAvatarView;
import elmelio.games.services.firebase.AvatarReviewActivity;
import elmelio.ui.backgammon.BGView;
import elmelio.ui.games.SavedBoardGame;
import elmelio.ui.games.SavedGameInfo;

public class DortaliaAppActivity extends OnlineGameActivity implements BoardGameHost
{
    public BGView boardView;
	public DortaliaController gameController;
	public boolean undoAllowed = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
        // onBeforeCreate, the system UI flags and the web client id all come before
        // super.onCreate, so they are in place while the base class is created.
        onBeforeCreate();
		SystemUiHelper.enabled = true;
		SystemUiHelper.apply(getWindow());
		setWebClientId(getString(R.string.default_web_client_id));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

        // Settings
        gameContext = new DortaliaActivity(this);

        TextView txt = findViewById(R.id.txtTimemout);
        boardView = findViewById(R.id.gameBoard);

        Typeface tf = Typeface.createFromAsset(getAssets(), "csmb.ttf");
        Button rollButton = findViewById(R.id.btnRoll);
        Button doubleButton = findViewById(R.id.btnDouble);
        boardView.typeface = tf;
        boardView.setControlButtons(doubleButton, rollButton);
        boardView.attach(this);
        boardView.setRotated(false);

        onSettingsLoaded();

        // Controller
        controller = new DortaliaScreen(this, gameContext);
        // The screen is built first because DortaliaController takes it in its constructor. The
        // screen's links back to the game listener and controller are then set by hand.
        gameListener = gameController = new DortaliaController(this, boardView, gameContext, controller, this,  txt);
        controller.gameListener = gameListener;
        controller.gameController = gameController;

        AvatarManager.instance = new AvatarManager();
        AvatarManager.instance.activity = this;
        AvatarManager.instance.topAvatarId = R.id.avatarTop;
        AvatarManager.instance.bottomAvatarId = R.id.avatarBottom;

        // A saved game is restored only when AutologinKey is false or absent.
        if (!gameContext.preferences.getBoolean("AutologinKey", false))
        	((DortaliaController)gameListener).restoreSavedGame();

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Every id in toolbarButtonIds must exist in R.layout.main. findViewById returns null for
        // a missing id, and setOnClickListener would then throw during onCreate.
        for (int btnId : toolbarButtonIds)
            findViewById(btnId).setOnClickListener(new ActivityClickRouter(this));

        updateToolbar();

        View toolbarContainer = findViewById(R.id.toolbarContainer);

        int toolbarBtnSize = (int)c.b.b.b.e.q.a_2.a(42.0f, toolbarContainer.getContext());

        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        int w = size.x;

        int optimalBtnSize = w / 18;

        // Toolbar width is the larger of the value returned for 42 and one eighteenth of the
        // display width. Example: a 1080 px display gives 1080 / 18 = 60. If the other value is 63
        // the layout is left alone; if it is 48 the container width becomes 60.
        int newBtnSize = Math.max(optimalBtnSize, toolbarBtnSize);

        // Layout params change only when the display-based size wins.
        if (toolbarBtnSize != newBtnSize)
        {
        	ViewGroup.LayoutParams layoutParams = toolbarContainer.getLayoutParams();
        	layoutParams.width = newBtnSize;
        }

        onToolbarReady();
        
        // Billing and ads are set up only for non-VIP users.
        if (!gameContext.isVip())
        {
            BillingService billing = BillingService.getBilling();

            billing.listener = new BillingService.Listener() {};
            billing.settings = gameContext;
            billing.activity = this;
            billing.productId = "ad_free";

            Activity billingActivity = billing.activity;
            v billingParams = new v();
            if (billingActivity == null)
            {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            c.a.a.a.d_2 billingClient = new c.a.a.a.d_2(billingParams, billingActivity, billing);
            BillingConnectionListener connectionListener = new BillingConnectionListener(billing, billingClient);

            // Connects to the Play Store billing service and reports the result to the listener
            connect:
            {
                c.a.a.a.g result;
                // A client that already reports a valid connection is not rebound, and the stored
                // result goes straight to the listener.
                if (billingClient.a())
                {
                    c.b.b.b.j.k.u.a("BillingClient", "Service connection is valid. No need to re-initialize.");
                    billingClient.f.a(b.b.k.v.k(6));
                    result = c.a.a.a.q.k;
                }
                else if (billingClient.a == 1)
                {
                    c.b.b.b.j.k.u.b("BillingClient",
                            "Client is already in the process of connecting to billing service.");
                    billingClient.f.a(b.b.k.v.a(37, 6, c.a.a.a.q.d));
                    result = c.a.a.a.q.d;
                }
                else if (billingClient.a == 3)
                {
                    c.b.b.b.j.k.u.b("BillingClient",
                            "Client was already closed and can't be reused. Please create another instance.");
                    billingClient.f.a(b.b.k.v.a(38, 6, c.a.a.a.q.l));
                    result = c.a.a.a.q.l;
                }
                else
                {
                    // The state is set to 1 before binding, so a reentrant call lands in the
                    // branch above.
                    billingClient.a = 1;
                    billingClient.d.c();
                    c.b.b.b.j.k.u.a("BillingClient", "Starting in-app billing setup.");
                    billingClient.h = new c.a.a.a.p(billingClient, connectionListener);
                    Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                    // The intent is limited to the Play Store package. Below, the first resolved
                    // service is used only if it also belongs to that package and has a class
                    // name.
                    intent.setPackage("com.android.vending");
                    List<ResolveInfo> services = billingClient.e.getPackageManager().queryIntentServices(intent, 0);
                    int failureReason;
                    if (services != null && !services.isEmpty())
                    {
                        ResolveInfo info = services.get(0);
                        ServiceInfo serviceInfo = info.serviceInfo;
                        if (serviceInfo != null)
                        {
                            String packageName = serviceInfo.packageName;
                            String name = info.serviceInfo.name;
                            if ("com.android.vending".equals(packageName) && name != null)
                            {
                                ComponentName component = new ComponentName(packageName, name);
                                Intent serviceIntent = new Intent(intent);
                                serviceIntent.setComponent(component);
                                serviceIntent.putExtra("playBillingLibraryVersion", billingClient.b_4);
                                // Flag 1 is Context.BIND_AUTO_CREATE. When bindService returns
                                // false the refusal is logged and treated as a failure.
                                if (billingClient.e.bindService(serviceIntent, billingClient.h, 1))
                                {
                                    c.b.b.b.j.k.u.a("BillingClient", "Service was bonded successfully.");
                                    break connect;
                                }
                                c.b.b.b.j.k.u.b("BillingClient", "Connection to Billing service is blocked.");
                                failureReason = 39;
                            }
                            else
                            {
                                c.b.b.b.j.k.u.b("BillingClient", "The device doesn't have valid Play Store.");
                                failureReason = 40;
                            }
                        }
                        else
                        {
                            failureReason = 1;
                        }
                    }
                    else
                    {
                        failureReason = 41;
                    }
                    // Every failure path resets the state to 0, and state 0 falls into the setup
                    // branch again on the next attempt. The numeric reason chosen above is
                    // reported together with the unavailable result.
                    billingClient.a = 0;
                    c.b.b.b.j.k.u.a("BillingClient", "Billing service unavailable on device.");
                    billingClient.f.a(b.b.k.v.a(failureReason, 6, c.a.a.a.q.c));
                    result = c.a.a.a.q.c;
                }
                connectionListener.a(result);
            }
            
            setAdsEnabled(false);
            setBannerEnabled(false);

            c.b.b.b.e.q.a_2.c().initialize(this);
            c.b.b.b.e.q.a_2.c().loadAds(this, "YOUR_AD_UNIT_ID_1",
                                     "YOUR_AD_UNIT_ID_2");
        }

        boolean cheaterEscapeHappened = false;

        // EscapeGameKey is charged on the next launch as a loss. Losses and games played each rise
        // by 1 and coins drop by 2, with no floor here.
        if (gameContext.preferences.getBoolean("EscapeGameKey", false))
        {
            cheaterEscapeHappened = true;

            PlayerStats r = gameContext.getStats();
            r.losses++;
            r.coins = r.coins - 2;
            r.gamesPlayed++;
            r.applyResult(r.rating, true, 0.0f, 0);

            gameContext.setGameEscaped(false);

            SavedGameInfo savedGameInfo = new SavedGameInfo();

            StringBuilder s = new StringBuilder();
            s.append("[");
            s.append(gameContext.getString(R.string.term_message_escape));
            s.append("]");

            savedGameInfo.PlayerName = s.toString();
            savedGameInfo.PlayerELO = 0.0f;
            // The history entry mirrors the penalty: -2 coins and -1 win point. The rating change
            // is read from getStats() after applyResult has run.
            savedGameInfo.addedCoins = -2;
            savedGameInfo.addedELO = gameContext.getStats().ratingChange;
            savedGameInfo.EndTime = ServerTime.getInstance().now();
            savedGameInfo.addedWinPoints = -1;

            gameContext.getGamesHistory().add(savedGameInfo);

            gameContext.saveStats();
            gameContext.saveGamesHistory();
        }

        // The toast is skipped on API level 25 only; the stats are charged on every version.
        if (cheaterEscapeHappened && Build.VERSION.SDK_INT != 25)
        {
            Toast.makeText(this, "Online game escape is applied. Don't cheat!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
	public void onStart() 
	{
		super.onStart();
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		  
		// Context state is persisted on every stop, whether or not a game is running.
		gameContext.persist();

        // The game is saved only when it is Started and has dice and a local player. Otherwise the
        // saved game is set to an empty string and the screen is made inactive.
        if (gameController != null && gameController.game != null && gameController.game.status == GameStatus.Started && gameController.game.dice != null && gameController.game.getMyPlayer() != null)
        {   
			if (!paused)
			{
                // Pending moves, the roll and the turn are completed before serializing, so board,
                // dice and history are written in a finished state. This runs only while paused is
                // false.
                gameController.game.board.completePendingMoves();

                gameController.game.dice.completeRoll();
        		gameController.game.history.completeTurn();
			}

            Game.Player p = gameController.game.getMyPlayer();
			
			// Each value is written with its own synchronous commit under its own key.
			gameContext.preferences.edit().putBoolean("SavedGameIsSinglePlayer", gameController.isSinglePlayer).commit();

			gameContext.setSavedGame(gameController.game.board.toString());

            gameContext.preferences.edit().putString("SavedGameDiceData", gameController.game.dice.toString()).commit();

            gameContext.preferences.edit().putString("SavedGameDiceWhiteHistoryKey", gameController.game.whiteDiceHistory.toString()).commit();

            gameContext.preferences.edit().putString("SavedGameDiceBlackHistoryKey", gameController.game.blackDiceHistory.toString()).commit();
			
			// The history key is written only when history exists, so an earlier stored value is
			// kept otherwise.
			if (gameController.game.history != null)
				gameContext.preferences.edit().putString("ExtentedSavedGameHistory", gameController.game.history.toString()).commit();
            
        	gameContext.preferences.edit().putBoolean("SavedGameBeginWhites", gameController.game.board.beginWhites).commit();
        	// Stored as true when the local player's color is Geometry.WHITE.
        	gameContext.preferences.edit().putBoolean("SavedGameMyCheckersAreWhites", p.color == Geometry.WHITE).commit();
		}
        else
        {
            gameContext.setSavedGame("");

            if (controller != null)
            {
                controller.setActive(false);
                updateToolbar();
            }
        }

        // The screen is paused on every stop, whether or not a game was saved.
        if (controller != null)
        	controller.pause();
	}

    public boolean paused = false;
	
	@Override
	public void onPause() 
	{
		// The flag is set before super.onPause. onStop reads it to decide whether to complete
		// pending moves.
		paused = true;

		super.onPause();
		
		// Nothing is saved here. gameController is read only when gameListener is set, because
		// both are assigned together in onCreate. Without a started game the screen is deactivated
		// and the toolbar refreshed.
		boolean noSave = gameListener == null;
		
		if (noSave == false)
			noSave = gameController.game == null || gameController.game.status != GameStatus.Started;
		
		if (noSave)
		{
            if (controller != null)
            {
                controller.setActive(false);
                updateToolbar();
            }
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();	
		
		SystemUiHelper.apply(getWindow());
		
		// A pending composed position is checked on every resume.
		loadComposedGame();
	}
	
	/**
	 * Returns true when a composed position was found and scheduled. The in-memory position takes
	 * priority, and preferences are read only when it is null. A stored position that fails to
	 * parse is logged and treated as absent.
	 */
	public boolean loadComposedGame()
	{
		updateToolbar();
		
		boolean run = false;

		if (gameContext.composedGame == null)
		{
            String composedData = gameContext.preferences.getString("ComposedGamePosition", "");
            if (!StringUtils.isEmpty(composedData))
            {
                try
                {
                    gameContext.composedGame = (SavedBoardGame) c.b.b.b.e.q.a_2.a(composedData);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        final SavedBoardGame composed = gameContext.composedGame;
		
		run = composed != null;

		// Both the field and the stored key are cleared before the load is scheduled, so a second
		// resume during the delay finds nothing and does not start it twice.
		if (run)
		{
            gameContext.composedGame = null;
           gameContext.preferences.edit().putString("ComposedGamePosition", "").commit();
		}
		
		if (run)
		{
            // Loading runs after 500 ms. Any online game is left first, then the new-game dialog
            // opens with a ComposedGameLoader for the position.
            Delay.run(this, 500, new Callback() {
                @Override
                public void onResult(Object obj)
                {
					// The cast requires the composed object to be a SavedGame; any other type
					// throws ClassCastException inside the callback.
					SavedGame savedGame = (SavedGame) composed;
					OnlineController onlineController = gameController.onlineController;
					if (onlineController != null)
						onlineController.leaveGame();

					NewGameDialog.show(gameController.context, gameController.settings, true,
							new ComposedGameLoader(gameController, savedGame), null, null);
                }
            });
		}
		
		return run;
	}

	@Override
	public void onDestroy()
	{
        // The connection is ended only when a client exists and reports a valid connection, before
        // super.onDestroy.
        BillingService billing = BillingService.getBilling();
        c.a.a.a.c_2 client = billing.billingClient;
        if (client != null && client.a())
        {
            c.a.a.a.d_2 billingClient = (c.a.a.a.d_2) billing.billingClient;
            billingClient.f.a(b.b.k.v.k(12));
            try
            {
                billingClient.d.b();
                if (billingClient.h != null)
                {
                    billingClient.h.b();
                }
                // Unbinding happens only when both h and g are set, while g is cleared either way.
                if (billingClient.h != null && billingClient.g != null)
                {
                    c.b.b.b.j.k.u.a("BillingClient", "Unbinding from service.");
                    billingClient.e.unbindService(billingClient.h);
                    billingClient.h = null;
                }
                billingClient.g = null;
                ExecutorService executor = billingClient.y;
                if (executor != null)
                {
                    // shutdownNow interrupts running tasks and drops queued ones. The field is
                    // then cleared so this runs at most once per client.
                    executor.shutdownNow();
                    billingClient.y = null;
                }
            }
            catch (Exception e)
            {
                c.b.b.b.j.k.u.a("BillingClient", "There was an exception while ending connection!", e);
            }
            finally
            {
                // The state is set to 3 in finally, so even when teardown throws, the client is
                // marked closed and the connect block in onCreate will not rebind it.
                billingClient.a = 3;
            }
        }
				
		super.onDestroy();		
	}

	@Override
	public void onNewIntent(Intent intent){
		super.onNewIntent(intent);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) 
	{
		super.onWindowFocusChanged(hasFocus);
		// System UI is reapplied only when focus is gained, in addition to onCreate and onResume.
		if (hasFocus)
		{
			SystemUiHelper.apply(getWindow());
		}
	}
	
	public void setVisibleIfOffline(int visibleToolbarButton)
	{
		// The button is GONE while online and VISIBLE otherwise.
		findViewById(visibleToolbarButton).setVisibility(gameContext.isOnline() ? View.GONE : View.VISIBLE);
	}

	
	@Override
	public void updateToolbar()
	{
		// The VIP button's visibility changes only for admins; for others it keeps its layout
		// state.
		if (gameContext.isAdmin())
			setVisibleIfOffline(R.id.btnVIP);
		updateNewGameButton(R.id.btnNewGame);
		updateUndoVisibility(R.id.btnUndo);
		updateSurrenderButton(R.id.btnSurrender);
		updateRematchButton(R.id.btnRematch);
		updateChatButton(R.id.btnChat);
		updateSettingsButton(R.id.btnSettings);
		updateMenuButton(R.id.btnMenu);
		updateDisconnectButton(R.id.btnDisconnect);
	}
	
	public void resetGame()
	{
		gameContext.resetProgress();
		
		updateToolbar();
	}

	public void startGame() 
	{
		try
		{
			updateToolbar();
			
			gameController.startNewGame(true);		
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}		
	}

	/**
	 * The first matching rule hides the button: undo disabled in preferences, a locked context, no
	 * started game, or online non-VIP play with undoAllowed cleared. It is shown only when none
	 * apply.
	 */
	public void updateUndoVisibility(int btnUndoId)
	{
		View view = findViewById(btnUndoId);
			  
		boolean gameIsNotStarted = gameController.game == null || gameController.game.status != GameStatus.Started;
		
		// undoAllowed matters only for non-VIP users in online play.
		boolean undoIsNotAllowed = !gameContext.isVip() && gameContext.isOnline() && !undoAllowed;
		
		boolean stateNotAllow = gameContext.isLocked();
		
		if (gameContext.preferences.getBoolean("DisableUndoMove", false))
			view.setVisibility(View.GONE);
		else if (stateNotAllow)
			view.setVisibility(View.GONE);
		else if (gameIsNotStarted)
			view.setVisibility(View.GONE);
		else if (undoIsNotAllowed)
			view.setVisibility(View.GONE);
		else
			view.setVisibility(View.VISIBLE);
	}

	/**
	 * Each id here gets an ActivityClickRouter in onCreate, so each must be present in the main
	 * layout.
	 */
	public static final int[] toolbarButtonIds = {
		R.id.btnNewGame, R.id.btnRematch, R.id.btnSurrender, R.id.btnProposeDraw,
		R.id.btnChat, R.id.btnUndo, R.id.btnSettings, R.id.btnReview, R.id.btnMenu, R.id.btnDice,
		R.id.btnDisconnect, R.id.btnVIP, R.id.btnShowToolbar
	};

    @Override
    public void btnStats_Click(View view)
    {
        StatsDialog.show(this, gameContext, new Callback() {
            @Override
            public void onResult(Object obj)
            {
            }
        });
    }
	
    public void btnPlay_Click(View view)
	{
		// Ad mode 1 starts the game directly without an interstitial.
		boolean noAds = gameContext.getAdMode() == 1;

		if (noAds)
		{
			startGame();
		}
		else
		{
            AdManager adManager = c.b.b.b.e.q.a_2.c();

            Callback onAfterAd = new Callback() {
                @Override
                public void onResult(Object obj)
                {
					startGame();
                }
            };

            // When no interstitial is shown, the callback runs at once, so the game starts either
            // way.
            if (!adManager.showInterstitial(adManager.interstitial, false, onAfterAd))
            {
            	onAfterAd.onResult(null);
            }
        }
	}

    public void btnDice_Click(View view)
	{
		try
		{
			// Index order is player, opponent, all, and the dialog receives the array in that
			// order.
			DiceStats[] c = new DiceStats[3];
			c[0] = gameController.getPlayerDiceStats();
			c[1] = gameController.getOpponentDiceStats();
			c[2] = gameController.getAllDiceStats();

			DiceAnalyzer oc = new DiceAnalyzer(gameContext, gameController.game);
			GameContext.Counters u = gameContext.getCounters();
			
			// The dialog opens only when the player's stats exist; otherwise the click does
			// nothing.
			if (c[0] != null)
			{
				StringBuilder s = new StringBuilder();
				
				s.append(gameContext.getString(R.string.term_stats_coins));
				s.append(": "); 
				// VIP users see 100 extra coins. The addition only affects this text; stored coins
				// are unchanged.
				s.append((gameContext.getStats().coins + (gameContext.isVip() ? 100 : 0)) + "C");
				s.append(", ");
				
                // Generator types 1 to 5 each get a label. Any other value shows [Default].
                switch (gameContext.getRandomGenerator())
                {
                    case 1:
                        s.append("[Standard]");
                        break;
                    case 2:
                        s.append("[Mersenne]");
                        break;
                    case 3:
                        s.append("[Balanced Mersenne]");
                        break;
                    case 4:
                        s.append("[Freedom]");
                        break;
                    case 5:
                        s.append("[Manual]");
                        break;
                    default:
                        s.append("[Default]");
                        break;
                }

                s.append(", ");
				
				s.append(gameController.myPlayer.color == Geometry.WHITE ? gameContext.getString(R.string.term_new_game_white) : gameContext.getString(R.string.term_new_game_black));
				s.append(", ");
				// Client is shown only for an online game where this side is not the host. That
				// case casts the online controller to FirebaseOnlineController.
				s.append(gameController.isOnlineGame() && !((FirebaseOnlineController) gameController.onlineController).session.isHost ? gameContext.getString(R.string.term_button_client) : gameContext.getString(R.string.term_button_server));
				s.append(",#");
				// The encoded value is 2 × completed − started. For example, completed 10 and
				// started 12 give 20 − 12 = 8.
				s.append(NumberCodec.encode(u.completed - u.started + u.completed));
				
				DiceStatsDialog.show(this, gameContext, s.toString(), c, oc.analyze(gameController.myPlayer.color), false);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
    public void btnUndo_Click(View v)
	{
		try
		{
			if (gameController.game.status != GameStatus.Started)
				return;

			if (gameController.game == null || gameController.game.history.commands.size() == 0)
            	return;

			// True when the last history command has the current player's color.
			boolean myLastCommand = gameController.game.history.getLast().color == gameController.getCurrentPlayer().color;

			if (gameContext.isOnline())
			{
				if (gameController.getCurrentPlayer().isHuman)
				{
					// Online non-VIP users get the VIP prompt instead of an undo. undoAllowed is
					// cleared so the following updateToolbar hides the button.
					if (!gameContext.isVip())
					{
                        ConfirmDialog.show(this,
								R.string.term_menu_vip,
								R.string.term_message_buy_vip,
								R.string.term_button_cancel,
								R.string.term_menu_vip,
								null,
								new DefaultClickListener(this));

						undoAllowed = false;

						updateToolbar();
					}
					else if (myLastCommand == true)
					{
						// Online VIP undo applies only to one's own last command. After the undo,
						// the new last history entry is sent to the opponent.
						gameController.game.undo();

						String gameData = gameController.game.history.getLast().toString();

						controller.sendUndo(gameData);
					}
				}
			}
			else
			{
				// Offline single-player undo needs a human current player who made the last
				// command. Local two-player games undo without that check.
				if ((gameController.getCurrentPlayer().isHuman && myLastCommand) || !gameController.isSinglePlayer)
				{
					gameController.game.undo();
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void openWebsite()
	{
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.boardgames.example/Dortalia"));
		startActivity(browserIntent);
	}
	
	@Override
	public void showMenu()
	{
        // No menu opens while the context is locked.
        if (gameContext.isLocked())
			return;

        MenuDialog menu = new MenuDialog(this);

        View.OnClickListener onMenuHelp = new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                openWebsite();
            }
        };
        
        final ImageButton btnHelp = menu.findViewById(R.id.btnMenuHelp);
	   	btnHelp.setOnClickListener(onMenuHelp);        	  	   	
	   	btnHelp.setVisibility(View.VISIBLE);

	   	menu.columns = 4;

	   	// Admin items need both admin rights and a signed-in controller.
	   	if (gameContext.isAdmin() && controller.isSignedIn())
	   	{
		   	menu.addItem(R.string.term_button_stats_reset);
	   		menu.addItem(R.string.term_menu_manage_avatars);
	   	}

	   	// Online players in a game get the in-game list; everyone else gets the general list.
	   	if (gameContext.isOnline() && controller.isInGame())
	   	{
	   		menu.addItem(R.string.term_menu_games_history);
	   		menu.addItem(R.string.term_online_about_me);
	   		menu.addItem(R.string.term_online_about_opponent);
	   		menu.addItem(R.string.term_menu_turn_off_timer);
	   		menu.addItem(R.string.term_button_chat);
            menu.addItem(R.string.term_button_settings);
		}
	   	else
	   	{
            // Ad-free users get the recommend item in place of the VIP purchase item.
            menu.addItem(isAdFree() ? R.string.term_menu_recommend_friend : R.string.term_menu_vip);
            menu.addItem(R.string.term_info_game_rules);

            if (controller.isSignedIn())
				menu.addItem(R.string.term_menu_games_history);

            if (controller.isSignedIn())
				menu.addItem(R.string.term_button_chat);

            menu.addItem(R.string.term_menu_stats);
            menu.addItem(R.string.term_button_settings);

			if (!isAdFree())
			{
                // Privacy options are offered only when ads can show, consent information exists,
                // and it reports the options as REQUIRED.
                ConsentInformation consentInformation = ConsentManager.instance.consentInformation;
                boolean consentInformationPrivacyOptionsRequired = consentInformation != null && consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
                if (consentInformationPrivacyOptionsRequired) {
                    menu.addItem(R.string.term_button_privacy_options);
                }
            }

            // The compose-position item appears only when not signed in.
            if (!controller.isSignedIn()) {
                menu.addItem(R.string.term_menu_my_game_position);
            }
	   	}
	   	
	   	// An empty menu is never shown.
	   	if (menu.itemCount == 0)
	   		return;
	   	
	   	// Selections pass through two chains. The first handles dialogs, purchase and the compose
	   	// screen. The second runs for every id that did not return: rules opens the website, and
	   	// any other id first goes to applyPromoCodes, then to the settings-style actions.
	   	menu.listener = new MenuItemListener() {	   	
	   		@Override
	   		public void onItemSelected(int position, int id)
	   		{
	   			if (id == R.string.term_menu_games_history)
	   			{
                    GamesHistoryDialog.show(DortaliaAppActivity.this, gameContext, false);
                }
	   			else if (id == R.string.term_button_privacy_options)
				{
                    ConsentManager.instance.showPrivacyOptions(DortaliaAppActivity.this);
                }
	   			else if (id == R.string.term_menu_manage_avatars)
	   			{
                    Intent intent = new Intent(DortaliaAppActivity.this, AvatarReviewActivity.class);
                    startActivity(intent);
                }
	   			else if (id == R.string.term_button_stats_reset)
	   			{                                        	
                    ((FirebaseOnlineController) controller).session.resetStats();
                }
                else if (id == R.string.term_menu_vip)
	   			{
                    // Returning here skips applyPromoCodes and the second chain after a purchase
                    // starts.
                    BillingService.getBilling().purchase();

					updateToolbar();
					return;
				}
                else if (id == R.string.term_menu_my_game_position)
                {
                    c.b.b.b.e.q.a_2.c().runAfterAd(new Callback() {
						@Override
						public void onResult(Object obj)
						{
							Intent intent = new Intent(DortaliaAppActivity.this, DortaliaComposeActivity.class);
							startActivity(intent);
						}
					});
				}
				else if (id == R.string.term_button_chat)
				{
                    ChatDialog.show(DortaliaAppActivity.this, gameContext, controller);
                }

                if (id == R.string.term_info_game_rules)
	   			{
	   				openWebsite();
	   			}
	   			else
	   			{	   				
	   				String[] ids = {
                        "APPGRATUITA",
                        "APPOFTHEDAY",
                        "APPGRATIS"
                    };
	   				
	   				applyPromoCodes(ids, id);
	   				
	   				if (id == R.string.term_menu_stats)
	   					btnStats_Click(null);
	   				else if (id == R.string.term_button_settings)
	   					btnSettings_Click(null);
	   				else if (id == R.string.term_menu_turn_off_timer)
	   				{
	   					if (controller != null && !controller.timerDisabled)
	   					{			
                            ConfirmDialog.show(controller.activity,
			   							R.string.term_menu_turn_off_timer,
			   							R.string.term_message_approve_turn_off_timer,
			   							R.string.term_button_yes,
			   							R.string.term_button_cancel,
			   							new TimerOffConfirmListener(controller),
			   							null);			
			   		 		}
	   				}
	   				else if (id == R.string.term_menu_save_game)
                    {
                        // Saving works only offline with a game present.
                        if (gameController.game != null && !gameController.settings.isOnline())
                        {
                            SavedBoardGame savedGame = new SavedGame();
                            savedGame.BoardData = gameController.board.toString();
                            savedGame.BeginWhites = gameController.game.firstPlayer.color == Geometry.WHITE;
                            savedGame.MyColorIsWhite = gameController.myPlayer.color == Geometry.WHITE;

                            ComputerPlayer computerPlayer = null;
                            BoardPlayer myPlayer = gameController.myPlayer;
                            if (myPlayer != null)
                            {
                                BoardPlayer opponent = gameController.opponent;
                                if (opponent != null)
                                {
                                    if (myPlayer instanceof ComputerPlayer)
                                        computerPlayer = (ComputerPlayer) myPlayer;
                                    else if (opponent instanceof ComputerPlayer)
                                        computerPlayer = (ComputerPlayer) opponent;
                                }
                            }

                            // IsSinglePlayer is true when either side is a ComputerPlayer. Both
                            // players must be set for that check to find one.
                            savedGame.IsSinglePlayer = computerPlayer != null;
                            savedGame.CustomData = gameController.game.dice.toString();
                            // Inserted at index 0, so the newest save comes first.
                            gameController.settings.getSavedGames().add(0, savedGame);
                            gameController.settings.saveSavedGames();
                            Toast.makeText(gameController.context, R.string.term_toast_game_stored, Toast.LENGTH_LONG).show();
                        }
	   				}
	   				else if (id == R.string.term_menu_load_game)
	   				{
	   					showLoadGameDialog();
	   				}
	   				else if (id == R.string.term_menu_enable_chat)
	   				{
	   					gameContext.enableChat();
	   					
	   					updateToolbar();
	   				}
	   				else if (id == R.string.term_menu_disable_chat)
	   				{
	   					gameContext.disableChat();
	   					
	   					updateToolbar();
	   				}		
				}
			}
		};		
		
	   	// Cancel button
       Button btnCancel = menu.findViewById(R.id.dialogButtonCancel);
       btnCancel.setOnClickListener(new MenuDialog.DismissListener(menu));

	   	menu.show();
    }
	
	public void btnVIP_Click(View v)
	{
		MenuDialog menu = new MenuDialog(this);
	
		// Items are added only outside an online game. Otherwise the menu stays empty and is never
		// shown.
		boolean test3 = gameContext.isOnline() && controller.isInGame();
		
		if (!test3)
		{
			menu.addItem(R.string.term_menu_expert_mode);
            menu.addItem(R.string.term_menu_my_game_position);
		}

		if (menu.itemCount == 0)
			return;

		menu.listener = new MenuItemListener() {
  	   		@Override
			public void onItemSelected(int position, int id)
			{
				if (id == R.string.term_menu_expert_mode)
				{
					// Expert mode flips ShowCountersKey, and an unset key counts as false.
					boolean beginnersEnabled = gameContext.preferences.getBoolean("ShowCountersKey", false);
					
					gameContext.preferences.edit().putBoolean("ShowCountersKey", !beginnersEnabled).commit();				
				}
                else if (id == R.string.term_menu_my_game_position)
                {
                    c.b.b.b.e.q.a_2.c().runAfterAd(new Callback() {
						@Override
						public void onResult(Object obj)
						{
							Intent intent = new Intent(DortaliaAppActivity.this, DortaliaComposeActivity.class);
							startActivity(intent);
						}
					});
				}
	   		}
		};
		
		menu.setupCancelButton();	
		menu.show();
	}

	public void btnSettings_Click(View view)
	{
		SettingsDialog dialog = new SettingsDialog(this);		
		
		final GameContext conetxt = gameContext;
        // This runs after OK. The difficulty toast appears only on a real change. Figures reload
        // only when the setting differs from BGView's static value. The board then applies
        // settings and redraws.
        Callback c = new Callback() {
            @Override
            public void onResult(Object obj)
            {
                if (gameController.difficulty != null && gameController.difficulty.level != gameController.settings.getDifficulty())
                {
                    gameController.difficulty.level = gameController.settings.getDifficulty();
                    Toast.makeText(gameController.context, R.string.term_toast_difficulty_changed, Toast.LENGTH_SHORT).show();
                }

				if (BGView.biggerFigures != gameContext.showBiggerFigures())
				{
					BGView.biggerFigures = gameContext.showBiggerFigures();
                    boardView.reloadFigures();
                }

                boardView.applySettings();

                boardView.redraw();

				Window window = getWindow();
				if (SystemUiHelper.enabled)
				{
					// Immersive state is re-read only while SystemUiHelper is enabled.
					SystemUiHelper.immersive = ImmersiveMode.isEnabled(window.getContext());
					if (!SystemUiHelper.immersive)
					{
						// Leave immersive mode but keep the stable full-screen layout
						window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
					}
				}
			}
		};

        final CheckBox parentalBox = dialog.findViewById(R.id.parentalControlBox);
		parentalBox.setOnClickListener(new ParentalControlClickListener(parentalBox, this, conetxt, dialog));

        CheckBox boxTalkBack = dialog.findViewById(R.id.boxTalkBack);
        boxTalkBack.setOnClickListener(new TalkBackClickListener(boxTalkBack, conetxt, this));

        Button btnOK = dialog.findViewById(R.id.dialogButtonOK);
        btnOK.setOnClickListener(new SettingsOkClickListener(conetxt, dialog, this, c));

        CheckBox chkDarkCells = dialog.findViewById(R.id.boxDarkCells);
		if (conetxt.darkCellsAvailable)
		{
			chkDarkCells.setChecked(conetxt.preferences.getBoolean("DarkCellsKey", conetxt.darkCellsDefault));
		}
		else
			chkDarkCells.setVisibility(View.GONE);

		CheckBox boxFullScreen = dialog.findViewById(R.id.immersiveModeBox);
		if (AppSettings.immersiveModeSupported)
		{
            boxFullScreen.setChecked(ImmersiveMode.isEnabled(this));
		}
		else
			boxFullScreen.setVisibility(View.GONE);

		CheckBox chkRandom = dialog.findViewById(R.id.randomBox);
		if (Settings.randomGeneratorEnabled)
		{
            chkRandom.setVisibility(View.VISIBLE);
			chkRandom.setChecked(true);
			SettingsDialog.generatorType = conetxt.getRandomGenerator();
            chkRandom.setText(SettingsDialog.getGeneratorTitle(conetxt));

			chkRandom.setOnClickListener(new RandomGeneratorClickListener(chkRandom, conetxt));
		}
		else
            chkRandom.setVisibility(View.GONE);

        // The rules box may be absent from this layout, so it is null-checked before hiding.
        if (dialog.findViewById(R.id.chooseRulesBox) != null)
		{
			CheckBox boxRules = dialog.findViewById(R.id.chooseRulesBox);
			boxRules.setVisibility(View.GONE);
		}
		
        CheckBox chkParentalControl = dialog.findViewById(R.id.parentalControlBox);
		if (conetxt.parentalControlAvailable)
		{
			chkParentalControl.setChecked(!StringUtils.isEmpty(conetxt.getParentalPassword()));
		}
		else
            chkParentalControl.setVisibility(View.GONE);

		CheckBox mandatoryJumps = dialog.findViewById(R.id.boxMandatoryJumps);
		mandatoryJumps.setVisibility(View.GONE);
		
        CheckBox showPips = dialog.findViewById(R.id.numbersBox);
		showPips.setChecked(conetxt.isNumbersShown());
		if (!conetxt.numbersAvailable)
			showPips.setVisibility(View.GONE);

		CheckBox boxShowBiggerFigures = dialog.findViewById(R.id.boxShowBiggerFigures);
		boxShowBiggerFigures.setChecked(conetxt.showBiggerFigures());
		if (!conetxt.biggerFiguresAvailable)
			boxShowBiggerFigures.setVisibility(View.GONE);

        CheckBox boxFlipHorizontally = dialog.findViewById(R.id.boxFlipHorizontally);
		// This flag is read from the "Preferences" file directly, not from conetxt.preferences.
		// The box is hidden either way.
		SharedPreferences preferences = getSharedPreferences("Preferences", MODE_PRIVATE);
		boxFlipHorizontally.setChecked(preferences.getBoolean("FlipBoardHorizontally", false));
		boxFlipHorizontally.setVisibility(View.GONE);

		CheckBox boxFlipVertically = dialog.findViewById(R.id.boxFlipVertically);
		boxFlipVertically.setChecked(conetxt.preferences.getBoolean("FlipBoardVerticallyKey", false));
		boxFlipVertically.setVisibility(View.GONE);
		
        CheckBox autoRollDice = dialog.findViewById(R.id.autoDiceBox);
		autoRollDice.setChecked(conetxt.isAutoDice());
		if (!conetxt.autoDiceAvailable)
			autoRollDice.setVisibility(View.GONE);

		CheckBox longBarMoves = dialog.findViewById(R.id.longMovesBox);
		longBarMoves.setChecked(conetxt.isLongMoves());
		if (!conetxt.longMovesAvailable)
			longBarMoves.setVisibility(View.GONE);

        CheckBox chkQuickMoves = dialog.findViewById(R.id.quickMovesBox);
		chkQuickMoves.setChecked(conetxt.preferences.getBoolean("QuickMovesKey", false));
		chkQuickMoves.setVisibility(View.GONE);
		
		CheckBox talkBack = dialog.findViewById(R.id.boxTalkBack);
		talkBack.setChecked(conetxt.preferences.getBoolean("TalkBackKey2", false));
		talkBack.setVisibility(View.GONE);
		
		CheckBox maxCapturing = dialog.findViewById(R.id.maxCapturingBox);
		maxCapturing.setChecked(conetxt.preferences.getBoolean("MaxCapturingKey", true));
		maxCapturing.setVisibility(View.GONE);
		
		CheckBox chkDoublingCube = dialog.findViewById(R.id.doublingCubeBox);
		chkDoublingCube.setChecked(conetxt.preferences.getBoolean("DoublingCubeKey", false));
		if (!conetxt.doublingCubeAvailable)
			chkDoublingCube.setVisibility(View.GONE);

        CheckBox chkSounds = dialog.findViewById(R.id.playSoundsBox);
		chkSounds.setChecked(conetxt.isSoundEnabled());
		
        CheckBox highlightCells = dialog.findViewById(R.id.highlightCellsBox);
		highlightCells.setChecked(conetxt.isHighlightCells());
		if (!conetxt.highlightCellsAvailable)
			highlightCells.setVisibility(View.GONE);

        CheckBox highlightHome = dialog.findViewById(R.id.highlightHome);
		highlightHome.setChecked(conetxt.preferences.getBoolean("HighlightHome", false));

		if (!conetxt.highlightHomeAvailable)
        {
            highlightHome.setVisibility(View.GONE);
        }

        CheckBox isSinglePlayer = dialog.findViewById(R.id.isSinglePlayerBox);
		isSinglePlayer.setChecked(conetxt.isSinglePlayer());
		
        CheckBox showBoardFrameBox = dialog.findViewById(R.id.showBoardFrameBox);
		showBoardFrameBox.setChecked(conetxt.preferences.getBoolean("ShowBoardFrame", true));
		// The single-player box shows only when the board-frame box is unavailable and
		// singlePlayerHidden is false. When the frame box is available, it takes the single-player
		// box's place.
		if (!conetxt.boardFrameAvailable)
            showBoardFrameBox.setVisibility(View.GONE);
		else
            isSinglePlayer.setVisibility(View.GONE);
		
		if (conetxt.singlePlayerHidden)
            isSinglePlayer.setVisibility(View.GONE);
		
        CheckBox markLastMoveBox = dialog.findViewById(R.id.markLastMoveBox);
		markLastMoveBox.setChecked(conetxt.preferences.getBoolean("UseMarkLastMove", true));
		if (!conetxt.markLastMoveAvailable)
            markLastMoveBox.setVisibility(View.GONE);

        CheckBox showAttackedPiecesBox = dialog.findViewById(R.id.showAttackedPiecesBox);
		showAttackedPiecesBox.setChecked(conetxt.preferences.getBoolean("UseShowAttackedPiecesKey", conetxt.attackedPiecesDefault));
		if (!conetxt.attackedPiecesAvailable)
            showAttackedPiecesBox.setVisibility(View.GONE);

        CheckBox enableHintBox = dialog.findViewById(R.id.enableHintBox);
		enableHintBox.setChecked(conetxt.preferences.getBoolean("EnableHintKey", false));
		if (!conetxt.hintAvailable)
            enableHintBox.setVisibility(View.GONE);

        CheckBox chkEnableUndo = dialog.findViewById(R.id.enableUndoBox);
		chkEnableUndo.setChecked(!conetxt.preferences.getBoolean("DisableUndoMove", false));
		chkEnableUndo.setVisibility(View.GONE);

        SeekBar seekBar = dialog.findViewById(R.id.difficultySeekBar);

		if (!conetxt.difficultyAvailable)
		{
			dialog.findViewById(R.id.difficultyDesc).setVisibility(View.INVISIBLE);
			dialog.findViewById(R.id.difficultySeekBar).setVisibility(View.GONE);
			dialog.findViewById(R.id.difficultyMinValue).setVisibility(View.GONE);
			dialog.findViewById(R.id.difficultyMaxValue).setVisibility(View.GONE);
			dialog.findViewById(R.id.difficultyLevel).setVisibility(View.GONE);
		}
		else
		{
			// The difficulty bar is zero-based. Example: min 1, max 5, difficulty 3 gives bar max
			// 4, progress 2 and label "level 3".
			seekBar.setMax(conetxt.maxDifficulty - conetxt.minDifficulty);
			
			seekBar.setProgress(conetxt.getDifficulty() - conetxt.minDifficulty);
			
			final TextView txtDLevel = dialog.findViewById(R.id.difficultyLevel);
			String s = conetxt.getText(R.string.term_stats_level).toLowerCase() + " " + (conetxt.getDifficulty() + 1 - conetxt.minDifficulty);
			txtDLevel.setText(s);
			seekBar.setContentDescription(s);
			
			final GameContext g = conetxt;
            final SeekBar sb = seekBar;
			
			seekBar.setOnSeekBarChangeListener(new DifficultyChangeListener(g, txtDLevel, sb));
		}
		
        TextView boardSizeDesc = dialog.findViewById(R.id.boardSizeDesc);
        SeekBar boardSizeSeekBar = dialog.findViewById(R.id.boardSizeSeekBar);
        TextView boardSizeMinValue = dialog.findViewById(R.id.boardSizeMinValue);
        TextView boardSizeMaxValue = dialog.findViewById(R.id.boardSizeMaxValue);

		if (!conetxt.boardSizeAvailable)
		{
			boardSizeDesc.setVisibility(View.GONE);
            boardSizeSeekBar.setVisibility(View.GONE);
            boardSizeMinValue.setVisibility(View.GONE);
            boardSizeMaxValue.setVisibility(View.GONE);
		}
		else
		{
            // The board size bar runs from 0 to maxBoardSize with no offset. An unset value falls
            // back to defaultBoardSize.
            boardSizeSeekBar.setMax(conetxt.maxBoardSize);
            boardSizeSeekBar.setProgress(conetxt.preferences.getInt("BoardSizeValue", conetxt.defaultBoardSize));
		}

        final ImageButton btnChangeSkin = dialog.findViewById(R.id.btnChangeImageSkin);
        final ImageButton btnChangeSkinPrev = dialog.findViewById(R.id.btnChangeSkinPrev);
        final ImageButton btnChangeSkinNext = dialog.findViewById(R.id.btnChangeSkinNext);

		if (conetxt.skinsAvailable)
		{
            // The skin image and the Next button share the NextSkinClickListener; only Prev uses
            // the previous-skin listener.
            View.OnClickListener onLeftClick = new NextSkinClickListener(conetxt, btnChangeSkin);
            View.OnClickListener onRightClick = new PreviousSkinClickListener(conetxt, btnChangeSkin);

            btnChangeSkin.setVisibility(View.VISIBLE);
			btnChangeSkin.setImageResource(conetxt.getSkin().imageResId);
            btnChangeSkin.setOnClickListener(onLeftClick);

            btnChangeSkinPrev.setVisibility(View.VISIBLE);
            btnChangeSkinPrev.setOnClickListener(onRightClick);

            btnChangeSkinNext.setVisibility(View.VISIBLE);
            btnChangeSkinNext.setOnClickListener(onLeftClick);
		}
		else
		{
            btnChangeSkin.setVisibility(View.GONE);
            btnChangeSkinPrev.setVisibility(View.GONE);
            btnChangeSkinNext.setVisibility(View.GONE);
		}

        // finishSetup runs after every box is configured and before the dialog is shown.
        SettingsDialog.finishSetup(conetxt, dialog);

        dialog.show();
	}

    public void showLoadGameDialog()
	{
        // Item height is a static field and is set before each show.
        LoadGameDialog.itemHeight = 140;
		final DortaliaAppActivity activity = this;
        LoadGameDialog.show(this, this, gameContext, new SavedGameSelectedListener() {
            public void onGameSelected(SavedBoardGame savedGame)
            {
				try
				{
					// A game that throws while loading shows an error dialog instead of ending the
					// activity.
					gameController.loadGame((SavedGame)savedGame);
				}
				catch (Exception ex)
				{
					BaseDialog.show(activity,
							R.string.term_error_header,
							R.string.term_error_message_imposible_load_game,
							R.string.term_button_cancel);

					ex.printStackTrace();
				}
			}
		});
	}


    public void btnHideToolbar_Click(View view)
	{
		findViewById(R.id.btnShowToolbar).setVisibility(View.VISIBLE);
		findViewById(R.id.toolbarInnerContainer).setVisibility(View.INVISIBLE);
		
		// When the toolbar hides, only avatars that already have a drawable are shown.
		if (AvatarManager.isActive())
		{
            GameAvatarView myAvatarView = AvatarManager.instance.activity.findViewById(AvatarManager.instance.topAvatarId);
			if (myAvatarView.getDrawable() != null)
				myAvatarView.setVisibility(View.VISIBLE);
			
            GameAvatarView opponenetAvatarView = AvatarManager.instance.activity.findViewById(AvatarManager.instance.bottomAvatarId);
			if (opponenetAvatarView.getDrawable() != null)
				opponenetAvatarView.setVisibility(View.VISIBLE);
		}
	}

	public void btnShowToolbar_Click(View view) 
	{
		findViewById(R.id.btnShowToolbar).setVisibility(View.INVISIBLE);
		findViewById(R.id.toolbarInnerContainer).setVisibility(View.VISIBLE);
		
		// Both avatars are hidden while the toolbar is visible.
		if (AvatarManager.isActive())
		{
            ((GameAvatarView) AvatarManager.instance.activity.findViewById(AvatarManager.instance.topAvatarId)).setVisibility(View.GONE);
            ((GameAvatarView) AvatarManager.instance.activity.findViewById(AvatarManager.instance.bottomAvatarId)).setVisibility(View.GONE);
		}
	}

    public void btnShare_Click(View view)
	{
		try
		{
			// Nothing is shared without a game.
			if (gameController.game == null)
				return;

			DiceStats diceStats = gameController.getPlayerDiceStats();

			String myMessage = gameContext.getText(R.string.term_text_try_app) + "\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n";

			// Admins also get the move history and the player's dice stats appended.
			if (gameContext.isAdmin())
			{
				StringBuilder sb = new StringBuilder(myMessage);
				
				sb.append("Moves: \n");
				sb.append(gameController.game.history.toString());
				sb.append("\nStats: \n");
				sb.append(diceStats);
				
				myMessage = sb.toString();
			}
		    
		    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		    sharingIntent.setType("text/plain");
		    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, gameContext.getText(R.string.app_name));
		    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, myMessage);
		
		    startActivity(Intent.createChooser(sharingIntent, gameContext.getText(R.string.term_menu_recommend_friend)));
		}
		catch (Exception ex)
		{
            ex.printStackTrace();
		}		
	}
}
