/*
 * Pool checkers rules built on the international rules class, with the inherited useMaxCapturing
 * flag switched off. The result check combines a loss for a side with no moves and a draw test
 * from RChDrawDetector.
 */
package elmelio.games.checkers.pool;

import java.util.List;

import elmelio.games.board.BoardGameResult;
import elmelio.games.board.FigureColor;
import elmelio.games.board.FigureMoveType;
import elmelio.games.checkers.CheckerMove;
import elmelio.games.checkers.CheckersBoardData;
import elmelio.games.checkers.CheckersGameHistory;
import elmelio.games.checkers.international.IChGameRules3;
import elmelio.games.checkers.russian.RChDrawDetector;

public class PoolChGameRules extends IChGameRules3 {

	public PoolChGameRules(CheckersBoardData data) throws Exception {
		super(data);
		useMaxCapturing = false;
	}
	
	@Override
	public int GetPositionValue(FigureColor turnColor) {
		throw new RuntimeException("Obsolet");		
	}

	@Override
	public int GetPositionValue(FigureColor turnColor, int simpleStepsCount) {
		throw new RuntimeException("Obsolet");		
	}

	@Override
	public BoardGameResult CheckGameResult(List<CheckerMove> possibleMoves,
			FigureColor whichCheckerTurn, CheckersGameHistory history) {
		// An empty move list means the side to move loses; for example, black to move with no
		// moves gives WhitesWin.
		if (possibleMoves.size() == 0) {
			if (whichCheckerTurn == FigureColor.BLACK) {				
				return BoardGameResult.WhitesWin;
			}
			else if (whichCheckerTurn == FigureColor.WHITE) {
				return BoardGameResult.BlacksWin;
			}
		}
		
		// While the first available move is a capture, the draw detector is not consulted and the
		// result stays Undefined. Only positions without a pending capture go to RChDrawDetector.
		return (possibleMoves.get(0).Type == FigureMoveType.BeatMove) ?
			BoardGameResult.Undefined :		
			(RChDrawDetector.detectDrawSituation(history, data)) ? 
					BoardGameResult.Draw : BoardGameResult.Undefined;
		
	}
}
