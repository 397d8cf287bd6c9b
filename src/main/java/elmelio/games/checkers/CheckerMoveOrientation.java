/*
 * Reduces a move to its sign on each axis, and checks whether a later direction points back
 * against it.
 */
package elmelio.games.checkers;

public class CheckerMoveOrientation {
    public static enum Horizontal {LEFT, None, RIGHT};
    public static enum Vertical {UP, None, DOWN};

    public Horizontal Hor;
    public Vertical Ver;

    public CheckerMoveOrientation(Horizontal hor, Vertical ver){
        Hor = hor;
        Ver = ver;
    }

    public CheckerMoveOrientation(CheckerMove move){
        // Right means a growing HorPos, and down means a growing VerPos.
        int horDiff = move.ToPos.HorPos - move.FromPos.HorPos;
        int verDiff = move.ToPos.VerPos - move.FromPos.VerPos;

        if (horDiff > 0) Hor = Horizontal.RIGHT;
        else if (horDiff == 0) Hor = Horizontal.None;
        else Hor = Horizontal.LEFT;

        if (verDiff > 0) Ver = Vertical.DOWN;
        else if (verDiff == 0) Ver = Vertical.None;
        else Ver = Vertical.UP;
    }

    /**
     * True only when hor is opposite to Hor and ver is opposite to Ver, with None on an axis
     * requiring 0 there; two None axes never match. A move from (2,5) to (4,3) is RIGHT and UP, so
     * (-1, 1) returns true and (-1, -1) returns false.
     */
    public boolean IsInverseOrientation(int hor, int ver){
        return (Hor == Horizontal.LEFT ?
                (hor > 0 && (
                        (Ver == Vertical.UP && ver > 0)
                                || (Ver == Vertical.DOWN && ver < 0)
                                || (Ver == Vertical.None && ver == 0))) :
                (Hor == Horizontal.RIGHT ?
                        (hor < 0 && (
                                (Ver == Vertical.UP && ver > 0)
                                        || (Ver == Vertical.DOWN && ver < 0)
                                        || (Ver == Vertical.None && ver == 0))) :
                        (Hor == Horizontal.None && hor == 0 &&
                                ((Ver == Vertical.UP && ver > 0)
                                        || (Ver == Vertical.DOWN && ver < 0)))));
    }
}
