/*
 * Callback that receives the figure color the user picks.
 */
package elmelio.ui.games;

import elmelio.games.board.FigureColor;

public interface ChooseFigureColorListener
{
	public void OnSelected(FigureColor color);
}
