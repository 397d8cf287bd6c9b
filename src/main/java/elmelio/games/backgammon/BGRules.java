/*
 * Holds the geometry shared by the family: a default instance created lazily, and the static
 * calcValue, which turns a start point and a die into a target cell. The move methods here all
 * throw, so a usable rule set must override them.
 */
package elmelio.games.backgammon;

import java.util.List;

import elmelio.games.board.FigureColor;

/**
 * The family's geometry: white runs up from point 0 and bears off past 23, black runs down from 23
 * and bears off past 0. Each game's rules extend this class and generate and make the moves.
 */
public class BGRules extends BGBaseRules {
	/**
	 * DortaliaRules declares its own instance field, which hides this one, so the two singletons
	 * stay separate.
	 */
	protected static BGRules instance;

	protected BGRules() {
	}

	/**
	 * The default rules, created on first use.
	 */
	public static BGBaseRules get() {
		if (instance == null)
			instance = new BGRules();
		return instance;
	}

	/**
	 * The point a checker of color on from reaches with die: POS_COLLECTED when it lands just past
	 * the last point, NARDE_INVALID_POS when it goes farther.
	 */
	public static int calcValue(FigureColor color, int from, int die) {
		// For example, white from 20 with a 4 reaches 24 and bears off, and with a 5 reaches 25
		// and is invalid; black from 2 with a 3 reaches -1 and bears off, and with a 4 reaches -2
		// and is invalid.
		int to = color == FigureColor.WHITE ? from + die : from - die;
		if (to == 24 || to == -1)
			return BGConstants.POS_COLLECTED;
		return to > 24 || to < -1 ? BGConstants.NARDE_INVALID_POS : to;
	}

	/**
	 * None of these runs: the instance get() makes is BGEngine's default, which every built engine
	 * replaces with its game's rules, and those override them all.
	 */
	protected BGMove calcNonHomeMove(int from, FigureColor activeColor, BGBoardSide activeBoard, BGBoardSide passiveBoard, int diceValue) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<BGMove> getPossibleMoves(BGBoard data, BGDiceResult dice, boolean allowHeadMove) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<BGRoutedMove> getPossibleRoutedMoves(BGBoard data, BGDiceResult dice, boolean allowHeadMove) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void performMove(BGBoard data, BGMove move) {
		throw new UnsupportedOperationException();
	}
}
