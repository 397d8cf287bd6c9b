/*
 * Reuses the Russian-checkers auto player brain unchanged, passing depth through.
 */
package elmelio.games.checkers.makhos;

import elmelio.games.checkers.russian.RChAutoPlayerBrain;

public class ChMakhosAutoPlayerBrain extends RChAutoPlayerBrain
{
	public ChMakhosAutoPlayerBrain(int depth)
	{
		super(depth);
	}
}
