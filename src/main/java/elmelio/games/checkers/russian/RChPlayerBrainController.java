/*
 * Adjusts a checkers player's search depth before each move, based on the material on the board.
 * Depth jumps to the maximum when queens put the player at risk, shrinks while the player is well
 * ahead in checkers, and grows when behind or when the game is long or thinned out. Each chosen
 * depth is appended to history and written into the player's brain.
 */
package elmelio.games.checkers.russian;

import elmelio.games.board.FigureMoveType;
import elmelio.games.checkers.CheckersPlayerBrainController;

public class RChPlayerBrainController extends CheckersPlayerBrainController {
	public RChPlayerBrainController(int depth) {
		// The maximum depth defaults to 7.
		this(depth, 7);
	}
	
	public RChPlayerBrainController(int initialDepth, int maxdepth) {
		lastDepth = initialDepth;
		maxDepth = maxdepth;
	}
	
	public boolean IsPossibleBeat() {
		return (Player.judge.PossibleMoves != null) && (Player.judge.PossibleMoves.size() > 0) &&
			   (Player.judge.PossibleMoves.get(0).Type == FigureMoveType.BeatMove);
	}
	
	@Override
	public void Control(boolean iShouldWin) {
		RChPositionState nextPositionState = new RChPositionState(Player.data);
		int CheckersDiff = nextPositionState.GetPlayerState(Player.MyFigureColor).TotalCheckers - 
						   nextPositionState.GetPlayerState(Player.MyFigureColor.getOpponentColor()).TotalCheckers;
		
		int QueensDiff = nextPositionState.GetPlayerState(Player.MyFigureColor).TotalQueens -
				nextPositionState.GetPlayerState(Player.MyFigureColor.getOpponentColor()).TotalQueens;
		
		if ((QueensDiff != 0) || (nextPositionState.GetPlayerState(Player.MyFigureColor.getOpponentColor()).TotalQueens != 0)) {
			if ((QueensDiff < 0) || (nextPositionState.GetPlayerState(Player.MyFigureColor.getOpponentColor()).TotalQueens > 0))
				lastDepth = maxDepth;
		} else // нет дамок ни у меня, ни у соперника
			if (CheckersDiff > 1) {
				lastDepth -= 1;
				lastDepth = Math.max(lastDepth, minDepth);
			} else 
				if (((CheckersDiff < 0) && !IsPossibleBeat()) ||
					(( CheckersDiff <= 0) && (((nextPositionState.GetPlayerState(Player.MyFigureColor).TotalCheckers <= 8) || (history.size() > 15)) && !IsPossibleBeat()))) {
					lastDepth += 1;
					lastDepth = Math.min(lastDepth, maxDepth);
				}
		
		history.add(lastDepth);
		Player.brain.Depth = lastDepth;
	}
}
