/*
 * Abstract rule set that engines delegate to: subclasses list single steps and full routed
 * sequences for the remaining dice and apply one step at a time, while the shared result check
 * knows only the bear-off win.
 */
package elmelio.games.backgammon;

import java.util.List;

import elmelio.games.board.BoardGameResult;

/**
 * Root of the rules of the backgammon family. Move lists are built for the side to move
 * (BGBoard.Wtm) from the dice left.
 */
public abstract class BGBaseRules {

	public abstract List<BGMove> getPossibleMoves(BGBoard data, BGDiceResult dice, boolean allowHeadMove);

	public abstract List<BGRoutedMove> getPossibleRoutedMoves(BGBoard data, BGDiceResult dice, boolean allowHeadMove);

	/**
	 * A side that has borne off all 15 checkers wins; moves is not used here.
	 */
	public BoardGameResult checkGameResult(BGBoard data, int moves) {
		// White is tested first, so a board with both counts at 15 reports a white win.
		if (data.White.Positions[BGConstants.POS_COLLECTED] == 15)
			return BoardGameResult.WhitesWin;
		if (data.Black.Positions[BGConstants.POS_COLLECTED] == 15)
			return BoardGameResult.BlacksWin;
		return BoardGameResult.Undefined;
	}

	/**
	 * Moves one checker of the side to move; a null move changes nothing.
	 */
	public abstract void performMove(BGBoard data, BGMove move);
}
