package elmelio.games.checkers.espana;

import elmelio.games.checkers.CheckerRoutedMove;
import elmelio.games.checkers.russian.RChAutoPlayerBrain;
import elmelio.games.checkers.russian.RChPositionState;

public class ChEsAutoPlayerBrain extends RChAutoPlayerBrain
{
	@Override
	protected CheckerRoutedMove GetBestRoutedMove(int depth) throws Exception
    {
		RChPositionState positionState = new RChPositionState(Player.judge.data);
				
		// Search depth shrinks as queens appear. Any queen caps depth at 8, and more than two caps
		// it at 7. For example, depth 10 with three queens becomes 8 and then 7, because the first
		// check feeds the second.
		if (depth >= 9)
		{
			if (positionState.WhitesState.TotalQueens + positionState.BlacksState.TotalQueens > 0)
				depth = 8;
		}
		
		if (depth >= 8)
		{
			if (positionState.WhitesState.TotalQueens + positionState.BlacksState.TotalQueens > 2)
				depth = 7;
		}
		
		return AI.GetBestMove(depth);
		
    }
	public ChEsAutoPlayerBrain(int depth)
	{
		super(depth);
	}
}
