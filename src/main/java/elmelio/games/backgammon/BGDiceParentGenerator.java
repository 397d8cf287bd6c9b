/*
 * Produces backgammon rolls for White and Black from two per-colour dice and a set of per-colour
 * counters, steering how often each side gets doubles instead of leaving it to pure chance. Each
 * generator method draws the first die and runs a chain of checks on double rate, pip totals and
 * doubles rolled in the home zone to decide whether a double may appear. It then picks the second
 * die and swaps a double face that repeats the last double or was already used twice. Finally it
 * updates the rolling colour's counters, dice history and last result, so each roll depends on the
 * ones before it and resetHistory must run before a new game.
 */
package elmelio.games.backgammon;

import elmelio.games.board.Dice;
import elmelio.games.board.FigureColor;
import elmelio.utility.MRandom;

public class BGDiceParentGenerator {
	public static int ALGORITHM_BALANCED = 3;
	/**
	 * Per-colour record of rolled pairs, read through getDoubles and getLessUsedDoubleValue when a
	 * double face has to be swapped.
	 */
	static BGDiceHistory wHistory = new BGDiceHistory();
	static BGDiceHistory bHistory = new BGDiceHistory();
	static int wMoves = 0;
	static int bMoves = 0;
	/**
	 * Running pip totals: each roll adds both faces and a double adds them twice, so a 4-4 adds
	 * 16.
	 */
	static int wDices = 0;
	static int bDices = 0;
	static int wDoubles = 0;
	static int bDoubles = 0;
	/**
	 * Doubles rolled while the caller passed isHomeZone as true; the home-zone checks below read
	 * both colours' counts.
	 */
	static int wDoubleInHome = 0;
	static int bDoubleInHome = 0;
	static BGDiceResult wLast = null;
	static BGDiceResult bLast = null;
	/**
	 * Face of the most recent double of either colour, used to stop the same double face from
	 * coming up twice in a row.
	 */
	static int lastDoubleValue = 0;
	/**
	 * Replaced with standard-type dice on every generateCleanStandard call, and switched back to
	 * Mersenne Twister type by generateMersenneBalancedV1.
	 */
	static Dice DiceW = new Dice(Dice.DiceType.MersenneTwister);
	static Dice DiceB = new Dice(Dice.DiceType.MersenneTwister);

	/**
	 * Clears every counter, history and last result; the two dice objects are reset in place
	 * rather than recreated.
	 */
	public static void resetHistory() {
		wMoves = 0;
		bMoves = 0;
		wDoubles = 0;
		bDoubles = 0;
		wDices = 0;
		bDices = 0;
		wDoubleInHome = 0;
		bDoubleInHome = 0;
		DiceW.reset();
		DiceB.reset();
		wHistory.clear();
		bHistory.clear();
		wLast = null;
		bLast = null;
		lastDoubleValue = 0;
	}

	protected static BGDiceHistory getDiceHistory(FigureColor color) {
		return color == FigureColor.WHITE ? wHistory : bHistory;
	}

	/**
	 * Each check below can only clear allowDoubling, never set it, so the caller's value is an
	 * upper bound.
	 */
	protected static BGDiceResult generateCleanStandard(Dice.DiceType type,
			FigureColor color, boolean allowDoubling, boolean isHomeZone) {
		DiceW = new Dice(Dice.DiceType.Standard);
		DiceB = new Dice(Dice.DiceType.Standard);

		BGDiceResult result = new BGDiceResult();

		result.valueA = color == FigureColor.WHITE ? DiceW.nextValue(false, false) : DiceB.nextValue(false, false);

		// Hard cap on the double rate: with 4 doubles in 20 rolls, 4/20 = 0.2 reaches 0.19 and
		// doubles are blocked.
		if (color == FigureColor.WHITE && wMoves > 0 && wDoubles / (float) wMoves >= 0.19f)
			allowDoubling = false;
		if (color == FigureColor.BLACK && bMoves > 0 && bDoubles / (float) bMoves >= 0.19f)
			allowDoubling = false;

		// Blocks doubles for a side that is already more than 30 pips ahead in rolled totals.
		if (color == FigureColor.WHITE && wDices - bDices > 30)
			allowDoubling = false;

		if (color == FigureColor.BLACK && bDices - wDices > 30)
			allowDoubling = false;

		if (color == FigureColor.BLACK) {
			if (isHomeZone) {
				// In the home zone a third double is blocked at random, a fourth always, and a
				// second is blocked at random while the opponent has none there.
				if (bDoubleInHome == 2 && MRandom.nextBoolean(0.8f))
					allowDoubling = false;

				if (bDoubleInHome > 2)
					allowDoubling = false;

				if (bDoubleInHome >= 1 && wDoubleInHome == 0 && MRandom.nextBoolean(0.7f))
					allowDoubling = false;

			}

			// A lead of one double over the opponent gives a random block, and a lead of two or
			// more always blocks.
			if (bDoubles - wDoubles == 1 && MRandom.nextBoolean(0.7f))
				allowDoubling = false;

			if (bDoubles - wDoubles >= 2)
				allowDoubling = false;

			if (bMoves > 5 && bDoubles / (float) bMoves >= 0.21f)
				allowDoubling = false;
		} else {
			if (isHomeZone) {
				if (wDoubleInHome == 2 && MRandom.nextBoolean(0.8f))
					allowDoubling = false;

				if (wDoubleInHome > 2)
					allowDoubling = false;

				if (wDoubleInHome >= 1 && bDoubleInHome == 0 && MRandom.nextBoolean(0.7f))
					allowDoubling = false;
			}

			if (wDoubles - bDoubles == 1 && MRandom.nextBoolean(0.7f))
				allowDoubling = false;

			if (wDoubles - bDoubles >= 2)
				allowDoubling = false;

			if (wMoves > 5 && wDoubles / (float) wMoves >= 0.21f)
				allowDoubling = false;
		}

		if (allowDoubling) {
			result.valueB = color == FigureColor.WHITE ? DiceW.nextValue(false, false)
					: DiceB.nextValue(false, false);
			result.isDouble = result.valueA == result.valueB;

			if (result.isDouble) {
				if (color == FigureColor.BLACK) {
					// A natural double that would push the rate to 0.19 may be rerolled once, and
					// the reroll can still match. Example: 2 doubles in 9 rolls gives (2+1)/(9+1)
					// = 0.3.
					if (bMoves > 2 && (bDoubles + 1) / (float) (bMoves + 1) >= 0.19f && MRandom.nextBoolean(0.75f)) {
						result.valueB = DiceB.nextValue(false, false);
						result.isDouble = result.valueA == result.valueB;
					}
				} else {
					if (wMoves > 2 && (wDoubles + 1) / (float) (wMoves + 1) >= 0.19f && MRandom.nextBoolean(0.75f)) {
						result.valueB = DiceW.nextValue(false, false);
						result.isDouble = result.valueA == result.valueB;
					}
				}
			} else {
				if (color == FigureColor.BLACK) {
					// The opposite nudge: after more than 7 rolls with at most 0.14 doubles, such
					// as 1 in 10, a non-double may become a double of the first die.
					if (bMoves > 7 && bDoubles / (float) bMoves <= 0.14f && MRandom.nextBoolean(0.3f)) {
						result.isDouble = true;
						result.valueB = result.valueA;
					}
				} else {
					if (wMoves > 7 && wDoubles / (float) wMoves <= 0.14f && MRandom.nextBoolean(0.3f)) {
						result.isDouble = true;
						result.valueB = result.valueA;
					}
				}
			}
		} else {
			// With doubles blocked, the loop redraws until the second die differs from the first.
			result.valueB = color == FigureColor.WHITE ? DiceW.nextValue(false, false)
					: DiceB.nextValue(false, false);
			while (result.valueB == result.valueA) {
				result.valueB = color == FigureColor.WHITE ? DiceW.nextValue(false, false) : DiceB.nextValue(false,
						false);
			}
		}

		// lastDoubleValue is shared by both colours, so a double repeating the previous double's
		// face from either side is replaced using the rolling side's history.
		if (result.isDouble && lastDoubleValue == result.valueA) {
			result.valueA = getDiceHistory(color).getLessUsedDoubleValue(lastDoubleValue);
			result.valueB = result.valueA;
		}

		// A face this colour has already doubled twice is swapped for the least used double face
		// in its own history.
		if (result.isDouble) {
			if (color == FigureColor.WHITE) {
				if (wHistory.getDoubles(result.valueA) >= 2) {
					result.valueA = wHistory.getLessUsedDoubleValue();
					result.valueB = result.valueA;
				}
			} else {
				if (bHistory.getDoubles(result.valueA) >= 2) {
					result.valueA = bHistory.getLessUsedDoubleValue();
					result.valueB = result.valueA;
				}
			}
		}

		// valueC and valueD copy the face, so all four values of a double hold it.
		if (result.isDouble) {
			if (color == FigureColor.BLACK) {
				bDoubles++;
				if (isHomeZone)
					bDoubleInHome++;
			} else {
				wDoubles++;
				if (isHomeZone)
					wDoubleInHome++;
			}

			result.valueC = result.valueA;
			result.valueD = result.valueA;
			lastDoubleValue = result.valueA;
		}

		// Records the final pair after all swaps, so the counters and histories match what is
		// returned.
		if (color == FigureColor.WHITE) {
			DiceW.addValueToHistory(result.valueA);
			DiceW.addValueToHistory(result.valueB);
			wMoves++;
			wDices += result.valueA + result.valueB;
			if (result.isDouble) {
				wDices += result.valueA + result.valueB;
			}
			wLast = result.copy();
			wHistory.addValue(result.valueA, result.valueB, isHomeZone);
		} else {
			DiceB.addValueToHistory(result.valueA);
			DiceB.addValueToHistory(result.valueB);
			bMoves++;
			bDices += result.valueA + result.valueB;
			if (result.isDouble) {
				bDices += result.valueA + result.valueB;
			}
			bLast = result.copy();
			bHistory.addValue(result.valueA, result.valueB, isHomeZone);
		}

		return result;
	}

	/**
	 * Returns a face missing from the recent history of this colour's die. The scan runs only when
	 * at least minAge values exist and their count is a multiple of 8. Otherwise, and when no face
	 * is at least minAge rolls old, it returns a plain roll.
	 */
	protected static int getOldestValueOrRand(FigureColor color, int minAge, int period) {
		Dice dice;
		if (color == FigureColor.WHITE)
			dice = DiceW;
		else
			dice = DiceB;

		int i;
		int oldestValue;
		int[] data = new int[6];

		if (dice.Values.size() < minAge || dice.Values.size() % 8 != 0) {
			oldestValue = dice.nextValue(false, false);
			return oldestValue;
		}

		// Find the value that has not appeared for the longest time among the recent rolls
		int age = 1;
		for (i = dice.Values.size() - 1; i >= 0; i--, age++) {
			// Only the last 20 recorded values are scanned, with age 1 the newest. A face not seen
			// in that window keeps age 0 and counts as the oldest.
			if (age >= 21)
				break;

			int value = dice.Values.get(i);

			// Scanning goes newest first, so only the first hit per face is kept and it is that
			// face's most recent position.
			if (data[value - 1] == 0)
				data[value - 1] = age;
		}

		oldestValue = 0;
		int oldestAge = 0;
		for (i = 0; i < data.length; i++) {
			int dataAge = data[i] == 0 ? 21 : data[i];
			// Faces seen more recently than minAge are skipped. Example: minAge 12, face 4 last
			// seen 15 rolls ago and face 2 seen 13 rolls ago gives 4.
			if (dataAge >= minAge) {
				// On a tie the lower face stays, because only a strictly greater age replaces the
				// pick.
				if (dataAge > oldestAge) {
					oldestAge = dataAge;
					oldestValue = i + 1;
				}
			}
		}

		if (oldestValue <= 0)
			oldestValue = dice.nextValue(false, false);

		return oldestValue;
	}

	/**
	 * For a non-double that equals either side's last roll, lowers the first die by one, or raises
	 * the second if the first is 1. For example, 3-5 after a White 3-5 becomes 2-5. Both checks
	 * run, so a pair can shift twice.
	 */
	protected static BGDiceResult correctResult(FigureColor color, BGDiceResult result, boolean allowDoubling) {
		if (!result.isDouble) {
			if (wLast != null && wLast.valueA == result.valueA && wLast.valueB == result.valueB) {
				if (result.valueA > 1)
					result.valueA--;
				else if (result.valueB < 6)
					result.valueB++;
			}

			if (bLast != null && bLast.valueA == result.valueA && bLast.valueB == result.valueB) {
				if (result.valueA > 1)
					result.valueA--;
				else if (result.valueB < 6)
					result.valueB++;
			}

			// A shift that creates a double is redrawn on the second die unless allowDoubling is
			// true.
			while (!allowDoubling && result.valueA == result.valueB) {
				result.valueB = color == FigureColor.WHITE ? DiceW.nextValue() : DiceB.nextValue();
			}

			// Recomputed because, with allowDoubling true, a shift may have produced a double that
			// the loop kept.
			result.isDouble = result.valueA == result.valueB;
		}

		return result;
	}

	/**
	 * Balanced roll with the same stages as generateCleanStandard, but with 0.18 and 0.2
	 * thresholds, a block after either side's last double, the second die from
	 * getOldestValueOrRand, and correctResult applied before the double-face swaps.
	 */
	protected static BGDiceResult generateMersenneBalancedV1(FigureColor color, boolean allowDoubling,
			boolean isHomeZone) {
		boolean isBalanced = true;

		// Restores Mersenne Twister dice after generateCleanStandard; only Black's die is checked
		// because this class always replaces both together.
		if (DiceB.getType() == Dice.DiceType.Standard) {
			DiceW = new Dice(Dice.DiceType.MersenneTwister);
			DiceB = new Dice(Dice.DiceType.MersenneTwister);
		}

		BGDiceResult result = new BGDiceResult();

		// When the pip totals differ by more than 17, the first die comes from
		// nextRandomBalancedValue instead.
		if (Math.abs(wDices - bDices) > 17 && isBalanced)
			result.valueA = color == FigureColor.WHITE ? DiceW.nextRandomBalancedValue()
					: DiceB.nextRandomBalancedValue();
		else
			result.valueA = color == FigureColor.WHITE ? DiceW.nextValue(isBalanced) : DiceB.nextValue(isBalanced);

		// No double may follow the last roll of either colour if that roll was a double.
		if (wLast != null && wLast.isDouble)
			allowDoubling = false;

		if (bLast != null && bLast.isDouble)
			allowDoubling = false;

		if (color == FigureColor.WHITE && wMoves > 0 && wDoubles / (float) wMoves >= 0.18f)
			allowDoubling = false;
		if (color == FigureColor.BLACK && bMoves > 0 && bDoubles / (float) bMoves >= 0.18f)
			allowDoubling = false;

		if (color == FigureColor.WHITE && wDices - bDices > 30)
			allowDoubling = false;

		if (color == FigureColor.BLACK && bDices - wDices > 30)
			allowDoubling = false;

		if (color == FigureColor.BLACK) {
			if (isHomeZone) {
				if (bDoubleInHome > 2)
					allowDoubling = false;

				if (bDoubleInHome == 2 && MRandom.nextBoolean(0.9f))
					allowDoubling = false;

				if (bDoubleInHome >= 1 && wDoubleInHome == 0 && MRandom.nextBoolean(0.8f))
					allowDoubling = false;

			}

			if (bDoubles - wDoubles == 1 && MRandom.nextBoolean(0.8f))
				allowDoubling = false;

			if (bDoubles - wDoubles >= 2)
				allowDoubling = false;

			// Counts the would-be double: 1 double in 10 rolls gives (1+1)/10 = 0.2 and blocks.
			if (bMoves > 5 && (bDoubles + 1) / (float) bMoves >= 0.2f)
				allowDoubling = false;
		} else {
			if (isHomeZone) {
				if (wDoubleInHome > 2)
					allowDoubling = false;

				if (wDoubleInHome == 2 && MRandom.nextBoolean(0.9f))
					allowDoubling = false;

				if (wDoubleInHome >= 1 && bDoubleInHome == 0 && MRandom.nextBoolean(0.8f))
					allowDoubling = false;
			}

			if (wDoubles - bDoubles == 1 && MRandom.nextBoolean(0.8f))
				allowDoubling = false;

			if (wDoubles - bDoubles >= 2)
				allowDoubling = false;

			if (wMoves > 5 && (wDoubles + 1) / (float) wMoves >= 0.2f)
				allowDoubling = false;
		}

		if (allowDoubling) {
			// When a scan runs, the second die is the stalest face, and the roll is a double only
			// if that face equals the first die.
			result.valueB = getOldestValueOrRand(color, 12, 8);
			result.isDouble = result.valueA == result.valueB;

			if (result.isDouble) {
				if (color == FigureColor.BLACK) {
					if (bMoves > 2 && (bDoubles + 1) / (float) (bMoves + 1) >= 0.18f && MRandom.nextBoolean(0.75f)) {
						result.valueB = DiceB.nextValue(false, false);
						result.isDouble = result.valueA == result.valueB;
					}
				} else {
					if (wMoves > 2 && (wDoubles + 1) / (float) (wMoves + 1) >= 0.18f && MRandom.nextBoolean(0.75f)) {
						result.valueB = DiceW.nextValue(false, false);
						result.isDouble = result.valueA == result.valueB;
					}
				}
			} else {
				if (color == FigureColor.BLACK) {
					if (bMoves > 7 && bDoubles / (float) bMoves <= 0.12f && MRandom.nextBoolean(0.3f)) {
						result.isDouble = true;
						result.valueB = result.valueA;
					}
				} else {
					if (wMoves > 7 && wDoubles / (float) wMoves <= 0.12f && MRandom.nextBoolean(0.3f)) {
						result.isDouble = true;
						result.valueB = result.valueA;
					}
				}
			}
		} else {
			result.valueB = getOldestValueOrRand(color, 12, 8);
			while (result.valueB == result.valueA) {
				result.valueB = color == FigureColor.WHITE ? DiceW.nextValue() : DiceB.nextValue();
			}
		}

		// Passing false only stops correctResult from creating a new double; a double already
		// chosen passes through unchanged.
		result = correctResult(color, result, false);

		if (result.isDouble && lastDoubleValue == result.valueA) {
			result.valueA = getDiceHistory(color).getLessUsedDoubleValue(lastDoubleValue);
			result.valueB = result.valueA;
		}

		if (result.isDouble) {
			if (color == FigureColor.WHITE) {
				if (wHistory.getDoubles(result.valueA) >= 2) {
					result.valueA = wHistory.getLessUsedDoubleValue();
					result.valueB = result.valueA;
				}
			} else {
				if (bHistory.getDoubles(result.valueA) >= 2) {
					result.valueA = bHistory.getLessUsedDoubleValue();
					result.valueB = result.valueA;
				}
			}
		}

		if (result.isDouble) {
			if (color == FigureColor.BLACK) {
				bDoubles++;
				if (isHomeZone)
					bDoubleInHome++;
			} else {
				wDoubles++;
				if (isHomeZone)
					wDoubleInHome++;
			}

			result.valueC = result.valueA;
			result.valueD = result.valueA;
			lastDoubleValue = result.valueA;
		}

		if (color == FigureColor.WHITE) {
			DiceW.addValueToHistory(result.valueA);
			DiceW.addValueToHistory(result.valueB);
			wMoves++;
			wDices += result.valueA + result.valueB;
			if (result.isDouble) {
				wDices += result.valueA + result.valueB;
			}
			wLast = result.copy();
			wHistory.addValue(result.valueA, result.valueB, isHomeZone);
		} else {
			DiceB.addValueToHistory(result.valueA);
			DiceB.addValueToHistory(result.valueB);
			bMoves++;
			bDices += result.valueA + result.valueB;
			if (result.isDouble) {
				bDices += result.valueA + result.valueB;
			}
			bLast = result.copy();
			bHistory.addValue(result.valueA, result.valueB, isHomeZone);
		}

		return result;
	}
}
