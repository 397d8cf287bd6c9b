/*
 * Generates Tawla moves for the side to move as routes. Each route starts from one occupied point
 * and chains the dice of one dice sequence, and every prefix of a route is a separate candidate.
 * When all 15 checkers are home, routes start only from the six home points and may bear off.
 * Otherwise they use points 0 to 23 and land only on points free of the opponent. getPossibleMoves
 * flattens these routes, and get() returns one reused instance.
 */
package elmelio.games.backgammon.tawla;

import java.util.ArrayList;
import java.util.List;

import elmelio.games.backgammon.BGBaseRules;
import elmelio.games.backgammon.BGBoard;
import elmelio.games.backgammon.BGBoardAnalyser;
import elmelio.games.backgammon.BGBoardSide;
import elmelio.games.backgammon.BGConstants;
import elmelio.games.backgammon.BGDiceResult;
import elmelio.games.backgammon.BGMove;
import elmelio.games.backgammon.BGRoutedMove;
import elmelio.games.backgammon.BGRules;
import elmelio.games.board.FigureColor;

public class TWRules extends BGRules 
{	
	protected static TWRules instance ;
	
	protected TWRules()
	{
	}
	
	/**
	 * Creates the instance on the first call and returns that same static object on later calls,
	 * so all callers share it.
	 */
	public static BGBaseRules get()
	{
		if(instance == null || !(instance instanceof TWRules))
			instance = new TWRules();
		
		return instance;
	}
	
	@Override
	public List<BGMove> getPossibleMoves(BGBoard data, BGDiceResult dice, boolean allowHeadMove)
	{
		List<BGMove> moves = new ArrayList<BGMove>();
		
		// With no dice value left there is nothing to play, so an empty list is returned without
		// building routes.
		if(dice.totalValues() == 0) return moves;
			
		List<BGRoutedMove> rMoves = getPossibleRoutedMoves(data, dice, allowHeadMove);
		
		List<BGMove> converted = convertRoutedMoves(rMoves);
		
		return converted;
	}
	
	@Override
	public List<BGRoutedMove> getPossibleRoutedMoves(BGBoard data, BGDiceResult dice, boolean allowHeadMove)
	{
		// True when valueA or valueB alone equals totalValues(). It gates the head extras below
		// and is passed to filterMaxMoves.
		boolean isLastDiceValue = ((dice.valueA == dice.totalValues() || dice.valueB == dice.totalValues()) ? true : false);
		List<BGRoutedMove> moves = new ArrayList<BGRoutedMove>();
		
		if(dice.totalValues() == 0)
			return moves;
		
		int[][] diceSeqValues = dice.getValuesSequences();
		
		BGBoardSide activeBoard = data.getActiveSide(), passiveBoard = data.getPassiveSide();
		FigureColor activeColor = data.getActiveColor();
		
		int homeCount = BGBoardAnalyser.countInHome(activeBoard);
		// Bearing off is considered only with all 15 checkers home.
		boolean allInHome = (homeCount == 15 ? true : false); 
		
		if(allInHome)
		{
			/*
			 * Все шашки в доме: возможны ходы с выбрасыванием.
			 */
			int maxDiceValue = Math.max(dice.valueA, dice.valueB);
			
			// One flag per dice sequence index. It is set after every step, so the over-long
			// bear-off below can apply only to the first step of each sequence at the first
			// occupied home point scanned.
			boolean[] longMoveFound = new boolean[2];
			
			int[] home = BGBoardAnalyser.getHomePositions(activeBoard);
			
			for(int i = 0; i < 6; i++)
			{
				int from = home[i];
				
				if(activeBoard.Positions[from] == 0) continue;
				
				for(int sd = 0; sd < diceSeqValues.length; sd++)
				{
					BGRoutedMove rMove = new BGRoutedMove();
					int nFrom = from;
					
					for(int d = 0; d < diceSeqValues[sd].length; d++)
					{
						int diceValue = diceSeqValues[sd][d];
						int res = calcValue(activeColor, nFrom, diceValue);
						
						BGMove move = null;
						
						// POS_COLLECTED is an exact bear-off. A point above NARDE_INVALID_POS is
						// playable only when the passive side has no checker there, and the
						// passive side is indexed only after that bound check.
						if(res == BGConstants.POS_COLLECTED) move = new BGMove(activeColor, nFrom, BGConstants.POS_COLLECTED, diceValue);
						else if(res > BGConstants.NARDE_INVALID_POS && passiveBoard.Positions[res] == 0) move = new BGMove(activeColor, nFrom, res, diceValue);
						else if((res <= BGConstants.NARDE_INVALID_POS || passiveBoard.Positions[res] != 1) && !longMoveFound[sd])
						{
							// A die larger than needed may bear off only when it is the larger die
							// of the roll and calcValue reported NARDE_INVALID_POS. The move is
							// then recorded as collected with maxDiceValue.
							if(diceValue == maxDiceValue && res == BGConstants.NARDE_INVALID_POS)
								move = new BGMove(activeColor, nFrom, BGConstants.POS_COLLECTED, maxDiceValue);					
						}
						
						longMoveFound[sd] = true;
						
						// A blocked step ends this route; the prefixes already added stay in
						// moves.
						if(move == null) break;
						
						nFrom = move.ToPos;
						// The new step goes onto the copy returned by getCopy, not onto the route
						// object already stored in moves, and each lengthened route is added as
						// its own candidate.
						rMove = rMove.getCopy();
						rMove.add(move);
						
						moves.add(rMove);
						
						// A checker that has left the board cannot move on, so the route stops
						// after a bear-off.
						if(res == BGConstants.NARDE_INVALID_POS || res == BGConstants.POS_COLLECTED)
							break;
					}
				}
			}
		}
		else
		{
			/*
			 * Не все шашки в доме. Если в доме нет ни одной шашки,
			 * рассматривается только самая дальняя от головы позиция.
			 */
			int FROM = 0, TO = 23;
			
			boolean isAnyInHome = BGBoardAnalyser.isAnyInHome(activeBoard);
			
			// With no checker in home, only the point getFarestFromHeadPos returns is used as a
			// start.
			if(!isAnyInHome)
			{
				TO = BGBoardAnalyser.getFarestFromHeadPos(activeBoard);
				
				FROM = TO;
			}
			
			for(int from = FROM; from <= TO; from++)
			{
				if(activeBoard.Positions[from] == 0) continue;
				
				for(int sd = 0; sd < diceSeqValues.length; sd++)
				{
					BGRoutedMove rMove = new BGRoutedMove();
					int nFrom = from;
					
					for(int d = 0; d < diceSeqValues[sd].length; d++)
					{
						// calcNonHomeMove gives null when the target is outside 0 to 23 or holds
						// an opponent checker, which stops the route.
						BGMove m = calcNonHomeMove(nFrom, activeColor, activeBoard, passiveBoard, diceSeqValues[sd][d]);
						
						if(m == null) break;
						
						nFrom = m.ToPos;
						rMove = rMove.getCopy();
						rMove.add(m);
						
						moves.add(rMove);
					}
				}
			}
			
			// For a non-double roll with no checker in home, if the first route whose opening step
			// uses one die lands in home, a single head move with the other die is added. Example:
			// with dice 2 and 5, if the first 2-step route lands in home, a 5-step move from the
			// head is offered when calcNonHomeMove allows it.
			if(!isAnyInHome && !isLastDiceValue && dice.valueA != dice.valueB)
			{
				int maxDiceValue = Math.max(dice.valueA, dice.valueB);
				int minDiceValue = Math.min(dice.valueA, dice.valueB);
				int headPos = BGBoardAnalyser.getHeadPos(activeColor);
				
				boolean isLessInHome = false;
				
				for(BGRoutedMove m : moves)
				{
					if(m.get(0).Value == minDiceValue)
					{
						isLessInHome = BGBoardAnalyser.isHomePos(activeBoard, m.get(0).ToPos);
						break;
					}
				}
				
				if(isLessInHome)
				{
					BGMove m = calcNonHomeMove(headPos, activeColor, activeBoard, passiveBoard, maxDiceValue);
					
					if(m != null)
						moves.add(new BGRoutedMove(m));
				}
				
				boolean isBiggerInHome = false;
				
				for(BGRoutedMove m : moves)
				{
					if(m.get(0).Value == maxDiceValue)
					{
						isBiggerInHome = BGBoardAnalyser.isHomePos(activeBoard, m.get(0).ToPos);
						break;
					}
				}
				
				if(isBiggerInHome)
				{
					BGMove m = calcNonHomeMove(headPos, activeColor, activeBoard, passiveBoard, minDiceValue);
					
					if(m != null)
						moves.add(new BGRoutedMove(m));
				}
			}
		}
		
		// filterMaxMoves runs on the candidates unless exactly 14 checkers are home.
		if(homeCount != 14)
			filterMaxMoves(moves, dice, diceSeqValues, isLastDiceValue);
		
		return moves;
	}
	
	@Override
	protected BGMove calcNonHomeMove(int from, FigureColor activeColor, BGBoardSide activeBoard, BGBoardSide passiveBoard, int diceValue)
	{
		// Returns a move only for a target point from 0 to 23 with no opponent checker. Every
		// other result, including out-of-range values, gives null.
		int to = calcValue(activeColor, from, diceValue);
		
		if(to >= 0 && to <= 23 && passiveBoard.Positions[to] == 0)
			return new BGMove(activeColor, from, to, diceValue);
		else return null;
	}
}
