/*
 * Holds a multi-step checkers move as an ordered list of single moves, and prints it in capture
 * notation.
 */
package elmelio.games.checkers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import elmelio.games.board.BoardPosition;
import elmelio.games.board.FigureMoveType;

public class CheckerRoutedMove {
    public List<CheckerMove> Items = new ArrayList<CheckerMove>();
    public int QueenCount = 0;
    public boolean isMyQueen = false;

    public CheckerRoutedMove() {
        super();
    }

    public CheckerRoutedMove(CheckerMove move){
        Items.add(move);
    }

    public CheckerRoutedMove(CheckerRoutedMove baseRoutedMove){
        // Copies the list of another route, sharing its CheckerMove objects; null yields an empty
        // route.
        if (baseRoutedMove != null) Items.addAll(baseRoutedMove.Items);
    }

    public CheckerRoutedMove add(CheckerMove move){
        Items.add(move);
        return this;
    }

    public CheckerRoutedMove add(CheckerRoutedMove baseRoutedMove){
        Items.addAll(baseRoutedMove.Items);
        return this;
    }

    public void Reverse(){
        Collections.reverse(Items);
    }

    public int size(){
        return Items.size();
    }

    public CheckerMove getFirstMove(){
        // An empty route gives null here and in getLastMove.
        return Items.size() == 0 ? null : Items.get(0);
    }

    public CheckerMove getLastMove(){
        return Items.size() == 0 ? null : Items.get(Items.size() - 1);
    }

    /**
     * Scans items only up to the first one without a BeatPos, and returns false as soon as one of
     * them captured pos.
     */
    public boolean isBeatPosEmpty(BoardPosition pos){
        boolean isEmpty = true;

        for (CheckerMove m: Items){
            if (m.BeatPos == null) break;

            if (m.BeatPos.IsEqual(pos)){
                isEmpty = false;
                break;
            }
        }

        return isEmpty;
    }

    /**
     * The first item prints both squares and later items only their destination, with a colon
     * before each capture. Two captures print as from:to1:to2 and a plain move as fromto, and the
     * result is lower-cased.
     */
    public String toString(){
        String str = "";
        boolean isFirst = true;
        boolean isBeat = false;

        for(CheckerMove m: Items){
            isBeat = (m.Type == FigureMoveType.BeatMove);
            if (isFirst){
                if (isBeat) str += m.FromPos.toString() + ":" + m.ToPos.toString();
                else str += m.FromPos.toString() + m.ToPos.toString();
            } else {
                if (isBeat) str += ":" + m.ToPos.toString();
                else str += m.ToPos.toString();
            }

            isFirst = false;
        }

        return str.toLowerCase();
    }
}
