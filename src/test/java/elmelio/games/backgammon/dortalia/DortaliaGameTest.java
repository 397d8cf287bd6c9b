/*
 * Tests the Dortalia rules through DortaliaGameJudge with two manual players: the test feeds dice
 * and moves directly and listens for dice requests, skipped turns and the game's end. start()
 * builds a new game or resumes one from text forms, and board() writes positions as point=count
 * pairs. assertLegal and assertSound check each offered move and the board after it, and the
 * computer player test reuses them too. Random whole games, pinning, bearing off, forced dice,
 * skipped turns, ends by pinned start points, doubles with undo and text round trips are covered.
 */
package elmelio.games.backgammon.dortalia;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Test;

import elmelio.games.backgammon.*;
import elmelio.games.board.*;

/**
 * Drives a DortaliaGameJudge the way DortaliaManager builds and feeds it: two BGPlayers, the
 * listeners set before BeginGame, dice rolled when the judge asks, moves by PerformMove.
 */
public class DortaliaGameTest implements BGMoveDelegate, IBoardGameEndDelegate {
	DortaliaGameJudge judge;
	boolean rollWanted;
	BoardGameResult end;
	/**
	 * Holds one entry per skipped turn, in order; start() does not clear it, so counts run on
	 * across the games of a test.
	 */
	List<GamePlayer> skipped = new ArrayList<GamePlayer>();

	public void onDiceRolling(FigureColor turn) { rollWanted = true; }
	public void onDiceRolled(BGDiceResult result, FigureColor turn) { }
	public void onMovePerformed(BGMove move, GamePlayer player, String oldBoard) { }
	public void onMoveSkipped(GamePlayer player) { skipped.add(player); }
	public void onMoveUndone(BGMove move, GamePlayer player, String oldBoard) { }
	public void OnBoardGameEnd(BoardGameResult result) { assertNull(end); end = result; }

	/** A new game (board null) or a resumed one from the saved texts; the first player is white. */
	void start(String board, String dice, String history, FigureColor begin) throws Exception {
		BGBoard data = board == null ? new DortaliaBoard() : new DortaliaBoard(board);
		BGDiceGenerator.resetHistory();
		judge = new DortaliaGameJudge(data, new BGPlayer(), new BGPlayer());
		judge.OnGameEnd = this;
		judge.OnMoveChanged = this;
		// History and dice are set before BeginGame so the judge resumes from them. With a dice
		// text given, the tests move without rolling, as the skip and pinned-start tests do.
		if (history != null)
			judge.History = BGGameHistory.parse(history);
		judge.DiceResult = BGDiceResult.parse(dice);
		// Cleared before BeginGame so the flag shows only whether this game asked for a roll.
		rollWanted = false;
		judge.BeginGame(FigureColor.WHITE, begin);
	}

	/** A position given as point=count pairs per side; a count ending in '*' is pinned. */
	static String board(boolean wtm, String white, String black) {
		// Only the listed points are set. A count ending in '*' marks that side's checker on the
		// point as Covered, and the count is read without the star; e.g. "4=1*" puts one pinned
		// checker on 4.
		BGBoard b = new BGBoard();
		b.Wtm = wtm;
		for (BGBoardSide side : new BGBoardSide[] { b.White, b.Black })
			for (String item : (side.isWhite() ? white : black).split(" ")) {
				String[] kv = item.split("=");
				side.Covered[Integer.parseInt(kv[0])] = kv[1].endsWith("*");
				side.Positions[Integer.parseInt(kv[0])] = Integer.parseInt(kv[1].replace("*", ""));
			}
		return b.toString();
	}

	void roll(int a, int b) {
		assertTrue(rollWanted);
		rollWanted = false;
		judge.rollDice(new BGDiceResult(a, b));
	}

	void move(int from, int to) {
		assertTrue(from + "->" + to + " in " + judge.PossibleMoves, judge.PerformMove(from, to));
	}

	static void assertLegal(BGGameJudge j, BGMove m) {
		BGBoardSide own = j.data.getActiveSide(), opp = j.data.getPassiveSide();
		boolean white = own.isWhite();
		BGDiceResult d = j.DiceResult;
		assertEquals(j.TurnCheckerType, m.Color);
		// The move's value must equal one of the four die slots.
		assertTrue(m.Value > 0 && (m.Value == d.valueA || m.Value == d.valueB || m.Value == d.valueC || m.Value == d.valueD));
		// The source must hold one of the mover's checkers that is not pinned.
		assertTrue(own.Positions[m.FromPos] > 0 && !own.Covered[m.FromPos]);
		// Bearing off needs all checkers at home and a die at least the distance out: 24 − from
		// for white, from + 1 for black. A white checker on 20 needs at least 4.
		if (m.ToPos == BGConstants.POS_COLLECTED) {
			assertTrue(BGBoardAnalyser.allInHome(own));
			assertTrue(m.Value >= (white ? 24 - m.FromPos : m.FromPos + 1));
		} else {
			// White moves up by the value, black down.
			assertEquals(white ? m.FromPos + m.Value : m.FromPos - m.Value, m.ToPos);
			// The target may hold at most one opposing checker, and must not be a point where the
			// mover's own checker is pinned.
			assertTrue(opp.Positions[m.ToPos] <= 1 && !own.Covered[m.ToPos]);
		}
	}

	static void assertSound(BGBoard b) {
		for (BGBoardSide side : new BGBoardSide[] { b.White, b.Black }) {
			BGBoardSide opp = side == b.White ? b.Black : b.White;
			int n = 0;
			// Checks all 26 slots. A pinned checker must be alone, over at least one opposing
			// checker that is not pinned itself; two sides sharing a point below 24 need one of
			// them pinned; each side counts 15 checkers in all.
			for (int p = 0; p < 26; p++) {
				n += side.Positions[p];
				if (side.Covered[p])
					assertTrue(side.Positions[p] == 1 && opp.Positions[p] >= 1 && !opp.Covered[p]);
				if (p < 24 && side.Positions[p] > 0 && opp.Positions[p] > 0)
					assertTrue(side.Covered[p] || opp.Covered[p]);
			}
			assertEquals(15, n);
		}
	}

	@Test
	public void wholeGamesOfferOnlyLegalMovesAndEnd() throws Exception {
		// A fixed seed makes the random move choices repeat from run to run.
		Random random = new Random(7);
		for (int game = 0; game < 30; game++) {
			end = null;
			start(null, null, null, game % 2 == 0 ? FigureColor.WHITE : FigureColor.BLACK);
			int turns = 0;
			while (judge.Status == BoardGameStatus.Started) {
				if (rollWanted) {
					// Caps a game at 3000 rolls so one that never ends fails instead of running
					// on.
					assertTrue(++turns < 3000);
					rollWanted = false;
					FigureColor turn = judge.TurnCheckerType;
					// The first argument cycles through 1, 2 and 3 across the games; a double must
					// give four steps, any other roll two.
					BGDiceResult dice = BGDiceGenerator.generate(1 + game % 3, turn, true, BGBoardAnalyser.allInHome(judge.data.getSide(turn)));
					for (int v : new int[] { dice.valueA, dice.valueB })
						assertTrue(v >= 1 && v <= 6);
					assertEquals(dice.isDouble ? 4 : 2, dice.getValuesSequences()[0].length);
					judge.rollDice(dice);
					continue;
				}
				for (BGMove m : judge.PossibleMoves)
					assertLegal(judge, m);
				BGMove m = judge.PossibleMoves.get(random.nextInt(judge.PossibleMoves.size()));
				move(m.FromPos, m.ToPos);
				assertSound(judge.data);
				// The board text must read back to the same text after every move.
				assertEquals(judge.data.toString(), new BGBoard(judge.data.toString()).toString());
			}
			assertNotNull(end);
			assertEquals(end, judge.Result);
			assertEquals(judge.History.toString(), BGGameHistory.parse(judge.History.toString()).toString());
			for (BGDiceHistory h : new BGDiceHistory[] { judge.WhiteDiceHistory, judge.BlackDiceHistory })
				assertEquals(h.toString(), BGDiceHistory.parse(h.toString()).toString());
		}
	}

	@Test
	public void pinningAndClosedPoints() throws Exception {
		// white's lone checker on 4 is pinned by black; black has a lone checker on 6 and two on 14
		start(board(true, "0=13 4=1* 8=1", "23=11 4=1 6=1 14=2"), null, null, FigureColor.WHITE);
		roll(4, 6);
		assertFalse(judge.IsMoveFromPossible(4)); // pinned
		assertFalse(judge.IsMovePossible(0, 4)); // own checker pinned there
		assertFalse(judge.IsMovePossible(8, 14)); // two opposing checkers
		// 0→6 with the 6 lands on black's lone checker on 6, which pins it.
		move(0, 6);
		assertTrue(judge.data.Black.isCovered(6));
		move(8, 12);
		assertEquals(FigureColor.BLACK, judge.TurnCheckerType);
		roll(1, 2);
		assertFalse(judge.IsMoveFromPossible(6));
		move(4, 3); // black's pinner leaves 4
		assertFalse(judge.data.White.isCovered(4));
		move(23, 21);
		roll(1, 2);
		// White's freed checker moves 4→5, and 6→8 leaves 6 empty of white, so black's checker
		// there is no longer pinned.
		move(4, 5); // freed
		move(6, 8); // white leaves 6: black's checker there is free again
		assertFalse(judge.data.Black.isCovered(6));
		roll(1, 2);
		assertTrue(judge.IsMoveFromPossible(6));
	}

	@Test
	public void bearOffWithExactAndHigherDieEndsTheGame() throws Exception {
		// Black's 15 checkers all stay on 10 and 9 to 8, never bearing off, which is why the end
		// is a gammon.
		start(board(true, "20=2 22=1 24=12", "10=15"), null, null, FigureColor.WHITE);
		roll(6, 2);
		// the 6 bears off from the farthest point, not from a nearer one; the 2 then bears off exactly
		assertEquals(6, judge.FindMoveByPosition(20, 24).Value);
		assertFalse(judge.IsMovePossible(22, 24));
		move(20, 24);
		assertEquals(2, judge.FindMoveByPosition(22, 24).Value);
		move(22, 24);
		roll(1, 2);
		move(10, 9);
		move(10, 8);
		roll(5, 3);
		// The 5 bears off the last checker from 20, a higher die than the 4 needed, and the game
		// ends as a white win.
		move(20, 24);
		assertEquals(BoardGameResult.WhitesWin, end);
		assertEquals(BoardGameStatus.Ended, judge.Status);
		assertTrue(BGBoardAnalyser.isEndGammon(judge.data));
	}

	@Test
	public void higherDieForcedAndTurnsWithoutMoveSkipped() throws Exception {
		// the checker on 12 can play the 3 or the 6 but not both
		String blocked = "3=2 6=2 21=2 23=9";
		start(board(true, "0=14 12=1", blocked), null, null, FigureColor.WHITE);
		roll(3, 6);
		// 12+3=15 then 15+6=21 is blocked, and 12+6=18 then 18+3=21 is blocked too; only one die
		// can play, so only the 6 is offered.
		assertEquals(1, judge.PossibleMoves.size());
		move(12, 18);
		// the 3 left has no move: the rest of the turn is skipped
		assertEquals(FigureColor.BLACK, judge.TurnCheckerType);
		assertEquals(judge.FirstPlayer, skipped.get(0));
		assertTrue(judge.History.getLastMove().isNullMove());
		assertTrue(rollWanted);
		// a whole turn without a move
		start(board(true, "0=14 15=1", "3=2 6=2 18=2 21=2 23=7"), "3.6.0.0.0", null, FigureColor.WHITE);
		assertEquals(2, skipped.size());
		assertEquals(FigureColor.BLACK, judge.TurnCheckerType);
		assertEquals("WN", judge.History.toString());
	}

	@Test
	public void pinnedStartPointsEndTheGame() throws Exception {
		// White's 20→23 pins black's lone checker on its start point, and white wins. In the
		// second position white's own start checker is already pinned, so the same move ends the
		// game in a draw.
		start(board(true, "10=14 20=1", "23=1 5=14"), "3.1.0.0.0", null, FigureColor.WHITE);
		move(20, 23);
		assertEquals(BoardGameResult.WhitesWin, end);
		end = null;
		start(board(true, "0=1* 10=13 20=1", "0=1 23=1 12=13"), "3.1.0.0.0", null, FigureColor.WHITE);
		move(20, 23);
		assertEquals(BoardGameResult.Draw, end);
	}

	@Test
	public void doublesGiveFourMovesAndUndoRestoresTheTurn() throws Exception {
		start(null, null, null, FigureColor.WHITE);
		roll(2, 2);
		// The state after the 2-2 roll, before any move, is kept to compare with the state after
		// the undo.
		String board = judge.data.toString(), dice = judge.DiceResult.toString(), history = judge.History.toString();
		for (int i = 0; i < 3; i++)
			move(0, 2);
		assertEquals(FigureColor.WHITE, judge.TurnCheckerType);
		// One undo after three steps restores the board, dice and history of the turn's start, and
		// 0→2 is then the only move offered.
		judge.UndoLastMove();
		assertEquals(board, judge.data.toString());
		assertEquals(dice, judge.DiceResult.toString());
		assertEquals(history, judge.History.toString());
		assertEquals(1, judge.PossibleMoves.size());
		for (int i = 0; i < 4; i++)
			move(0, 2);
		// Only the fourth step of the double passes the turn to black.
		assertEquals(FigureColor.BLACK, judge.TurnCheckerType);
	}

	@Test
	public void aRepeatedDoubleIsReplacedByAnotherLessUsedFace() throws Exception {
		// no 6-6 yet, 1-1 twice and the others once: 6 is the less used, 2 the next when 6 repeats
		BGDiceHistory history = BGDiceHistory.parse("0,1,1,1,1,2,2,3,3,4,4,5,5");
		assertEquals(6, history.getLessUsedDoubleValue());
		assertEquals(2, history.getLessUsedDoubleValue(6));
	}

	@Test
	public void textFormsReadBackAndAGameResumesFromThem() throws Exception {
		start(board(true, "0=13 4=1* 8=1", "23=11 4=1 6=1 14=2"), null, null, FigureColor.WHITE);
		roll(4, 6);
		move(0, 6);
		// The saved texts are taken after one move, when the judge has saved them, with one die
		// left to play.
		BoardGameJudge.SavedData saved = judge.lastSavedData;
		List<BGMove> moves = judge.PossibleMoves;
		assertEquals("W/12.0.0.0.1*.0.1.0.1.0.0.0.0.0.0.0.0.0.0.0.0.0.0.0.0.0/0.0.0.0.1.0.1*.0.0.0.0.0.0.0.2.0.0.0.0.0.0.0.0.11.0.0", saved.Data);
		assertEquals("4.0.0.0.0", saved.DiceData);
		assertEquals("W0-6/6", saved.History);
		// Resuming from the three saved texts must offer the same moves and the same board as
		// before the save.
		start(saved.Data, saved.DiceData, saved.History, FigureColor.WHITE);
		assertEquals(moves.toString(), judge.PossibleMoves.toString());
		assertEquals(saved.Data, judge.data.toString());
		// Reversing a copy twice must give back the same board text.
		assertEquals(saved.Data, judge.data.copy().reverse().reverse().toString());
		assertEquals("3.3.3.0.1", BGDiceResult.parse("3.3.3.0.1").toString());
		assertNull(BGDiceResult.parse("0.0.0.0.0"));
		assertEquals("1,2,0,1,65000;2,0,0,0,0", StatsData.Parse("1,2,0,1,65000", 2).toString());
	}
}
