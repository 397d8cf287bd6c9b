/*
 * Runs the main game screen for a backgammon variant and ties the settings, board view, online
 * manager and game manager together. onCreate builds them in a fixed order, wires every toolbar
 * button to one click router and, for non-VIP users, starts the billing connection and prepares
 * ads and consent data. The lifecycle methods save stats and the running game on stop, pick up a
 * composed position on resume and end the billing connection on destroy. Most click handlers and
 * menu actions change state and then call onRefreshMenu, which recomputes which toolbar buttons
 * are visible from the current settings, sign-in and game state.
 */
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
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import c.a.a.a.v;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import app.monetization.google.play.BillingConnectionListener;
import app.monetization.google.play.BillingService;
import app.monetization.google.play.ConsentManager;
import app.dortalia.ui.ActivityClickRouter;
import app.dortalia.ui.DefaultClickListener;

import java.util.List;
import java.util.concurrent.ExecutorService;

import elmelio.games.backgammon.BGAutoPlayer;
import elmelio.games.backgammon.BGDiceHistory;
import elmelio.games.backgammon.BGPlayer;
import elmelio.games.backgammon.dortalia.DortaliaBoard;
import elmelio.games.board.BoardGameStatus;
import elmelio.games.board.FigureColor;
import elmelio.games.services.AdsManager;
import elmelio.games.services.GameAvatarController;
import elmelio.games.services.dialogs.OnlineGamesHistoryDialog;
import elmelio.games.services.firebase.AvatarReviewActivity;
import elmelio.ui.CustomDialog;
import elmelio.ui.ImmersiveNavigationMode;
import elmelio.ui.ViewUtils;
import elmelio.ui.backgammon.BGSavedGame;
import elmelio.ui.backgammon.BGView;
import elmelio.ui.games.ComposeBoardActivity;
import elmelio.ui.games.GameSettingsDialog;
import elmelio.ui.games.GameStatsDialog;
import elmelio.ui.games.SavedBoardGame;
import elmelio.ui.games.SavedBoardGameSelectedListener;
import elmelio.ui.games.TableFactory.Content;
import elmelio.ui.games.dialogs.CustomResponseDialog;
import elmelio.ui.games.dialogs.DiceStatsDialog;
import elmelio.ui.games.dialogs.LoadBoardGameDialog;
import elmelio.ui.menu.MenuDialog;
import elmelio.ui.menu.MenuItemClickListener;
import elmelio.utility.ActivityTimer;
import elmelio.utility.GeneralListener;
import elmelio.utility.StringUtils;

/**
 * The board view and the game controller are public fields, so other classes holding this activity
 * can reach them directly.
 */
public class DortaliaAppActivity extends DortaliaBatchExtension
{
    /**
     * Set in onCreate from R.id.gameBoard and null before it; the settings callback and the game
     * controller's constructor both work on this same view.
     */
    public BGView boardView;
	/**
	 * The same object as gameManager, assigned together in onCreate; most handlers below use it
	 * without a null check, so they assume onCreate has run.
	 */
	public DortaliaManager gameController;
	/**
	 * Starts true and is cleared only when an online non-VIP user taps undo; nothing in this class
	 * sets it back, so from then on updateUndoVisibility hides undo for such a user.
	 */
	public boolean undoAllowed = true;
	
	/**
	 * Sets up the window, then the board, the controllers, the avatars and the toolbar, then the
	 * billing and ads for non-VIP users, and last applies a pending online-game escape.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
        // The window feature and the system UI flags come before super.onCreate, so they are in
        // place while the base class is created.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The static flag is also read in onResume, onWindowFocusChanged and the settings
		// callback, which reapply or drop the immersive flags according to it.
		ImmersiveNavigationMode.IsEnabled = true;
		ImmersiveNavigationMode.enable(getWindow());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

        // Settings
        settings = new DortaliaSettings(this);

        // The text view with the id txtTimemout is handed to DortaliaManager and is not used
        // anywhere else here.
        TextView txt = findViewById(R.id.txtTimemout);
        boardView = findViewById(R.id.gameBoard);

        // The custom font and the roll button are set on the board view before init, which
        // receives this activity.
        Typeface tf = Typeface.createFromAsset(getAssets(), "csmb.ttf");
        Button rollButton = findViewById(R.id.btnRoll);
        Button doubleButton = findViewById(R.id.btnDouble);
        boardView.CustomFont = tf;
        boardView.btnRoll = rollButton;
        boardView.init(this);
        boardView.setRotated(false);

        // Controller
        onlineManager = new DortaliaOnlineManager(this, settings);
        // The online manager is built first because DortaliaManager takes it in its constructor.
        // Its links back to the game manager (moves, results and the opponent's dice) are then set.
        gameManager = gameController = new DortaliaManager(this, boardView, settings, onlineManager, this,  txt);
        onlineManager.RegisterGameManager(gameManager);
        onlineManager.registerOnDiceReceivedListener(gameController);

        // The two ids are the top and bottom avatar views; the toolbar hide and show handlers
        // later check hasInstance before they use the controller.
        GameAvatarController.init(this, R.id.avatarTop, R.id.avatarBottom);

        // A saved game is restored only when AutologinKey is false or absent; with it, the sign-in
        // at start restores it once it fails (the online manager's first onSignInFailed).
        if (!settings.getAutologin())
        	gameController.AutoStart();
        else setAutoSignIn(true);
        // Until a game runs, the board shows the opening position.
        if (!gameController.isGameStarted())
        	boardView.buildBoard(new DortaliaBoard());

        // The hardware volume keys now change the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Each of the thirteen ids in toolbarButtonIds gets its own ActivityClickRouter bound to
        // this activity.
        for (int btnId : toolbarButtonIds)
            findViewById(btnId).setOnClickListener(new ActivityClickRouter(this));

        // The first refresh runs once the controllers exist, because the Check methods read game
        // and sign-in state.
        onRefreshMenu();

        View toolbarContainer = findViewById(R.id.toolbarContainer);

        // The toolbar's minimum button size is 42 dp converted to pixels for the container's
        // display density.
        int toolbarBtnSize = (int)ViewUtils.convertDpToPixel(42.0f, toolbarContainer.getContext());

        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        int w = size.x;

        // A button width of one eighteenth of the screen width; for example, 2560 px gives 142 px,
        // while 42 dp at density 2 is 84 px, so 142 is used.
        int optimalBtnSize = w / 18;

        int newBtnSize = Math.max(optimalBtnSize, toolbarBtnSize);

        // The container width changes only when the screen-based size is larger than the 42 dp
        // minimum; on a 1080 px screen at density 2.625, 60 px is under 110 px and nothing
        // changes.
        if (toolbarBtnSize != newBtnSize)
        {
        	ViewGroup.LayoutParams layoutParams = toolbarContainer.getLayoutParams();
        	layoutParams.width = newBtnSize;
        }

        // VIP users skip the whole billing, consent and ads setup.
        if (!settings.isVIP())
        {
            BillingService billing = BillingService.getBilling();

            // An anonymous listener that overrides nothing, so the default behavior of
            // BillingService.Listener applies.
            billing.listener = new BillingService.Listener() {};
            billing.settings = settings;
            billing.activity = this;
            // The product bought by BillingService.purchase from the menus.
            billing.productId = "ad_free";

            Activity billingActivity = billing.activity;
            v billingParams = new v();
            if (billingActivity == null)
            {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            c.a.a.a.d_2 billingClient = new c.a.a.a.d_2(billingParams, billingActivity, billing);
            // connectionListener receives the connection result at the end of the labeled block,
            // and it is also passed to the object stored in billingClient.h before binding.
            BillingConnectionListener connectionListener = new BillingConnectionListener(billing, billingClient);

            // Connects to the Play Store billing service and reports the result to the listener
            connect:
            {
                // Each branch that does not bind sets result and reaches
                // connectionListener.a(result); only a successful bind leaves through break
                // connect and skips that call.
                c.a.a.a.g result;
                // The branches follow the order the log texts give: a connection that is already
                // valid, one still connecting (a is 1), a closed client (a is 3), and otherwise a
                // new setup.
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
                    // Setting a to 1 before binding means a second call during the bind takes the
                    // already-connecting branch instead of binding again.
                    billingClient.a = 1;
                    billingClient.d.c();
                    c.b.b.b.j.k.u.a("BillingClient", "Starting in-app billing setup.");
                    billingClient.h = new c.a.a.a.p(billingClient, connectionListener);
                    // The intent names the in-app billing action and is limited to the
                    // com.android.vending package, so only a service from that package can resolve
                    // it.
                    Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                    intent.setPackage("com.android.vending");
                    List<ResolveInfo> services = billingClient.e.getPackageManager().queryIntentServices(intent, 0);
                    int failureReason;
                    // Only the first resolved service is considered; a null or empty result list
                    // gives failure code 41.
                    if (services != null && !services.isEmpty())
                    {
                        ResolveInfo info = services.get(0);
                        ServiceInfo serviceInfo = info.serviceInfo;
                        if (serviceInfo != null)
                        {
                            String packageName = serviceInfo.packageName;
                            String name = info.serviceInfo.name;
                            // Both the package name and a non-null service name are required
                            // before a component is built.
                            if ("com.android.vending".equals(packageName) && name != null)
                            {
                                ComponentName component = new ComponentName(packageName, name);
                                Intent serviceIntent = new Intent(intent);
                                serviceIntent.setComponent(component);
                                serviceIntent.putExtra("playBillingLibraryVersion", billingClient.b_4);
                                // Flag 1 is Context.BIND_AUTO_CREATE; bindService returning false
                                // means the bind was refused, which gives code 39.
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
                            // A resolve entry without service info gives code 1 and the same
                            // failure path as the other checks.
                            failureReason = 1;
                        }
                    }
                    else
                    {
                        failureReason = 41;
                    }
                    // Every failure path resets a to 0, so a later attempt starts a fresh setup
                    // instead of being reported as already connecting.
                    billingClient.a = 0;
                    c.b.b.b.j.k.u.a("BillingClient", "Billing service unavailable on device.");
                    billingClient.f.a(b.b.k.v.a(failureReason, 6, c.a.a.a.q.c));
                    result = c.a.a.a.q.c;
                }
                connectionListener.a(result);
            }
            
            // Stored on the ConsentManager singleton so showMenu can check whether a privacy
            // options entry is required.
            ConsentManager.instance.consentInformation = UserMessagingPlatform.getConsentInformation(this);
            AdsManager.get().hideBanner();

            // The interstitial prepared here is the one showInterstitial(900, ...) uses before
            // starting a game or opening the compose screen.
            AdsManager.get().prepareInterstitial(this, "YOUR_AD_UNIT_ID_1");
            AdsManager.get().prepareAdBuddiz(this, "YOUR_AD_UNIT_ID_2");
        }

        // EscapeGameKey is charged on the next launch as a loss: losses rise by 1, coins drop by 2
        // and the games history gets an entry.
        boolean cheaterEscapeHappened = settings.checkOnlineGameEscape();

        // API level 25 is Android 7.1; on that level the escape is still applied but the toast is
        // not shown.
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
	
	/**
	 * Runs each time the screen leaves the foreground, so the saved game matches the board at that
	 * moment.
	 */
	@Override
	public void onStop()
	{
		super.onStop();
		  
		// Stats and player info are saved on every stop, whether or not a game is running.
		settings.saveStats(); settings.saveMyInfo();

        // The game is saved only when it is Started and has dice and a local player. Otherwise the
        // saved game is set to an empty string and the toolbar is refreshed.
        if (gameController != null && gameController.isGameStarted() && gameController.Judge.DiceResult != null && gameController.getManualPlayer() != null)
        {   
            // The local player is needed only for its color, stored below.
            BGPlayer p = gameController.getManualPlayer();
			
			settings.setSavedGameIsSinglePlayer(gameController.IsSinglePlayer);

			// Each part of the game is stored as its toString form, and the resume path restores
			// the game from these strings.
			settings.setSavedGameBoardData(gameController.Data.toString());

            settings.setSavedGameDiceData(gameController.Judge.DiceResult.toString());

            settings.setSavedGameDiceWhiteHistory(gameController.Judge.WhiteDiceHistory.toString());

            settings.setSavedGameDiceBlackHistory(gameController.Judge.BlackDiceHistory.toString());
			
			// With no history, setSavedGameHistory is not called, so the history stored by an
			// earlier stop stays in settings.
			if (gameController.Judge.History != null)
				settings.setSavedGameHistory(gameController.Judge.History.toString());
            
        	// The side to move: the resumed game begins with it.
        	settings.setSavedGameBeginWhites(gameController.isWtm());
        	// Stored as true when the local player's color is FigureColor.WHITE.
        	settings.setSavedGameMyFiguresAreWhites(p.MyFigureColor == FigureColor.WHITE);
		}
        else
        {
            settings.setSavedGameBoardData("");

            // onlineManager is set in onCreate before the first refresh, so this check keeps
            // onRefreshMenu from running on a half-built activity.
            if (onlineManager != null)
            {
                onRefreshMenu();
            }
        }
	}

	@Override
	public void onPause() 
	{
		super.onPause();
		
		// Nothing is saved here. gameController is read only when gameManager is set, because
		// both are assigned together in onCreate. Without a started game the toolbar is refreshed.
		boolean noSave = gameManager == null;
		
		// Reached only when gameManager is set, so gameController cannot be null here.
		if (noSave == false)
			noSave = !gameController.isGameStarted();
		
		if (noSave)
		{
            if (onlineManager != null)
            {
                onRefreshMenu();
            }
		}
	}
	
	/**
	 * Runs on every resume, including the return from the compose screen opened from the menus.
	 */
	@Override
	public void onResume()
	{
		super.onResume();	
		
		// The immersive flags are reapplied here because they can be lost while another screen is
		// in front.
		if (ImmersiveNavigationMode.IsEnabled) ImmersiveNavigationMode.enable(getWindow());
		
		// The return value is not used here; the call only schedules a composed game when settings
		// holds one.
		loadComposedGame();
	}
	
	/**
	 * Returns true when a composed position was found and scheduled (the settings' stored
	 * composition; one that fails to parse is logged and treated as absent).
	 */
	public boolean loadComposedGame()
	{
		// The toolbar is refreshed on every call, whether or not a composition is found.
		onRefreshMenu();
		
		boolean run = false;

        final SavedBoardGame composed = settings.getGameComposition();
		
		run = composed != null;

		if (run)
		{
           // The stored composition is cleared before loading is scheduled, so the next resume
           // does not start the same position again.
           settings.resetComposition();
		}
		
		if (run)
		{
            // Loading runs after 500 ms. Any online game is left first, then the new-game dialog
            // opens for the position (DortaliaManager.StartComposition).
            ActivityTimer.StartOnce(this, 500, new GeneralListener() {
                @Override
                public void OnEvent(Object obj)
                {
					// The cast requires the composed object to be a BGSavedGame; any other type
					// throws ClassCastException inside the callback.
					BGSavedGame savedGame = (BGSavedGame) composed;
					gameController.StartComposition(savedGame);
                }
            });
		}
		
		// True means only that loading was scheduled; a failure inside the delayed callback is not
		// reported through this value.
		return run;
	}

	/**
	 * Ends the billing connection opened in onCreate; for VIP users no client exists and only
	 * super.onDestroy runs.
	 */
	@Override
	public void onDestroy()
	{
        // The connection is ended whenever a client exists, connected or still connecting, before
        // super.onDestroy.
        BillingService billing = BillingService.getBilling();
        c.a.a.a.c_2 client = billing.billingClient;
        if (client != null)
        {
            c.a.a.a.d_2 billingClient = (c.a.a.a.d_2) billing.billingClient;
            // Runs before the try, so an exception from this call is not caught by the handler
            // below.
            billingClient.f.a(b.b.k.v.k(12));
            // Any exception while closing is logged and swallowed, so super.onDestroy still runs.
            try
            {
                billingClient.d.b();
                if (billingClient.h != null)
                {
                    billingClient.h.b();
                }
                if (billingClient.h != null && billingClient.g != null)
                {
                    c.b.b.b.j.k.u.a("BillingClient", "Unbinding from service.");
                    billingClient.e.unbindService(billingClient.h);
                    // h is set to null after unbinding, so a second call does not unbind again.
                    billingClient.h = null;
                }
                billingClient.g = null;
                ExecutorService executor = billingClient.y;
                if (executor != null)
                {
                    // shutdownNow interrupts running tasks and drops queued ones; the field is
                    // then cleared so a second call skips this step.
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
                // Setting a to 3 in finally means a later connect attempt on this client takes the
                // closed-client branch in onCreate.
                billingClient.a = 3;
            }
        }
				
		super.onDestroy();		
	}

	@Override
	public void onNewIntent(Intent intent){
		super.onNewIntent(intent);
	}
	
	/**
	 * Regaining focus, for example after a dialog closes, reapplies the immersive flags while the
	 * setting is on.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) 
	{
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && ImmersiveNavigationMode.IsEnabled)
		{
			ImmersiveNavigationMode.enable(getWindow());
		}
	}
	
	/**
	 * GONE hides the button and frees its space in online play; offline it is VISIBLE.
	 */
	public void setVisibleIfOffline(int visibleToolbarButton)
	{
		findViewById(visibleToolbarButton).setVisibility(settings.getIsOnlineMultiplayer() ? View.GONE : View.VISIBLE);
	}

	
	@Override
	public void onRefreshMenu()
	{
		// The VIP button's visibility is changed only in developer mode; otherwise it keeps
		// whatever the layout or an earlier call set.
		if (settings.isDeveloperMode())
			setVisibleIfOffline(R.id.btnVIP);
		CheckNewGameButton(R.id.btnNewGame);
		updateUndoVisibility(R.id.btnUndo);
		CheckSurrenderButton(R.id.btnSurrender);
		CheckProposeDrawButton(R.id.btnProposeDraw);
		CheckRematchButton(R.id.btnRematch);
		CheckChatButton(R.id.btnChat);
		CheckSettingsButton(R.id.btnSettings);
		CheckMenuButton(R.id.btnMenu);
		updateDisconnectButton(R.id.btnDisconnect);
	}
	
	/**
	 * Going offline is offered while online play is chosen or a player is signed in.
	 */
	public void updateDisconnectButton(int buttonID)
	{
		// Either online play in settings or an active sign-in keeps the button visible.
		boolean online = settings.getIsOnlineMultiplayer() || onlineManager.IsSignedIn();
		findViewById(buttonID).setVisibility(online ? View.VISIBLE : View.GONE);
	}
	
	public void btnDisconnect_Click(View view)
	{
		onlineManager.onOfflineClicked();
	}
	
	/**
	 * Only the stored stats are reset; the game on the board is left as it is.
	 */
	public void resetGame()
	{
		settings.resetStats();
		
		onRefreshMenu();
	}

	/**
	 * Refreshes the toolbar and starts a new game; an exception is printed and swallowed, so a
	 * failed start leaves the activity running with the old board.
	 */
	public void startGame() 
	{
		try
		{
			onRefreshMenu();
			
			gameController.StartGame(true);		
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}		
	}

	/**
	 * The first matching rule hides the button, and it shows only when undo is enabled, no lock is
	 * set, a game is started and the online non-VIP rule passes. For example, an online non-VIP
	 * user sees undo until the first tap clears undoAllowed; a VIP user always passes the last
	 * rule.
	 */
	public void updateUndoVisibility(int btnUndoId)
	{
		View view = findViewById(btnUndoId);
			  
		boolean gameIsNotStarted = !gameController.isGameStarted();
		
		boolean undoIsNotAllowed = !settings.isVIP() && settings.getIsOnlineMultiplayer() && !undoAllowed;
		
		boolean stateNotAllow = isLocked();
		
		if (settings.getDisableUndoMove())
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
	 * Every id here gets an ActivityClickRouter in onCreate.
	 */
	public static final int[] toolbarButtonIds = {
		R.id.btnNewGame, R.id.btnRematch, R.id.btnSurrender, R.id.btnProposeDraw,
		R.id.btnChat, R.id.btnUndo, R.id.btnSettings, R.id.btnReview, R.id.btnMenu, R.id.btnDice,
		R.id.btnDisconnect, R.id.btnVIP, R.id.btnShowToolbar
	};

	/**
	 * The parental lock: a parental password is in use and one is set.
	 */
	private boolean isLocked()
	{
		// Both must hold: with the flag on but a null or empty password, the toolbar and menu stay
		// unlocked.
		return settings.UseParentalControlPsw && !StringUtils.IsNullOrEmpty(settings.getParentalControlPsw());
	}

    public void btnStats_Click(View view)
    {
        // The listener is empty, so closing the stats dialog triggers nothing.
        GameStatsDialog.show(this, settings, new GeneralListener() {
            @Override
            public void OnEvent(Object obj)
            {
            }
        });
    }
	
    public void btnPlay_Click(View view)
	{
            GeneralListener onAfterAd = new GeneralListener() {
                @Override
                public void OnEvent(Object obj)
                {
					startGame();
                }
            };

            // When no interstitial is shown (VIP, too soon, none loaded), the callback runs at
            // once, so the game starts either way.
            AdsManager.get().showInterstitial(900, onAfterAd);
	}

    /**
     * Builds a header line of coins, random generator, local color and server or client role, and
     * shows it with three stats tables; any exception is printed and no dialog opens.
     */
    public void btnDice_Click(View view)
	{
		try
		{
			// Index order is the faces of both sides, the rolls of each side, the totals, and the
			// dialog receives the array in that order.
			Content[] stats = new Content[3];
			stats[0] = gameController.getGameDicesStats();
			stats[1] = gameController.getGameDicesHistoryStats();
			stats[2] = gameController.getGameStats();

			// The dialog opens only when the stats exist (a game was started); otherwise the click
			// does nothing.
			if (stats[0] != null)
			{
				StringBuilder s = new StringBuilder();
				
				s.append(settings.translate(R.string.term_stats_coins));
				s.append(": "); 
				// VIP users see 100 coins more than they hold; for example, 250 coins with VIP
				// shows 350C.
				s.append((settings.getMyInfo().getCoins() + (settings.isVIP() ? 100 : 0)) + "C");
				s.append(", ");
				
                // The stored generator index maps to a label, and any value outside 1 to 5 shows
                // Default.
                switch (settings.getChosenRandomIndex())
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
				
				// The local player's color; Black is shown for any color that is not
				// FigureColor.WHITE.
				s.append(gameController.getManualPlayer().MyFigureColor == FigureColor.WHITE ? settings.translate(R.string.term_new_game_white) : settings.translate(R.string.term_new_game_black));
				s.append(", ");
				// Client is shown only for an online game where this side is not the main player.
				s.append(gameController.isOnline() && !onlineManager.isMainPlayer() ? settings.translate(R.string.term_button_client) : settings.translate(R.string.term_button_server));
				
				DiceStatsDialog.show(this, s.toString(), stats);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
    /**
     * Undo applies only while the game status is Started and the history has at least one move;
     * any exception is printed and swallowed.
     */
    public void btnUndo_Click(View v)
	{
		try
		{
			if (gameController.Judge.Status != BoardGameStatus.Started)
				return;

			if (gameController.Judge == null || gameController.Judge.History.Moves.size() == 0)
            	return;

			// True when the last recorded move has the color of the player whose turn it is now.
			boolean myLastCommand = gameController.Judge.History.getLastMove().Color == gameController.Judge.CurrentPlayer.MyFigureColor;

			if (settings.getIsOnlineMultiplayer())
			{
				// When the current player is an auto player, the click does nothing online.
				if (!(gameController.Judge.CurrentPlayer instanceof BGAutoPlayer))
				{
					// Online non-VIP users get the VIP prompt instead of an undo. undoAllowed is
					// cleared so the following onRefreshMenu hides the button.
					if (!settings.isVIP())
					{
                        CustomResponseDialog.show(this,
								R.string.term_menu_vip,
								R.string.term_message_buy_vip,
								R.string.term_button_cancel,
								R.string.term_menu_vip,
								null,
								new DefaultClickListener(this));

						undoAllowed = false;

						onRefreshMenu();
					}
					else if (myLastCommand == true)
					{
						// Online VIP undo applies only to one's own last command, which is sent to
						// the opponent; the undo itself returns to the start of the turn.
						String gameData = gameController.Judge.History.getLastMove().toString();

						gameController.Judge.UndoLastMove();

						onlineManager.onSendUndoMove(gameData);
					}
				}
			}
			else
			{
				// Offline, undo runs when a human is to move and made the last move, or in any
				// game that is not single player; for example, in a two-player local game any last
				// move can be undone.
				if ((!(gameController.Judge.CurrentPlayer instanceof BGAutoPlayer) && myLastCommand) || !gameController.IsSinglePlayer)
				{
					gameController.Judge.UndoLastMove();
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Opens the game's web page through ACTION_VIEW; it serves both the help button and the rules
	 * item.
	 */
	public void openWebsite()
	{
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.boardgames.example/Dortalia"));
		startActivity(browserIntent);
	}
	
	@Override
	public void showMenu()
	{
        // With the parental lock set, the menu does not open at all.
        if (isLocked())
			return;

        MenuDialog menu = new MenuDialog(this);

        View.OnClickListener onMenuHelp = new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                openWebsite();
            }
        };
        
	   	menu.enableHelp(onMenuHelp);

	   	// The stats reset and avatar management items are offered only to developers who are
	   	// signed in.
	   	if (settings.isDeveloperMode() && onlineManager.IsSignedIn())
	   	{
		   	menu.AddItem(R.string.term_button_stats_reset);
	   		menu.AddItem(R.string.term_menu_manage_avatars);
	   	}

	   	// During an online game with an active opponent, the menu has a fixed online item set, and
	   	// the offline items below are not added.
	   	if (settings.getIsOnlineMultiplayer() && onlineManager.isOpponentActive())
	   	{
	   		menu.AddItem(R.string.term_menu_games_history);
	   		menu.AddItem(R.string.term_online_about_me);
	   		menu.AddItem(R.string.term_online_about_opponent);
	   		menu.AddItem(R.string.term_menu_turn_off_timer);
	   		menu.AddItem(R.string.term_button_chat);
            menu.AddItem(R.string.term_button_settings);
		}
	   	else
	   	{
            // Users with the app unlocked see a recommend item in the place of the VIP item.
            menu.AddItem(settings.isAppUnlocked() ? R.string.term_menu_recommend_friend : R.string.term_menu_vip);
            menu.AddItem(R.string.term_info_game_rules);

            if (onlineManager.IsSignedIn())
				menu.AddItem(R.string.term_menu_games_history);

            if (onlineManager.IsSignedIn())
				menu.AddItem(R.string.term_button_chat);

            menu.AddItem(R.string.term_menu_stats);
            menu.AddItem(R.string.term_button_settings);

			if (!settings.isAppUnlocked())
			{
                // The consent information is null when onCreate skipped the non-VIP setup, and
                // then no privacy item is added.
                ConsentInformation consentInformation = ConsentManager.instance.consentInformation;
                boolean consentInformationPrivacyOptionsRequired = consentInformation != null && consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
                if (consentInformationPrivacyOptionsRequired) {
                    menu.AddItem(R.string.term_button_privacy_options);
                }
            }

            // Composing a position is offered only while not signed in.
            if (!onlineManager.IsSignedIn()) {
                menu.AddItem(R.string.term_menu_my_game_position);
            }
	   	}
	   	
	   	if (menu.getCount() == 0)
	   		return;
	   	
	   	// Selections pass through two chains. The first handles dialogs, purchase and the compose
	   	// screen. The second runs for every id that did not return: rules opens the website, and
	   	// any other id first goes to handleMenu, then to the settings-style actions.
	   	MenuItemClickListener listener = new MenuItemClickListener() {	   	
	   		@Override
	   		public void OnClick(int position, int id)
	   		{
	   			if (id == R.string.term_menu_games_history)
	   			{
                    OnlineGamesHistoryDialog.Show(DortaliaAppActivity.this, settings);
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
                    onlineManager.synchMyInfo(settings, true);
                }
                else if (id == R.string.term_menu_vip)
	   			{
                    // Returning here skips handleMenu and the second chain after a purchase
                    // starts.
                    BillingService.getBilling().purchase();

					onRefreshMenu();
					return;
				}
                else if (id == R.string.term_menu_my_game_position)
                {
                    AdsManager.get().showInterstitial(900, new GeneralListener() {
						@Override
						public void OnEvent(Object obj)
						{
							Intent intent = new Intent(DortaliaAppActivity.this, ComposeBoardActivity.class);
							startActivity(intent);
						}
					});
				}
				else if (id == R.string.term_button_chat)
				{
                    onlineManager.onChat();
                }

                // Every id that reaches this point, including chat and the history items above, is
                // also passed to handleMenu unless it is the rules item.
                if (id == R.string.term_info_game_rules)
	   			{
	   				openWebsite();
	   			}
	   			else
	   			{	   				
	   				// The three codes are passed with the selected id to handleMenu.
	   				String[] ids = {
                        "APPGRATUITA",
                        "APPOFTHEDAY",
                        "APPGRATIS"
                    };
	   				
	   				handleMenu(ids, id);
	   				
	   				// Stats and settings reuse the toolbar click handlers, which take a null view
	   				// because they do not read it.
	   				if (id == R.string.term_menu_stats)
	   					btnStats_Click(null);
	   				else if (id == R.string.term_button_settings)
	   					btnSettings_Click(null);
	   				else if (id == R.string.term_menu_turn_off_timer)
	   				{
	   					if (onlineManager != null)
                            onlineManager.proposeTurnOffTimer();
	   				}
	   				else if (id == R.string.term_menu_save_game)
                    {
                        gameController.SaveGame();
	   				}
	   				else if (id == R.string.term_menu_load_game)
	   				{
	   					showLoadGameDialog();
	   				}
	   				else if (id == R.string.term_menu_enable_chat)
	   				{
	   					settings.enableChat();
	   					
	   					onRefreshMenu();
	   				}
	   				else if (id == R.string.term_menu_disable_chat)
	   				{
	   					settings.disableChat();
	   					
	   					onRefreshMenu();
	   				}		
				}
			}
		};		
		
	   	// Cancel button and show
	   	menu.Show(this, listener);
    }
	
	/**
	 * Builds a menu with expert mode and position composing, offered only outside an online game
	 * with an active opponent.
	 */
	public void btnVIP_Click(View v)
	{
		MenuDialog menu = new MenuDialog(this);
	
		boolean test3 = settings.getIsOnlineMultiplayer() && onlineManager.isOpponentActive();
		
		if (!test3)
		{
			menu.AddItem(R.string.term_menu_expert_mode);
            menu.AddItem(R.string.term_menu_my_game_position);
		}

		if (menu.getCount() == 0)
			return;

		MenuItemClickListener listener = new MenuItemClickListener() {
  	   		@Override
			public void OnClick(int position, int id)
			{
				if (id == R.string.term_menu_expert_mode)
				{
					// Expert mode flips ShowCountersKey in the settings' preferences, and an unset key
					// counts as false.
					SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					boolean beginnersEnabled = preferences.getBoolean("ShowCountersKey", false);
					
					// commit writes the flipped value at once on the calling thread; its boolean
					// result is ignored.
					preferences.edit().putBoolean("ShowCountersKey", !beginnersEnabled).commit();				
				}
                else if (id == R.string.term_menu_my_game_position)
                {
                    // The compose screen opens after the interstitial, or at once when none is
                    // shown.
                    AdsManager.get().showInterstitial(900, new GeneralListener() {
						@Override
						public void OnEvent(Object obj)
						{
							Intent intent = new Intent(DortaliaAppActivity.this, ComposeBoardActivity.class);
							startActivity(intent);
						}
					});
				}
	   		}
		};
		
		menu.Show(this, listener);
	}

	public void btnSettings_Click(View view)
	{
        // This runs after OK. The difficulty toast appears only on a real change. The board then
        // applies the settings (skin, bigger checkers) and redraws.
        GeneralListener onApplied = new GeneralListener() {
            @Override
            public void OnEvent(Object obj)
            {
                // The difficulty is reapplied first, then the board's look, and invalidate redraws
                // it with the new settings.
                gameController.UpdateDepth();

                boardView.applySettings();

                boardView.invalidate();

				Window window = getWindow();
				// With immersive mode turned off in settings, the hiding flags are replaced, but
				// the layout stays stable and full screen.
				if (!ImmersiveNavigationMode.IsEnabled)
				{
					// Leave immersive mode but keep the stable full-screen layout
					window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				}
			}
		};

        GameSettingsDialog.showDefault(this, settings, onApplied);
	}

    public void showLoadGameDialog()
	{
        // The static preview height is set before each show, so every load dialog uses 140.
        LoadBoardGameDialog.boardHeight = 140;
		// Captured because inside the anonymous listener "this" is the listener, and the error
		// dialog needs the activity.
		final DortaliaAppActivity activity = this;
        LoadBoardGameDialog.Show(this, this, settings, new SavedBoardGameSelectedListener() {
            public void OnGameSelected(SavedBoardGame savedGame)
            {
				try
				{
					// A saved game that is not a BGSavedGame, or one that fails to start, shows
					// the load error dialog.
					gameController.StartGame((BGSavedGame)savedGame);
				}
				catch (Exception ex)
				{
					CustomDialog.show(activity,
							R.string.term_error_header,
							R.string.term_error_message_imposible_load_game,
							R.string.term_button_cancel);

					ex.printStackTrace();
				}
			}
		});
	}


    /**
     * INVISIBLE keeps the toolbar's space in the layout, and only the show button stays clickable.
     */
    public void btnHideToolbar_Click(View view)
	{
		findViewById(R.id.btnShowToolbar).setVisibility(View.VISIBLE);
		findViewById(R.id.toolbarInnerContainer).setVisibility(View.INVISIBLE);
		
		// Avatars appear while the toolbar is hidden and disappear while it is shown, so the two
		// share the same screen area.
		if (GameAvatarController.hasInstance())
		{
            GameAvatarController.getInstance().showAvatars();
		}
	}

	public void btnShowToolbar_Click(View view) 
	{
		findViewById(R.id.btnShowToolbar).setVisibility(View.INVISIBLE);
		findViewById(R.id.toolbarInnerContainer).setVisibility(View.VISIBLE);
		
		if (GameAvatarController.hasInstance())
		{
            GameAvatarController.getInstance().hideAvatars();
		}
	}

    /**
     * Shares an invitation with the store page; in developer mode it also appends the move history
     * and the local player's dice history.
     */
    public void btnShare_Click(View view)
	{
		try
		{
			// Without a judge there is nothing to share, so the click does nothing; other
			// exceptions are printed and swallowed.
			if (gameController.Judge == null)
				return;

			// The dice history of the local player's side: white history for white, black history
			// for any other color.
			BGDiceHistory diceStats = gameController.getManualPlayer().MyFigureColor == FigureColor.WHITE ? gameController.Judge.WhiteDiceHistory : gameController.Judge.BlackDiceHistory;

			String myMessage = settings.translate(R.string.term_text_try_app) + "\n\n" + getStorePage() + "\n\n";

			if (settings.isDeveloperMode())
			{
				StringBuilder sb = new StringBuilder(myMessage);
				
				sb.append("Moves: \n");
				sb.append(gameController.Judge.History.toString());
				sb.append("\nStats: \n");
				sb.append(diceStats);
				
				myMessage = sb.toString();
			}
		    
		    share(myMessage);
		}
		catch (Exception ex)
		{
            ex.printStackTrace();
		}		
	}
}
