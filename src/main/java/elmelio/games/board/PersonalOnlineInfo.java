/*
 * Keeps a player's online statistics and Elo-style rating, and converts them to and from a
 * semicolon-separated row. Append counts results and play time. updateNewELO and applyEscapeGame
 * move ELO using getELOWinProbability and getELOConstant, and record the change in AddedELO. Parse
 * and toString share one field order.
 */
package elmelio.games.board;

import java.text.ParseException;

import elmelio.utility.DateTime;
import elmelio.utility.TimeSpan;

public class PersonalOnlineInfo {
	
	public static int ELO_MAX = 2989;
	public static int ELO_DEFAULT = 1287;
	public static int ELO_MIDDLE = (ELO_MAX + ELO_DEFAULT)/2;

	public static boolean UseIncreasedProbToWin = false;
	
	public float ELO = ELO_DEFAULT;
	public float AddedELO = 0;
	public long Scores = 0;
	public int Wins = 0;
	public int Losts = 0;
	public int Draws = 0;
	public int Level = 1;
	public long TotalPlayTime = 0;
	public String DisplayName = "";
	public String CountryCode = "";
	public int Bonus = 0;
	public int PuzzlesScore = 0;
	
	private int Coins = 0;
	public int synchCounter = -1;
	public boolean VIP = false;
	
	public static enum GameResult {
		Win,
		Lost,
		Draw
	}
	
	public void reset(){
		Scores = 0;
		Wins = 0;
		Losts = 0;
		Draws = 0;
		ELO = ELO_DEFAULT;
		TotalPlayTime = 0;
		PuzzlesScore = 0;
		Coins = 0;
	}
	
	public void addCoins(int coins){
		Coins+=coins;
	}
	
	public int getCoins(){
		return Coins;
	}
	
	public int getTotalGames(){
		return Wins + Losts + Draws;
	}
	
	public float getWinLostRate(){
		// Returns 0 when either count is zero; otherwise 6 wins and 3 losses give 2.0.
		return Losts == 0 || Wins == 0 ? 0: ((float)Wins)/Losts; 
	}
	
	public float getWinRate(){
		// A draw counts as half a win, so 3 wins, 2 draws and 5 losses give (3 + 1) / 10 = 0.4.
		return Losts + Wins + Draws == 0 ? 0 : ((float)Wins + ((float)Draws) / 2) / (Losts + Wins + Draws);
	}
	
	public long getScores(){
		// Bonus adds at most 100, so Bonus 150, 10 wins, 2 draws and 4 losses (16 games) give 100
		// + 30 + 2 - 4 + 3 + 20 = 151.
		int val = Math.min(100, Bonus) + Wins * 3 + Draws - Losts 
				+ getTotalGames() / 5 + Math.min(getTotalGames(), 10) * 2;
		
		// A tenth of the part above 7777 is added back after clamping, so 8777 gives 7777 + 100 =
		// 7877; the result stays within 0..9999.
		int enhancedVal = (val > 7777 ? val - 7777 : 0) / 10;
		
		val = Math.max(0, val);

		val = Math.min(7777, val) + enhancedVal;
		
		return Math.min(9999, val);
	}
	
	public String getPlayedTimeAsString()
    {
        TimeSpan span = new TimeSpan(TotalPlayTime);
        String days = span.getDays() > 0? (span.getDays() + "d ") : "";
        return days + span.getHours() + ":" + span.getMinutes() + ":" + span.getSeconds();
    }
	
	
	public float getELOWinProbability(float opponentELO, boolean experiencedOpponent){
		if (!experiencedOpponent)
			return 0.5f;
    	// With UseIncreasedProbToWin set, the opponent rating is averaged with our own, which
    	// halves the gap. For example, 1500 against 1900 without it gives 1 / (1 + 10) ≈ 0.09.
    	return (float)(1 / (1 + Math.pow(10, ((UseIncreasedProbToWin? (this.ELO + opponentELO) / 2 : opponentELO) - this.ELO) / 400.0f)));
    }
	
	public float getELOConstant(){
    	// Larger ratings move more slowly: 1300 gives 30, 2000 gives 20 and anything above 2900
    	// gives 2.5.
    	return  ELO > 2900 ? 2.5f : ELO > 2700 ? 5 : ELO > 2400 ? 10 : ELO > 2100 ? 15 : ELO > 1800 ? 20 : ELO > 1500 ? 25 : ELO > 1200 ? 30 : 35;
    }
	
	public void applyEscapeGame(){
		// Rates the game as a loss against the default rating; Coins may drop below zero.
		this.Losts++;
		this.Coins -= 2;
		synchCounter++;
		this.updateNewELO(ELO_DEFAULT, true, 0);
    }
	
	public float updateNewELO(float opponentELO, boolean experiencedOpponent, float winPoint){
    	float oldELO = this.ELO;
    	float probability = getELOWinProbability(opponentELO, experiencedOpponent);
    	// The rating is clamped to 0..ELO_MAX. At 1300 against 1300, K is 30 and the probability
    	// is 0.5, so a win gives 1315.
    	this.ELO = Math.min(ELO_MAX, Math.max(0, this.ELO + getELOConstant() * (winPoint - probability)));
    	// With over 10 wins and a win rate above 0.5, a rating below the default is reset; a rate
    	// of 0.6 gives 1287 + 60 = 1347.
    	if (this.ELO < ELO_DEFAULT && this.getWinRate() > 0.5 && this.Wins > 10)
    		this.ELO = ELO_DEFAULT + (int)(this.getWinRate() * 100);
    	this.AddedELO = this.ELO - oldELO;
    	
    	return this.ELO;
    }
	
	public float getNormalizedELO(){
		// Truncates to one decimal, so 1523.87 becomes 1523.8.
		return (int)(ELO * 10) / 10f;
	}
	
	public static int getExtraELOfromDate(String fromDate){
		int extraELO = 0;
		try {
			DateTime from = DateTime.parse(fromDate);
			TimeSpan diff = DateTime.today().subtract(from);
			// Half the whole days since fromDate, rounded down; an unparsable date gives 0.
			extraELO = diff.getTotalDays() / 2;
		} catch (ParseException e) { }
		
		return extraELO;
	}
	
		
	public void Append(GameResult result, int level, long time){
		switch(result){
			case Win:
				Wins++;
				break;
			case Lost:
				Losts++;
				break;
			case Draw:
				Draws++;
				break;
		}
		
		TotalPlayTime += time;
	}
	
	
	public static boolean TryParseBool(String str, boolean defaultValue){
		try {
    		// Only a positive integer reads as true.
    		defaultValue = Integer.parseInt(str) > 0;
    	}
		catch(Exception e){}
		return defaultValue;
	}
	
	public static int TryParseInt(String str, int defaultValue){
		try {
    		defaultValue = Integer.parseInt(str);
    	}
		catch(Exception e){}
		return defaultValue;
	}
	
	public static long TryParseLong(String str, long defaultValue){
		try {
			defaultValue = Long.parseLong(str);
		}
		catch(Exception e){}
		return defaultValue;
	}
	
	public static float TryParseFloat(String str, float defaultValue){
		try {
			defaultValue = Float.parseFloat(str);
		}
		catch(Exception ex){ ex.printStackTrace(); }
		return defaultValue;
	}
	
	public static PersonalOnlineInfo Parse(String dataRow){
		String[] list = dataRow.split(";");
		PersonalOnlineInfo row = new PersonalOnlineInfo();
		// With fewer than eight fields, the index exception is caught and printed, and the fields
		// read so far are returned; slot 8 is never read.
		try{
			row.Level = TryParseInt(list[0], 1);
			// A bad rating falls back to 0, not ELO_DEFAULT.
			row.ELO = TryParseFloat(list[1], 0);
			row.Scores = TryParseInt(list[2], 0);
			row.Wins = TryParseInt(list[3], 0);
			row.Losts = TryParseInt(list[4], 0);
			row.Draws = TryParseInt(list[5], 0);
			row.TotalPlayTime = TryParseLong(list[6], 0);
			row.CountryCode = list[7];
			if (list.length > 9) row.DisplayName = list[9];
			if (list.length > 10) row.PuzzlesScore = TryParseInt(list[10], 0);
			if (list.length > 11) row.Bonus = TryParseInt(list[11], 0);
			if (list.length > 12) row.Coins = TryParseInt(list[12], 0);
			if (list.length > 13) row.synchCounter = TryParseInt(list[13], -1);
			if (list.length > 14) row.VIP = TryParseBool(list[14], false);
    	}
    	catch(Exception e){
    		e.printStackTrace();
    	}
		
		return row;
	}
	
	@Override
	public String toString(){
		// Slot 8 is always written as 0, and VIP as 1 or 0.
		return Level + ";" + 
				ELO + ";" +
				Scores + ";" +
				Wins + ";" +
				Losts + ";" +
				Draws + ";" +
				TotalPlayTime + ";" +
				CountryCode + ";" +
				0 + ";" +
				DisplayName + ";" +
				PuzzlesScore + ";" +
				Bonus + ";" +
				Coins + ";" +
				synchCounter + ";" +
				(VIP? 1 : 0); 
	}
}
