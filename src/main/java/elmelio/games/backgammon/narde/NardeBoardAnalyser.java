/*
 * Static measures of one color's side of the board: the pip score weighted by getDistance, the
 * count of occupied points, quadrant occupancy from a fixed per-color table, and the ranges that
 * still hold checkers. Home helpers give the color's inclusive home range and test whether a move
 * enters it or stays outside it. isMars checks that one side has collected every checker while the
 * other has collected none.
 */
package elmelio.games.backgammon.narde;

import elmelio.games.backgammon.BGBoard;
import elmelio.games.backgammon.BGBoardSide;
import elmelio.games.backgammon.BGConstants;
import elmelio.games.backgammon.BGMove;
import elmelio.games.backgammon.BGRoutedMove;
import elmelio.games.board.FigureColor;

public class NardeBoardAnalyser {
	
	// Public static methods
	
	public static int getScore(BGBoardSide side){
		// Each point adds its checker count times its distance. For example, two white checkers on
		// position 4 add 2 * 5 = 10.
		int score = 0;
		for(int i = 0; i < BGConstants.POSITIONS; i++ ){
			score +=  getDistance(side.isWhite(), i)* side.Positions[i];
		}
		return score;
	}

    /**
     * black's distance of a position
     * @param value position
     * @return distance
     */
    public static int getBDistance(int value) {
        // Positions from 0 up to the black head give value + 13; every other position gives value
        // minus the head index.
        return value <= BGConstants.NARDE_HEAD_BLACK && value >= 0 ? value+13 : value - BGConstants.NARDE_HEAD_BLACK;
    }

    /**
     * distance of a position for the given color
     * @param isWhite white's color
     * @param value position of spot
     * @return distance
     */
    public static int getDistance(boolean isWhite, int value){
         // For white the distance is the position plus one, so position 0 gives 1.
         return isWhite ? value + 1 : getBDistance(value);
    }
	
	public static int getAreaScore(BGBoardSide side){
		// Counts occupied points, not checkers.
		int score = 0;
		for(int i = 0; i < BGConstants.POSITIONS; i++ )
			if(side.Positions[i] > 0)
				score++;
		return score;
	}
	
    public static int[] getActiveScopes2(BGBoardSide side){
		// When all 15 checkers are collected, null is returned.
		if(side.Positions[BGConstants.POS_COLLECTED] == 15)
			return null;
		
		if(side.isWhite()){
			int from = 0;
			// If white has no checker on the board, the loops find nothing and the result is {0,
			// 23}.
			int to = 23;
			for(int i = 23; i >= 0; i--){
				if(side.Positions[i] > 0) {
					to = i;
					break;
				}
			}
			
			for(int i = 0; i <= to; i++){
				if(side.Positions[i] > 0){
					from = i;
					break;
				}
			}
			
			return new int[] {from, to}; 
		}
		else { // black
			// The value -1 marks a half (0..11 or 12..23) with no black checkers.
			int from = -1, to = -1;
			for(int i = 11; i >= 0; i--){
				if(side.Positions[i] > 0) {
					to = i;
					break;
				}
			}
			
			for(int i = 12; i <= 23; i++){
				if(side.Positions[i] > 0){
					from = i;
					break;
				}
			}
			
			// Only one half is occupied, so the result is a single range inside that half.
			if(to < 0 || from < 0) {
				if(from == -1) {
					for(int i = 0; i <= to; i++){
						if(side.Positions[i] > 0){
							from = i;
							return new int[] {from, to};
						}
					}
				}
				
				for(int i = 23; i >= from; i--){
					if(side.Positions[i] > 0){
						to = i;
						return new int[] {from, to};
					}
				}
				
				return null;
			}
			
			// Both halves are occupied, so the result holds two ranges. For example, black
			// checkers on 14 and 3 give {14, 23, 0, 3}.
			return new int[] {from, 23, 0, to};
		}
	}
	
	/**
	 * A coarser form of getActiveScopes2. For white it gives the lowest occupied point through 23.
	 * For black it gives {0, highest occupied in 0..11, 12, 23} if 0..11 holds a checker, else
	 * {12, highest occupied in 12..23}. It returns null when nothing is found or all 15 checkers
	 * are collected.
	 */
	public static int[] getActiveScopes(BGBoardSide side){
		if(side.Positions[BGConstants.POS_COLLECTED] == 15)
			return null;
		
		if(side.isWhite()){
			int to = 23;

			for(int i = 0; i <= to; i++){
				if(side.Positions[i] > 0){
					return new int[] {i, to};
				}
			}
		}
		else {
			for(int i = 11; i >= 0; i--){
				if(side.Positions[i] > 0) {
					return new int[] {0, i, 12, 23};
				}
			}
			for(int i = 23; i >= 12; i--){
				if(side.Positions[i] > 0) {
					return new int[] {12, i};
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Возвращает кол-во занятых позиций в 1 и 3 квадрантах
	 */
	public static int get1st3rdQuadrantScore(BGBoardSide side){
		int score = 0;
		int from, to;
		// Uses pairs 0-1 and 4-5 of the table; for white these are 18..23 and 6..11.
		int[] scopes = getQuadrantScopes(side);
		from = scopes[0];
		to = scopes[1];
		for(int i = from; i <= to; i++)
			if(side.Positions[i] > 0)
				score++;
		from = scopes[4];
		to = scopes[5];
		for(int i = from; i <= to; i++)
			if(side.Positions[i] > 0)
				score++;
		return score;
	}
	
	/**
	 * Возвращает кол-во занятых позиций во 2 и 4 квадрантах
	 */
	public static int get2st4rdQuadrantScore(BGBoardSide side){
		int score = 0;
		int from, to;
		// Uses pairs 2-3 and 6-7 of the table; for white these are 12..17 and 0..5.
		int[] scopes = getQuadrantScopes(side);
		
		from = scopes[2];
		to = scopes[3];
		for(int i = from; i <= to; i++)
			if(side.Positions[i] > 0)
				score++;
		
		from = scopes[6];
		to = scopes[7];
		for(int i = from; i <= to; i++)
			if(side.Positions[i] > 0)
				score++;
		return score;
	}
	
	/**
	 * 
	 * @return Возвращает оценку расширения позиции 
	 */
	public static int getExpansionScore(BGBoardSide side){
		int q1, q2, q3, q4;
		q1 = q2 = q3 = q4 = 0;
		
		int[] scopes = getQuadrantScopes(side);
		
		for(int i = scopes[0]; i <= scopes[1]; i++)
			if(side.Positions[i] > 0)
				q1++;
		for(int i = scopes[2]; i <= scopes[3]; i++)
			if(side.Positions[i] > 0)
				q2++;
		for(int i = scopes[4]; i <= scopes[5]; i++)
			if(side.Positions[i] > 0)
				q3++;
		for(int i = scopes[6]; i <= scopes[7]; i++)
			if(side.Positions[i] > 0)
				q4++;
		
		// The first and third quadrants count twice, while the second and fourth add at most 2
		// extra each. For example, q1=3, q2=4, q3=1, q4=0 gives 3+4+1+0+3+1+2+0 = 14.
		return q1 + q2 + q3 + q4 + q1 + q3 + Math.min(2, q2) + Math.min(2, q4);
	}
	
	public static boolean isHeadPos(FigureColor color, int pos){
		// Any color other than WHITE or BLACK gives false.
		return ((color == FigureColor.WHITE && pos == BGConstants.NARDE_HEAD_WHITE)
				|| (color == FigureColor.BLACK && pos == BGConstants.NARDE_HEAD_BLACK));
	}
	
	public static int[] getHomePosScope(BGBoardSide side){
		int[] scope;
		if(side.isWhite()) {
			scope = new int[] {BGConstants.NARDE_HOME_FROM_WHITE, BGConstants.NARDE_HOME_TO_WHITE};
		}
		else {
			scope = new int[] {BGConstants.NARDE_HOME_FROM_BLACK, BGConstants.NARDE_HOME_TO_BLACK};
		}
		
		return scope;
	}
	
	/**
	 * Four inclusive ranges stored as from/to pairs. Black's table is white's shifted by 12 points
	 * modulo 24, so white's 18..23 matches black's 6..11.
	 */
	public static int[] getQuadrantScopes(BGBoardSide side){
		int[] scope;
		if(side.isWhite())
			scope = new int[] { 18, 23, 12, 17, 6, 11, 0, 5};
		else
			scope = new int[] { 6, 11, 0, 5, 18, 23, 12, 17};
		
		return scope;
	}
	
	public static boolean allInHome(BGBoardSide side){
		// Collected checkers count as home, so this stays true while checkers are being collected.
		return countInHome(side) == BGConstants.MAX_FIGURES;
	}
	
	public static int countInHome(BGBoardSide side){
		int[] home = getHomePosScope(side);
		
		int count = side.Positions[BGConstants.POS_COLLECTED];
		for(int i = home[0]; i <= home[1]; i++)
			count += side.Positions[i];
		
		return count;
	}
	
	/**
	 * True when the route starts outside the home range and its last step ends inside it. An empty
	 * route gives false.
	 */
	public static boolean isMoveInHome(BGBoardSide side, BGRoutedMove rMove){
		if(rMove.size() == 0)
			return false;
		
		int[] h = getHomePosScope(side);
		return (rMove.get(0).FromPos < h[0] || rMove.get(0).FromPos > h[1]) && (rMove.last().ToPos >= h[0] && rMove.last().ToPos <= h[1]);
	}
	
	public static boolean isMoveInHome(BGBoardSide side, BGMove move){
		int[] h = getHomePosScope(side);
		return (move.FromPos < h[0] || move.FromPos > h[1]) && (move.ToPos >= h[0] && move.ToPos <= h[1]);
	}
	
	/**
	 * Only the first step is checked: both of its ends must lie outside home, whatever the later
	 * steps do.
	 */
	public static boolean isNotHomeMove(BGBoardSide side, BGRoutedMove rMove){
		if(rMove.size() == 0)
			return false;
		
		int[] h = getHomePosScope(side);
		return (rMove.get(0).FromPos < h[0] || rMove.get(0).FromPos > h[1]) && (rMove.get(0).ToPos < h[0] || rMove.get(0).ToPos > h[1]);
	}
	
	public static boolean isNotHomeMove(BGBoardSide side, BGMove move){
		int[] h = getHomePosScope(side);
		return (move.FromPos < h[0] || move.FromPos > h[1]) && (move.ToPos < h[0] || move.ToPos > h[1]);
	}
	
	/**
	 * True in either direction: one side has collected MAX_FIGURES checkers and the other has
	 * collected none.
	 */
	public static boolean isMars(BGBoard board){
		return (board.getActiveSide().Positions[BGConstants.POS_COLLECTED] == BGConstants.MAX_FIGURES
				&& board.getPassiveSide().Positions[BGConstants.POS_COLLECTED] == 0)
				||(board.getPassiveSide().Positions[BGConstants.POS_COLLECTED] == BGConstants.MAX_FIGURES
				&& board.getActiveSide().Positions[BGConstants.POS_COLLECTED] == 0);
	}
}
