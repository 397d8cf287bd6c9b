/*
 * Runs one game of a backgammon variant, tying the board view, a DortaliaGameJudge and two players
 * together, and acts as the judge's move and game-end delegate and as the view's cell-tap
 * listener. A start method builds the board, the players and the judge, wires the callbacks and
 * draws the position. Rolls come from onDiceRolling (generated here, and sent to the peer in
 * online or Bluetooth play) or from onDiceReceived; both reach onDiceRollingOffline, which
 * animates the dice and passes the roll to Judge.rollDice. Taps reach onCellSelected, which keeps
 * the chosen source in selectedBoardPos across taps, sends the move to any peer and applies it
 * through the judge; the judge's onMovePerformed callback then redraws and, for long moves, plays
 * the next step of a route. OnBoardGameEnd scores the game, stores stats and posts a results
 * dialog whose new-game action calls StartGameHelper(true) again.
 */
package elmelio.backgammon.dortalia;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import elmelio.games.backgammon.BGAutoPlayer;
import elmelio.games.backgammon.BGBoard;
import elmelio.games.backgammon.BGBoardAnalyser;
import elmelio.games.backgammon.BGBrain;
import elmelio.games.backgammon.BGConstants;
import elmelio.games.backgammon.BGDiceHistory;
import elmelio.games.backgammon.BGDiceGenerator;
import elmelio.games.backgammon.BGDiceResult;
import elmelio.games.backgammon.BGGameHistory;
import elmelio.games.backgammon.BGGameJudge;
import elmelio.games.backgammon.BGLongMovePerformer;
import elmelio.games.backgammon.BGMove;
import elmelio.games.backgammon.BGMoveDelegate;
import elmelio.games.backgammon.BGPlayer;
import elmelio.games.backgammon.BGRoutedMove;
import elmelio.games.backgammon.dortalia.DortaliaBoard;
import elmelio.games.backgammon.dortalia.DortaliaGameJudge;
import elmelio.games.board.BoardGameResult;
import elmelio.games.board.BoardGameStatus;
import elmelio.games.board.FigureColor;
import elmelio.games.board.GamePlayer;
import elmelio.games.board.IBoardGameEndDelegate;
import elmelio.games.services.BoardGameOnlineGameManager;
import elmelio.games.services.NewOnlineGameDialog;
import elmelio.games.services.OnDiceReceivedListener;
import elmelio.games.services.bt.BTOnlineGameManager;
import elmelio.ui.OnRefreshMenuListener;
import elmelio.ui.Sounds;
import elmelio.ui.ViewUtils;
import elmelio.ui.backgammon.BGCellSelectedListener;
import elmelio.ui.backgammon.BGSavedGame;
import elmelio.ui.backgammon.BGView;
import elmelio.ui.games.BoardGameManager;
import elmelio.ui.games.BoardGameSettings;
import elmelio.ui.games.ChooseFigureColorListener;
import elmelio.ui.games.GameManager;
import elmelio.ui.games.NewBoardGameDialog;
import elmelio.ui.games.ResultsDialog;
import elmelio.ui.games.SavedBoardGame;
import elmelio.ui.games.TableFactory;
import elmelio.ui.games.TableFactory.Content;
import elmelio.utility.ActivityTimer;
import elmelio.utility.GeneralListener;
import elmelio.utility.MRandom;
import elmelio.utility.StringUtils;

/**
 * The same instance is set as the view's OnCellSelected and as the judge's OnGameEnd and
 * OnMoveChanged, so every tap, roll and move of a game passes through it.
 */
public class DortaliaManager extends GameManager implements BoardGameManager, BGCellSelectedListener, BGMoveDelegate, IBoardGameEndDelegate, OnDiceReceivedListener {

	public BoardGameSettings DataSettings;
	public BGView boardCanvas;
	
	/**
	 * Replaced by each start method and null before the first start; the stats getters and
	 * selection helpers check for null before reading it.
	 */
	public BGGameJudge Judge;
    /**
     * Board handed to the judge's constructor; the score shown after each move is read from its
     * White and Black sides.
     */
    public BGBoard Data; 
    
    /**
     * Both start methods make this a plain BGPlayer, so it is the local player unless that code
     * changes.
     */
    public BGPlayer FirstPlayer;
    /**
     * An online player, an auto player driven by brain, or a second local BGPlayer, depending on
     * the settings at start.
     */
    public BGPlayer SecondPlayer;
    
    /**
     * Set only when a single-player game starts; UpdateDepth keeps its Depth in line with the
     * difficulty setting.
     */
    private BGBrain brain = null;
    /**
     * Set only by the Activity constructor, so it stays null when the shorter constructor is used.
     */
    BoardGameOnlineGameManager onlineManager = null; 
    DortaliaOnlinePlayer onlinePlayer = null;
    
    /**
     * Shows the turn countdown written by UpdateTimeOut.
     */
    TextView timeoutView = null;

    /**
     * Holds the steps of a long (routed) move that are still to play, between successive
     * onMovePerformed callbacks.
     */
    BGLongMovePerformer autoPerformer = new BGLongMovePerformer();
    
	/**
	 * Per-game coin tallies: OnBoardGameEnd adds the winner's points and then sets both back to
	 * zero, so nothing carries over into the next game.
	 */
	int whiteCoins = 0;
	int blackCoins = 0;
    
	
    /**
     * Registers itself as the view's tap listener; onlineManager, onRefreshListener and
     * timeoutView stay unset on this path.
     */
    public DortaliaManager(Context context, BGView bg, BoardGameSettings dataSettings) {
    	sounds = new Sounds(context, dataSettings);
    	DataSettings = dataSettings;
		this.context = context;    	
		boardCanvas = bg;
		boardCanvas.OnCellSelected = this;
    }
    
    // region: mine player
    public BGPlayer getManualPlayer() {
    	// Yields SecondPlayer only when FirstPlayer is an auto player, otherwise FirstPlayer; null
    	// until both players exist.
    	BGPlayer result = null;
    	if (FirstPlayer != null && SecondPlayer != null)
    	{
	    	if (FirstPlayer instanceof BGAutoPlayer )
	    		result = SecondPlayer;
	    	else
	    		result = FirstPlayer;
    	}
		return result;
    }

    // region: auto of 2 players
    public BGAutoPlayer getAutoPlayer() {
    	// FirstPlayer is checked first; null when either player is missing or neither is
    	// automatic. SaveGame reads a non-null result as single-player.
    	BGAutoPlayer result = null;
    	if (FirstPlayer != null && SecondPlayer != null) {
	    	if (FirstPlayer instanceof BGAutoPlayer)
	    		result = (BGAutoPlayer)FirstPlayer;
	    	else if (SecondPlayer instanceof BGAutoPlayer)
	    		result = (BGAutoPlayer)SecondPlayer;
    	}
		return result;
    }

    // region: find mine or opponent player
    public DortaliaOnlinePlayer getOnlinePlayer() {
    	// Same lookup as getAutoPlayer, for the networked opponent.
    	DortaliaOnlinePlayer result = null;
    	if (FirstPlayer != null && SecondPlayer != null) {
	    	if (FirstPlayer instanceof DortaliaOnlinePlayer)
	    		result = (DortaliaOnlinePlayer)FirstPlayer;
	    	else if (SecondPlayer instanceof DortaliaOnlinePlayer)
	    		result = (DortaliaOnlinePlayer)SecondPlayer;
    	}
		return result;
    }
    
    /**
     * Needed for online, Bluetooth and timeout display; tapping and long-move timing also cast
     * context to an Activity subtype, which this constructor takes.
     */
    public DortaliaManager(Activity context, BGView bg, BoardGameSettings dataSettings, BoardGameOnlineGameManager om, OnRefreshMenuListener refresh, TextView textView) {
    	this(context, bg, dataSettings);
    	bg.OnCellSelected = this;
    	onlineManager = om;
    	onRefreshListener = refresh;
    	timeoutView = textView;
    }

    public boolean isOnline() {
    	return DataSettings.getIsOnlineMultiplayer();
    }
    
    public boolean isBT() {
    	return DataSettings.getIsBTMultiplayer();
    }    
    
    /**
     * True whenever this device controls only one side; false means hot-seat play where both sides
     * are tapped here, and the selection checks below unlock both sides in that case.
     */
    public boolean isSinglePlayerOrOnline() {
    	return IsSinglePlayer || DataSettings.getIsOnlineMultiplayer() || DataSettings.getIsBTMultiplayer();
    }
    
    public boolean isAccessibilityEnabled() {
    	return DataSettings.isAccessibilityEnabled();
    }    
    
    /**
     * Start methods call this before replacing Judge, so the previous judge is ended and the
     * online state reset while Judge still points at the old game.
     */
    public void TerminateGame() {
    	if (onlineManager != null)
    		onlineManager.resetGameVars();
    	if (Judge != null)
    		Judge.TerminateGame();
    	refreshMenu();
    }

    public void AutoStart() {
    	// Resumes only when a saved board or saved dice exist and does nothing otherwise; errors
    	// are printed, not thrown, so a failed resume leaves the screen as it was.
    	try {
		    	boolean isNewGame = StringUtils.IsNullOrEmpty(DataSettings.getSavedGameBoardData()) 
		    			&& StringUtils.IsNullOrEmpty(DataSettings.getSavedGameDiceData());
		    	
		    	if (!isNewGame)
		    		StartGameHelper(isNewGame);
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    }

    
    public void StartGame(boolean force) throws Exception {
    	// Unlike AutoStart, any missing saved part (or force) means a new game, and a new game
    	// goes through the online game dialog rather than straight to StartGameHelper.
    	boolean isNewGame = force || StringUtils.IsNullOrEmpty(DataSettings.getSavedGameBoardData()) 
    			|| StringUtils.IsNullOrEmpty(DataSettings.getSavedGameDiceData());
    	
    	if (isNewGame)
    		NewOnlineGameDialog.show(context, DataSettings, onlineManager);
    	else StartGameHelper(isNewGame);
    }
    
	public void StartGameHelper(boolean isNewGame) throws Exception {
	    	FigureColor myFigureColor = DataSettings.getMyFiguresColor();
	    	FigureColor beginColor;
	    	// Drawn on every call but used only for an offline new game; resumed games take their
	    	// begin colour from the settings.
	    	if (MRandom.nextBoolean()) beginColor = FigureColor.WHITE; else beginColor = FigureColor.BLACK;

        	// A saved game without a board string is started fresh even if the caller asked to
        	// resume.
        	isNewGame = isNewGame || StringUtils.IsNullOrEmpty(DataSettings.getSavedGameBoardData());
        	
	    	if (isNewGame) {
	    		Data = new DortaliaBoard();
		        IsSinglePlayer = DataSettings.getIsSinglePlayer();
	    	}
	    	else { 
	    		Data = new DortaliaBoard(DataSettings.getSavedGameBoardData());
	    		IsSinglePlayer = DataSettings.getSavedGameIsSinglePlayer();
	    	}
	    	
	        FirstPlayer = new BGPlayer();
	        // Dice history is cleared on every start, resumed games included; a resume restores
	        // the judge's own dice histories from the settings further down.
	        BGDiceGenerator.resetHistory();
	        
	        if (DataSettings.getIsOnlineMultiplayer() || DataSettings.getIsBTMultiplayer())
	        	SecondPlayer = new DortaliaOnlinePlayer(onlineManager);
	        else if (IsSinglePlayer) {
		        brain = new BGBrain(null, DataSettings.getDifficultyValue());
		        SecondPlayer = new BGAutoPlayer(brain); 
	        } else SecondPlayer = new BGPlayer();
	        
	        // compare balance!
		    if (isSinglePlayerOrOnline()) {
	        	// Above 3, the manual player's colour gets tolerance -5 and the other side keeps
	        	// DiceBalanceTollerance; below -3 it is the other way round; otherwise both keep
	        	// the default. Example: balance 5 with myFigureColor WHITE gives White -5 and
	        	// Black the default. These are static fields, so they hold for every later
	        	// generate call until the next start.
	        	int diceBalanceMyHistory = DataSettings.getDiceBalanceMyHistory();
	        	if (diceBalanceMyHistory > 3) {
	        		// The colours are dealt by BeginGame below, so the manual player's is the one
	        		// read at the top.
	        		if (myFigureColor == FigureColor.BLACK) {
	        			BGDiceGenerator.WhiteBalanceTollerance = BGDiceGenerator.DiceBalanceTollerance;
	        			BGDiceGenerator.BlackBalanceTollerance = -5;
	        		} else {
	        			BGDiceGenerator.WhiteBalanceTollerance = -5;
	        			BGDiceGenerator.BlackBalanceTollerance = BGDiceGenerator.DiceBalanceTollerance;
	        		}
	        	} else if (diceBalanceMyHistory < -3) {
	        		if (myFigureColor == FigureColor.BLACK) {
	        			BGDiceGenerator.WhiteBalanceTollerance = -5;
	        			BGDiceGenerator.BlackBalanceTollerance = BGDiceGenerator.DiceBalanceTollerance;
	        		} else {
	        			BGDiceGenerator.WhiteBalanceTollerance = BGDiceGenerator.DiceBalanceTollerance;
	        			BGDiceGenerator.BlackBalanceTollerance = -5;
	        		}
	        	} else {
        			BGDiceGenerator.WhiteBalanceTollerance = BGDiceGenerator.DiceBalanceTollerance;
        			BGDiceGenerator.BlackBalanceTollerance = BGDiceGenerator.DiceBalanceTollerance;
	        	}
	        } else {
    			BGDiceGenerator.WhiteBalanceTollerance = BGDiceGenerator.DiceBalanceTollerance;
    			BGDiceGenerator.BlackBalanceTollerance = BGDiceGenerator.DiceBalanceTollerance;
	        }

	        // Must run before Judge is reassigned, otherwise the old judge would not be ended.
	        TerminateGame();
	        Judge = new DortaliaGameJudge(Data, FirstPlayer, SecondPlayer);
	        Judge.OnGameEnd = this;
	        Judge.OnMoveChanged = this;
	        
	        // The auto player's brain evaluates through the judge, so it has to point at the one
	        // just built.
	        if (this.brain != null)
	        	this.brain.Judge = Judge;
	        
	    	// Orientation follows the manual player's colour, which is read from the settings at
	    	// the top of this method.
	    	boardCanvas.flipVertically(myFigureColor == FigureColor.WHITE);
	    	boardCanvas.buildBoard(Data); 
	        boardCanvas.updateScore(FigureColor.WHITE, BGBoardAnalyser.getScore(Data.White));
	        boardCanvas.updateScore(FigureColor.BLACK, BGBoardAnalyser.getScore(Data.Black));
	        
	        if (isNewGame) {
		        // Online and Bluetooth games always begin with White instead of the locally drawn
		        // random color, so both devices agree on the first turn. Offline games use beginColor.
		        if (DataSettings.getIsOnlineMultiplayer() || DataSettings.getIsBTMultiplayer())
		        	Judge.BeginGame(myFigureColor, FigureColor.WHITE);
		        else Judge.BeginGame(myFigureColor, beginColor);
	    	}
	    	else {
		        // The move history is optional, but the dice string is parsed unconditionally, and
		        // BeginGame uses the saved colours rather than myFigureColor and beginColor.
		        String history = DataSettings.getSavedGameHistory();
	    		if (!StringUtils.IsNullOrEmpty(history))
	    			Judge.History = BGGameHistory.parse(history);
	    		
	    		String dice = DataSettings.getSavedGameDiceData();
	    		Judge.DiceResult = BGDiceResult.parse(dice);
	    		// The dice histories saved with the game (the pending roll counted already).
	    		if (!StringUtils.IsNullOrEmpty(DataSettings.getSavedGameDiceWhiteHistory()))
	    			Judge.WhiteDiceHistory = BGDiceHistory.parse(DataSettings.getSavedGameDiceWhiteHistory());
	    		if (!StringUtils.IsNullOrEmpty(DataSettings.getSavedGameDiceBlackHistory()))
	    			Judge.BlackDiceHistory = BGDiceHistory.parse(DataSettings.getSavedGameDiceBlackHistory());
	    		Judge.BeginGame(DataSettings.getSavedGameMyFiguresColor(), DataSettings.getSavedGameBeginColor());
	    		// Redraws the pending roll so the resumed turn shows the dice it was saved with.
	    		boardCanvas.refreshDices(Judge.DiceResult, DataSettings.getSavedGameBeginColor());
	    	}
	        
	        RenewGadgets();
	        
	        // && binds tighter than ||: cells are lit when it is the manual player's turn, or in
	        // an offline hot-seat game whichever side is on turn.
	        if (getManualPlayer().IsMyTurn || !IsSinglePlayer && !DataSettings.getIsOnlineMultiplayer() && !DataSettings.getIsBTMultiplayer())
	        	SelectActualCells(-1);
	        
	        refreshMenu();
	        Toast.makeText(context, R.string.term_toast_game_started, Toast.LENGTH_SHORT).show();
    }

	public void StartGame(BGSavedGame game) throws Exception {
			// Composition start: the board is a plain BGBoard parsed from the saved data, no
			// online player is created, and the dice tolerances and dice history are left as they
			// were.
			FigureColor myFigureColor = game.MyColorIsWhite ? FigureColor.WHITE : FigureColor.BLACK;
	    	FigureColor beginColor = game.BeginWhites ? FigureColor.WHITE : FigureColor.BLACK;
	    	
			Data = new BGBoard(game.BoardData);
	        IsSinglePlayer = game.IsSinglePlayer;
	        
	        FirstPlayer = new BGPlayer();
	        if (IsSinglePlayer) {
		        brain = new BGBrain(null, DataSettings.getDifficultyValue());
		        SecondPlayer = new BGAutoPlayer(brain); 
	        } else SecondPlayer = new BGPlayer();
	        
	        TerminateGame();
	        
	        Judge = new DortaliaGameJudge(Data, FirstPlayer, SecondPlayer);
	        Judge.OnGameEnd = this;
	        Judge.OnMoveChanged = this;
	        
	        if (this.brain != null)
	        	this.brain.Judge = Judge;
	        
	    	boardCanvas.flipVertically(myFigureColor == FigureColor.WHITE);
	    	boardCanvas.buildBoard(Data); 
	        boardCanvas.updateScore(FigureColor.WHITE, BGBoardAnalyser.getScore(Data.White));
	        boardCanvas.updateScore(FigureColor.BLACK, BGBoardAnalyser.getScore(Data.Black));
	        
	        // A composition starts with an empty move history; the roll in CustomData becomes the
	        // current roll.
	        Judge.History = new BGGameHistory();
	        
    		String dice = game.CustomData;
    		Judge.DiceResult = BGDiceResult.parse(dice);
    		Judge.BeginGame(myFigureColor, beginColor);
    		boardCanvas.refreshDices(Judge.DiceResult, beginColor);
	        
	        RenewGadgets();
	        
	        // No online check here because this path never creates an online player.
	        if (getManualPlayer().IsMyTurn || !IsSinglePlayer)
	        	SelectActualCells(-1);
	        
	        refreshMenu();
	        Toast.makeText(context, R.string.term_toast_game_started, Toast.LENGTH_SHORT).show();
		}
    
	/**
	 * Leaves any online session first so the composition is played locally, then asks for the
	 * local colour; the single-player flag comes from the current settings, not from the stored
	 * game.
	 */
	public void StartComposition(final BGSavedGame game) {

    	if (onlineManager != null)
    		onlineManager.goOffline();
    	
    	NewBoardGameDialog.show(context, DataSettings, new ChooseFigureColorListener() {
			@Override
			public void OnSelected(FigureColor myFigureColor) {
				game.MyColorIsWhite = myFigureColor == FigureColor.WHITE;
				game.IsSinglePlayer = DataSettings.getIsSinglePlayer();
		    	try {
			    	StartGame(game);
		    	} catch (Exception e) {
		    		e.printStackTrace();
		    	}
			}
		});	
	}
	
	// region: Save game
	public void SaveGame() {
        // Online games are not stored. Entries are inserted at index 0, so the newest save comes
        // first in the list.
        if (this.Judge != null && !DataSettings.getIsOnlineMultiplayer()) {
        	BGSavedGame game = new BGSavedGame();
        	game.BoardData = this.Data.toString();
        	// Records whose turn it is now; StartGame(BGSavedGame) later passes this to BeginGame
        	// as the side that begins.
        	game.BeginWhites = this.Judge.CurrentPlayer.MyFigureColor == FigureColor.WHITE;
        	game.MyColorIsWhite = this.FirstPlayer.MyFigureColor == FigureColor.WHITE;
        	game.IsSinglePlayer = this.getAutoPlayer() != null;
        	// Only the board, colours, mode and current roll are kept; move and dice histories are
        	// not, so a restored game starts with empty history.
        	game.CustomData = this.Judge.DiceResult.toString();
        	DataSettings.getSavedGames().add(0, game);
        	DataSettings.saveGames();
        	
    		Toast.makeText(context, R.string.term_toast_game_stored, Toast.LENGTH_LONG).show();
        }
	}
	public void UpdateDepth() {
		// Only a single-player game has a brain; the toast appears only when the depth actually
		// changes.
		if (brain != null && brain.Depth != DataSettings.getDifficultyValue())
		{
			brain.Depth = DataSettings.getDifficultyValue();
    		Toast.makeText(context, R.string.term_toast_difficulty_changed, Toast.LENGTH_SHORT).show();
		}
	}
    
	private void RenewGadgets() {
	}

	public void checkAndSelectActualCells(int pos) {
		// select actual cells
		if (Judge != null && (Judge.CurrentPlayer == getManualPlayer() || !isSinglePlayerOrOnline()))
			try {
				SelectActualCells(-1);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
	}

	private List<Integer> getRoutedMovesDestinations(int fromPos) {
		// Collects the ToPos of every step of each route that starts at fromPos, so intermediate
		// stops light up as well as the end. Example: routes [3→7, 7→12] and [3→9] from 3 give [7,
		// 12, 9]; routes that share cells add duplicates.
		List<Integer> values = new ArrayList<Integer>();
		for (BGRoutedMove route : Judge.PossibleRoutedMoves) {
			if (route.get(0).FromPos == fromPos)
				for (BGMove step : route)
					values.add(step.ToPos);
		}
		return values;
	}
	
	/**
	 * pos -1 means no source cell: with highlighting on, only the movable figures are lit; with it
	 * off, nothing is lit.
	 */
	public void SelectActualCells(int pos) {
		if (Judge != null) {
			
			RenewGadgets();
			
            // Highlight mode clears all cells, lights the destinations of pos (route stops in
            // long-move mode, single moves otherwise), then relights every figure that has a legal
            // move.
            if (DataSettings.getHighlightCells()) {
                boardCanvas.deactivateCells(false);
                
                if (pos >= 0)
                {
                	if (DataSettings.getLongMoves()) {
                		List<Integer> values = getRoutedMovesDestinations(pos);
                		for (Integer i : values)
                			if (i.intValue() == BGConstants.POS_COLLECTED)
	                            boardCanvas.activateBox(Judge.PossibleMoves.get(0).Color);
                			else boardCanvas.activateCell(i.intValue(), false);
                	} else
                		for (BGMove move : Judge.PossibleMoves)
	                        if (move.FromPos == pos && move.ToPos == BGConstants.POS_COLLECTED)
	                            boardCanvas.activateBox(move.Color);
	                        else if (move.FromPos == pos)
	                            boardCanvas.activateCell(move.ToPos, false);
                }
                
                boardCanvas.deactivateFigures(false);
                for (BGMove move : Judge.PossibleMoves)
                        boardCanvas.activateFigure(move.FromPos, move.Color, false);
            }
            else 
            {
                // Without highlighting, only the tapped figure is lit, and only if some move
                // starts there.
                boardCanvas.deactivateFigures(false);
                
                if (pos >= 0)
                {
                	for (BGMove move : Judge.PossibleMoves)
	                    if (pos == move.FromPos)
	                            boardCanvas.activateFigure(move.FromPos, move.Color, false);
                }
            }
            
            // Queues one redraw so all the activate and deactivate calls above appear together.
            boardCanvas.postInvalidate();
		}
	}
	
	public Content getGameDicesStats() {
		// Null before any game; otherwise a table with one row per die face (index 0–5 shown as
		// #1–#6) and, per colour, the face count and the doubles count, each followed by a
		// percentage to one decimal, e.g. 0.25 becomes 25.0%. Black's columns come before White's.
		Content data;
		if (Judge == null)
			data = null;
		else {
			data = new Content(5);
			
			List<String> header = new ArrayList<String>();
			header.add("");
			header.add(DataSettings.translate(R.string.term_new_game_black));
			header.add("2x");
			header.add(DataSettings.translate(R.string.term_new_game_white));
			header.add("2x");
			data.addHeader(header);
			
			for (int i = 0; i < 6; i++) {
				List<String> moves = new ArrayList<String>();
				moves.add("#"+(i+1));
				moves.add(Judge.BlackDiceHistory.faceCounts[i]+"/"+String.format("%.1f", Judge.BlackDiceHistory.getDicePercent(i) * 100)+"%");
				moves.add(Judge.BlackDiceHistory.doubleCounts[i]+"/"+String.format("%.1f", Judge.BlackDiceHistory.getDDicePercent(i) * 100)+"%");
				moves.add(Judge.WhiteDiceHistory.faceCounts[i]+"/"+String.format("%.1f", Judge.WhiteDiceHistory.getDicePercent(i) * 100)+"%");
				moves.add(Judge.WhiteDiceHistory.doubleCounts[i]+"/"+String.format("%.1f", Judge.WhiteDiceHistory.getDDicePercent(i) * 100)+"%");
				data.addRow(moves);
			}
		}
		
		return data;
	}

	public Content getGameDicesHistoryStats() {
		// Null before any game; otherwise two label rows and two roll rows, one pair per colour.
		Content data;
		if (Judge == null)
			data = null;
		else {
			data = new Content(5);
			
			List<String> header = new ArrayList<String>();
			header.add(DataSettings.translate(R.string.term_stats_dice_score));
			data.addHeader(header);
			
			List<String> whiteHeader = new ArrayList<String>();
			whiteHeader.add(DataSettings.translate(R.string.term_new_game_white));
			data.addRow(whiteHeader);
			
			StringBuilder sData = new StringBuilder("");
			int i = 0;
			// Values is read two at a time as the two dice of a roll: a pair that compares equal
			// is written once in brackets like [4];, any other pair as 3:5;. A trailing odd value
			// is not printed.
			while (i+1 < Judge.WhiteDiceHistory.Values.size()) {
				if (Judge.WhiteDiceHistory.Values.get(i) == Judge.WhiteDiceHistory.Values.get(i+1))
					sData.append("["+String.valueOf(Judge.WhiteDiceHistory.Values.get(i))+"];");
				else sData.append(String.valueOf(Judge.WhiteDiceHistory.Values.get(i))+":"+String.valueOf(Judge.WhiteDiceHistory.Values.get(i+1))+";");
				i += 2;
			}
			
			List<String> whiteRolls = new ArrayList<String>();
			whiteRolls.add(sData.toString());
			data.addRow(whiteRolls);
			
			List<String> blackHeader = new ArrayList<String>();
			blackHeader.add(DataSettings.translate(R.string.term_new_game_black));
			data.addRow(blackHeader);
			
			sData = new StringBuilder("");
			i = 0;
			while (i+1 < Judge.BlackDiceHistory.Values.size()) {
				if (Judge.BlackDiceHistory.Values.get(i) == Judge.BlackDiceHistory.Values.get(i+1))
					sData.append("["+String.valueOf(Judge.BlackDiceHistory.Values.get(i))+"];");
				else sData.append(String.valueOf(Judge.BlackDiceHistory.Values.get(i))+":"+String.valueOf(Judge.BlackDiceHistory.Values.get(i+1))+";");
				i += 2;
			}
			
			List<String> blackRolls = new ArrayList<String>();
			blackRolls.add(sData.toString());
			data.addRow(blackRolls);
		}
		
		return data;
	}
	
	
	public Content getGameStats() {
		// Null before any game; otherwise a three-column table with Black before White: moves,
		// total dice score, average, skipped score, doubles with percentage, and doubles in home.
		Content data;
		if (Judge == null)
			data = null;
		else {
			data = new Content(3);
			
			List<String> header = new ArrayList<String>();
			header.add("");
			header.add(DataSettings.translate(R.string.term_new_game_black));
			header.add(DataSettings.translate(R.string.term_new_game_white));
			data.addHeader(header);
			
			List<String> moves = new ArrayList<String>();
			moves.add(DataSettings.translate(R.string.term_debutes_moves));
			moves.add(""+Judge.BlackDiceHistory.getMoves());
			moves.add(""+Judge.WhiteDiceHistory.getMoves());
			data.addRow(moves);
			
			List<String> scores = new ArrayList<String>();
			scores.add(DataSettings.translate(R.string.term_stats_dice_score));
			scores.add(""+Judge.BlackDiceHistory.getTotalScore());
			scores.add(""+Judge.WhiteDiceHistory.getTotalScore());
			data.addRow(scores);
			
			List<String> average = new ArrayList<String>();
			average.add(DataSettings.translate(R.string.term_stats_average));
			average.add(String.format("%.1f", Judge.BlackDiceHistory.getDiceAverage()));
			average.add(String.format("%.1f", Judge.WhiteDiceHistory.getDiceAverage()));
			data.addRow(average);
			
			List<String> skiped = new ArrayList<String>();
			skiped.add(DataSettings.translate(R.string.term_stats_skipped));
			skiped.add(""+Judge.BlackDiceHistory.skipedScore);
			skiped.add(""+Judge.WhiteDiceHistory.skipedScore);
			data.addRow(skiped);

			List<String> doubles = new ArrayList<String>();
			doubles.add(DataSettings.translate(R.string.term_stats_dice_doubles));
			doubles.add(""+Judge.BlackDiceHistory.getDoubles()+"/"+String.format("%.1f", Judge.BlackDiceHistory.getDoublesPercent() * 100)+"%");
			doubles.add(""+Judge.WhiteDiceHistory.getDoubles()+"/"+String.format("%.1f", Judge.WhiteDiceHistory.getDoublesPercent() * 100)+"%");
			data.addRow(doubles);

			List<String> doublesInHome = new ArrayList<String>();
			doublesInHome.add(DataSettings.translate(R.string.term_stats_dice_doubles_in_home));
			doublesInHome.add(""+Judge.BlackDiceHistory.getDoublesInHome());
			doublesInHome.add(""+Judge.WhiteDiceHistory.getDoublesInHome());
			data.addRow(doublesInHome);
		}
		
		return data;
	}
	
	
	// region: Game ended callback
	
	// поймали мать
	private boolean isMotherGrabbed() {
		// True when Black has exactly one checker on index 23 while White has at least one there
		// and none on index 0, or the mirror case for White on index 0; OnBoardGameEnd counts such
		// an end as two points.
		return (Data.Black.Positions[23] == 1 && Data.White.Positions[23] >= 1 && Data.White.Positions[0] == 0)
				|| (Data.White.Positions[0] == 1 && Data.Black.Positions[0] >= 1 && Data.Black.Positions[23] == 0);
	}
	
	private void addCustomResultsView(final int finalCoins, final float ELO) {
		// Sets the static ResultsDialog.OnShow, so the next results dialog shown gets the stats
		// table and the coin and ELO text appended to its title.
		ResultsDialog.OnShow = new GeneralListener() {
			@Override
			public void OnEvent(Object sender) {
				ResultsDialog dialog = (ResultsDialog) sender;
				Content data = getGameStats();
				TableLayout table = (TableLayout) dialog.findViewById(R.id.gridDetails);
				TableFactory.fillTable(table, data);
				table.setVisibility(View.VISIBLE);
	            TextView title = (TextView) dialog.findViewById(R.id.title);
	            // Coins are signed explicitly, e.g. 2 gives " +2$" and 0 gives " +0$".
	            String txt = title.getText() + (finalCoins >= 0 ? " +" : " ") + finalCoins + "$";
	            if (ELO != 0)
	            	txt += ", " + (ELO > 0 ? " +" : " ") + ((int)(ELO * 10)) / 10f + "ELO";
	            title.setText(txt);			           
			}
		};
	}

	// finished!!!
	@Override
	public void OnBoardGameEnd(BoardGameResult result) {
		int fwCoins = 0;
		int fbCoins = 0;
		// A gammon end or a caught mother scores 2, any other end 1.
		int points = BGBoardAnalyser.isEndGammon(Data) || isMotherGrabbed() ? 2 : 1;
	
		// In online play the dice balance stored for the next start compares the manual player's
		// total dice score with the opponent's; equal totals pass false for both.
		if (DataSettings.getIsOnlineMultiplayer()) {
			if (getManualPlayer().MyFigureColor == FigureColor.BLACK) {
				int myScore = Judge.BlackDiceHistory.getTotalScore();
				int opScore = Judge.WhiteDiceHistory.getTotalScore();
				DataSettings.setDiceBalanceHistory(myScore > opScore, myScore < opScore);
			} else {
				int myScore = Judge.WhiteDiceHistory.getTotalScore();
				int opScore = Judge.BlackDiceHistory.getTotalScore();
				DataSettings.setDiceBalanceHistory(myScore > opScore, myScore < opScore);
			}
		}
		
		switch (result) {
			case WhitesWin:
				// Counts as a local win only when the local device controls a single side; a
				// hot-seat win never sets it.
				IWinLastTime = getManualPlayer().MyFigureColor == FigureColor.WHITE && isSinglePlayerOrOnline();
				fwCoins += points;
				break;
			case BlacksWin:
				IWinLastTime = getManualPlayer().MyFigureColor == FigureColor.BLACK && isSinglePlayerOrOnline();
				fbCoins += points;
				break;
			case Draw:
				IWinLastTime = false;
				break;
		}

		// Coins go to the local player only on a win, e.g. a gammon win gives 2 and any loss gives
		// 0.
		int finalCoins = IWinLastTime ? points : 0;
		
		// The tallies are copied out and cleared in one step, so each game settles on its own.
		whiteCoins += fwCoins;
		blackCoins += fbCoins; 
		fwCoins = whiteCoins;
		fbCoins = blackCoins;
		whiteCoins = 0;
		blackCoins = 0;
		
		// Restarts straight through StartGameHelper(true), skipping the online dialog that
		// StartGame(true) would show.
		GeneralListener newGameListener = new GeneralListener() {
			@Override
			public void OnEvent(Object sender) {
				try {
					StartGameHelper(true);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
	}
		};
		
        switch (result) {
	        case WhitesWin:
	            // AddedELO is zeroed before it is passed on, so the dialog title gets the coin
	            // part and no ELO part.
	            DataSettings.getMyInfo().AddedELO = 0.0f;
	            if (DataSettings.getIsOnlineMultiplayer() || IsSinglePlayer)
	            	onlineManager.storeGameStats(false, IWinLastTime, 0, finalCoins);
			addCustomResultsView(finalCoins, DataSettings.getMyInfo().AddedELO);
			// Win and loss sounds play only when the local device has one side; the draw case
			// always plays its sound.
			if (isSinglePlayerOrOnline()) {
	        if (IWinLastTime)
	        	sounds.Play(sounds.WinSound());
	        else sounds.Play(sounds.LostSound());
			}
			
			// Posted to the view so the dialog is shown on the UI thread, after OnShow has been
			// set just above.
			boardCanvas.post(DortaliaResultsDialog.getShowAction(context, onlineManager, DataSettings, R.string.term_message_white_won, newGameListener));
	            break;
	        case BlacksWin:
	            DataSettings.getMyInfo().AddedELO = 0.0f;
	            if (DataSettings.getIsOnlineMultiplayer() || IsSinglePlayer)
	            	onlineManager.storeGameStats(false, IWinLastTime, 0, finalCoins);
			addCustomResultsView(finalCoins, DataSettings.getMyInfo().AddedELO);
			if (isSinglePlayerOrOnline()) {
	        if (IWinLastTime)
	        	sounds.Play(sounds.WinSound());
	        else sounds.Play(sounds.LostSound());
			}
			boardCanvas.post(DortaliaResultsDialog.getShowAction(context, onlineManager, DataSettings, R.string.term_message_black_won, newGameListener));
	            break;
	        case Draw:
	            DataSettings.getMyInfo().AddedELO = 0.0f;
	            if (DataSettings.getIsOnlineMultiplayer() || IsSinglePlayer)
	            	onlineManager.storeGameStats(true, IWinLastTime, 0, finalCoins);
	            addCustomResultsView(finalCoins, DataSettings.getMyInfo().AddedELO);
	            sounds.Play(sounds.DrawSound());
			boardCanvas.post(DortaliaResultsDialog.getShowAction(context, onlineManager, DataSettings, R.string.term_message_draw, newGameListener));
	            break;
        }
        
        // After the dialog is queued: refresh the menu, reset online game state and persist the
        // stats.
        refreshMenu();
        
        if (onlineManager != null)
        	onlineManager.resetGameVars();
        DataSettings.saveStats();
	}

	@Override
	public void onDiceReceived(int firstValue, int secondValue) {
		// A roll from the peer goes straight to display and is not sent back, unlike a roll made
		// in onDiceRolling.
		BGDiceResult result = new BGDiceResult(firstValue, secondValue);
		onDiceRollingOffline(result);
	}
	
	@Override
	public void onDiceRolling(FigureColor turn) {
		// The roll is made for the side on turn, and whether that side has all checkers home is
		// passed to the generator.
		boolean allInHome = BGBoardAnalyser.allInHome(this.Judge.data.getSide(this.Judge.TurnCheckerType));
		final BGDiceResult result = BGDiceGenerator.generate(DataSettings.getChosenRandomIndex(), this.Judge.TurnCheckerType, true, allInHome);
		// Online, only the main player rolls: it sends the dice after a one-second delay and then
		// shows them, while the other device waits for onDiceReceived. Bluetooth works the same
		// way without the delay. Offline, the roll is shown at once.
		if (isOnline()) {
        	if (onlineManager.isMainPlayer())
        		ActivityTimer.StartOnce((Activity)context, 1000, new GeneralListener() {
					@Override
					public void OnEvent(Object sender) {
						onlineManager.sendDice(result.valueA, result.valueB);
						onDiceRollingOffline(result);
					}
				});
        		} else if (isBT()) {
        			BTOnlineGameManager bt = (BTOnlineGameManager)onlineManager;
        			if (bt.isBTMainPlayer()) {
        				bt.sendBTDice(result.valueA, result.valueB);
        				onDiceRollingOffline(result);
        			}
        		} else onDiceRollingOffline(result);
	}
	
	public void onDiceRollingOffline(final BGDiceResult result) {
		// The judge receives the roll only when the dice animation finishes, whether it starts at
		// once (auto dice) or after the roll button is tapped.
		if (DataSettings.getAutoDice()) {
			sounds.Play(sounds.DiceSound());
			boardCanvas.rollDices(result, this.Judge.TurnCheckerType, new GeneralListener() {
				@Override
				public void OnEvent(Object sender) {
					Judge.rollDice(result);
				}
			});
		}
		else {
			boardCanvas.btnRoll.setVisibility(View.VISIBLE);
			// The button hides itself on tap so one roll cannot be started twice; TurnCheckerType
			// is read at tap time.
			boardCanvas.btnRoll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
			    	boardCanvas.btnRoll.setVisibility(View.GONE);
			    	sounds.Play(sounds.DiceSound());
					boardCanvas.rollDices(result, Judge.TurnCheckerType, new GeneralListener() {
						@Override
						public void OnEvent(Object sender) {
							Judge.rollDice(result);
						}
					});
				}
			});
		}
	}
	
	@Override
	public void onDiceRolled(BGDiceResult result, FigureColor turn) {
		// Refreshes the selection only once the judge holds a roll, so cells are not lit before
		// the dice are known.
		if (Judge != null && Judge.DiceResult != null) {
			checkAndSelectActualCells(-1);
		}
	}
	
	@Override
	public void onMoveUndone(BGMove move, GamePlayer player, String oldBoard) {
		try {
			// Rebuilds the whole board from the judge's data instead of animating back, and
			// redraws the dice so the used die shows as free again.
			boardCanvas.buildBoard(this.Judge.data);
			boardCanvas.refreshDices(this.Judge.DiceResult, this.Judge.TurnCheckerType);
			checkAndSelectActualCells(-1);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	public void onMoveSkipped(GamePlayer playerWhoSkipped) {
		// Refreshes the selection for the next player and reports which colour passed.
		checkAndSelectActualCells(-1);
	    sounds.Play(sounds.DropSound());
		ViewUtils.ShowToastInThread(boardCanvas, playerWhoSkipped.MyFigureColor == FigureColor.WHITE ? R.string.term_toast_wpieces_passed : R.string.term_toast_bpieces_passed, Toast.LENGTH_SHORT);
	}
	
	@Override
	public void onMovePerformed(BGMove move, GamePlayer player, String oldBoard) {

		// Scores are refreshed before the checkers are animated.
		boardCanvas.updateScore(FigureColor.WHITE, BGBoardAnalyser.getScore(Data.White));
    	boardCanvas.updateScore(FigureColor.BLACK, BGBoardAnalyser.getScore(Data.Black));

		// A hit sends the opponent's checker to POS_OUT before the moving checker is drawn onto
		// that cell.
		if (move.IsBeat) {
			sounds.Play(sounds.BreakSound(), 0.5f);
			boardCanvas.moveFigure(move.ToPos, BGConstants.POS_OUT, move.Color.getOpponentColor());
		} else sounds.Play(sounds.WoodenPiece2Sound(), 2f);
		boardCanvas.moveFigure(move.FromPos, move.ToPos, move.Color);
		
		// Greys out the die value this move used.
		boardCanvas.disableDice(move.Color, move.Value);
		
        // Move selection!
        // Next player is also manually controlled?
        if (Judge.CurrentPlayer == getManualPlayer() || !isSinglePlayerOrOnline()) {

        	// In long-move mode the next step of a route runs after 700 ms. The performer advances
        	// only if the judge still allows that step, and performMove checks again, so a step
        	// that is no longer legal is skipped and the chain stops.
        	if (DataSettings.getLongMoves() && autoPerformer.isNextMovePossible()) {
				ActivityTimer.StartOnce((Activity)context, 700, new GeneralListener() {
					@Override
					public void OnEvent(Object sender) {
						BGMove m = autoPerformer.getNextMove();
						if (m != null) {
							if (Judge.IsMovePossible(m.FromPos, m.ToPos)) autoPerformer.useNextMove();
							performMove(m);
						}
					}
				});
        	}
        	else {
	            // When every legal move starts from one cell, that cell is chosen for the player,
	            // e.g. all moves from 13 select 13 and light its destinations.
	            if (IsPossibleMoveFromOneCell()) {
	                selectedBoardPos = Judge.PossibleMoves.get(0).FromPos;
	                SelectActualCells(selectedBoardPos);
	            }
	            else SelectActualCells(-1);
        	}
        }
        
        RenewGadgets();
	}
	
	protected boolean IsPossibleMoveFromOneCell() {
		// Returns false for an empty list or as soon as a second source cell appears. Example:
		// [13→8, 13→10] gives true; [13→8, 6→2] gives false.
		boolean found = false;
		int pos = -1;
		for (BGMove move : Judge.PossibleMoves) {
			if (pos == -1)
				pos = move.FromPos;
			else
				if (pos != move.FromPos)
					return found;
		}
		if (pos != -1) found = true;
		return found;
	}
	
	private BGRoutedMove IsRoutedMovePossible(int from, int to) {
		// Returns the first route whose first step starts at from and whose last step ends at to;
		// null unless the game is running.
		if (Judge != null && Judge.Status == BoardGameStatus.Started) {
			for (BGRoutedMove rMove : Judge.PossibleRoutedMoves) {
				if (rMove.get(0).FromPos == from && rMove.get(rMove.size()-1).ToPos == to)
					return rMove;
			}
		}
		
		return null;
	}	
	
	private boolean performMove(BGMove move) {
		boolean performed;
    	// An illegal move is dropped and returns false. A legal one is sent to the peer in move
    	// notation before it is applied here, and the selection is cleared afterwards.
    	if (Judge.IsMovePossible(move.FromPos, move.ToPos)) {
            if (DataSettings.getIsOnlineMultiplayer()) {
            	String san = move.toString();
            	onlineManager.onSendMove(san);
            } else if (DataSettings.getIsBTMultiplayer()) {
            	String san = move.toString();
            	((BTOnlineGameManager)onlineManager).sendBTMove(san);
            }
            Judge.CurrentPlayer.MovePerformed();
            Judge.PerformMove(move.FromPos, move.ToPos);
            selectedBoardPos = -1;
            performed = true;
    	} else performed = false;
    	return performed;
	}
	
	/**
	 * -1 means no source chosen; otherwise the cell picked by the previous tap, waiting for a
	 * destination tap.
	 */
	private int selectedBoardPos = -1;
	@Override
	public void onCellSelected(int pos) {
        try {
        	// hide long click toolbar if it exists
        	((DortaliaAppActivity)context).btnHideToolbar_Click(null);

            // A tap while no game is running starts a new one, unless a Bluetooth connection is
            // up, in which case the tap is ignored.
            if (Judge == null || Judge.Status == BoardGameStatus.Ended || Judge.Status == BoardGameStatus.NotStarted) {
            	// bt online
            	if (((BTOnlineGameManager)onlineManager).isBTConnected())
            			return;
            		
            	// normal game
	        	StartGame(true);
            }
            
            // pos -1 clears the selection and shows only the movable figures.
            if (pos == -1) {
                selectedBoardPos = -1;
                checkAndSelectActualCells(-1);
            }
            else if (getManualPlayer() != null) {
                // Taps are refused with a sound and a toast only when the game has started, the
                // local device has one side and that side is not on turn.
                if (!(getManualPlayer() == Judge.CurrentPlayer || !isSinglePlayerOrOnline() || getManualPlayer() == null) && isGameStarted()) {
                    sounds.Play(sounds.DropSound());
					Toast.makeText(context, R.string.term_toast_not_your_turn, Toast.LENGTH_SHORT).show();
                }
                else {
                	// refresh correct selection
                	if (Judge.PossibleMoves.size() == 1)
                		selectedBoardPos = Judge.PossibleMoves.get(0).FromPos;
                	else if (selectedBoardPos == pos) {
                		selectedBoardPos = -1;
                        checkAndSelectActualCells(-1);
                        return;
                	}
                	
                	// normal auto selection
                    if (selectedBoardPos == -1) {
	                	// select a cell
                		if (Judge.IsMoveFromPossible(pos)) {
                			selectedBoardPos = pos;
                			SelectActualCells(pos);
                		}
                    }
                    // a cell was selected before
                    else {
                    	// Second tap: in long-move mode a route to pos is tried first, then a
                    	// single move, and finally the tap picks a new source if it has a move. A
                    	// tap matching none of these changes nothing.
                    	if (DataSettings.getLongMoves() && IsRoutedMovePossible(selectedBoardPos, pos) != null) {
                            boardCanvas.deactivateCells(true);
                            boardCanvas.deactivateFigures(true);
                            
                            BGRoutedMove rMove = IsRoutedMovePossible(selectedBoardPos, pos);
                            // initMoves returns the first step of the route; onMovePerformed plays
                            // the rest.
                            BGMove m = autoPerformer.initMoves(Judge, rMove);
                            performMove(m);
                    	}
                        // move can be performed
                        else if (Judge.IsMovePossible(selectedBoardPos, pos)) {
                            boardCanvas.deactivateCells(true);
                            boardCanvas.deactivateFigures(true);
                            
                            // Before the local move, the peer is sent the move the judge matches
                            // to this pair of cells.
                            if (DataSettings.getIsOnlineMultiplayer()) {
                            	BGMove m = Judge.FindMoveByPosition(selectedBoardPos, pos);
                            	String san = m.toString();
                            	onlineManager.onSendMove(san);
                            } else if (DataSettings.getIsBTMultiplayer()) {
                            	BGMove m = Judge.FindMoveByPosition(selectedBoardPos, pos);
                            	String san = m.toString();
                            	((BTOnlineGameManager)onlineManager).sendBTMove(san);
                            }
                            
                            // Same order as in performMove: send, tell the player, apply, clear
                            // the selection.
                            Judge.CurrentPlayer.MovePerformed();
                            Judge.PerformMove(selectedBoardPos, pos);
                            selectedBoardPos = -1;
                        }
                        // move can be done (now cell selected): select another cell
                        else if (Judge.IsMoveFromPossible(pos)) {
                            selectedBoardPos = pos;
                            SelectActualCells(pos);
                        }
                    }	
                }
            }
        } catch (Exception ex) {
        	ex.printStackTrace();
		}
	}
	
	@Override
	public void UpdateTimeOut(int time) {
		// Blank at 0 or above 15 seconds, e.g. 20 clears the text and 10 shows "10". In that
		// window the tick sound plays on every update during the local turn.
		if (time == 0 || time > 15)
			timeoutView.setText("");
		else if (time <= 15) {
			// 15 sec or less to the end of turn: red timer on my turn, green otherwise
			if (getManualPlayer().IsMyTurn) {
				timeoutView.setTextColor(Color.RED);
				sounds.Play(sounds.TickSound(), 3);
			} else 
				timeoutView.setTextColor(Color.GREEN);
			timeoutView.setText(""+time);
		}
	}
	
	@Override
	public boolean isGameStarted(int performedMoveCount) {
		// True only once the history holds more moves than performedMoveCount, e.g. 0 needs at
		// least one move played.
		return Judge != null && Judge.Status == BoardGameStatus.Started && Judge.History != null && Judge.History.Moves.size() > performedMoveCount;
	}

	@Override
	public boolean isGameStarted() {
		return Judge != null && Judge.Status == BoardGameStatus.Started;
	}

	@Override
	public boolean isManualPlayerTurn() {
		// False before a start or after the end; otherwise whether the manual player is on turn.
		return Judge != null && Judge.Status == BoardGameStatus.Started && (Judge != null && getManualPlayer().IsMyTurn);
	}

	@Override
	public int isMyAdvantage() {
        // Opponent's score minus the local player's, from the current board. Example: 120 for the
        // local side and 135 for the opponent gives 15.
        FigureColor myColor = getManualPlayer().MyFigureColor;
        int myScore = myColor == FigureColor.WHITE ? BGBoardAnalyser.getScore(Data.White) : BGBoardAnalyser.getScore(Data.Black);
        int herScore = myColor == FigureColor.WHITE ? BGBoardAnalyser.getScore(Data.Black) : BGBoardAnalyser.getScore(Data.White);
        int result = herScore - myScore;
        return result;
	}

	@Override
	public boolean isWtm() {
		// True while White is on turn; false before the first start.
		return Judge != null && Judge.TurnCheckerType == FigureColor.WHITE;
	}

	@Override
	public SavedBoardGame getSavedGame() {
		return null;
	}
	
}
