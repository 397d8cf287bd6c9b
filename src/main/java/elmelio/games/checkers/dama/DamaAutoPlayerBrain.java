package elmelio.games.checkers.dama;

import elmelio.games.checkers.english.EChAutoPlayerBrain;

/**
 * Adds nothing to the English checkers brain; md is passed through unchanged.
 */
public class DamaAutoPlayerBrain extends EChAutoPlayerBrain
{
	public DamaAutoPlayerBrain(int md)
	{
		super(md);		
	}	
}
