/*
 * Base class for a puzzle entry. It holds a starting board string, the solution moves, which side
 * starts and which side wins, a score, and starred, solved and new flags. Subclasses supply the
 * description, banner and board views.
 */
package elmelio.ui.games;

import android.content.Context;
import android.view.View;

import elmelio.utility.GeneralListener;

public abstract class BoardGamePuzzle
{
	/**
	 * Counter shared by all puzzles. Each constructor pre-increments it, so Sequence values start
	 * at 1 and follow creation order, not ID.
	 */
	public static int SEQUENCE = 0;
	
	public boolean IsStarred = false;
	public boolean IsSolved = false;
	public boolean IsNew = false;
	public int Score = 1;
	public int ID = 0;
	public int Sequence = 0;
	public String Moves = "";
	public boolean BeginWhites = true;
	public boolean WhitesWin = true;
	public String BoardData = "";
	public String CustomData = "";
	
	public BoardGamePuzzle(int id, int score, String moves, boolean beginWhites, boolean whitesWin, String boardData)
	{
		Score = score;
		ID = id;
		Sequence = ++SEQUENCE;
		Moves = moves;
		BeginWhites = beginWhites;
		WhitesWin = whitesWin;
		BoardData = boardData;
	}
	
	/**
	 * Same as the other constructor except that it also sets IsNew. Both constructors advance
	 * SEQUENCE.
	 */
	public BoardGamePuzzle(boolean isNew, int id, int score, String moves, boolean beginWhites, boolean whitesWin, String boardData)
	{
		IsNew = isNew;
		Score = score;
		ID = id;
		Sequence = ++SEQUENCE;
		Moves = moves;
		BeginWhites = beginWhites;
		WhitesWin = whitesWin;
		BoardData = boardData;
	}
	
	/**
	 * By default nothing is shown: nextAction runs at once with a null sender. Subclasses may
	 * override this to show something first.
	 */
	public void showInterstitial(Context context, GeneralListener nextAction)
	{
		nextAction.OnEvent(null);
	}
	
	public abstract String getDescription();
	public abstract void CreateBanner(Context context, View bannerParent, View boardContainer);
	
	public abstract View getGeneralBoardView(Context context, boolean depictFigures);
	public abstract View getReadOnlyBoardView(Context context);
	public abstract void initBoardView(Context context, View board);
	
	public abstract void ResetMoves();
	public abstract void resetBoardView(Context context, View board);
	public abstract int getMoveCount();
}
