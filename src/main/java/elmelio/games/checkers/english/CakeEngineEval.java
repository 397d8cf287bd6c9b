/*
 * Scores an English checkers position for the search, from the view of a given color; the score is
 * positive when that color stands better. init_eval stores the piece counts and the search depth
 * in static fields, and eval reads them together with the board array, so the counts must describe
 * the same board. eval returns a mate score when one side has no pieces. Otherwise it builds a
 * black-minus-white total from material, back-rank shape, center and edge occupancy, tempo and
 * king placement.
 */
package elmelio.games.checkers.english;

public class CakeEngineEval {

    /**
     * Shared static state set by init_eval; eval never recounts pieces from the board, so stale
     * counts give a wrong score.
     */
    protected static int nwm;
    protected static int nbm;
    protected static int nwk;
    protected static int nbk;
    /**
     * Subtracting the search depth from MATE makes a win found at a smaller depth score higher,
     * for example 9997 at depth 3 against 9995 at depth 5.
     */
    protected static int realdepth;
    public static final int MATE = 10000;
    public static final int MAN = 4;
    public static final int KING = 8;
    public static final int OCCUPIED = 16;
    public static final int FREE = 0;
    public static final int WHITE = 1;
    public static final int BLACK = 2;
    public static final int WHT_MAN = WHITE | MAN; /* 5 */
    public static final int BLK_MAN = BLACK | MAN; /* 6 */
    public static final int WHT_KNG = WHITE | KING; /* 9 */
    public static final int BLK_KNG = BLACK | KING; /* 10 */

    /* must be called before eval */
    public static void init_eval(int _nbm, int _nwm, int _nbk, int _nwk, int step) {
        // The parameters come in black-men, white-men, black-kings, white-kings order, not the
        // order the fields are declared in.
        nbm = _nbm;
        nwm = _nwm;
        nbk = _nbk;
        nwk = _nwk;
        realdepth = step;

    }

    /**
     * b is read at indices 5 to 40, so it needs at least 41 entries; the comparisons expect FREE
     * or one of the four piece codes.
     */
    static int eval(int[] b, int color) {
        int teval;

        // A side with no men and no kings has lost: the score is negative MATE plus depth for that
        // side and positive for the other, and no other term is added.
        if (nbm == 0 && nbk == 0) {
            teval = color == BLACK ? realdepth - MATE : MATE - realdepth;
            return teval;
        }
        if ((nwm == 0) && (nwk == 0)) {
            teval = color == WHITE ? realdepth - MATE : MATE - realdepth;
            return teval;
        }

        int i, blackMaterial, whiteMaterial, mult, code, backrank;

        int nbkc, nbmc, nwkc, nwmc;
        int nbe, nwe, nwke, nbke;
        int tempo;

        int[] edge = {5, 6, 7, 8, 13, 14, 22, 23, 31, 32, 37, 38, 39, 40};
        int[] center = {15, 16, 20, 21, 24, 25, 29, 30};
        int row[] = new int[41];
        row[10] = 1;
        row[11] = 1;
        row[12] = 1;
        row[13] = 1;
        row[14] = 2;
        row[15] = 2;
        row[16] = 2;
        row[17] = 2;
        row[19] = 3;
        row[20] = 3;
        row[21] = 3;
        row[22] = 3;
        row[23] = 4;
        row[24] = 4;
        row[25] = 4;
        row[26] = 4;
        row[28] = 5;
        row[29] = 5;
        row[30] = 5;
        row[31] = 5;
        row[32] = 6;
        row[33] = 6;
        row[34] = 6;
        row[35] = 6;
        row[37] = 7;
        row[38] = 7;
        row[39] = 7;
        row[40] = 7;

        int[] safeedge = new int[]{8, 13, 32, 37};

        /* first check material */
        blackMaterial = nbm * 100 + nbk * 160;
        whiteMaterial = nwm * 100 + nwk * 160;
        // Men count 100 and kings 160, and the next term rewards the leader more as material thins
        // out. Example: black with 5 men and 1 king has 660 and white with 4 men and 1 king has
        // 560, so teval is 100 plus 100*250/1220, which integer division makes 20, giving 120. The
        // divisor cannot be zero here because both sides still have pieces.
        teval = blackMaterial - whiteMaterial;
// penalize big diffs a bit
        teval += (blackMaterial - whiteMaterial) * 250 / (blackMaterial + whiteMaterial);

        int nm = nbm + nwm + nbk + nwk;

        // The side being scored gets the 2 points, since a white score is negated at the end.
        if (color == BLACK) {
            teval += 2;
        } else {
            teval -= 2;
        }

        // with many pieces left a clear material difference decides alone
        if (nm > 9) {
            // colorEval is already in color's view and is returned directly, skipping the final
            // negation. A 64 margin is less than one man (100).
            int colorEval = teval;

            if (color == WHITE) {
                colorEval = -teval;
            }
            if ((colorEval - 64) >= 0) {
                return colorEval;
            }
            if ((colorEval + 64) <= 0) {
                return colorEval;
            }
        }

        if (b[23] == BLK_MAN && b[28] == WHT_MAN) {
            teval = teval + 5;
        }
        if (b[22] == WHT_MAN && b[17] == BLK_MAN) {
            teval = teval - 5;
        }

        /* back rank configuration */
        if ((b[5] & MAN) > 0) {
            code = 1;
        } else {
            code = 0;
        }

        // Bits 1, 2, 4 and 8 mark a man on squares 5, 6, 7 and 8; the MAN bit is set for men of
        // both colors and not for kings, so a king there counts as empty.
        if ((b[6] & MAN) > 0) {
            code = code + 2;
        }
        if ((b[7] & MAN) > 0) {
            code = code + 4;
        }
        if ((b[8] & MAN) > 0) {
            code = code + 8;
        }

        // Maps the occupancy pattern to a bonus; pattern 0, an empty back rank, has no case and
        // stays 0.
        switch (code) {
            case 1:
                code = -1;
                break;
            case 2:
                code = 1;
                break;
            case 3:
                code = 0;
                break;
            case 4:
                code = +1;
                break;
            case 5:
                code = 1;
                break;
            case 6:
                code = 2;
                break;
            case 7:
                code = 1;
                break;
            case 8:
                code = 1;
                break;
            case 9:
                code = 0;
                break;
            case 10:
                code = 7;
                break;
            case 11:
                code = 4;
                break;
            case 12:
                code = 2;
                break;
            case 13:
                code = 2;
                break;
            case 14:
                code = 9;
                break;
            case 15:
                code = 8;
                break;
        }   // end switch

        backrank = code;

        int whback;

        // White uses mirrored weights, 8 for square 37 down to 1 for square 40, so the same table
        // applies. Example: men on 37 and 39 give 10, which maps to 7 and cancels black men on 8
        // and 6.
        if ((b[37] & MAN) > 0) {
            whback = 8;
        } else {
            whback = 0;
        }
        if ((b[38] & MAN) > 0) {
            whback = whback + 4;
        }
        if ((b[39] & MAN) > 0) {
            whback = whback + 2;
        }
        if ((b[40] & MAN) > 0) {
            whback = whback + 1;
        }

        switch (whback) {
            case 1:
                whback = -1;
                break;
            case 2:
                whback = 1;
                break;
            case 3:
                whback = 0;
                break;
            case 4:
                whback = +1;
                break;
            case 5:
                whback = 1;
                break;
            case 6:
                whback = 2;
                break;
            case 7:
                whback = 1;
                break;
            case 8:
                whback = 1;
                break;
            case 9:
                whback = 0;
                break;
            case 10:
                whback = 7;
                break;
            case 11:
                whback = 4;
                break;
            case 12:
                whback = 2;
                break;
            case 13:
                whback = 2;
                break;
            case 14:
                whback = 9;
                break;
            case 15:
                whback = 8;
                break;
        }   // end switch   
        mult = 3;
        teval = teval + (backrank - whback) * mult;

        if (((b[8] == BLK_MAN)
                && ((b[12] == BLK_MAN) || (b[13] == BLK_MAN)))) {
            teval = teval + 3;
        }
        if ((b[37] == WHT_MAN)
                && ((b[32] == WHT_MAN) || (b[33] == WHT_MAN))) {
            teval = teval - 3;
        }
        nbmc = nbkc = 0;
        nwmc = nwkc = 0;

        for (i = 0; i < 8; i++) {
            if (b[center[i]] != FREE) {
                if (b[center[i]] == BLK_MAN) {
                    nbmc++;
                }
                if (b[center[i]] == BLK_KNG) {
                    nbkc++;
                }
                if (b[center[i]] == WHT_MAN) {
                    nwmc++;
                }
                if (b[center[i]] == WHT_KNG) {
                    nwkc++;
                }
            }
        }
        teval = teval + (nbmc - nwmc) * 1;
        teval = teval + (nbkc - nwkc) * 5;

        nwke = nbke = nbe = nwe = 0;
        for (i = 0; i < 14; i++) {
            if (b[edge[i]] != FREE) {
                if (b[edge[i]] == BLK_MAN) {
                    nbe++;
                }
                if (b[edge[i]] == BLK_KNG) {
                    nbke++;
                }
                if (b[edge[i]] == WHT_MAN) {
                    nwe++;
                }
                if (b[edge[i]] == WHT_KNG) {
                    nwke++;
                }
            }
        }

        teval = teval - (nbe - nwe) * 1;
        teval = teval - (nbke - nwke) * 5;

        tempo = 0;

        // Tempo sums how far the men have advanced: a black man adds its row number and a white
        // man subtracts 7 minus its row, so each counts from its own side. Example: a black man at
        // 24 (row 4) and a white man at 15 (row 2) give 4 - 5 = -1.
        for (i = 5; i < 41; i++) {
            if (b[i] == BLK_MAN) {
                tempo = tempo + row[i];
            }
            if (b[i] == WHT_MAN) {
                tempo = tempo - (7 - row[i]);
            }
        }
        // The tempo weight depends on the piece count: -2 from 16 pieces up, -1 from 12 to 15,
        // none from 9 to 11, and +2 below 9. With 20 pieces, a tempo of 3 costs black 6 points.
        if (nm >= 16) {
            teval = teval + tempo * (-2);
        }
        if ((nm <= 15) && (nm >= 12)) {
            teval = teval + tempo * (-1);
        }
        if (nm < 9) {
            teval = teval + tempo * 2;
        }

        // When one side has more pieces and the other has fewer than three kings, each king of the
        // weaker side on a safeedge square moves the score 15 toward that weaker side.
        for (i = 0; i < 4; i++) {
            if (nbk + nbm > nwk + nwm && nwk < 3 && b[safeedge[i]] == WHT_KNG) {
                teval = teval - 15;
            }
            if (nwk + nwm > nbk + nbm && nbk < 3 && b[safeedge[i]] == BLK_KNG) {
                teval = teval + 15;
            }
        }
        teval = color == BLACK ? teval : -teval;
        return teval;
    }
}
