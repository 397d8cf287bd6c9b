/*
 * Index constants for BGBoardSide's 26-cell arrays; POSITIONS and POS_COLLECTED are both 24, the
 * first index past the points.
 */
package elmelio.games.backgammon;

/**
 * Board indexes shared by both colours: points 0..23, then the borne-off cell and the out cell.
 */
public class BGConstants {
	public static final int POSITIONS = 24;
	public static final int POS_COLLECTED = 24;
	public static final int POS_OUT = 25;
	/** A target past the bear-off cell; below every legal point. */
	public static final int NARDE_INVALID_POS = -13;
}
