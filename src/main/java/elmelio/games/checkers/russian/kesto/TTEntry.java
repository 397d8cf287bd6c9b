/*
 * Holds one cached search result: both side masks, a move, a score, and one short that packs the
 * search depth into its low 14 bits and a bound flag into its top two bits; set writes all of it,
 * and the getters mask the packed value apart again.
 */
package elmelio.games.checkers.russian.kesto;

/**
 * Transposition Table Entry for Kesto algorithm
 */
public class TTEntry {

	public long whiteMask;
	public long blackMask;
	public int move;
	public short score;
	
	private short depth;
	
	final static int LOWER = 0x8000;
	final static int UPPER = 0x4000;
	final static int EXACT = 0xC000;
	final static int FLAG_MASK = 0xC000;
	final static int DEPTH_MASK = 0x3FFF;
	
	public final int getDepth() {
		return this.depth & DEPTH_MASK;
	}
	public final boolean isExact() {
		return (this.depth & FLAG_MASK) == EXACT;
	}
	public final boolean isLower() {
		return (this.depth & FLAG_MASK) == LOWER;
	}
	public final boolean isUpper() {
		return (this.depth & FLAG_MASK) == UPPER;
	}
	
	public void set(long whiteMask, long blackMask, int move, int depth, int score, int alpha, int beta) {
		this.whiteMask = whiteMask;
		this.blackMask = blackMask;
		this.move = move;
		this.score = (short) score;
		this.depth = (short) (depth & DEPTH_MASK);
		
		// Depth is masked to 14 bits first, so the flag never overlaps it; with alpha -10 and beta
		// 10, a score of -10 gives UPPER, 10 gives LOWER and 3 gives EXACT.
		if (score <= alpha) this.depth |= UPPER;
		else if (score >= beta) this.depth |= LOWER;
		else this.depth |= EXACT;
	}
	

}
