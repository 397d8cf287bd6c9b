package app.ai.eval;

import app.ai.strategy.Strategy;
import engine.core.Checkers;
import engine.core.DiceRoll;
import engine.search.MoveFinder;

public class FirstStoneFinder extends Strategy {
	public FirstStoneFinder(DiceRoll context, MoveFinder state) {
		super(context, state);
	}

	/**
	 * When mirrored, returns the highest index holding own stones that are not barred; otherwise
	 * the lowest occupied index. Returns 0 when nothing is found, which looks the same as a stone
	 * on point 0.
	 */
	public int findFirstStone(Checkers checkers) {
	
		int first = 0;

		if (checkers.mirrored) {
			for (int x = 23; x >= 0; x--) {
								
				if ((checkers.points[x] == 0) || checkers.isBarred(x)) continue;

				first = x;
				break;
			}

		}
		else {
			for (int l = 0; l <= 23; l++) {	
				if (checkers.points[l] > 0) {
					first = l;
					break;
				}
			}
		}
		
		return first;
	}

}
