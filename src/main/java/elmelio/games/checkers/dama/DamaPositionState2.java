/*
 * Evaluates a Dama position for one side as an integer score. Counts of men and kings per colour
 * come from the board data, and positional points for men only come from a per-colour table. The
 * total material picks a game stage, which changes the formula. The board and both player states
 * must be set, by the public constructor or by GetValue with a board, before GetValue by colour is
 * called. A shared static Random adds noise of -7 to 7 to every score that is not a decided win or
 * loss.
 */
package elmelio.games.checkers.dama;

import java.util.Random;

import elmelio.games.board.FigureColor;
import elmelio.games.checkers.Checker;
import elmelio.games.checkers.CheckersBoardCell;
import elmelio.games.checkers.CheckersBoardData;
import elmelio.games.checkers.CheckersPlayerState;
import elmelio.games.checkers.ICheckersPositionState;

public class DamaPositionState2 implements ICheckersPositionState 
{
	public CheckersPlayerState WhitesState;
	public CheckersPlayerState BlacksState;
	CheckersBoardData data;
	protected static Random random;
		
	/**
	 * Positional points for white men, indexed by VerPos then HorPos; scBlack is derived from this
	 * table.
	 */
	public static int[][] scWhite = new int[][] { 
													{0, 9, 0, 9, 0, 9, 0, 9 },
													{8, 0, 6, 0, 6, 0, 6, 0 },
													{0, 5, 0, 3, 0, 3, 0, 7 },
													{6, 0, 2, 0, 1, 0, 4, 0 },
													{0, 3, 0, 1, 0, 2, 0, 5 },
													{4, 0, 1, 0, 1, 0, 2, 0 },
													{0, 1, 0, 1, 0, 1, 0, 3 },
													{2, 0, 2, 0, 2, 0, 2, 0 } 
												   };
	
	// Mirrors the table through the board centre
	public static int[][] getBlack(int[][] from)
	{
		int[][] result = new int[8][8];
		for (int y = 0; y < 8; y++)
		for (int x = 0; x < 8; x++)
			result[7 - y][7 - x] = from[y][x];
		
		return result;
	}
	
	public static int[][] scBlack = getBlack(scWhite);		
		
	static
	{		
		random = new Random();
	}

	protected DamaPositionState2()
	{	
	}
	
	public DamaPositionState2(CheckersBoardData data)
	{
		WhitesState = getState(data, FigureColor.WHITE);
		BlacksState = getState(data, FigureColor.BLACK);
		this.data = data;
	}
	
	public CheckersPlayerState GetPlayerState(FigureColor type)
	{
		return type == FigureColor.BLACK ? BlacksState : WhitesState;
	}
	
	public CheckersPlayerState getState(CheckersBoardData data, FigureColor type)
	{
		CheckersPlayerState state = new CheckersPlayerState();
		
		if (type == FigureColor.WHITE)
		{
			// Kings are counted in TotalCheckers as well as in TotalQueens, so each king weighs in
			// both material terms.
			state.TotalCheckers = data.wkc + data.wmc;
			state.TotalQueens = data.wkc;
		}
		else
		{
			state.TotalCheckers = data.bkc + data.bmc;
			state.TotalQueens = data.bkc;
		}
		
		// When neither side has any men, positional scores are not accumulated.
		if (data.bmc == 0 && data.wmc == 0)
			return state;
		
		if(type == FigureColor.BLACK)
		{
			for (CheckersBoardCell cell : data.CellList)
			{			
				Checker checker = cell.getChecker();
				if ((checker != null) && (checker.Color == type) && (!checker.IsQueen))
					state.TotalPosScores += scBlack[cell.Position.VerPos][cell.Position.HorPos];				
			}
		}
		else
		{
			for (CheckersBoardCell cell : data.CellList)
			{
				Checker checker = cell.getChecker();
				if ((checker != null) && (checker.Color == type) && (!checker.IsQueen))
					state.TotalPosScores += scWhite[cell.Position.VerPos][cell.Position.HorPos];
			}
		}
		
		return state;
	}
	
	GameStage getGameStage()
	{
		int material = data.bkc + data.bmc + data.wkc + data.wmc;
		// The stage follows the total piece count: 20 or more is the opening, 9 to 19 the midgame,
		// and 8 or fewer the endgame.
		return material > 19 ? GameStage.Opening : (material > 8 ? GameStage.Midgame : GameStage.endgame);
	}
	
	public int GetValue(FigureColor forType, int depth)
	{
		if (forType == FigureColor.BLACK)		
			return GetValue(forType, BlacksState, WhitesState, depth);
		else
			return GetValue(forType, WhitesState, BlacksState, depth);
	}
	
	protected int GetValue(FigureColor forType, CheckersPlayerState myState, CheckersPlayerState oppState, int depth)
	{
		int result;
		
		int rand;
		int myCheckers;
		int oppCheckers;
		int deltaValue;

		GameStage stage = getGameStage();
		if (stage == GameStage.endgame)
		{
			// A side with pieces against a side with none is a decided game. Subtracting depth
			// makes a win found at a smaller depth score higher, and the loss case mirrors this.
			if ((myState.TotalCheckers > 0) && (oppState.TotalCheckers == 0))
				result = Integer.MAX_VALUE - depth - 1;
			else if ((myState.TotalCheckers == 0) && (oppState.TotalCheckers > 0))
				result = Integer.MIN_VALUE + depth + 1;
			else
			{
				  rand = random.nextInt(15) - 7;
				  // In the endgame a king adds 624 on top of its 1024 checker value.
				  myCheckers = (myState.TotalQueens * 624 + myState.TotalCheckers * 1024);
				  oppCheckers = (oppState.TotalQueens * 624 + oppState.TotalCheckers * 1024);
				  deltaValue = (myCheckers - oppCheckers);
				  // The gradient term scales the lead by the total material, and the inequality
				  // test keeps the divisor nonzero. For example, 3072 against 2048 gives a lead of
				  // 1024, plus 1024*2560/5120 = 512, for 1536 in all.
				  deltaValue += (myCheckers != oppCheckers) ? (deltaValue * 2560) / (myCheckers + oppCheckers) : 0; //gradient term

				  result = (deltaValue + myState.TotalPosScores * 8 - oppState.TotalPosScores * 8 + rand);
			}
		}
		else
		{
			int gradientTerm = 0;
	        // Outside the endgame a king counts 2048 in all.
	        myCheckers = (myState.TotalQueens * 1024 + myState.TotalCheckers * 1024);
	        oppCheckers = (oppState.TotalQueens * 1024 + oppState.TotalCheckers * 1024);
	        deltaValue = (myCheckers - oppCheckers);
	        gradientTerm += (myCheckers != oppCheckers) ? (deltaValue * 2560) / (myCheckers + oppCheckers) : 0; //gradient term

	        int materialTerm = deltaValue;
	        int posTerm = (myState.TotalPosScores * 8 - oppState.TotalPosScores * 8);

	        result = (materialTerm + posTerm + gradientTerm);

	        // nextInt(15) gives 0 to 14, which is shifted to -7 to 7.
	        rand = random.nextInt(15);
	        result = result + rand - 7;
		}
		
		return result;
	}
	
	public int GetValue(FigureColor forType)
	{
		return GetValue(forType, 0);
	}
	
	public int GetValue(CheckersBoardData data, FigureColor type)
	{
		// Replaces both states and the board, so this instance can be reused, including one built
		// with the protected constructor.
		WhitesState = getState(data, FigureColor.WHITE);
		BlacksState = getState(data, FigureColor.BLACK);
		this.data = data;

		return GetValue(type);
	}
	
	public String toString()
	{
		return "W: " + WhitesState.toString() + " B: " + BlacksState.toString();
	}
}
