/*
 * Bounded score lookup keyed by board text; get returns null for a position never put.
 */
package engine.core.cache;

import java.util.LinkedHashMap;
import java.util.Map;

import elmelio.games.backgammon.BGBoard;

/**
 * Scores of positions already evaluated, by the board's text form (side to move included). It
 * keeps the MAX_SIZE positions stored last.
 */
public class StateCache {
	public static final int MAX_SIZE = 50000;

	/**
	 * Insertion-ordered, so a put past MAX_SIZE drops the oldest entry, and re-putting a key keeps
	 * its old place.
	 */
	private final Map<String, Long> scores = new LinkedHashMap<String, Long>() {
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Long> eldest) {
			return size() > MAX_SIZE;
		}
	};

	public Long get(BGBoard board) {
		return scores.get(board.toString());
	}

	public void put(BGBoard board, long score) {
		scores.put(board.toString(), score);
	}
}
