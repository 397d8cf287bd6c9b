package elmelio.games.backgammon;

/**
 * Position facts on the shared geometry: white's home is 18..23, black's 0..5, and both bear off
 * to POS_COLLECTED.
 */
public class BGBoardAnalyser {

	/**
	 * Pips the side still has to travel: 24 - p per white checker on p, p + 1 per black one.
	 */
	public static int getScore(BGBoardSide side) {
		int score = 0;
		for (int p = 0; p < 24; p++)
			score += side.Positions[p] * (side.isWhite() ? 24 - p : p + 1);
		return score;
	}

	/**
	 * The six home points, farthest from bearing off first: 18..23 for white, 5..0 for black.
	 */
	public static int[] getHomePositions(BGBoardSide side) {
		int[] home = new int[6];
		for (int i = 0; i < 6; i++)
			home[i] = side.isWhite() ? 18 + i : 5 - i;
		return home;
	}

	/**
	 * True when all 15 checkers are on home points or borne off.
	 */
	public static boolean allInHome(BGBoardSide side) {
		int count = side.Positions[BGConstants.POS_COLLECTED];
		for (int p : getHomePositions(side))
			count += side.Positions[p];
		return count == 15;
	}

	/**
	 * A game won by bearing off while the loser has borne off none.
	 */
	public static boolean isEndGammon(BGBoard data) {
		int white = data.White.Positions[BGConstants.POS_COLLECTED], black = data.Black.Positions[BGConstants.POS_COLLECTED];
		return white == 15 && black == 0 || black == 15 && white == 0;
	}
}
