/*
 * Extends DiceHistory with counts of doubles per face, a count of doubles made while allInHome is
 * true and an accumulated skipped score. The backgammon dice generator uses these to pick the
 * least used double face and to limit doubles. The single-die counts and the Values list come from
 * the parent class. toString and parse round-trip a comma-separated form: the skipped score first,
 * then every die value in order.
 */
package elmelio.games.backgammon;

import elmelio.games.board.DiceHistory;
import elmelio.utility.StringUtils;

/**
 * Adds per-face double counts to DiceHistory: doubleCounts[v-1] counts doubles of face v.
 */
public class BGDiceHistory extends DiceHistory {

    /**
     * Added to by addSkipedScore and written as the first field of toString.
     */
    public int skipedScore;
    public int[] doubleCounts;
    /**
     * Counts only the doubles passed to addValue with allInHome true.
     */
    int doublesInHome;

    public BGDiceHistory() {
        super();

        doubleCounts = new int[6];
        doublesInHome = 0;
        skipedScore = 0;
    }

    public void clear() {
        super.clear();

        doubleCounts[5] = 0;
        doubleCounts[4] = 0;
        doubleCounts[3] = 0;
        doubleCounts[2] = 0;
        doubleCounts[1] = 0;
        doubleCounts[0] = 0;

        doublesInHome = 0;
        skipedScore = 0;
    }

    public void addSkipedScore(int score) {
        skipedScore += score;
    }

    /**
     * Both dice go into the single counts, so a double adds two entries to faceCounts plus one to doubleCounts. Home
     * doubles are counted only when allInHome is true.
     */
    public void addValue(int dA, int dB, boolean allInHome) {
        addValue(dA);
        addValue(dB);

        if (dA == dB)
            addDouble(dA);

        if (allInHome && dA == dB)
            doublesInHome++;
    }

    /**
     * Faces outside 1 to 6 are ignored here, while getDoubles(int) has no such guard and throws
     * ArrayIndexOutOfBoundsException for them.
     */
    private void addDouble(int v) {
        if (v < 1 || v > 6)
            return;

        doubleCounts[v - 1]++;
    }

    public int getDoubles() {
        return doubleCounts[0] + doubleCounts[1] + doubleCounts[2]
                + doubleCounts[3] + doubleCounts[4] + doubleCounts[5];
    }

    public int getDoubles(int value) {
        return doubleCounts[value - 1];
    }

    public int getDoublesInHome() {
        return doublesInHome;
    }

    /**
     * 100 matches no face, so all six faces can be chosen.
     */
    public int getLessUsedDoubleValue() {
        return getLessUsedDoubleValue(100);
    }

    /**
     * Scans from 6 down when the average double face is below 3.5 and from 1 up otherwise. Because
     * the test is <=, ties go to the last face scanned, which is the lowest face when scanning
     * down and the highest when scanning up. With every count at zero the average is 0, so the
     * scan runs down and returns 1, or 2 if exceptValue is 1.
     */
    public int getLessUsedDoubleValue(int exceptValue) {
        int min;
        float count;

        if (getDoubleDiceAverage() < 3.5f) {
            min = 6;
            count = Float.MAX_VALUE;
            for (int i = 5; i >= 0; i--) {
                if (doubleCounts[i] <= count && (i + 1) != exceptValue) {
                    count = doubleCounts[i];
                    min = i + 1;
                }
            }
        } else {
            min = 1;
            count = Float.MAX_VALUE;
            for (int i = 0; i < 6; i++) {
                if (doubleCounts[i] <= count && (i + 1) != exceptValue) {
                    count = doubleCounts[i];
                    min = i + 1;
                }
            }
        }

        return min;
    }

    /**
     * v is a zero-based index here, unlike the one-based face taken by getDoubles(int).
     */
    public float getDDicePercent(int v) {
        float moves = getDoubles();

        return moves != 0 ? doubleCounts[v] / (float) moves : 0f;
    }

    public float getDoublesPercent() {
        float moves = getMoves();

        return moves != 0 ? getDoubles() / (float) moves : 0f;
    }

    /**
     * An odd count, for example after parsing a trailing single value, rounds down.
     */
    public int getMoves() { // each pair of dice is one move
        return getCount() / 2;
    }

    /**
     * A single 5-5 gives faceCounts[4] = 2, contributing 10, and doubleCounts[4] = 1, contributing 5 * 2 = 10, for a
     * total of 20.
     */
    public int getTotalScore() {
        int single = faceCounts[0] + faceCounts[1] * 2 + faceCounts[2] * 3 + faceCounts[3] * 4 + faceCounts[4] * 5 + faceCounts[5]
                * 6;

        int doubles = (doubleCounts[0] + doubleCounts[1] * 2
                + doubleCounts[2] * 3 + doubleCounts[3] * 4
                + doubleCounts[4] * 5 + doubleCounts[5] * 6)
                * 2;

        return single + doubles;
    }

    /**
     * Writes the skipped score first, then every recorded die value, and trims the trailing comma.
     */
    public String toString() {
        String sValues = skipedScore + ",";

        for (Integer val : Values) {
            sValues += val + ",";
        }

        return StringUtils.TrimEnd(sValues, ',');
    }

    /**
     * Null or empty input throws, and a non-numeric field throws NumberFormatException from
     * parseInt. For "2,6,5,6,6" the skipped score is 2, followed by the pairs 6-5 and 6-6, the
     * second counted as a double; a leftover single value is added alone. Pairs are added with
     * allInHome false, so home doubles are not restored.
     */
    public static BGDiceHistory parse(String data) throws Exception {
        if (StringUtils.IsNullOrEmpty(data))
            throw new Exception();

        BGDiceHistory history = new BGDiceHistory();

        // example data 2,6,5,6,6,6,6,4,6,6,4,3,3

        String[] moves = data.split(",");

        if (moves.length >= 1) {
            history.addSkipedScore(Integer.parseInt(moves[0]));

            for (int i = 1; i < moves.length; i += 2) {
                int valA = Integer.parseInt(moves[i]);

                if ((i + 1) < moves.length) {
                    int valB = Integer.parseInt(moves[i + 1]);
                    history.addValue(valA, valB, false);
                } else {
                    history.addValue(valA);
                }
            }
        }

        return history;
    }

    /**
     * Average face of the doubles, or 0 when there are none; for example, one 2-2 and one 6-6 give
     * (2 + 6) / 2 = 4.
     */
    public float getDoubleDiceAverage() {
        float div = doubleCounts[0] + doubleCounts[1] + doubleCounts[2]
                + doubleCounts[3] + doubleCounts[4] + doubleCounts[5];

        return div != 0 ? (doubleCounts[0] + doubleCounts[1] * 2
                + doubleCounts[2] * 3 + doubleCounts[3] * 4
                + doubleCounts[4] * 5 + doubleCounts[5] * 6)
                / div : 0f;
    }
}
