/*
 * Computes 64-bit Zobrist hashes of checkers positions: each occupied cell XORs in a random key
 * chosen by cell index and piece kind, and a separate key is XORed in when white is not to move.
 * Keys are drawn once in the static initializer and checked to differ from every key already drawn
 * and from the side-to-move key. Full hashes come from an int cell array or from board data;
 * incremental updates toggle a moved piece's keys at its origin and destination and flip the
 * side-to-move key.
 */
package elmelio.games.ugolki;

import java.util.Random;

import elmelio.games.board.FigureColor;
import elmelio.games.checkers.CheckerMove;
import elmelio.games.checkers.CheckerRoutedMove;
import elmelio.games.checkers.CheckersBoardData;

public class XHashing {

    /**
     * Piece codes combine a color bit (1 or 2) with MAN (4) or KING (8), so WHT_MAN = 5 and
     * BLK_KNG = 10; they also index the key table's second dimension.
     */
    public static final int
            FREE   = 0,
            WHITE  = 1,
            BLACK = 2,
            MAN     = 4,
            WHT_MAN = 5,
            BLK_MAN = 6,
            WHT_KNG = 9,
            BLK_KNG = 10,
            KING    = 8;
    
    /**
     * Indexed by cell 0..63 and piece code; the four piece codes are the only ones filled with
     * keys.
     */
    private static long ZobristPositions64[][] = new long[64][17];
    /**
     * Unseeded, so keys and therefore hashes differ from run to run.
     */
    private static Random random = new Random();
    /**
     * Static fields initialize in textual order, so this key exists before the static block runs
     * and can be compared against during uniqueness checks.
     */
    private static long ZobristSTM = rand64();

	static {
		for (int p=0; p<64; p++){
            ZobristPositions64[p][WHT_MAN] = getUniqueZobrist();
            ZobristPositions64[p][BLK_MAN] = getUniqueZobrist();
            ZobristPositions64[p][WHT_KNG] = getUniqueZobrist();
            ZobristPositions64[p][BLK_KNG] = getUniqueZobrist();
		}
    }    
    
    private static long rand64(){
    	return random.nextLong();
    }
    
    private static long getUniqueZobrist(){
    	long key;
    	key = rand64();
    	// Redraws until the key matches no key assigned so far.
    	while(!isZobrist64Unique(key)){
    	   key = rand64();
       	}
    	return key;
    }
    
    private static boolean isZobrist64Unique(long key){
    	if(ZobristSTM == key){return false;}
    	for(int p=0; p<64; p++){
    		if(ZobristPositions64[p][WHT_MAN] == key ||
    		ZobristPositions64[p][BLK_MAN] == key ||
    		ZobristPositions64[p][WHT_KNG] == key ||
    		ZobristPositions64[p][BLK_KNG] == key){
    			return false;
    		}
    	}
    	return true;
    }

	/**
	 * XORs in the key for checker ch on cell i; since XOR undoes itself, the same call both adds
	 * and removes a piece.
	 */
	private static long updatePosHash(long hash, int i, elmelio.games.checkers.Checker ch) {
		if(ch.Color == FigureColor.WHITE && !ch.IsQueen) {
			hash ^= ZobristPositions64[i][WHT_MAN];
		}
		else if(ch.Color == FigureColor.WHITE && ch.IsQueen) {
			hash ^= ZobristPositions64[i][WHT_KNG];
		}
		else if(ch.Color == FigureColor.BLACK && !ch.IsQueen) {
			hash ^= ZobristPositions64[i][BLK_MAN];
		}
		else if(ch.Color == FigureColor.BLACK && ch.IsQueen) {
			hash ^= ZobristPositions64[i][BLK_KNG];
		}
		return hash;
	}

    public static long positionTo64Hash(int[] cells, boolean wtm){
       long checkSum = 0;
       for(int i=0; i<cells.length; ++i){
           // Codes outside WHT_MAN..BLK_KNG, such as FREE, contribute nothing.
           if(cells[i] >= WHT_MAN && cells[i] <= BLK_KNG) {
			   checkSum ^= ZobristPositions64[i][cells[i]];
		   }
       }
       if(!wtm){checkSum ^= ZobristSTM;}
       return checkSum;
    }

	public static long boardTo64Hash(CheckersBoardData board, boolean wtm) {
		long checkSum = 0;
		int i = 0;
		// Cells are numbered row by row, i = v*8 + h, e.g. h=3, v=2 gives 19; the update methods
		// use getIndex() instead, so both numberings have to agree for the hashes to line up.
		for(int v = 0; v < 8; ++v)
			for(int h = 0; h < 8; ++h, ++i) {
				elmelio.games.checkers.Checker ch = board.GetCell(h, v).getChecker();
				if(ch == null) continue;
				checkSum = updatePosHash(checkSum, i, ch);
		}
		if(!wtm) {
			checkSum ^= ZobristSTM;
		}
		return checkSum;
	}

	/**
	 * Called after the move is made: the piece is read from the destination cell, its key is
	 * toggled at both the origin and the destination, and the side-to-move key is flipped.
	 */
	public static long update64HashBySimpleMove(long hash, CheckersBoardData board, CheckerRoutedMove move) {
		long updated = hash ^ ZobristSTM; // changing turn to move
		int from = move.getFirstMove().FromPos.getIndex();
		int to = move.getLastMove().ToPos.getIndex();
		elmelio.games.checkers.Checker ch = board.GetCell(move.getLastMove().ToPos).getChecker();
		updated = updatePosHash(updated, from, ch);
		updated = updatePosHash(updated, to, ch);
		return updated;
	}

	/**
	 * Also XORs out each captured checker at its BeatPos, and when any step promoted, the origin
	 * uses the man's key by briefly clearing IsQueen on the piece.
	 */
	public static long update64Hash(long hash, CheckersBoardData board, CheckerRoutedMove rMove) {
		long updated = hash ^ ZobristSTM; // changing turn to move
		boolean wasUpgraded = false;
		for(CheckerMove m : rMove.Items) {
			if(m.WasUpgraded) {
				wasUpgraded = true;
			}
			if(m.BeatChecker != null) {
				int captured = m.BeatPos.getIndex();
				updated = updatePosHash(updated, captured, m.BeatChecker);
			}
		}
		int from = rMove.getFirstMove().FromPos.getIndex();
		int to = rMove.getLastMove().ToPos.getIndex();
		elmelio.games.checkers.Checker ch = board.GetCell(rMove.getLastMove().ToPos).getChecker();
		long toHash = updatePosHash(updated, to, ch);
		long fromHash;
		if(wasUpgraded) {
			// the piece was a man at its starting cell
			ch.IsQueen = false;
			fromHash = updatePosHash(toHash, from, ch);
			// IsQueen is set back so the board's piece is left as it was.
			ch.IsQueen = true;
		} else {
			fromHash = updatePosHash(toHash, from, ch);
		}
		return fromHash;
	}
    
}
