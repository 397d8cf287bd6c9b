/*
 * Generates the moves allowed in a Narde turn. calcValue turns a point and a die into a target
 * point, a bear-off marker or an invalid marker. getPossibleDirtyRoutedMoves chains one piece
 * through each dice sequence, and the recursive builder applies each route to the shared board,
 * recurses with the remaining dice and undoes the route, so whole turns are collected.
 * getPossibleRoutedMoves keeps only the turns with the highest value and returns their first
 * routes. The remaining static methods scan the board for runs of six occupied points and tally,
 * per die value, which target points can be reached.
 */
package elmelio.games.backgammon.narde;

import java.util.ArrayList;
import java.util.List;

import elmelio.games.backgammon.BGBaseRules;
import elmelio.games.backgammon.BGBoard;
import elmelio.games.backgammon.BGBoardSide;
import elmelio.games.backgammon.BGConstants;
import elmelio.games.backgammon.BGDiceMoves;
import elmelio.games.backgammon.BGDiceResult;
import elmelio.games.backgammon.BGMove;
import elmelio.games.backgammon.BGRoutedFullMove;
import elmelio.games.backgammon.BGRoutedMove;
import elmelio.games.board.FigureColor;

public class NardeRules extends BGBaseRules
{
	/**
	 * Shared instance handed out by get(); it is created on first use.
	 */
	protected static NardeRules instance;
	
	protected NardeRules()
	{
	}
	
	public static BGBaseRules get()
	{
		if (instance == null || !(instance instanceof NardeRules))
		{
			instance = new NardeRules();
		}
		return instance;
	}
	
	/**
	 * White arithmetic is a plain subtraction. Landing exactly one point below zero means the
	 * piece is borne off, and going further is invalid: 3 with die 4 gives -1 (collected), and 2
	 * with die 5 gives -3 (invalid).
	 */
	private static int calcWValue(int value, int dice)
	{
		int res = value - dice;
		if (res == -1)
		{
			res = BGConstants.POS_COLLECTED;
		}
		else if (res < -1)
		{
			res = BGConstants.NARDE_INVALID_POS;
		}
		return res;
	}
	
	/**
	 * Black arithmetic. From a point at or below NARDE_HEAD_BLACK, a result below zero wraps to
	 * NARDE_HEAD_WHITE + res + 1, so res -1 becomes NARDE_HEAD_WHITE. Any result that was wrapped,
	 * or that started above NARDE_HEAD_BLACK, becomes collected when it equals NARDE_HEAD_BLACK
	 * and invalid when it is below it. Non-negative results from points at or below
	 * NARDE_HEAD_BLACK pass through unchanged.
	 */
	private static int calcBValue(int value, int dice)
	{
		int res = value - dice;
		if (value > BGConstants.NARDE_HEAD_BLACK || res < 0)
		{
			if (value <= BGConstants.NARDE_HEAD_BLACK && res < 0)
			{
				res = BGConstants.NARDE_HEAD_WHITE + res + 1;
			}
			res = res == BGConstants.NARDE_HEAD_BLACK ? BGConstants.POS_COLLECTED : res < BGConstants.NARDE_HEAD_BLACK ? BGConstants.NARDE_INVALID_POS : res;
		}
		return res;
	}
	
	private static int calcValue(FigureColor color, int value, int dice)
	{
		return color == FigureColor.WHITE ? calcWValue(value, dice) : calcBValue(value, dice);
	}
	
	/**
	 * Returns true as soon as one move starts at a point that NardeBoardAnalyser.isHeadPos reports
	 * for aColor, and false for an empty list.
	 */
	public static boolean hasHeadMove(FigureColor aColor, List<BGMove> moves)
	{
		boolean retVal = false;
		for (BGMove move : moves)
		{
			if (NardeBoardAnalyser.isHeadPos(aColor, move.FromPos))
			{
				retVal = true;
				break;
			}
		}
		return retVal;
	}
	
	@Override
	public List<BGMove> getPossibleMoves(BGBoard data, BGDiceResult dice, boolean allowHeadMove)
	{
		throw new RuntimeException("Not used");
	}
	
	@Override
	public List<BGRoutedMove> getPossibleRoutedMoves(BGBoard data, BGDiceResult dice, boolean allowHeadMove)
	{
		// The board passed in is mutated and restored during this call, because every candidate
		// turn is performed and undone in turn.
		List<BGRoutedFullMove> dirtyFullMoves = getPossibleDirtyRoutedFullMoves(data, dice, allowHeadMove);
		filterMaxDiceMoves(dirtyFullMoves);
		return convertRoutedFullMoves(dirtyFullMoves);
	}
	
	protected void filterMaxDiceMoves(List<BGRoutedFullMove> dirtyFullMoves)
	{
		// The maximum starts at 0, so on an empty list nothing is removed.
		int maxValue = 0;
		for (BGRoutedFullMove m : dirtyFullMoves)
		{
			maxValue = Math.max(maxValue, m.getValue());
		}
		
		for (int i = 0; i < dirtyFullMoves.size(); i++)
		{
			if (dirtyFullMoves.get(i).getValue() < maxValue)
			{
				// Removing shifts the later entries left, so the index is decremented to
				// re-examine the same slot.
				dirtyFullMoves.remove(i);
				i--;
			}
		}
	}
	
	//assuming that all dirtyFullMoves have same values
	public List<BGRoutedMove> convertRoutedFullMoves(List<BGRoutedFullMove> dirtyFullMoves)
	{
		List<BGRoutedMove> moves = new ArrayList<BGRoutedMove>();
		// An entry is skipped only when its first() is the same object as the last route added, so
		// duplicates are merged only when they are adjacent and share a reference.
		for (BGRoutedFullMove m : dirtyFullMoves)
		{
			int size = moves.size();
			if (size == 0)
			{
				moves.add(m.first());
			}
			else if (moves.get(size - 1) != m.first())
			{
				moves.add(m.first());
			}
		}
		return moves;
	}
	
	/**
	 * Each dice sequence is followed step by step from every occupied point. Every prefix of the
	 * chain is recorded as its own route, so a path of two dice yields a one-step and a two-step
	 * route.
	 */
	public List<BGRoutedMove> getPossibleDirtyRoutedMoves(BGBoard data, BGDiceResult dice, boolean allowHeadMove)
	{
		List<BGRoutedMove> moves = new ArrayList<BGRoutedMove>();
		// With no dice value left, the result is an empty list.
		if (dice.totalValues() != 0)
		{
			int[][] diceSeqValues = dice.getValuesSequences();
			BGBoardSide activeBoard = data.getActiveSide();
			BGBoardSide passiveBoard = data.getPassiveSide();
			FigureColor activeColor = data.getActiveColor();
			
			// Bearing off is considered only when NardeBoardAnalyser counts all 15 pieces in the
			// home area.
			boolean allInHome = NardeBoardAnalyser.countInHome(activeBoard) == 15;
			if (allInHome)
			{
				int maxDiceValue = dice.getMaxValue();
				// Holds one flag per dice sequence, so this branch relies on getValuesSequences
				// returning at most two sequences.
				boolean[] longMoveFound = new boolean[2];
				int[] homeScope = NardeBoardAnalyser.getHomePosScope(activeBoard);
				// Home points are scanned from homeScope[1] down to homeScope[0].
				for (int from = homeScope[1]; from >= homeScope[0]; from--)
				{
					if (activeBoard.Positions[from] != 0)
					{
						for (int sd = 0; sd < diceSeqValues.length; sd++)
						{
							BGRoutedMove rMove = new BGRoutedMove();
							int nFrom = from;
							for (int d = 0; d < diceSeqValues[sd].length; d++)
							{
								int diceValue = diceSeqValues[sd][d];								
								int res = calcValue(activeColor, nFrom, diceValue);
								BGMove move = null;
								if (res == BGConstants.POS_COLLECTED)
								{
									move = new BGMove(activeColor, nFrom, BGConstants.POS_COLLECTED, diceValue);
								}
								else if (res > BGConstants.NARDE_INVALID_POS && passiveBoard.Positions[res] == 0)
								{
									move = new BGMove(activeColor, nFrom, res, diceValue);
								}
								else if (!longMoveFound[sd] && diceValue == maxDiceValue && res == BGConstants.NARDE_INVALID_POS)
								{
									move = new BGMove(activeColor, nFrom, BGConstants.POS_COLLECTED, maxDiceValue);
								}
								
								// The flag is set after the first die step evaluated for this
								// sequence. A move that overshoots with the highest die is
								// therefore accepted only on the first occupied point met in the
								// scan, and only as its first step.
								longMoveFound[sd] = true;
								if (move == null)
								{
									break;
								}
								nFrom = move.ToPos;
								
								// Copying before adding means the route already stored in moves is
								// not the object that gets extended by the next step.
								rMove = rMove.getCopy();
								rMove.add(move);
								
								moves.add(rMove);
								// A piece that is borne off has no point to continue from, so the
								// chain ends here.
								if (res == BGConstants.NARDE_INVALID_POS || res == BGConstants.POS_COLLECTED)
								{
									break;
								}
							}
						}
					}
				}
			}
			else
			{
				// Outside the all-in-home case, targets come from calcNonHomeMove, which yields
				// only on-board points.
				for (int from = 0; from < 24; from++)
				{
					if (activeBoard.Positions[from] != 0)
					{
						// When head moves are disallowed, the first head point met is skipped and
						// the flag is switched on. Any later point that isHeadPos reports is then
						// treated normally.
						if (!allowHeadMove && NardeBoardAnalyser.isHeadPos(activeColor, from))
						{
							allowHeadMove = true;
						}
						else
						{
							for (int sd = 0; sd < diceSeqValues.length; sd++)
							{
								BGRoutedMove rMove = new BGRoutedMove();
								int nFrom = from;
								for (int d = 0; d < diceSeqValues[sd].length; d++)
								{
									BGMove m = calcNonHomeMove(nFrom, activeColor, activeBoard, passiveBoard, diceSeqValues[sd][d]);
									if (m == null)
									{
										break;
									}
									nFrom = m.ToPos;
									
									rMove = rMove.getCopy();
									rMove.add(m);
									
									moves.add(rMove);
								}
							}
						}
					}
				}
			}
		}
		return moves;
	}
	
	public List<BGRoutedFullMove> getPossibleDirtyRoutedFullMoves(BGBoard data, BGDiceResult dice, boolean allowHeadMove)
	{
		List<BGRoutedFullMove> list = new ArrayList<BGRoutedFullMove>();
		return getPossibleDirtyRoutedFullMovesRecursive(list, null, data, dice, allowHeadMove);
	}
	
	public List<BGRoutedFullMove> getPossibleDirtyRoutedFullMovesRecursive(List<BGRoutedFullMove> list,
			BGRoutedFullMove initialFullMove, BGBoard data, BGDiceResult dice, boolean allowHeadMove)
	{
		List<BGRoutedMove> rMoves = getPossibleDirtyRoutedMoves(data, dice, allowHeadMove);
		// When no route is possible but dice remain, the turn built so far is recorded as finished
		// early. This happens only below the top level and only if the active side has no run of
		// six points ahead of the passive side's first piece.
		if (rMoves.size() == 0 && dice.totalValues() > 0 && !getBlocked(data.getActiveSide(), data.getPassiveSide(), 6) && initialFullMove != null)
		{
			list.add(initialFullMove);
		}
		for(BGRoutedMove rm : rMoves)
		{
			BGRoutedFullMove rfm = new BGRoutedFullMove(rm);
			if (initialFullMove != null)
			{
				rfm = initialFullMove.getCopy();
				rfm.add(rm);
			}
			// Each sibling route gets its own dice copy, because performRoutedMove consumes values
			// from the copy while this level's dice stay intact.
			BGDiceResult diceCopy = dice.copy();
			performRoutedMove(data, diceCopy, rm);
			
			// Head permission passes down only while no move in the sequence has left the head
			// point; the siblings keep this level's permission.
			boolean nextAllowHeadMove;
			if (allowHeadMove && !NardeBoardAnalyser.isHeadPos(data.getActiveColor(), rm.first().FromPos))
			{
				nextAllowHeadMove = true;
			}
			else
			{
				nextAllowHeadMove = false;
			}
			if (diceCopy.totalValues() == 0)
			{
				// A finished turn is kept only if it leaves no run of six active points before the
				// first point holding a passive piece.
				if (!getBlocked(data.getActiveSide(), data.getPassiveSide(), 6))
				{
					list.add(rfm);
				}
			}
			else
			{
					getPossibleDirtyRoutedFullMovesRecursive(list, rfm, data, diceCopy, nextAllowHeadMove);
			}
			// Undoing after the recursion restores the shared board, so the next sibling starts
			// from the same position. Skipping this would let routes pile up on each other.
			undoRoutedMove(data, rm);
		}
		return list;
	}
	
	protected boolean hasToHomeMove(BGBoardSide aSide, List<BGRoutedMove> moves)
	{
		boolean retVal = false;
		for (BGRoutedMove m : moves)
		{
			// Empty routes are ignored, and only the first step of each route is tested.
			if (m.size() > 0 && NardeBoardAnalyser.isMoveInHome(aSide, m.get(0)))
			{
				retVal = true;
				break;
			}
		}
		return retVal;
	}
	
	protected void filterNotFirstBlockingIssue(List<BGRoutedMove> moves, FigureColor activeColor,
			BGBoardSide activeBoard, BGBoardSide passiveBoard)
	{
		// Matches are collected first and removed afterwards, so the list is not changed while it
		// is being iterated.
		List<BGRoutedMove> toEliminate = new ArrayList<BGRoutedMove>();
		for (BGRoutedMove m : moves)
		{
			if (m.size() == 1)
			{
				BGMove mm = m.get(0);
				// With isTempFrom false, the source point counts as emptied when it holds a single
				// piece.
				if (checkBlockingWithMove(mm, false, activeColor, activeBoard, passiveBoard))
				{
					toEliminate.add(m);
				}
			}
		}
		for (BGRoutedMove m : toEliminate)
		{
			moves.remove(m);
		}
	}
	
	protected void filterDoubleBlockingIssue(List<BGRoutedMove> moves, FigureColor activeColor,
			BGBoardSide activeBoard, BGBoardSide passiveBoard, BGDiceResult dice)
	{
		// The filter runs only when at least one die shows 6.
		if (dice.valueA == 6 || dice.valueB == 6)
		{
			int[] sector2;
			int[] sector3;
			if (activeColor == FigureColor.WHITE)
			{
				sector2 = BGConstants.NARDE_WHITE_2_SECTION;
				sector3 = BGConstants.NARDE_WHITE_3_SECTION;
			}
			else
			{
				sector2 = BGConstants.NARDE_BLACK_2_SECTION;
				sector3 = BGConstants.NARDE_BLACK_3_SECTION;
			}
			
			// If any point of the third sector is free of passive pieces, nothing is filtered.
			for (int pos : sector3)
			{
				if (passiveBoard.Positions[pos] == 0)
				{
					return;
				}
			}
			// Holds the single active-empty point of the second sector, or -1 if there is none.
			// Two or more empty points end the filter early.
			int empty = -1;
			for (int pos : sector2)
			{
				if (activeBoard.Positions[pos] == 0)
				{
					if (empty > -1)
					{
						return;
					}
					else
					{
						empty = pos;
					}
				}
			}
			
			List<BGRoutedMove> toEliminate = new ArrayList<BGRoutedMove>();
			boolean isDoubleSix = dice.valueA == 6 && dice.valueB == 6;
			for (BGRoutedMove m : moves)
			{
				// Reads the first step before checking the size, so each route must have at least
				// one step.
				BGMove firstMove = m.get(0);
				// With double six, a single six that fills the lone gap is removed.
				if (m.size() == 1 && firstMove.Value == 6 && firstMove.ToPos == empty && isDoubleSix)
				{
					toEliminate.add(m);
				}
				else if (m.size() == 1 && firstMove.Value != 6)
				{
					if (m.get(0).ToPos == empty)
					{
						boolean innerMove = false;
						for (int j : sector2)
						{
							// Moving a lone piece from inside the second sector only shifts the
							// gap elsewhere in that sector, so such a move is kept.
							if (firstMove.FromPos == j && activeBoard.Positions[j] == 1)
							{
								innerMove = true;
								break;
							}
						}
						if (!innerMove)
						{
							toEliminate.add(m);
						}
					}
				}
			}
			for (BGRoutedMove m : toEliminate)
			{
				moves.remove(m);
			}
		}
	}
	
	/**
	 * When every piece is home, the first occupied point met from homeScope[1] downward is
	 * checked. If the highest die overshoots from there, a bear-off with that die is added. The
	 * loop stops at that point whether or not a move was added.
	 */
	protected void checkPossibleMovesFromHome(List<BGMove> moves, BGBoard data, int maxDiceValue)
	{
		BGBoardSide activeBoard = data.getActiveSide();
		if (NardeBoardAnalyser.allInHome(activeBoard))
		{
			FigureColor activeColor = data.getActiveColor();
			int[] homeScope = NardeBoardAnalyser.getHomePosScope(activeBoard);
			for (int i = homeScope[1]; i >= homeScope[0]; i--)
			{
				if (activeBoard.Positions[i] == 0)
				{
					continue;
				}
				int res = calcValue(activeColor, i, maxDiceValue);
				if (res == BGConstants.NARDE_INVALID_POS)
				{
					BGMove move = new BGMove(activeColor, i, BGConstants.POS_COLLECTED, maxDiceValue);
					moves.add(move);
				}
				break;
			}
		}
	}
	
	/**
	 * Walks the points in scan order and stops at the first point holding a victim piece. It
	 * returns true once blockedLength consecutive blocker-occupied points are counted. For length
	 * 6, blocker pieces on scan points 2 to 7 with the first victim piece on scan point 10 give
	 * true. A victim piece on scan point 5 stops the walk with a run of 3 and gives false.
	 */
	private static boolean getBlocked(BGBoardSide blocker, BGBoardSide victim, int blockedLength)
	{
		boolean isBlocked = false;
		int blockingLen = 0;
		
		for (int j = 0; j <= 23; j++)
		{
			int p = j;
			
			if (blocker.isWhite())
			{
				// For a white blocker the walk follows NARDE_BLACK_SEQ_INV, which maps the index
				// to the order the black side uses.
				p = BGConstants.NARDE_BLACK_SEQ_INV[j];
			}
			
			if (victim.Positions[p] > 0)
			{
				break;
			}
			
			if (blocker.Positions[p] > 0)
			{
				if (++blockingLen >= blockedLength)
				{
					isBlocked = true;
					break;
				}
			}
			else
			{
				blockingLen = 0;
			}
		}
		
		return isBlocked;
	}
	
	/**
	 * Only a target in 0..23 that the passive side leaves empty yields a move; anything else
	 * yields null.
	 */
	private BGMove calcNonHomeMove(int from, FigureColor activeColor, BGBoardSide activeBoard, BGBoardSide passiveBoard, int diceValue)
	{
		int to = calcValue(activeColor, from, diceValue);
		return to >= 0 && to <= 23 && passiveBoard.Positions[to] == 0 ? new BGMove(activeColor, from, to, diceValue) : null;
	}
	
	/**
	 * Recounts the six-point run as if the move had been made. The target counts as occupied, and
	 * the source counts only if it still holds a piece. When isTempFrom is true, the source is
	 * treated as still occupied. An off-board or passive-held target returns false without
	 * scanning.
	 */
	private boolean checkBlockingWithMove(BGMove move, boolean isTempFrom,
			FigureColor activeColor, BGBoardSide activeBoard, BGBoardSide passiveBoard)
	{
		int from = move.FromPos;
		int to = move.ToPos;
		boolean isBlocked = false;
		if (to >= 0 && to <= 23 && passiveBoard.Positions[to] == 0)
		{
			int blockingLen = 0;
			for (int j = 0; j <= 23; j++)
			{
				int p = j;
				
				if (activeColor == FigureColor.WHITE)
				{
					p = BGConstants.NARDE_BLACK_SEQ_INV[j];
				}
				
				if (passiveBoard.Positions[p] > 0)
				{
					break;
				}
				
				// A source holding exactly one piece is empty after the move unless isTempFrom is
				// set. Points holding two or more always stay occupied.
				if (p == to || ((p != from || isTempFrom) && activeBoard.Positions[p] == 1) || activeBoard.Positions[p] > 1)
				{
					if (++blockingLen >= 6)
					{
						isBlocked = true;
						break;
					}
				}
				else
				{
					blockingLen = 0;
				}
			}
		}
		return isBlocked;
	}
	
	/**
	 * For each source point and each die value 1 to 6, adds count at the reachable target under
	 * that die.
	 */
	public static BGDiceMoves getAllPossibleDiceMoves(BGBoard data, boolean allowHeadMove, boolean calcCount)
	{
		BGDiceMoves result = new BGDiceMoves();
		
		BGBoardSide activeBoard = data.getActiveSide();
		BGBoardSide passiveBoard = data.getPassiveSide();
		FigureColor activeColor = data.getActiveColor();
		
		for (int from = 0; from < 24; from++)
		{
			// With calcCount false, count is 1 even for empty points, so every non-excluded point
			// acts as a source.
			int count = calcCount ? activeBoard.Positions[from] : 1;
			if (count != 0 && !(!allowHeadMove && NardeBoardAnalyser.isHeadPos(activeColor, from)))
			{
				for (int diceValue = 1; diceValue <= 6; diceValue++)
				{
					int to = calcValue(activeColor, from, diceValue);
					if (to >= 0 && to <= 23 && passiveBoard.Positions[to] == 0)
					{
						result.addValue(diceValue, to, count);
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Extends the basic tally with a blocking test, exclusion of targets already marked in
	 * previousResults, a cap on the head's weight and optional chaining for doubles.
	 */
	public static BGDiceMoves getAllPossibleDiceMoves(BGBoard data, boolean allowHeadMove,
			boolean checkBlocking, BGDiceMoves previousResults, boolean calcCount, boolean calcDoubles, boolean calcHead)
	{
		BGDiceMoves result = new BGDiceMoves();
		
		BGBoardSide activeBoard = data.getActiveSide();
		BGBoardSide passiveBoard = data.getPassiveSide();
		FigureColor activeColor = data.getActiveColor();
		
		// The six-run test per target runs only when checkBlocking is set and getBlocked already
		// finds a run of three. This serves as a cheaper pre-test.
		boolean checkTargetBlocking = checkBlocking && getBlocked(activeBoard, passiveBoard, 3);
		for (int from = 0; from < 24; from++)
		{
			int count = calcCount ? activeBoard.Positions[from] : 1;
			if (count != 0 && !(!allowHeadMove && NardeBoardAnalyser.isHeadPos(activeColor, from)))
			{
				// With calcHead false, a head point weighs as a single piece.
				if (!calcHead && count > 1 && NardeBoardAnalyser.isHeadPos(activeColor, from))
				{
					count = 1;
				}
				
				for (int diceValue = 1; diceValue <= 6; diceValue++)
				{
					int to = calcValue(activeColor, from, diceValue);
					if (checkTargetBlocking) //improve code duplication
					{
						boolean isBlocked = false;
						int blockingLen = 0;
						
						// Same counting as checkBlockingWithMove with isTempFrom false. A die
						// whose move would complete a run of six is skipped.
						for (int j = 0; j <= 23; j++)
						{
							int p = j;
							
							if (activeColor == FigureColor.WHITE)
							{
								p = BGConstants.NARDE_BLACK_SEQ_INV[j];
							}
							
							if (passiveBoard.Positions[p] > 0)
							{
								break;
							}
							
							if (p == to || (p != from && activeBoard.Positions[p] == 1) || activeBoard.Positions[p] > 1)
							{
								if (++blockingLen >= 6)
								{
									isBlocked = true;
									break;
								}
							}
							else
							{
								blockingLen = 0;
							}
						}
						
						if (isBlocked)
						{
							continue;
						}
					}
					
					// Targets already marked in previousResults.Board are not counted.
					if (to >= 0 && to <= 23 && passiveBoard.Positions[to] == 0 && previousResults.Board[to] == 0)
					{
						result.addValue(diceValue, to, count);
						
						if (calcDoubles)
						{
							int dfrom = to;
							// For doubles, up to three further steps with the same die are
							// followed, and each free step adds count again at the first target.
							// For example, white from 10 with die 2 reaches 8; if 6, 4 and 2 are
							// free, point 8 is credited four times.
							for (int di = 0; di < 3; di++)
							{
								int dto = calcValue(activeColor, dfrom, diceValue);
								if (dto >= 0 && dto <= 23 && passiveBoard.Positions[dto] == 0 && previousResults.Board[dto] == 0)
								{
									result.addValue(diceValue, to, count);
									dfrom = dto;
								}
								else
								{
									break;
								}
							}
						}
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Same computation as the seven-argument getAllPossibleDiceMoves above, step for step.
	 */
	public static BGDiceMoves NEWgetAllPossibleDiceMoves(BGBoard data, boolean allowHeadMove,
			boolean checkBlocking, BGDiceMoves previousResults, boolean calcCount, boolean calcDoubles, boolean calcHead)
	{
		BGDiceMoves result = new BGDiceMoves();
		
		BGBoardSide activeBoard = data.getActiveSide();
		BGBoardSide passiveBoard = data.getPassiveSide();
		FigureColor activeColor = data.getActiveColor();
		
		boolean checkTargetBlocking = checkBlocking && getBlocked(activeBoard, passiveBoard, 3);
		for (int from = 0; from < 24; from++)
		{
			int count = calcCount ? activeBoard.Positions[from] : 1;
			if (count != 0 && !(!allowHeadMove && NardeBoardAnalyser.isHeadPos(activeColor, from)))
			{
				if (!calcHead && count > 1 && NardeBoardAnalyser.isHeadPos(activeColor, from))
				{
					count = 1;
				}
				
				for (int diceValue = 1; diceValue <= 6; diceValue++)
				{
					int to = calcValue(activeColor, from, diceValue);
					if (checkTargetBlocking) //improve code duplication
					{
						boolean isBlocked = false;
						int blockingLen = 0;
						
						for (int j = 0; j <= 23; j++)
						{
							int p = j;
							
							if (activeColor == FigureColor.WHITE)
							{
								p = BGConstants.NARDE_BLACK_SEQ_INV[j];
							}
							
							if (passiveBoard.Positions[p] > 0)
							{
								break;
							}
							
							if (p == to || (p != from && activeBoard.Positions[p] == 1) || activeBoard.Positions[p] > 1)
							{
								if (++blockingLen >= 6)
								{
									isBlocked = true;
									break;
								}
							}
							else
							{
								blockingLen = 0;
							}
						}
						
						if (isBlocked)
						{
							continue;
						}
					}
					
					if (to >= 0 && to <= 23 && passiveBoard.Positions[to] == 0 && previousResults.Board[to] == 0)
					{
						result.addValue(diceValue, to, count);
						
						if (calcDoubles)
						{
							int dfrom = to;
							for (int di = 0; di < 3; di++)
							{
								int dto = calcValue(activeColor, dfrom, diceValue);
								if (dto >= 0 && dto <= 23 && passiveBoard.Positions[dto] == 0 && previousResults.Board[dto] == 0)
								{
									result.addValue(diceValue, to, count);
									dfrom = dto;
								}
								else
								{
									break;
								}
							}
						}
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Like the seven-argument version, but without previousResults, and with the extra double
	 * steps recorded through addValueEx.
	 */
	public static BGDiceMoves NEWgetAllPossibleDiceMoves2(BGBoard data, boolean allowHeadMove,
			boolean checkBlocking, boolean calcCount, boolean calcDoubles, boolean calcHead)
	{
		BGDiceMoves result = new BGDiceMoves();
		
		BGBoardSide activeBoard = data.getActiveSide();
		BGBoardSide passiveBoard = data.getPassiveSide();
		FigureColor activeColor = data.getActiveColor();
		
		boolean checkTargetBlocking = checkBlocking && getBlocked(activeBoard, passiveBoard, 3);
		for (int from = 0; from < 24; from++)
		{
			int count = calcCount ? activeBoard.Positions[from] : 1;
			if (count != 0 && !(!allowHeadMove && NardeBoardAnalyser.isHeadPos(activeColor, from)))
			{
				if (!calcHead && count > 1 && NardeBoardAnalyser.isHeadPos(activeColor, from))
				{
					count = 1;
				}
				
				for (int diceValue = 1; diceValue <= 6; diceValue++)
				{
					int to = calcValue(activeColor, from, diceValue);
					if (checkTargetBlocking) //improve code duplication
					{
						boolean isBlocked = false;
						int blockingLen = 0;
						
						for (int j = 0; j <= 23; j++)
						{
							int p = j;
							
							if (activeColor == FigureColor.WHITE)
							{
								p = BGConstants.NARDE_BLACK_SEQ_INV[j];
							}
							
							if (passiveBoard.Positions[p] > 0)
							{
								break;
							}
							
							if (p == to || (p != from && activeBoard.Positions[p] == 1) || activeBoard.Positions[p] > 1)
							{
								if (++blockingLen >= 6)
								{
									isBlocked = true;
									break;
								}
							}
							else
							{
								blockingLen = 0;
							}
						}
						
						if (isBlocked)
						{
							continue;
						}
					}
					
					if (to >= 0 && to <= 23 && passiveBoard.Positions[to] == 0)
					{
						result.addValue(diceValue, to, count);
						
						if (calcDoubles)
						{
							int dfrom = to;
							for (int di = 0; di < 3; di++)
							{
								int dto = calcValue(activeColor, dfrom, diceValue);
								if (dto >= 0 && dto <= 23 && passiveBoard.Positions[dto] == 0)
								{
									result.addValueEx(diceValue, to, count);
									dfrom = dto;
								}
								else
								{
									break;
								}
							}
						}
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Weights each free target by how many of six units previousResults leaves open. Doubles are
	 * not followed.
	 */
	public static BGDiceMoves NEWgetAllPossibleDiceMoves3(BGBoard data, boolean allowHeadMove,
			boolean checkBlocking, BGDiceMoves previousResults, boolean calcCount, boolean calcHead)
	{
		BGDiceMoves result = new BGDiceMoves();
		
		BGBoardSide activeBoard = data.getActiveSide();
		BGBoardSide passiveBoard = data.getPassiveSide();
		FigureColor activeColor = data.getActiveColor();
		
		boolean checkTargetBlocking = checkBlocking && getBlocked(activeBoard, passiveBoard, 3);
		for (int from = 0; from < 24; from++)
		{
			int count = calcCount ? activeBoard.Positions[from] : 1;
			if (count != 0 && !(!allowHeadMove && NardeBoardAnalyser.isHeadPos(activeColor, from)))
			{
				if (!calcHead && count > 1 && NardeBoardAnalyser.isHeadPos(activeColor, from))
				{
					count = 1;
				}
				
				for (int diceValue = 1; diceValue <= 6; diceValue++)
				{
					int to = calcValue(activeColor, from, diceValue);
					if (checkTargetBlocking) //improve code duplication
					{
						boolean isBlocked = false;
						int blockingLen = 0;
						
						for (int j = 0; j <= 23; j++)
						{
							int p = j;
							
							if (activeColor == FigureColor.WHITE)
							{
								p = BGConstants.NARDE_BLACK_SEQ_INV[j];
							}
							
							if (passiveBoard.Positions[p] > 0)
							{
								break;
							}
							
							if (p == to || (p != from && activeBoard.Positions[p] == 1) || activeBoard.Positions[p] > 1)
							{
								if (++blockingLen >= 6)
								{
									isBlocked = true;
									break;
								}
							}
							else
							{
								blockingLen = 0;
							}
						}
						
						if (isBlocked)
						{
							continue;
						}
					}
					
					if (to >= 0 && to <= 23 && passiveBoard.Positions[to] == 0)
					{
						// A target with no mark in previousResults gets the full weight of count *
						// 6.
						if (passiveBoard.Positions[to] == 0 && previousResults.Board[to] == 0)
						{
							result.addValueEx(diceValue, to, count * 6);
						}
						else
						{
							// Here the passive side is known to be absent, so c comes from
							// previousResults alone. A mark of 2 with count 3 gives c = 2 and adds
							// (6 - 2) * 3 = 12. Marks of 6 or more add 0.
							int c = Math.min(6, passiveBoard.Positions[to] + previousResults.Board[to]);
							result.addValueEx(diceValue, to, (6 - c) * count);
						}
					}
				}
			}
		}
		
		return result;
	}
}
