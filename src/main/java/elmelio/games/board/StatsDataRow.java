/*
 * Tallies wins, draws and losses at one difficulty and keeps the fastest win; toString gives the
 * field order that StatsData.Parse reads.
 */
package elmelio.games.board;

import elmelio.utility.TimeSpan;

/**
 * Results at one difficulty; BestTime is the shortest won game, 0 while none is known.
 */
public class StatsDataRow {
	public enum GameResult {
		Draw,
		Win,
		Lost
	}

	public int Difficulty;
	public int Wins = 0;
	public int Draws = 0;
	public int Losts = 0;
	public TimeSpan BestTime = new TimeSpan(0);

	public StatsDataRow(int difficulty) {
		Difficulty = difficulty;
	}

	public void AppendRow(GameResult result, TimeSpan time) {
		switch (result) {
			case Win:
				Wins++;
				// A win of zero length never becomes the best. Example: with best 0, a win of
				// 90000 sets it, and a later 120000 leaves it.
				if (time.Ticks > 0 && (BestTime.Ticks == 0 || time.Ticks < BestTime.Ticks))
					BestTime = time;
				break;
			case Draw:
				Draws++;
				break;
			case Lost:
				Losts++;
				break;
		}
	}

	/**
	 * Difficulty, wins, draws, losses and best time in ms, joined by ','.
	 */
	@Override
	public String toString() {
		return Difficulty + "," + Wins + "," + Draws + "," + Losts + "," + BestTime.Ticks;
	}
}
