/*
 * Callback for a figure-colour choice that also passes two move-order flags.
 */
package elmelio.ui.games;

import elmelio.games.board.FigureColor;

public interface ChooseFigureColorExListener
{
	public void OnSelected(FigureColor color, boolean moveFirst, boolean first);	
}
