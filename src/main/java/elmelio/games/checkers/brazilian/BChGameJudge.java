/*
 * A game judge that plays Brazilian checkers through BChGameRules. A single move is applied by the
 * rules together with the last routed move of the side to move from History, and routed moves are
 * then rebuilt without filtering. A full recalculation fills PossibleMoves and keeps only the
 * routed moves whose first step matches one of them.
 */
package elmelio.games.checkers.brazilian;

import elmelio.games.checkers.CheckerMove;
import elmelio.games.checkers.CheckerRoutedMove;
import elmelio.games.checkers.CheckersGameJudge;
import elmelio.games.checkers.CheckersPlayer;
import elmelio.games.checkers.ClassicCheckersBoardData;

public class BChGameJudge extends CheckersGameJudge
{
	public BChGameJudge(ClassicCheckersBoardData data,
			CheckersPlayer whitePlayer, CheckersPlayer blackPlayer)
		throws Exception	
	{
		super(data, whitePlayer, blackPlayer);

		// Rules is set to Brazilian rules over the same board data, after the base constructor has
		// run.
		Rules = new BChGameRules( data );
	}

	
	@Override
	protected void MakeSingleMove(CheckerMove checkerMove) throws Exception
	{	
        CheckerRoutedMove lastRoutedMove = History.GetLastRoutedMove(TurnCheckerType);
        
        // The rules return the follow-up moves. A null result skips the routed-move rebuild below.
        PossibleMoves = Rules.MakeSingleMove(lastRoutedMove, checkerMove, !checkerMove.WasUpgraded);
        
        Rules.IncMovesCounter2();
        
        if(PossibleMoves != null)
        	recalcPossibleRoutedMoves( false );        
	}
	
	/**
	 * Recalculates possible moves and routed ones, then deletes routed moves
	 * whose first part is not among the possible moves
	 */
	@Override
	protected void recalcPossibleMoves()
	{
		CheckerRoutedMove lastMove = History.GetLastRoutedMove(TurnCheckerType);

		PossibleMoves = 
			Rules.GetPossibleMoves(lastMove, TurnCheckerType, null, null);
		recalcPossibleRoutedMoves( true );
	}

	@Override
	protected void recalcPossibleRoutedMoves( boolean deleteThoseWhichNotInPosMoves )
	{
		try 
		{
			CheckerRoutedMove lastMove = 
				History.GetLastRoutedMove(TurnCheckerType);

			PossibleRoutedMoves = 
				Rules.GetPossibleRoutedMoves(lastMove, TurnCheckerType);
			
			// When filtering is off, or there are no possible moves, every routed move from the
			// rules is kept.
			if( (!deleteThoseWhichNotInPosMoves) || (PossibleMoves == null))
				return;
			
			for(int i=0; i<PossibleRoutedMoves.size(); i++)
			{
				CheckerRoutedMove rm = PossibleRoutedMoves.get(i);
				boolean isFound = false;
				for(CheckerMove m : PossibleMoves)
					if(m.IsEqual(rm.Items.get(0)))
					{
						isFound = true;
					}

				if(!isFound)
				{
					// i steps back after the removal so the element that slid into slot i is
					// checked next.
					PossibleRoutedMoves.remove( i );
					i--;
				}

			}			
		}
		catch (Exception e)
		{
			// Any exception is printed and swallowed, and PossibleRoutedMoves keeps whatever state
			// it had reached.
			e.printStackTrace();
		}
	}

}
