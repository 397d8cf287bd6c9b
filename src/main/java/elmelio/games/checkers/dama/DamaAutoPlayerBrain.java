package elmelio.games.checkers.dama;

import elmelio.games.checkers.english.EChAutoPlayerBrain;

/**
 * Adds nothing to the English checkers brain; depth is passed through unchanged.
 */
public class DamaAutoPlayerBrain extends EChAutoPlayerBrain
{
	public DamaAutoPlayerBrain(int depth)
	{
		super(depth);		
	}	
}
