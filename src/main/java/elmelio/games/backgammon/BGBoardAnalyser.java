/*
 * Static helpers that read a side or a board without changing it and turn it into counts and
 * scores: pip totals, home and range queries, race and gammon tests, and the primary, secondary
 * and spread scores that a position evaluation can combine. Each loop walks points 0..23 and reads
 * the borne-off and out cells on their own. Each colour's distances run in its own direction, up
 * for white and down for black.
 */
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
		// Cells 24 and 25 are skipped; for example, two white checkers on 20 add 2 x 4 = 8, and
		// one black checker on 3 adds 4.
		int score = 0;
		for (int p = 0; p < 24; p++)
			score += side.Positions[p] * (side.isWhite() ? 24 - p : p + 1);
		return score;
	}

	/**
	 * The six home points, farthest from bearing off first: 18..23 for white, 5..0 for black.
	 */
	public static int[] getHomePositions(BGBoardSide side) {
		// DortaliaRules walks bear-off start points in this order, so the rearmost home point
		// comes first.
		int[] home = new int[6];
		for (int i = 0; i < 6; i++)
			home[i] = side.isWhite() ? 18 + i : 5 - i;
		return home;
	}

	/**
	 * True when all 15 checkers are on home points or borne off.
	 */
	public static boolean allInHome(BGBoardSide side) {
		// Borne-off checkers count as home, so 10 on home points plus 5 borne off gives 15 and
		// true; a checker on POS_OUT is never counted.
		int count = side.Positions[BGConstants.POS_COLLECTED];
		for (int p : getHomePositions(side))
			count += side.Positions[p];
		return count == 15;
	}

	/**
	 * A game won by bearing off while the loser has borne off none.
	 */
	public static boolean isEndGammon(BGBoard data) {
		// For example, white with 15 off and black with none off gives true; a single black
		// checker borne off makes it false.
		int white = data.White.Positions[BGConstants.POS_COLLECTED], black = data.Black.Positions[BGConstants.POS_COLLECTED];
		return white == 15 && black == 0 || black == 15 && white == 0;
	}

	/**
	 * Inclusive {lowest, highest} point of 0..23 where the side has checkers, or null when it has
	 * none there.
	 */
	public static int[] occupiedRange(BGBoardSide side) {
		int[] range = null;
		// For example, checkers on 3, 9 and 14 give {3, 14}: the first hit sets both ends, and
		// each later hit moves only the upper end.
		for (int p = 0; p < 24; p++)
			if (side.Positions[p] > 0) {
				if (range == null)
					range = new int[] { p, p };
				range[1] = p;
			}
		return range;
	}

	/**
	 * Inclusive {lowest, highest} point where a checker of the side is pinned ("blocked"), or null
	 * when none is.
	 */
	public static int[] blockedPoints(BGBoardSide side) {
		int[] range = null;
		// Same scan as occupiedRange, on the Covered flags instead of the counts.
		for (int p = 0; p < 24; p++)
			if (side.isCovered(p)) {
				if (range == null)
					range = new int[] { p, p };
				range[1] = p;
			}
		return range;
	}

	/**
	 * True when the side has checkers on the bar cell (POS_OUT), which a Dortalia game never has.
	 */
	public static boolean hasBarStones(BGBoardSide side) {
		return side.Positions[BGConstants.POS_OUT] > 0;
	}

	/**
	 * True when the sides have passed each other: every white checker on the board lies beyond
	 * every black one, so no checker can pin another any more.
	 */
	public static boolean isRace(BGBoard data) {
		int[] white = occupiedRange(data.White), black = occupiedRange(data.Black);
		// White runs up and black runs down, so white's lowest point lying above black's highest
		// means the sides have passed; for example, white from 14 up against black from 9 down is
		// a race, and so is a board where either side has nothing on 0..23.
		return white == null || black == null || white[0] > black[1];
	}

	/**
	 * POS_OUT when the side has checkers out, else its rearmost point (the one farthest from its
	 * home: lowest for white, highest for black), POS_COLLECTED when it has none on the board.
	 */
	public static int frontPoint(BGBoardSide side) {
		if (side.Positions[BGConstants.POS_OUT] > 0)
			return BGConstants.POS_OUT;
		int[] range = occupiedRange(side);
		// For example, a side spread over 3..20 gives 3 when it is white and 20 when it is black.
		return range == null ? BGConstants.POS_COLLECTED : side.isWhite() ? range[0] : range[1];
	}

	/**
	 * The worth of the side's checkers on pos: each counts the pips it has come plus one (1 on
	 * its start point, 24 on the last point) and 25 once borne off, so all 15 are worth at most
	 * 375.
	 */
	public static int pointWeight(BGBoardSide side, int pos) {
		// For example, two white checkers on 5 weigh 2 x 6 = 12, two black ones there weigh 2 x 19
		// = 38, and 15 borne off weigh 375.
		int steps = pos == BGConstants.POS_COLLECTED ? 25 : side.isWhite() ? pos + 1 : 24 - pos;
		return side.Positions[pos] * steps;
	}

	/**
	 * The main score of the side to move: its pip lead, the opponent's pips less its own.
	 */
	public static int primaryScore(BGBoard data) {
		// Measured from the side to move: white to move with 100 pips against black's 120 scores
		// 20, and the same board with black to move scores -20.
		return getScore(data.getPassiveSide()) - getScore(data.getActiveSide());
	}

	/**
	 * The tie-breaking score of the side to move, always 0..1023: 32 per opposing checker it pins,
	 * 16 per point it holds with two or more checkers, and 8 per checker that is neither pinned
	 * nor alone where it can be pinned.
	 */
	public static int secondaryScore(BGBoard data) {
		BGBoardSide own = data.getActiveSide(), opponent = data.getPassiveSide();
		// With 15 checkers the lone-checker deductions take at most 15 x 8 = 120, so the base
		// keeps the score at 0 or above; for example, 15 own checkers on one point with nothing
		// pinned give 120 + 16 = 136.
		int score = 8 * 15;
		for (int p = 0; p < 24; p++) {
			if (opponent.isCovered(p))
				score += 32;
			if (own.Positions[p] >= 2)
				score += 16;
			else if (own.Positions[p] == 1 && (own.isCovered(p) || opponent.Positions[p] == 0))
				score -= 8;
		}
		return score;
	}

	/**
	 * How far and wide the side has spread: the sum, over the points 0..23 it holds, of their
	 * distance from its start point; at most 240.
	 */
	public static int spreadScore(BGBoardSide side) {
		int score = 0;
		// For example, white holding points 9 through 23 scores 9 + 10 + ... + 23 = 240, the most
		// 15 checkers can reach; black counts 23 - p instead.
		for (int p = 0; p < 24; p++)
			if (side.Positions[p] > 0)
				score += side.isWhite() ? p : 23 - p;
		return score;
	}
}
