/*
 * Converts checker moves to the 1 to 32 numbering of the dark squares, as text such as 9-13 for a
 * plain move or 9x18 for a capture. The numbers can be given as seen or with each rank's numbers
 * mirrored.
 */
package elmelio.games.checkers.english;

import elmelio.games.board.BoardPosition;
import elmelio.games.board.FigureMoveType;
import elmelio.games.checkers.CheckerMove;

public class ChMoveConverter {

    // square numbers 1..32 of the dark squares, indexed by [vertical][horizontal]
    private static int[][] pos8 = {
        new int[]{0, 1, 0, 2, 0, 3, 0, 4},
        new int[]{5, 0, 6, 0, 7, 0, 8, 0},
        new int[]{0, 9, 0, 10, 0, 11, 0, 12},
        new int[]{13, 0, 14, 0, 15, 0, 16, 0},
        new int[]{0, 17, 0, 18, 0, 19, 0, 20},
        new int[]{21, 0, 22, 0, 23, 0, 24, 0},
        new int[]{0, 25, 0, 26, 0, 27, 0, 28},
        new int[]{29, 0, 30, 0, 31, 0, 32, 0},};

    /**
     * Indexed first by VerPos and then by HorPos; a light square yields 0.
     */
    public static int posToInt8(BoardPosition pos) {
        return pos8[pos.VerPos][pos.HorPos];
    }
    
    public static String to1x32String(CheckerMove move) {
        if (move == null)
            throw new RuntimeException("Undefined move");
        
        return move.Type == FigureMoveType.BeatMove ?
            new StringBuilder().append(posToInt8(move.FromPos)).append("x").append(posToInt8(move.ToPos)).toString() :
            new StringBuilder().append(posToInt8(move.FromPos)).append("-").append(posToInt8(move.ToPos)).toString();
    }
    
    public static String toFlipped1x32String(CheckerMove move) {
        if (move == null)
            throw new RuntimeException("Undefined move");
        
        return move.Type == FigureMoveType.BeatMove ?
            new StringBuilder().append(getFlippedNumNotation(posToInt8(move.FromPos), 8)).append("x").append(getFlippedNumNotation(posToInt8(move.ToPos), 8)).toString() :
            new StringBuilder().append(getFlippedNumNotation(posToInt8(move.FromPos), 8)).append("-").append(getFlippedNumNotation(posToInt8(move.ToPos), 8)).toString();
    }
    
    /**
     * Mirrors a number within its group of size/2 squares. For size 8, square 6 lies in the group
     * starting at 5, so core is 4 and the result is 8 + 4 - 6 + 1 = 7; likewise 1 becomes 4 and 5
     * becomes 8.
     */
    public static int getFlippedNumNotation(int num, int size) {
        int i = size / 2;
        int core = ((num - 1) / i) * i;
        return core * 2 + i - num + 1;
    }
}
