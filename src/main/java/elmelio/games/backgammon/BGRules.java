package elmelio.games.backgammon;

import java.util.ArrayList;
import java.util.List;

import elmelio.games.board.FigureColor;

/**
 * Common rules of the family on one geometry: white runs up from point 0 and bears off past 23,
 * black runs down from 23 and bears off past 0. A checker may only land where the opponent has
 * none; with all 15 checkers home it may bear off with the exact die, or with a higher one from
 * the farthest point. Games with other landing rules override calcNonHomeMove or the generators.
 */
public class BGRules extends BGBaseRules {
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
		int to = color == FigureColor.WHITE ? from + die : from - die;
		if (to == 24 || to == -1)
			return BGConstants.POS_COLLECTED;
		return to > 24 || to < -1 ? BGConstants.NARDE_INVALID_POS : to;
	}

	/**
	 * A step within points 0..23, or null when it leaves them or the target is closed.
	 */
	protected BGMove calcNonHomeMove(int from, FigureColor activeColor, BGBoardSide activeBoard, BGBoardSide passiveBoard, int diceValue) {
		int to = calcValue(activeColor, from, diceValue);
		return to >= 0 && to <= 23 && passiveBoard.Positions[to] == 0 ? new BGMove(activeColor, from, to, diceValue) : null;
	}

	@Override
	public List<BGMove> getPossibleMoves(BGBoard data, BGDiceResult dice, boolean allowHeadMove) {
		List<BGMove> moves = new ArrayList<BGMove>();
		for (BGRoutedMove rMove : getPossibleRoutedMoves(data, dice, allowHeadMove))
			if (!moves.contains(rMove.first()))
				moves.add(rMove.first());
		return moves;
	}

	/**
	 * Every route of one checker through the dice orders, each prefix as its own route.
	 */
	@Override
	public List<BGRoutedMove> getPossibleRoutedMoves(BGBoard data, BGDiceResult dice, boolean allowHeadMove) {
		List<BGRoutedMove> moves = new ArrayList<BGRoutedMove>();
		BGBoardSide active = data.getActiveSide(), passive = data.getPassiveSide();
		FigureColor color = data.getActiveColor();
		boolean allInHome = BGBoardAnalyser.allInHome(active);
		int farthest = -1;
		for (int p : BGBoardAnalyser.getHomePositions(active))
			if (farthest < 0 && active.Positions[p] > 0)
				farthest = p;
		for (int from = 0; from <= 23; from++) {
			if (active.Positions[from] == 0)
				continue;
			for (int[] seq : dice.getValuesSequences()) {
				BGRoutedMove rMove = new BGRoutedMove();
				int nFrom = from;
				for (int die : seq) {
					BGMove m = calcNonHomeMove(nFrom, color, active, passive, die);
					int to = calcValue(color, nFrom, die);
					if (m == null && allInHome && (to == BGConstants.POS_COLLECTED || to == BGConstants.NARDE_INVALID_POS && nFrom == farthest))
						m = new BGMove(color, nFrom, BGConstants.POS_COLLECTED, die);
					if (m == null)
						break;
					nFrom = m.ToPos;
					rMove = rMove.getCopy();
					rMove.add(m);
					moves.add(rMove);
					if (nFrom == BGConstants.POS_COLLECTED)
						break;
				}
			}
		}
		return moves;
	}
}
