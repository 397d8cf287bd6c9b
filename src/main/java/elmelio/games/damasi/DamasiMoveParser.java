/*
 * Turns a numbered text game record into moves and replays it through a rules object. ParseString
 * splits the record into half-move tokens. ParseStringA1H8 gives the tokens colours in turn,
 * starting with white, matches each one against the legal routed moves for that colour, and
 * applies it, so the rules' board moves forward as parsing goes on.
 */
package elmelio.games.damasi;

import java.util.ArrayList;
import java.util.List;

import elmelio.games.board.FigureColor;
import elmelio.games.board.FigureMoveType;
import elmelio.games.checkers.CheckerMove;
import elmelio.games.checkers.CheckerRoutedMove;
import elmelio.games.checkers.russian.RChGameRules;

public class DamasiMoveParser
{
	public static List<String> ParseString (String moves)
	{	
		List<String> sMoves = new ArrayList<String>();
		
		// The whole record is lowercased, and later matching is exact string equality.
		String s = moves.toLowerCase();
	
		while (s.length() > 0)
		{
			// Skip the move number up to and including the dot
			while (s.length() > 0)
			{
				char ch = s.charAt(0);
				s = s.substring(1);
	
				if (ch == '.')
				{
					s = s.trim();
					break;
				}
			}
			
			// Read the white and black half-moves
			for (int i = 0; i < 2; i++)
			{
				if (s.length() > 0)
				{
					int index = s.indexOf (" ");
					
					if (index == -1)
					{
						sMoves.add (s);
						s = "";
					}
					else												
					{
						sMoves.add (s.substring(0, index));
						s = s.substring (index + 1);
					}
				}
			}
		}
		
		return sMoves;
	}
	
	public static String [] ParseRoutedMove (String moves)
	{					
		// Splits a route into its cells at each ':'.
		return moves.split(":");
	}	
	
	public static List<CheckerMove> ParseStringA1H8
		(String moves, RChGameRules rules) throws Exception
	{
		List<CheckerMove> parsedMoves = new ArrayList<CheckerMove>();
		
		List<String> sMoves = ParseString(moves);
		
		FigureColor color = FigureColor.WHITE;		
		
		for (int i = 0; i < sMoves.size(); i++)
		{				
			// Legal moves must be computed on the board before the token's move is applied, and
			// colours alternate, so token order must match play order.
			List<CheckerRoutedMove> rMoves = rules.GetPossibleRoutedMoves(color);			
			color = color.getOpponentColor();
								
			CheckerRoutedMove move = ParseStringRoutedMove(sMoves.get(i),
					rMoves);
			
			parsedMoves.addAll(move.Items);
			
			// Applying the route here lets the next token be matched against the new position.
			rules.MakeRoutedMove(move);
		}
		
		return parsedMoves;
	}		
	
	private static CheckerRoutedMove ParseStringRoutedMove (
			String sMove, List<CheckerRoutedMove> possibleMoves) throws Exception
	{							
		// A route matches by its full toString form or, for captures, by the short from:to form.
		// If nothing matches, an exception lists the legal routes.
		for (CheckerRoutedMove move : possibleMoves)
		{
			String routeString = move.toString();
			
			if (routeString.equals (sMove))
				return move;
			else
			{
				routeString = toRMoveToShortString (move);
				if (routeString != null && routeString.equals (sMove))
					return move;
			}
		}
		
		throw new Exception ("Move '" + sMove +
				"' not found. Possible: " + possibleMoves.toString());
	}
	
	// Short "from:to" notation, only for capture routes
	private static String toRMoveToShortString (CheckerRoutedMove rm)
	{
		boolean isBeat;
		if (rm.Items.get(0).Type == FigureMoveType.BeatMove)
			isBeat = true;
		else
			isBeat = false;
						
		return isBeat == false? null:
			rm.Items.get(0).FromPos.toString() + ":" +
			rm.Items.get(rm.Items.size() - 1).ToPos.toString();
	}
}
