package elmelio.games.backgammon;

import elmelio.games.board.DiceHistory;
import elmelio.utility.StringUtils;

/**
 * Adds per-face double counts to DiceHistory: dd[v-1] counts doubles of face v.
 */
public class BGDiceHistory extends DiceHistory {

    public int skipedScore;
    public int[] dd;
    int doublesInHome;

    public BGDiceHistory() {
        super();

        dd = new int[6];
        doublesInHome = 0;
        skipedScore = 0;
    }

    public void clear() {
        super.clear();

        dd[5] = 0;
        dd[4] = 0;
        dd[3] = 0;
        dd[2] = 0;
        dd[1] = 0;
        dd[0] = 0;

        doublesInHome = 0;
        skipedScore = 0;
    }

    public void addSkipedScore(int score) {
        skipedScore += score;
    }

    /**
     * Both dice go into the single counts, so a double adds two entries to d plus one to dd. Home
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

    private void addDouble(int v) {
        // An out-of-range face is skipped here but still reaches the single counts through
        // addValue.
        if (v < 1 || v > 6)
            return;

        dd[v - 1]++;
    }

    public int getDoubles() {
        return dd[0] + dd[1] + dd[2]
                + dd[3] + dd[4] + dd[5];
    }

    /**
     * value must be 1..6; anything else throws ArrayIndexOutOfBoundsException.
     */
    public int getDoubles(int value) {
        return dd[value - 1];
    }

    public int getDoublesInHome() {
        return doublesInHome;
    }

    public int getLessUsedDoubleValue() {
        // 100 matches no face, so no value is excluded.
        return getLessUsedDoubleValue(100);
    }

    /**
     * An average below 3.5 scans from 6 downward, otherwise from 1 upward. Because of <=, the last
     * face scanned wins on ties.
     */
    public int getLessUsedDoubleValue(int exceptValue) {
        int min;
        float count;

        if (getDoubleDiceAverage() < 3.5f) {
            min = 6;
            count = Float.MAX_VALUE;
            for (int i = 5; i >= 0; i--) {
                if (dd[i] <= count && (i + 1) != exceptValue) {
                    count = dd[i];
                    min = i + 1;
                }
            }
        } else {
            min = 1;
            count = Float.MAX_VALUE;
            for (int i = 0; i < 6; i++) {
                if (dd[i] <= count && (i + 1) != exceptValue) {
                    count = dd[i];
                    min = i + 1;
                }
            }
        }

        return min;
    }

    /**
     * v is a zero-based index here, unlike getDoubles(int).
     */
    public float getDDicePercent(int v) {
        float moves = getDoubles();

        return moves != 0 ? dd[v] / (float) moves : 0f;
    }

    public float getDoublesPercent() {
        float moves = getMoves();

        return moves != 0 ? getDoubles() / (float) moves : 0f;
    }

    public int getMoves() { // each pair of dice is one move
        // For example, 7 recorded dice give 3 moves; an odd leftover die is dropped.
        return (d[0] + d[1] + d[2] + d[3] + d[4] + d[5]) / 2;
    }

    /**
     * A single 5-5 gives d[4] = 2, contributing 10, and dd[4] = 1, contributing 5 * 2 = 10, for a
     * total of 20.
     */
    public int getTotalScore() {
        int single = d[0] + d[1] * 2 + d[2] * 3 + d[3] * 4 + d[4] * 5 + d[5]
                * 6;

        int doubles = (dd[0] + dd[1] * 2
                + dd[2] * 3 + dd[3] * 4
                + dd[4] * 5 + dd[5] * 6)
                * 2;

        return single + doubles;
    }

    /**
     * The first field is the skipped score, then the dice values in order; this is the format
     * parse reads.
     */
    public String toString() {
        String sValues = skipedScore + ",";

        for (Integer val : Values) {
            sValues += val + ",";
        }

        return StringUtils.TrimEnd(sValues, ',');
    }

    /**
     * Null or empty input throws. A non-numeric field throws NumberFormatException. Pairs are
     * re-added with allInHome false, so doublesInHome restarts at 0. A trailing odd value is added
     * alone.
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
     * For example, one 1-1 and one 6-6 give 7 / 2 = 3.5. With no doubles the result is 0.
     */
    public float getDoubleDiceAverage() {
        float div = dd[0] + dd[1] + dd[2]
                + dd[3] + dd[4] + dd[5];

        return div != 0 ? (dd[0] + dd[1] * 2
                + dd[2] * 3 + dd[3] * 4
                + dd[4] * 5 + dd[5] * 6)
                / div : 0f;
    }
}
