/*
 * Parses, scores and prints a list of per-difficulty result rows. Parse reads the same ';' and ','
 * text that toString writes, so a saved string reads back to the same rows.
 */
package elmelio.games.board;

import java.util.ArrayList;
import java.util.List;

import elmelio.utility.TimeSpan;

/**
 * Offline results, one row per difficulty (row 1 is the lowest). Its text form is the rows
 * joined by ';'.
 */
public class StatsData {
	private final List<StatsDataRow> rows = new ArrayList<StatsDataRow>();

	/**
	 * Always gives rowCount rows; rows missing from data, or that cannot be read, stay empty.
	 */
	public static StatsData Parse(String data, int rowCount) {
		StatsData stats = new StatsData();
		String[] items = data == null || data.length() == 0 ? new String[0] : data.split(";");
		for (int i = 0; i < rowCount; i++) {
			StatsDataRow row = new StatsDataRow(i + 1);
			try {
				if (i < items.length) {
					String[] fields = items[i].split(",");
					// Difficulty comes from the text, not from the position. A row with too few
					// fields or a non-number throws and is replaced by an empty row of difficulty
					// i+1.
					row.Difficulty = Integer.parseInt(fields[0]);
					row.Wins = Integer.parseInt(fields[1]);
					row.Draws = Integer.parseInt(fields[2]);
					row.Losts = Integer.parseInt(fields[3]);
					row.BestTime = new TimeSpan(Long.parseLong(fields[4]));
				}
			} catch (Exception e) {
				row = new StatsDataRow(i + 1);
			}
			stats.rows.add(row);
		}
		return stats;
	}

	public StatsDataRow GetRow(int row) {
		// Row numbers start at 1; 0 or a number above the parsed count throws
		// IndexOutOfBoundsException.
		return rows.get(row - 1);
	}

	public List<StatsDataRow> GetOrderedRows() {
		return rows;
	}

	/**
	 * Each row adds (3 per win + 1 per draw - 1 per loss) times its difficulty; never below 0.
	 */
	public long GetScores() {
		long scores = 0;
		for (StatsDataRow row : rows)
			scores += (long) (row.Wins * 3 + row.Draws - row.Losts) * row.Difficulty;
		return Math.max(0, scores);
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder();
		for (StatsDataRow row : rows)
			text.append(text.length() > 0 ? ";" : "").append(row);
		return text.toString();
	}
}
