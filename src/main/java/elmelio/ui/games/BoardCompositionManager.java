/*
 * Abstract base for board composition editors. It holds the chosen figure operation (Move by
 * default) plus the message and dashboard-refresh listeners. Building, refreshing and reading back
 * the composed board are left to subclasses.
 */
package elmelio.ui.games;

import android.content.Context;
import android.view.View;

import elmelio.utility.GeneralListener;

public abstract class BoardCompositionManager 
{
	public enum CompositionFigureOperation
	{
		Move,
		Copy,
		Remove,
		ChangeFigure
	}
	
	protected BoardGameSettings settings;
	public CompositionFigureOperation CompositionOperation = CompositionFigureOperation.Move;
	public OnMessageListener OnSendMessage = null;
	public GeneralListener OnRefreshDashboard = null;
	
	public void FlipColor()
	{
		
	}
	
	/**
	 * By default a manager reports no ChangeFigure support and an empty position text.
	 */
	public boolean useChangeFigure()
	{
		return false;
	}
	
	public String getPositionTextValue()
	{
		return "";
	}
	
	public abstract void RefreshBoardView(Context context);	
	public abstract View getBoardView(Context context);
	public abstract SavedBoardGame getComposedBoard();
}
