/*
 * Records one online game's result, and offers static helpers that total a list of such entries,
 * some counting only entries whose EndTime falls on the current local day.
 */
package elmelio.ui.games;

import java.io.Serializable;
import java.util.List;

import elmelio.utility.DateTime;
import elmelio.utility.TimeSpan;

/**
 * One entry of the online games history. StartTime is stamped when the entry is made, at the
 * start of the game; addedWinPoints is 1 for a win, 0 for a draw and -1 for a loss.
 */
public class SavedGameInfo implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	public String PlayerName = "";
	public float PlayerELO = 0;
	public int addedCoins = 0;
	public float addedELO = 0;
	public int addedScores = 0;
	public int addedWinPoints = 0;
	public long StartTime = DateTime.Now().getTicks();
	public long EndTime = 0;
	public SavedBoardGame savedGame = null;
	
	public float getAddedELO()
	{
		return addedELO;
	}
	
	/**
	 * Truncates toward zero, so 1523.9 gives 1523.
	 */
	public int getPlayerELO()
	{
		return (int)PlayerELO;
	}
	
	public String getEndTime()
	{
		return new DateTime(EndTime).toString();
	}
	
	/**
	 * EndTime minus StartTime in milliseconds, formatted as text by TimeSpan.
	 */
	public String getDuration()
	{
		return new TimeSpan(EndTime - StartTime).toString();
	}
	
	public static float getAddedELO(List<SavedGameInfo> games)
	{
		float sum = 0;
		for(SavedGameInfo game : games)
			sum += game.addedELO;
		return sum;
	}
	
	public static float getTodayAddedELO(List<SavedGameInfo> games)
	{
		float sum = 0;
		for(SavedGameInfo game : games)
			if(new DateTime(game.EndTime).isToday())
				sum += game.addedELO;
		return sum;
	}
	
	/**
	 * result is matched against addedWinPoints, so 1 counts today's wins, 0 draws and -1 losses;
	 * an EndTime left at 0 is never today.
	 */
	public static int getTodayAddedGameResults(List<SavedGameInfo> games, int result)
	{
		int count = 0;
		for(SavedGameInfo game : games)
			if(game.addedWinPoints == result && new DateTime(game.EndTime).isToday())
				count++;
		return count;
	}
}
