/*
 * Finds the leading stone index of a side. For white it scans from 23 down to the first point that
 * has stones and that isCovered does not flag. For black it scans from 0 up to the first point
 * with stones. It returns 0 when no point matches.
 */
package app.ai.eval;

import app.ai.strategy.Strategy;
import elmelio.games.backgammon.BGBoardSide;
import elmelio.games.backgammon.BGDiceResult;
import elmelio.games.backgammon.BGEngine;

public class FirstStoneFinder extends Strategy {
	public FirstStoneFinder(BGDiceResult roll, BGEngine engine) {
		super(roll, engine);
	}

	public int findFirstStone(BGBoardSide checkers) {
	
		int first = 0;

		if (checkers.isWhite()) {
			for (int point = 23; point >= 0; point--) {
								
				if ((checkers.Positions[point] == 0) || checkers.isCovered(point)) continue;

				first = point;
				break;
			}

		}
		else {
			for (int point = 0; point <= 23; point++) {	
				if (checkers.Positions[point] > 0) {
					first = point;
					break;
				}
			}
		}
		
		return first;
	}

}
