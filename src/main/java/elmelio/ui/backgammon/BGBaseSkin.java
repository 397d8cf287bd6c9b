/*
 * Base for backgammon skins, which must supply the BGResources that the board and checkers are
 * drawn from.
 */
package elmelio.ui.backgammon;

import elmelio.ui.games.BoardSkin;

public abstract class BGBaseSkin extends BoardSkin
{
	public abstract BGResources getResources();
}
