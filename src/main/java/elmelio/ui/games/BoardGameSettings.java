/*
 * Keeps board-game settings that are stored in Preferences: saved games, a capped history of
 * finished online games, dice-roll counters, the composed board position, the dashboard choice,
 * and puzzle star and solved marks. Each list is read lazily from a serialized string on first
 * access and cached in a field. Callers or helper methods then change it in place, and a matching
 * save method writes it back, so a save only persists what a getter has already loaded. The chosen
 * opening and puzzle live in static fields shared by every instance. Navigation over them walks
 * the lists returned by getBaseDebuts and getBasePuzzles, which subclasses can override.
 */
package elmelio.ui.games;

import android.app.Activity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import elmelio.games.board.BoardGameOpening;
import elmelio.games.board.PersonalOnlineInfo;
import elmelio.utility.DateTime;
import elmelio.utility.StringUtils;

public abstract class BoardGameSettings extends GameSettings
{
	/**
	 * Static, so this and the other static selections below are shared by all instances of every
	 * subclass.
	 */
	protected static BoardGameOpening chosenDebut = null;
	protected static List<BoardGameOpening> debuts = null;
	protected static List<BoardGameOpening> allDebuts = null;
	public static boolean UseBoardComposition = false;
	protected static BoardGamePuzzle chosenPuzzle = null;
	protected static List<BoardGamePuzzle> puzzles = null;
	public boolean SelectOnlineAutoMatchLevel = false;
	public boolean UseOnlineAutoMatchLevel = false;
	public boolean UseAdvancedOnlineAutoMatchLevel = false;
	public boolean OnlineAutoMatchLevel = false;
	
	private final String EscapeGameKey = "EscapeGameKey";
	
	/**
	 * Applies the penalty for a game flagged as escaped. The flag is cleared right after
	 * applyEscapeGame, so the penalty is charged only once. Then a history entry with a
	 * placeholder opponent, the default rating, -2 coins and -1 win points is appended, and both
	 * the personal info and the history are saved. Returns true only when an escape was recorded.
	 */
	public boolean checkOnlineGameEscape()
	{
		boolean result = false;
		
		if (isGameEscaped())
		{
			getMyInfo().applyEscapeGame();
			setIsGameEscaped(false);
			
			SavedGameInfo entry = new SavedGameInfo();
			entry.PlayerName = "[Unknown]";
			entry.PlayerELO = PersonalOnlineInfo.ELO_DEFAULT;
			entry.addedCoins = -2;
			// Read after applyEscapeGame has run, so it holds whatever that call left in AddedELO.
			entry.addedELO = getMyInfo().AddedELO;
			entry.EndTime = DateTime.Now().getTicks();
			entry.addedWinPoints = -1;
			
			getSavedGamesHistory().add(entry);
			
			saveMyInfo();
			saveGamesHistory();
			
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Stored under EscapeGameKey and read as false when it was never set.
	 */
	public boolean isGameEscaped()
	{
        return Preferences.getBoolean(EscapeGameKey, false);
	}
	
	public void setIsGameEscaped(boolean value)
	{
        Preferences.edit().putBoolean(EscapeGameKey, value).commit();
	}
	
	public BoardGameSettings(Activity activity)
	{
		super(activity);
	}
	
	public boolean UseSavedGames = false;
	public boolean UseSavedGamesReview = true;
	public boolean UseSavedGamesComposition = true;
	private SavedBoardGame savedGameToLoad = null;
	private List<SavedBoardGame> savedGames = null;
	private final String SavedGamesKey = "SavedGames2";
	private final String DiceBalanceHistoryKey = "DiceBalanceHistoryKey";
	private List<SavedGameInfo> savedGamesHistory = null;
	private final String SavedGamesHistoryKey = "SavedGamesHistory3Key";
	
	public SavedBoardGame getSavedGameToLoad()
	{
		return savedGameToLoad;
	}
	
	public void setSavedGameToLoad(SavedBoardGame game)
	{
		savedGameToLoad = game;
	}
	
	/**
	 * Cycles backwards through the saved games, so index 0 wraps to the last game, e.g. with 3
	 * games, 0 becomes -1 and then 2. A game not in the list also yields the last one, because
	 * indexOf's -1 skips the decrement and is then mapped to size-1. An empty list gives null.
	 */
	public SavedBoardGame getPreviousSavedGame(SavedBoardGame game)
	{
		int index = getSavedGames().indexOf(game);
		if (index >= 0)
			index--;
		if (index == -1)
			index = getSavedGames().size() - 1;
		
		return (index >= 0) ? getSavedGames().get(index) : null;
	}
	
	/**
	 * Cycles forwards with a modulo wrap, e.g. from index 2 of 3, (2+1)%3 = 0. Unlike the
	 * previous-game lookup, a game not in the list returns null.
	 */
	public SavedBoardGame getNextSavedGame(SavedBoardGame game)
	{
		int index = getSavedGames().indexOf(game);
		if (index >= 0)
			index = (index + 1) % getSavedGames().size();
		
		return (index >= 0) ? getSavedGames().get(index) : null;
	}
	
	/**
	 * Loads the saved games once and caches them. An empty stored string yields an empty list that
	 * stays cached, and a failed deserialize keeps the empty list created first.
	 */
	public List<SavedBoardGame> getSavedGames()
	{
        if (savedGames == null)
        {
            savedGames = new ArrayList<SavedBoardGame>();

            String savedGamesData = Preferences.getString(SavedGamesKey, "");
            if (StringUtils.IsNullOrEmpty(savedGamesData))
            	return savedGames;

            try
            {
            	savedGames = (List<SavedBoardGame>) ObjectSerializer.deserialize(savedGamesData);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        return savedGames;
	}
	
	public void clearSavedGames()
	{
		getSavedGames().clear();
		saveGames();
	}
	
	public void removeSavedGame(SavedBoardGame game)
	{
		getSavedGames().remove(game);
		saveGames();
	}
	
	/**
	 * Writes only the cached list, so before getSavedGames has loaded it the field is null and
	 * nothing is stored over the existing data.
	 */
	public void saveGames()
	{
		if (savedGames != null)
		{
			try
			{
				String savedGamesData = ObjectSerializer.serialize((Serializable) savedGames);
				Preferences.edit().putString(SavedGamesKey, savedGamesData).commit();
			}
			catch (Exception ex)
            {
                ex.printStackTrace();
            }
		}
	}
	
	/**
	 * Both counters live in one string "me;opponent" that starts as "0;0". Index 0 is the player's
	 * count and index 1 the opponent's.
	 */
	public int [] getDiceBalanceHistory()
	{
        String stored = Preferences.getString(DiceBalanceHistoryKey, "0;0");
        
        String [] data = stored.split(";");
        return new int [] { Integer.parseInt(data[0]), Integer.parseInt(data[1]) };
	}
	
	/**
	 * Player count minus opponent count, e.g. stored "5;3" gives 2.
	 */
	public int getDiceBalanceMyHistory()
	{
		String stored = Preferences.getString(DiceBalanceHistoryKey, "0;0");
        
        String [] data = stored.split(";");        
        return (Integer.parseInt(data[0]) - Integer.parseInt(data[1]));
	}
	
	/**
	 * Reads the pair, increments either or both counters, and writes them back as one string, e.g.
	 * "5;3" with only incOp becomes "5;4".
	 */
	public void setDiceBalanceHistory(boolean incMe, boolean incOp)
	{
		int [] balance = getDiceBalanceHistory();
		if (incMe)
			balance[0]++;
		if (incOp)
			balance[1]++;
		
		Preferences.edit().putString(DiceBalanceHistoryKey, balance[0] + ";" + balance[1]).commit();
	}
	
	/**
	 * Same lazy load-and-cache pattern as getSavedGames, applied to the finished-game records.
	 */
	public List<SavedGameInfo> getSavedGamesHistory()
	{
        if (savedGamesHistory == null)
        {
        	savedGamesHistory = new ArrayList<SavedGameInfo>();

            String savedGamesData = Preferences.getString(SavedGamesHistoryKey, "");
            if (StringUtils.IsNullOrEmpty(savedGamesData))
            	return savedGamesHistory;

            try
            {
            	savedGamesHistory = (List<SavedGameInfo>) ObjectSerializer.deserialize(savedGamesData);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        return savedGamesHistory;
	}
	
	public void saveGamesHistory()
	{
		if (this.savedGamesHistory != null)
		{
			// New entries are appended at the end, so removing from index 0 drops the oldest until
			// 30 remain; e.g. 32 entries lose the first two.
			while (savedGamesHistory.size() > 30)
				savedGamesHistory.remove(0);
			
			try
			{
				String savedGamesData = ObjectSerializer.serialize((Serializable) savedGamesHistory);
				Preferences.edit().putString(SavedGamesHistoryKey, savedGamesData).commit();
			}
			catch (Exception ex)
            {
                ex.printStackTrace();
            }
		}
	}
	
	public abstract SavedGameViewController getSavedGameViewController(SavedBoardGame game); 
	
	protected BoardGameOpeningController openingController = null;
	public boolean UseDebuts = false;
	
	public BoardGameOpeningController getOpeningController()
	{
		return openingController;
	}
	
	/**
	 * Moves the chosen opening one step back in getBaseDebuts and returns it. At the first entry,
	 * with nothing chosen, or when the choice is not in the list, nothing changes and null is
	 * returned.
	 */
	public BoardGameOpening getPreviousDebut()
	{
		BoardGameOpening openingResult = null;
		
		BoardGameOpening current = getChosenDebut();
		if (current != null)
		{
			int index = getBaseDebuts().indexOf(current);
			if (index > 0)
				openingResult = chosenDebut = getBaseDebuts().get(index - 1);
		}
		
		return openingResult;
	}
	
	/**
	 * Moves the choice one step forward, returning null at the last entry or with nothing chosen.
	 * A choice missing from a non-empty list gives index -1, so the first entry is selected.
	 */
	public BoardGameOpening getNextDebut()
	{
		BoardGameOpening openingResult = null;
		
		BoardGameOpening current = getChosenDebut();
		if (current != null)
		{
			int index = getBaseDebuts().indexOf(current);
			if (index < getBaseDebuts().size() - 1)
				openingResult = chosenDebut = getBaseDebuts().get(index + 1);
		}
		
		return openingResult;
	}
	
	public BoardGameOpening getChosenDebut()
	{
		return chosenDebut;
	}
	
	public void setChosenDebut(BoardGameOpening debut)
	{
		chosenDebut = debut;
	}
	
	/**
	 * The base version returns a new empty list on every call, so opening navigation finds nothing
	 * unless a subclass supplies the openings.
	 */
	public List<BoardGameOpening> getBaseDebuts()
	{
		return new ArrayList<BoardGameOpening>();
	}	
	
	protected BoardCompositionManager compositionManager = null;
	
	public void setCompositionManager(BoardCompositionManager manager)
	{
		this.compositionManager = manager;		
	}
	
	public BoardCompositionManager getCompositionManager()
	{
		return compositionManager;
	}
	
	protected SavedBoardGame ComposedGamePosition = null;	
	private final String ComposedGamePositionKey = "ComposedGamePosition";
	private final String ComposedGameLastPositionKey = "ComposedGameLastPosition";
	
	public String getLastCompositionData()
	{
		 return Preferences.getString(ComposedGameLastPositionKey, "");
	}
	
	/**
	 * Unlike the list loaders, returns null without caching when nothing is stored, and stays null
	 * if deserializing fails.
	 */
	public SavedBoardGame getGameComposition()
	{
        if (ComposedGamePosition == null)
        {
            String savedGamesData = Preferences.getString(ComposedGamePositionKey, "");
            if (StringUtils.IsNullOrEmpty(savedGamesData))
            	return null;

            try
            {
            	ComposedGamePosition = (SavedBoardGame) ObjectSerializer.deserialize(savedGamesData);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        return ComposedGamePosition;
	}
	
	/**
	 * Clears only the serialized position; the board data under ComposedGameLastPositionKey is
	 * kept for getLastCompositionData.
	 */
	public void resetComposition()
	{
		ComposedGamePosition = null;
		Preferences.edit().putString(ComposedGamePositionKey, "").commit();	
	}
	
	/**
	 * Null is ignored. The whole object is stored, and its BoardData string is stored separately
	 * so the last board outlives resetComposition.
	 */
	public void saveGameComposition(SavedBoardGame composition)
	{
		if (composition != null)
		{
			ComposedGamePosition = composition;			
			try
			{
				String savedGamesData = ObjectSerializer.serialize(ComposedGamePosition);
				Preferences.edit().putString(ComposedGamePositionKey, savedGamesData).commit();
				Preferences.edit().putString(ComposedGameLastPositionKey, ComposedGamePosition.BoardData).commit();
			}
			catch (Exception ex)
            {
                ex.printStackTrace();
            }
		}
	}
	
	protected final String ChosenDashboardKey = "ChoosenDashboard";
	
	/**
	 * Stored ints map 0 to Figures, 1 to Timer and any other value to History; setChosenDashboard
	 * writes the same codes.
	 */
	public GameDashboardType getChosenDashboard()
	{
		int type = Preferences.getInt(ChosenDashboardKey, 0);
		
		switch(type)
		{
			case 0:
				return GameDashboardType.Figures;
			case 1:
				return GameDashboardType.Timer;
			default:
				return GameDashboardType.History;
		}
	}
	
	public void setChosenDashboard(GameDashboardType value)
	{
		switch(value)
		{
			case Figures:
				Preferences.edit().putInt(ChosenDashboardKey, 0).commit();
				break;
			case Timer:
				Preferences.edit().putInt(ChosenDashboardKey, 1).commit();
				break;
			default:
				Preferences.edit().putInt(ChosenDashboardKey, 2).commit();
				break;
		}
	}
	
	/**
	 * Cycles the stored code through 0, 1, 2 and back to 0, e.g. 2 becomes 3, which is reset to 0
	 * and read back as Figures.
	 */
	public GameDashboardType ChangeDashboard()
	{
		int type = Preferences.getInt(ChosenDashboardKey, 0) + 1;
		if (type == 3)
			type = 0;
		
		Preferences.edit().putInt(ChosenDashboardKey, type).commit();
		return getChosenDashboard();
	}
	
	/**
	 * Steps back through getBasePuzzles with wrap-around, so index 0 or a puzzle not found (-1)
	 * moves to the last puzzle. With nothing chosen, null is returned and nothing changes.
	 */
	public BoardGamePuzzle getPreviousPuzzle()
	{
		BoardGamePuzzle puzzle = getChosenPuzzle();
		if (puzzle != null)
		{
			int index = getBasePuzzles().indexOf(puzzle);
			if (index > 0)
				puzzle = chosenPuzzle = getBasePuzzles().get(index - 1);
			else
				puzzle = chosenPuzzle = getBasePuzzles().get(getBasePuzzles().size() - 1);
		}
		
		return puzzle;
	}
	
	/**
	 * Steps forward with wrap-around from the last puzzle to the first. A puzzle not found gives
	 * index -1 and so selects the first.
	 */
	public BoardGamePuzzle getNextPuzzle()
	{
		BoardGamePuzzle puzzle = getChosenPuzzle();
		if (puzzle != null)
		{
			int index = getBasePuzzles().indexOf(puzzle);
			if (index < getBasePuzzles().size() - 1)
				puzzle = chosenPuzzle = getBasePuzzles().get(index + 1);
			else
				puzzle = chosenPuzzle = getBasePuzzles().get(0);
		}
		
		return puzzle;
	}
	
	public BoardGamePuzzle getChosenPuzzle()
	{
		return chosenPuzzle;
	}
	
	public void setChosenPuzzle(BoardGamePuzzle puzzle)
	{
		chosenPuzzle = puzzle;
	}
	
	public List<BoardGamePuzzle> getBasePuzzles()
	{
		return new ArrayList<BoardGamePuzzle>();
	}
	
	public boolean UsePuzzles = false;	
	private List<Integer> starredPuzzles = null;
	private final String StarredPuzzlesKey = "StarredPuzzlesKey";
	private List<String> solvedPuzzles = null;
	private final String SolvedPuzzlesKey = "SolvedPuzzles";
	
	/**
	 * Star marks are kept by int id and solved marks by string id, each loaded lazily and cached
	 * like the saved games.
	 */
	public List<Integer> getStarredPuzzleIDList()
	{
		if (starredPuzzles == null)
		{
			starredPuzzles = new ArrayList<Integer>();

            String savedGamesData = Preferences.getString(StarredPuzzlesKey, "");
            if (StringUtils.IsNullOrEmpty(savedGamesData))
            	return starredPuzzles;

            try
            {
            	starredPuzzles = (List<Integer>) ObjectSerializer.deserialize(savedGamesData);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
		}
		
		return starredPuzzles;
	}
	
	public List<String> getSolvedPuzzleIDList()
	{
		if (solvedPuzzles == null)
		{
			solvedPuzzles = new ArrayList<String>();

            String savedGamesData = Preferences.getString(SolvedPuzzlesKey, "");
            if (StringUtils.IsNullOrEmpty(savedGamesData))
            	return solvedPuzzles;

            try
            {
            	solvedPuzzles = (List<String>) ObjectSerializer.deserialize(savedGamesData);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
		}
		
		return solvedPuzzles;
	}
	
	public boolean isPuzzleStarred(int id)
	{
		List<Integer> list = getStarredPuzzleIDList();
		return list.contains(id);
	}
	
	public boolean isPuzzleSolved(String id)
	{
		List<String> list = getSolvedPuzzleIDList();
		return list.contains(id);
	}
	
	/**
	 * Toggles the star and saves at once. The Integer cast makes remove drop the matching value
	 * rather than the element at position id.
	 */
	public void changePuzzleStar(int id)
	{
		List<Integer> list = getStarredPuzzleIDList();		
		if (!list.contains(id))
			list.add(id);
		else
			list.remove((Integer)id);
		
		saveStarredPuzzles();		
	}
	
	/**
	 * Adds the id only once and returns true only on that first call, so a repeat solve neither
	 * saves nor reports a change.
	 */
	public boolean solvePuzzle(String id)
	{	
		boolean changed = false;
		List<String> list = getSolvedPuzzleIDList();		
		if (!list.contains(id))
		{
			list.add(id);
			saveSolvedPuzzles();
			changed = true;
		}
		
		return changed;
	}
	
	/**
	 * Clears the flags on the objects getBasePuzzles returns, then replaces both id lists with
	 * empty ones and saves them. Stored marks are therefore wiped even if the lists were never
	 * loaded.
	 */
	public void resetPuzzles()
	{
		List<BoardGamePuzzle> basePuzzles = getBasePuzzles();
		for (BoardGamePuzzle game : basePuzzles)
		{
			game.IsSolved = false;
			game.IsStarred = false;
		}
		
		solvedPuzzles = new ArrayList<String>();
		starredPuzzles = new ArrayList<Integer>();
		
		saveSolvedPuzzles();
		saveStarredPuzzles();
	}
	
	private void saveStarredPuzzles()
	{
		if (starredPuzzles != null)
		{
			try
			{
				String savedGamesData = ObjectSerializer.serialize((Serializable) starredPuzzles);
				Preferences.edit().putString(StarredPuzzlesKey, savedGamesData).commit();
			}
			catch (Exception ex)
            {
                ex.printStackTrace();
            }
		}
	}
	
	private void saveSolvedPuzzles()
	{
		if (solvedPuzzles != null)
		{
			try
			{
				String savedGamesData = ObjectSerializer.serialize((Serializable) solvedPuzzles);
				Preferences.edit().putString(SolvedPuzzlesKey, savedGamesData).commit();
			}
			catch (Exception ex)
            {
                ex.printStackTrace();
            }
		}
	}
}
