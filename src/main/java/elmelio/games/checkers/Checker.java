package elmelio.games.checkers;

import elmelio.games.board.FigureColor;

public class Checker {
    public FigureColor Color = FigureColor.BLACK;
    public boolean IsQueen;

    /**
     * Defaults to a black pawn.
     */
    public Checker(){ }

    public Checker(FigureColor checkerType){
        Color = checkerType;
    }

    public Checker(FigureColor checkerType, boolean isQueen){
        Color = checkerType;
        IsQueen = isQueen;
    }

    public Checker(Checker source){
        Color = source.Color;
        IsQueen = source.IsQueen;
    }

    public FigureColor getOpponentCheckerType(){
        return Color == FigureColor.WHITE ? FigureColor.BLACK : FigureColor.WHITE;
    }

    /**
     * Returns char which represents the checker: lower case - pawn figure; upper case - queen figure.
     * For example 'w' or 'B'.
     */
    public char toChar(){
        // Assumes Color.toChar() returns upper case, which keeps queens upper case. Output of
        // toChar is read back by parseChar.
        return IsQueen ? Color.toChar() : Character.toLowerCase(Color.toChar());
    }

    public static Checker parseChar(char ch) {
        // Case alone decides queen status, so FigureColor.parseChar must accept both cases.
        return new Checker(FigureColor.parseChar(ch), Character.isUpperCase(ch));
    }
}
