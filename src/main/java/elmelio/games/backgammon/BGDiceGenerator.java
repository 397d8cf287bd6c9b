/*
 * Chooses the two dice a backgammon player gets each turn, steering how often and on which faces
 * doubles come up so that the two colours stay close in doubles and in pip totals. The public
 * generate entry point picks one of three paths by the algorithm number. Each path draws the first
 * die, clears the allowDoubling flag if any of a series of limits is hit, then draws the second
 * die and may redraw it or copy the first die onto it. It then moves a repeated double onto a less
 * used face and updates the counters for the moving colour. All of that state lives in static
 * fields inherited from BGDiceParentGenerator, so each call changes global state and calls should
 * come one per turn, in turn order.
 */
package elmelio.games.backgammon;

import elmelio.games.board.Dice;
import elmelio.games.board.Dice.DiceType;
import elmelio.games.board.FigureColor;
import elmelio.utility.MRandom;

public class BGDiceGenerator extends BGDiceParentGenerator {

    /**
     * Pip-lead limits read only by generateMersenneBalancedV2: if the moving colour's pip total
     * leads by more than this, it gets no double. They are public and mutable, and all three start
     * at 24 in the static block.
     */
    public static int DiceBalanceTollerance;
    public static int WhiteBalanceTollerance;
    public static int BlackBalanceTollerance;

    static {
        DiceBalanceTollerance = 24;
        WhiteBalanceTollerance = DiceBalanceTollerance;
        BlackBalanceTollerance = DiceBalanceTollerance;
    }

    /**
     * Same as the four-argument overload, with isHomeZone passed as false.
     */
    public static BGDiceResult generate(int algorithm, FigureColor color,
            boolean allowDoubling) {
        return generate(algorithm, color, allowDoubling, false);
    }

    /**
     * Algorithm 1 uses standard dice and 2 uses Mersenne Twister dice. Any other value, including
     * 0 or a negative number, takes the balanced path.
     */
    public static BGDiceResult generate(int algorithm, FigureColor color,
            boolean allowDoubling, boolean isHomeZone) {
        BGDiceResult result;
        if (algorithm == 1)
            result = generateStandard(DiceType.Standard, color, allowDoubling,
                    isHomeZone);
        else if (algorithm == 2)
            result = generateStandard(DiceType.MersenneTwister, color,
                    allowDoubling, isHomeZone);
        else
            result = generateMersenneBalancedV2(color, allowDoubling,
                    isHomeZone);

        return result;
    }

    protected static BGDiceResult generateStandard(DiceType type,
            FigureColor color, boolean allowDoubling, boolean isHomeZone) {

        // Only DiceB's type is checked, so both dice objects are always replaced together to keep
        // their types in step.
        if (type == DiceType.Standard && DiceB.getType() == DiceType.MersenneTwister) {
            DiceW = new Dice(DiceType.Standard);
            DiceB = new Dice(DiceType.Standard);
        }

        if (type == DiceType.MersenneTwister && DiceB.getType() == DiceType.Standard) {
            DiceW = new Dice(DiceType.MersenneTwister);
            DiceB = new Dice(DiceType.MersenneTwister);
        }

        BGDiceResult result = new BGDiceResult();

        result.valueA = color == FigureColor.WHITE ? DiceW.nextValue(false) : DiceB
                .nextValue(false);

        // If either colour's latest roll was a double, no double is allowed now.
        if (wLast != null && wLast.isDouble)
            allowDoubling = false;

        if (bLast != null && bLast.isDouble)
            allowDoubling = false;

        // Caps the share of doubles at 0.19; for example, 4 doubles in 20 moves is 0.2 and blocks
        // doubling.
        if (color == FigureColor.WHITE && wMoves > 0 && (float) wDoubles / wMoves >= 0.19f)
            allowDoubling = false;

        if (color == FigureColor.BLACK && bMoves > 0 && (float) bDoubles / bMoves >= 0.19f)
            allowDoubling = false;

        // wDices and bDices are pip totals in which a double counts twice, so here a lead of more
        // than 30 pips blocks a double.
        if (color == FigureColor.WHITE && wDices - bDices > 30)
            allowDoubling = false;

        if (color == FigureColor.BLACK && bDices - wDices > 30)
            allowDoubling = false;

        if (color == FigureColor.BLACK) {
            if (isHomeZone) {
                // Home-zone limits: exactly 2 home doubles blocks when MRandom.nextBoolean(0.8f)
                // is true, more than 2 always blocks, and at least one while the opponent has none
                // blocks when MRandom.nextBoolean(0.7f) is true.
                if (bDoubleInHome == 2 && MRandom.nextBoolean(0.8f))
                    allowDoubling = false;

                if (bDoubleInHome > 2)
                    allowDoubling = false;

                if (bDoubleInHome >= 1 && wDoubleInHome == 0
                        && MRandom.nextBoolean(0.7f))
                    allowDoubling = false;
            }

            // Leading the opponent by one double blocks when MRandom.nextBoolean(0.7f) is true; a
            // lead of two or more always blocks.
            if (bDoubles - wDoubles == 1 && MRandom.nextBoolean(0.7f))
                allowDoubling = false;

            if (bDoubles - wDoubles >= 2)
                allowDoubling = false;

            if (bMoves > 5 && (float) bDoubles / bMoves >= 0.21f)
                allowDoubling = false;
        } else {
            if (isHomeZone) {
                if (wDoubleInHome == 2 && MRandom.nextBoolean(0.8f))
                    allowDoubling = false;

                if (wDoubleInHome > 2)
                    allowDoubling = false;

                if (wDoubleInHome >= 1 && bDoubleInHome == 0
                        && MRandom.nextBoolean(0.7f))
                    allowDoubling = false;
            }

            if (wDoubles - bDoubles == 1 && MRandom.nextBoolean(0.7f))
                allowDoubling = false;

            if (wDoubles - bDoubles >= 2)
                allowDoubling = false;

            if (wMoves > 5 && (float) wDoubles / wMoves >= 0.21f)
                allowDoubling = false;
        }

        // With doubling allowed, valueB is drawn independently, so a double happens only if it
        // matches valueA.
        if (allowDoubling) {
            result.valueB = getOldestValueOrRand(color, 12, 8);
            result.isDouble = result.valueA == result.valueB;

            if (result.isDouble) {
                if (color == FigureColor.BLACK) {
                    // Counts the would-be double in the share. With bMoves 4 and bDoubles 0 that
                    // gives 1/5 = 0.2 >= 0.19, so when MRandom.nextBoolean(0.75f) is true valueB
                    // is drawn again, and the new value may still match.
                    if (bMoves > 2
                            && (float) (bDoubles + 1) / (bMoves + 1) >= 0.19f
                            && MRandom.nextBoolean(0.75f)) {
                        result.valueB = DiceB.nextValue(false, false);
                        result.isDouble = result.valueA == result.valueB;
                    }
                } else {
                    if (wMoves > 2
                            && (float) (wDoubles + 1) / (wMoves + 1) >= 0.19f
                            && MRandom.nextBoolean(0.75f)) {
                        result.valueB = DiceW.nextValue(false, false);
                        result.isDouble = result.valueA == result.valueB;
                    }
                }
            } else // occasionally force a double when doubles have been rare
            {
                if (color == FigureColor.BLACK) {
                    // After more than 7 moves with few doubles, for example 1 in 8 = 0.125 <=
                    // 0.14, valueB is copied from valueA when MRandom.nextBoolean(0.3f) is true.
                    if (bMoves > 7 && (float) bDoubles / bMoves <= 0.14f
                            && MRandom.nextBoolean(0.3f)) {
                        result.isDouble = true;
                        result.valueB = result.valueA;
                    }
                } else {
                    if (wMoves > 7 && (float) wDoubles / wMoves <= 0.14f
                            && MRandom.nextBoolean(0.3f)) {
                        result.isDouble = true;
                        result.valueB = result.valueA;
                    }
                }
            }
        } else {
            // Redraws until the faces differ, so this loop ends only once nextValue returns a face
            // other than valueA.
            result.valueB = getOldestValueOrRand(color, 12, 8);

            while (result.valueB == result.valueA) // prevent from doubling
            {
                result.valueB = color == FigureColor.WHITE ? DiceW
                        .nextValue() : DiceB.nextValue();
            }
        }

        // Receives the final allowDoubling flag; the repeated-face checks below work on whatever
        // result it leaves.
        correctResult(color, result, allowDoubling);

        // lastDoubleValue is shared by both colours, so a double on the same face as the last
        // double by either side is moved to the face with the fewest doubles in wHistory, leaving
        // out that face.
        if (result.isDouble && lastDoubleValue == result.valueA) {
            result.valueA = wHistory
                    .getLessUsedDoubleValue(lastDoubleValue);

            result.valueB = result.valueA;
        }

        // A face this colour has already doubled twice is swapped for its least used double face;
        // no face is left out here.
        if (result.isDouble) {
            if (color == FigureColor.WHITE) {
                if (wHistory.getDoubles(result.valueA) >= 2) {
                    result.valueA = wHistory
                            .getLessUsedDoubleValue();
                    result.valueB = result.valueA;
                }
            } else {
                if (bHistory.getDoubles(result.valueA) >= 2) {
                    result.valueA = bHistory
                            .getLessUsedDoubleValue();
                    result.valueB = result.valueA;
                }
            }
        }

        // A double plays four times, so valueC and valueD copy the face.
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

        // A double adds its pips twice, so 4-4 adds 8 and then 8 more, 16 in all, matching four
        // moves of 4.
        if (color == FigureColor.WHITE) {
            DiceW.addValueToHistory(result.valueA);
            DiceW.addValueToHistory(result.valueB);
            wMoves++;
            wDices += result.valueA + result.valueB;

            if (result.isDouble)
                wDices += result.valueA + result.valueB;

            // Kept as this colour's latest roll for the consecutive-double check at the top of the
            // next call.
            wLast = result.copy();

            wHistory.addValue(result.valueA, result.valueB, isHomeZone);
        } else {
            DiceB.addValueToHistory(result.valueA);
            DiceB.addValueToHistory(result.valueB);
            bMoves++;
            bDices += result.valueA + result.valueB;

            if (result.isDouble)
                bDices += result.valueA + result.valueB;

            bLast = result.copy();

            bHistory.addValue(result.valueA, result.valueB, isHomeZone);
        }

        return result;
    }

    /**
     * Same flow as generateStandard with these differences: dice are always Mersenne Twister, the
     * first die is drawn in balanced mode, and the pip-lead limit comes from the tolerance fields.
     * The share limits are lower, the random blocks are likelier, and an opening 6-6 may be
     * redrawn. correctResult is always given false, and the colour's history comes from
     * getDiceHistory.
     */
    protected static BGDiceResult generateMersenneBalancedV2(
            FigureColor color, boolean allowDoubling, boolean isHomeZone) {

        // Always true, so the balanced draws below are always used.
        boolean isBalanced = true;

        if (DiceB.getType() == DiceType.Standard) {
            DiceW = new Dice(DiceType.MersenneTwister);
            DiceB = new Dice(DiceType.MersenneTwister);
        }

        BGDiceResult result = new BGDiceResult();

        // When the pip totals differ by more than 14 the first die comes from
        // nextRandomBalancedValue; otherwise it comes from nextValue(true).
        if (Math.abs(wDices - bDices) > 14 && isBalanced)
            result.valueA = color == FigureColor.WHITE ? DiceW
                    .nextRandomBalancedValue() : DiceB.nextRandomBalancedValue();
        else
            result.valueA = color == FigureColor.WHITE ? DiceW
                    .nextValue(isBalanced) : DiceB.nextValue(isBalanced);

        if (wLast != null && wLast.isDouble)
            allowDoubling = false;

        if (bLast != null && bLast.isDouble)
            allowDoubling = false;

        if (color == FigureColor.WHITE && wMoves > 0
                && (float) wDoubles / wMoves >= 0.18f)
            allowDoubling = false;

        if (color == FigureColor.BLACK && bMoves > 0
                && (float) bDoubles / bMoves >= 0.18f)
            allowDoubling = false;

        // With the default 24, white on 130 pips against black on 100 leads by 30 and gets no
        // double.
        if (color == FigureColor.WHITE && wDices - bDices > WhiteBalanceTollerance)
            allowDoubling = false;

        if (color == FigureColor.BLACK && bDices - wDices > BlackBalanceTollerance)
            allowDoubling = false;

        if (color == FigureColor.BLACK) {
            if (isHomeZone) {
                if (bDoubleInHome > 2)
                    allowDoubling = false;

                if (bDoubleInHome == 2 && MRandom.nextBoolean(0.9f))
                    allowDoubling = false;

                if (bDoubleInHome >= 1 && wDoubleInHome == 0
                        && MRandom.nextBoolean(0.8f))
                    allowDoubling = false;
            }

            // The one-double-lead block for black applies only while white is not more than
            // WhiteBalanceTollerance pips ahead, so a black side that trails badly in pips is not
            // held back by it.
            if (wDices - bDices <= WhiteBalanceTollerance
                    && (bDoubles - wDoubles == 1 && MRandom.nextBoolean(0.8f)))
                allowDoubling = false;

            if (bDoubles - wDoubles >= 2)
                allowDoubling = false;

            // Counts the would-be double against the moves played so far; with bMoves 10 and
            // bDoubles 1, (1+1)/10 = 0.2 blocks.
            if (bMoves > 5 && (float) (bDoubles + 1) / bMoves >= 0.2f)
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

            if (bDices - wDices <= BlackBalanceTollerance
                    && (wDoubles - bDoubles == 1 && MRandom.nextBoolean(0.8f)))
                allowDoubling = false;

            if (wDoubles - bDoubles >= 2)
                allowDoubling = false;

            if (wMoves > 5 && (float) (wDoubles + 1) / wMoves >= 0.2f)
                allowDoubling = false;
        }

        if (allowDoubling) {
            result.valueB = getOldestValueOrRand(color, 12, 8);
            result.isDouble = result.valueA == result.valueB;

            if (result.isDouble) {
                if (color == FigureColor.BLACK) {
                    boolean dec = bMoves > 2
                            && (float) (bDoubles + 1) / (bMoves + 1) >= 0.18f
                            && MRandom.nextBoolean(0.75f);

                    // dec also turns true for a 6-6 on the colour's first roll when
                    // MRandom.nextBoolean(0.30f) is true, and in that case valueB is drawn again.
                    if (dec
                            || (bMoves == 0 && result.valueA == 6 && MRandom
                                    .nextBoolean(0.30f)))
                        dec = true;
                    else
                        dec = false;

                    if (dec) {
                        result.valueB = DiceB.nextValue(false, false);
                        result.isDouble = result.valueA == result.valueB;
                    }
                } else {
                    boolean dec = wMoves > 2
                            && (float) (wDoubles + 1) / (wMoves + 1) >= 0.18f
                            && MRandom.nextBoolean(0.75f);

                    if (dec
                            || (wMoves == 0 && result.valueA == 6 && MRandom
                                    .nextBoolean(0.30f)))
                        dec = true;
                    else
                        dec = false;

                    if (dec) {
                        result.valueB = DiceW.nextValue(false, false);
                        result.isDouble = result.valueA == result.valueB;
                    }
                }
            } else // occasionally force a double when doubles have been rare
            {
                if (color == FigureColor.BLACK) {
                    // The limit is 0.12 here; for example, 1 double in 9 moves is 0.111 and
                    // qualifies for a forced double.
                    if (bMoves > 7 && (float) bDoubles / bMoves <= 0.12f
                            && MRandom.nextBoolean(0.3f)) {
                        result.isDouble = true;
                        result.valueB = result.valueA;
                    }
                } else {
                    if (wMoves > 7 && (float) wDoubles / wMoves <= 0.12f
                            && MRandom.nextBoolean(0.3f)) {
                        result.isDouble = true;
                        result.valueB = result.valueA;
                    }
                }
            }
        } else {
            result.valueB = getOldestValueOrRand(color, 12, 8);

            while (result.valueB == result.valueA) // prevent from doubling
            {
                result.valueB = color == FigureColor.WHITE ? DiceW
                        .nextValue() : DiceB.nextValue();
            }
        }

        // Passes false whether or not doubling was allowed above.
        correctResult(color, result, false);

        if (result.isDouble && lastDoubleValue == result.valueA) {
            result.valueA = wHistory
                    .getLessUsedDoubleValue(lastDoubleValue);

            result.valueB = result.valueA;
        }

        if (result.isDouble) {
            // Uses the moving colour's own history, unlike the lastDoubleValue swap just above,
            // which reads wHistory.
            BGDiceHistory history = getDiceHistory(color);

            if (history.getDoubles(result.valueA) >= 2) {
                result.valueA = history.getLessUsedDoubleValue();
                result.valueB = result.valueA;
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

            if (result.isDouble)
                wDices += result.valueA + result.valueB;

            wLast = result.copy();

            wHistory.addValue(result.valueA, result.valueB, isHomeZone);
        } else {
            DiceB.addValueToHistory(result.valueA);
            DiceB.addValueToHistory(result.valueB);
            bMoves++;
            bDices += result.valueA + result.valueB;

            if (result.isDouble)
                bDices += result.valueA + result.valueB;

            bLast = result.copy();

            bHistory.addValue(result.valueA, result.valueB, isHomeZone);
        }

        return result;
    }
}
