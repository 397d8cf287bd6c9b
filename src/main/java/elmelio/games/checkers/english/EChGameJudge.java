/*
 * Game judge for English checkers that installs EChGameRules with the chosen forced-capture
 * setting and decides when a player may pass.
 */
package elmelio.games.checkers.english;

import elmelio.games.board.BoardGameStatus;
import elmelio.games.board.FigureColor;
import elmelio.games.board.FigureMoveType;
import elmelio.games.checkers.CheckersGameJudge;
import elmelio.games.checkers.CheckersPlayer;
import elmelio.games.checkers.ClassicCheckersBoardData;

public class EChGameJudge extends CheckersGameJudge {

	public EChGameJudge(ClassicCheckersBoardData data, CheckersPlayer firstPlayer, CheckersPlayer secondPlayer, boolean forceBeats) throws Exception {
		super(data, firstPlayer, secondPlayer);
		Rules = new EChGameRules(data, forceBeats);
	}
	
	@Override
	public void BeginGame(FigureColor firstPlayerCheckersType) {
            // The second argument is true when the first player has the black pieces.
            BeginGame(firstPlayerCheckersType, firstPlayerCheckersType == FigureColor.BLACK, 0L);
	}
		
	@Override
	public boolean CanSkipMove(FigureColor checkerType) {
		if (((EChGameRules)Rules).ForceBeats)
			return false;
			
		if (Status != BoardGameStatus.Started)
			return false;
			
		if (TurnCheckerType != checkerType)
			return false;
			
		// Passing is allowed only with forced captures off, in a started game, with the asking
		// color on turn, and when that same color made the last move as a capture.
		return History.size() > 0 && History.getLastMove().Color == TurnCheckerType &&
			History.getLastMove().Type == FigureMoveType.BeatMove;
	}
}
