/*
 * Hands position scoring to KestoEngine. The cached classic board's piece counts and Step are
 * passed to the engine, then the board is converted to its 46-entry int array and evaluated with
 * side code 2 for black or 1 for white.
 */
package elmelio.games.checkers.russian;

import elmelio.games.board.FigureColor;
import elmelio.games.checkers.CheckersBoardData;
import elmelio.games.checkers.CheckersGameEvaluation;
import elmelio.games.checkers.ClassicCheckersBoardData;
import elmelio.games.checkers.russian.kesto.KestoEngine;

public class RChPositionEvaluationKesto implements CheckersGameEvaluation {
	public enum GameStage {Opening, Midgame, endgame};

	static final int map_32_to_45[] = {
			8, 7, 6, 5,
			13, 12, 11, 10,
			17, 16, 15, 14,
			22, 21, 20, 19,
			26, 25, 24, 23,
			31, 30, 29, 28,
			35, 34, 33, 32,
			40, 39, 38, 37};
	
	ClassicCheckersBoardData data;

	/**
	 * Uses the same thresholds as RChPositionEvaluation: above 19 pieces is the opening, above 8
	 * is the midgame.
	 */
	public GameStage getGameStage() {
		int count = data.wkc+data.wmc+data.bkc+data.bmc;
		
		if (count > 19)
			return GameStage.Opening;
		
		if (count > 8)
			return GameStage.Midgame;
		else
			return GameStage.endgame;		
	}

	public int getValue(FigureColor checkerType, int Step) {
		// Passes men and queen counts for each color, and Step, to the engine ahead of the
		// evaluation call.
		KestoEngine.init_eval(data.bmc,data.wmc,data.bkc,data.wkc,Step);
		int [] b46 = data.to46IntArray();
		return checkerType == FigureColor.BLACK ? 
				KestoEngine.evalOriginal(b46, 2, 0,0,false) : 
				KestoEngine.evalOriginal(b46, 1, 0,0,false) ;
	}

	@Override
	public int getValue(CheckersBoardData data, FigureColor checkerType, int Step) {
		// Only ClassicCheckersBoardData is accepted; any other board type fails this cast.
		this.data = (ClassicCheckersBoardData) data;
		return getValue(checkerType, Step);
	}
}
