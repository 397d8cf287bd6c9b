/*
 * Scores a Russian checkers position for one color. getValue(data, ...) caches the board and
 * rebuilds both sides' piece counts and square scores. The color path then returns a win or loss
 * value if one side has no checkers; otherwise it returns a material plus positional difference
 * whose extras depend on the game stage. Counts come from the board's bkc, bmc, wkc and wmc
 * fields, and square scores come from scanning the cells. Both paths add small random noise, so
 * equal positions need not score the same.
 */
package elmelio.games.checkers.russian;

import java.util.Random;

import elmelio.games.board.FigureColor;
import elmelio.games.checkers.Checker;
import elmelio.games.checkers.CheckersBoardCell;
import elmelio.games.checkers.CheckersBoardData;
import elmelio.games.checkers.CheckersGameEvaluation;
import elmelio.games.checkers.CheckersPlayerState;

public class RChPositionEvaluation implements CheckersGameEvaluation {
	protected static Random random = new Random();
	public enum GameStage {Opening, Midgame, endgame};

	/**
	 * Square bonus for men, indexed by vertical then horizontal position; this is the table
	 * getState reads.
	 */
	public static int[][] scores = {
			{0,4,0,4,0,4,0,4},
			{4,0,3,0,3,0,3,0},
			{0,3,0,2,0,2,0,4},
			{4,0,2,0,1,0,3,0},
			{0,3,0,1,0,2,0,4},
			{4,0,2,0,2,0,3,0},
			{0,3,0,3,0,3,0,4},
			{4,0,4,0,4,0,4,0}              
                       };

	public static int[][] scores_opening = {
			{0,5,0,4,0,4,0,3},
			{4,0,3,0,3,0,3,0},
			{0,3,0,2,0,2,0,3},
			{4,0,2,0,1,0,3,0},
			{0,3,0,1,0,2,0,4},
			{3,0,2,0,2,0,3,0},
			{0,3,0,3,0,3,0,4},
			{3,0,4,0,4,0,5,0}              
                       };

	/**
	 * Each pair holds the two arguments passed to GetCell for the named square.
	 */
	private static int[] G1 = { 6, 7 };
	private static int[] B8 = { 1, 0 };
	private static int[] A1 = { 0, 7 };
	private static int[] B2 = { 1, 6 };
	private static int[] C1 = { 2, 7 };
	private static int[] H8 = { 7, 0 };
	private static int[] G7 = { 6, 1 };
	private static int[] F8 = { 5, 0 };
		
	public CheckersPlayerState BlacksState, WhitesState;
	/**
	 * Set by getValue(data, ...) and read by getGameStage and the cell checks, so those depend on
	 * that call coming first.
	 */
	CheckersBoardData data;
		
	/**
	 * More than 19 pieces is the opening, 9 to 19 is the midgame, and 8 or fewer is the endgame.
	 */
	GameStage getGameStage() {
		int count = data.bkc+data.bmc+data.wkc+data.wmc;
		
		if (count > 19)
			return GameStage.Opening;
		
		if (count > 8)
			return GameStage.Midgame;
		else
			return GameStage.endgame;		
	}
	
	protected CheckersPlayerState getPlayerState(FigureColor checkerType) {
		return checkerType == FigureColor.BLACK ? BlacksState : WhitesState;
	}

	protected CheckersPlayerState getState(CheckersBoardData data, FigureColor checkerType) {
		// TotalCheckers includes queens, so every queen also earns the per-checker weight.
		CheckersPlayerState state = new CheckersPlayerState ();
		
		if (checkerType == FigureColor.WHITE) {
			state.TotalCheckers = data.wkc + data.wmc;
			state.TotalQueens = data.wkc;
		} else {
			state.TotalCheckers = data.bkc + data.bmc;
			state.TotalQueens = data.bkc;
		}
							
		// подсчет позиционных оценок
		if (data.bmc != 0 || data.wmc != 0)
			for (CheckersBoardCell cell : data.CellList) {
				Checker ch = cell.getChecker();
				if ((ch == null) || (ch.Color != checkerType))
					continue;

				if (!ch.IsQueen)
					state.TotalPosScores += scores[cell.Position.VerPos][cell.Position.HorPos];
			}
		return state;
	}
							
	public int getValue(FigureColor checkerType, int Step) {
		return checkerType == FigureColor.BLACK ? getValue(checkerType, BlacksState, WhitesState, Step) : 
												  getValue(checkerType, WhitesState, BlacksState, Step);
	}
	
	protected int getValue(FigureColor myColor, CheckersPlayerState myState, CheckersPlayerState oppState, int Step) {
		// A win or loss with no checkers left is offset by Step, so a quicker win scores higher
		// and a slower loss scores less badly.
		if ((myState.TotalCheckers > 0) && (oppState.TotalCheckers == 0))
			return Integer.MAX_VALUE - Step - 1;

		if ((myState.TotalCheckers == 0) && (oppState.TotalCheckers > 0))
			return Integer.MIN_VALUE + Step + 1;
		
		GameStage Stage = getGameStage();
		if (Stage == GameStage.endgame) {
			int rnd = random.nextInt(15) - 7;
			// A queen adds 0x800 on top of its 0x400 as a checker, so it is worth twice a man.
			int my = myState.TotalQueens*0x200*4 + myState.TotalCheckers*0x400;
			int opp = oppState.TotalQueens*0x200*4 + oppState.TotalCheckers*0x400;
			int materialY = my - opp;			
			int posY = myState.TotalPosScores * 8 - oppState.TotalPosScores * 8;
			return materialY + posY + rnd;
		} else {
			int extraPoints = 0;
			
			// бонус за простую шашку на G1 у белых и на B8 у черных в дебюте
			if (Stage == GameStage.Opening) {
				if (myColor == FigureColor.WHITE) {
					if (hasCellMan(G1, FigureColor.WHITE))
						myState.TotalPosScores += 3;
				} else if (myColor == FigureColor.BLACK)
					if (hasCellMan(B8, FigureColor.BLACK))
						myState.TotalPosScores += 3;
			}

			// шашка на C1 выгодна белым, шашка на F8 - черным
			if (myColor == FigureColor.WHITE) {
				if (hasCellCh(C1))
					myState.TotalPosScores += 2;
				if (hasCellCh(F8))
					oppState.TotalPosScores += 2;
			} else if (myColor == FigureColor.BLACK) {
				if (hasCellCh(F8))
					myState.TotalPosScores += 2;
				if (hasCellCh(C1))
					oppState.TotalPosScores += 2;
			}
			
			// бонус за перевес в дамках, если простых шашек не намного меньше
			if (myState.TotalQueens != oppState.TotalQueens) {
				int myMen = myState.TotalCheckers - myState.TotalQueens;
				int oppMen = oppState.TotalCheckers - oppState.TotalQueens;

				// A 0x800 bonus goes to the only side with queens unless it is more than two men
				// behind. For example, my 1 queen and 4 men against 6 men gives 4 >= 4, so +0x800.
				if ((oppState.TotalQueens == 0) && (myMen >= oppMen - 2))
					extraPoints += 0x800;
				else if ((myState.TotalQueens == 0) && (oppMen >= myMen - 2))
					extraPoints -= 0x800;
			}
			
			int my = myState.TotalQueens*0x200*4 + myState.TotalCheckers*0x400;
			int opp = oppState.TotalQueens*0x200*4 + oppState.TotalCheckers*0x400;
			// Scales the material gap by total material, so the same lead counts more with fewer
			// pieces left: my 5120 against 3072 gives 2048*2048/8192 = 512.
			int dm = my == opp ? 0 : ((my-opp)*0x800)/(my+opp);
			int val = my - opp;
			int posY = myState.TotalPosScores * 8 - oppState.TotalPosScores * 8;
			val += posY + dm +  extraPoints;
				
			if ((myState.TotalQueens > 0) && (val < 0))
				val = val*3 >> 2;				
			if ((oppState.TotalQueens > 0) && (val > 0))
				val = val*3 >> 2;
				
			// Noise in -7..7, the same as in the endgame path.
			return val + random.nextInt(15) - 7;
		}
	}
	
	/**
	 * True only for an uncrowned checker of the given color on that square.
	 */
	protected boolean hasCellMan(int[] cell, FigureColor color) {
		return data.GetCell(cell[0], cell[1]).getChecker() != null
				&& data.GetCell(cell[0], cell[1]).getChecker().Color == color
				&& !data.GetCell(cell[0], cell[1]).getChecker().IsQueen;
	}


	/**
	 * True for a piece of either color on that square.
	 */
	protected boolean hasCellCh(int[] cell) {
		return data.GetCell(cell[0], cell[1]).getChecker() != null;
	}

	/**
	 * Entry point that caches the board and both states before scoring, which the other methods
	 * rely on.
	 */
	@Override
	public int getValue(CheckersBoardData data, FigureColor checkerType, int Step) {
		this.data = data;
		this.WhitesState = getState(data, FigureColor.WHITE);
		this.BlacksState = getState(data, FigureColor.BLACK);
		return getValue(checkerType, Step);
	}
}
