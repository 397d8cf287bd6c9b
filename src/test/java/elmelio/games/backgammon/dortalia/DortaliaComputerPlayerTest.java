/*
 * Plays the computer player through DortaliaGameJudge, with the test as move and end listener.
 * Each performed move must arrive on the main thread, appear among the rules' possible moves for
 * the board and dice it was chosen on, and leave a sound board. run() advances the main looper in
 * MOVE_DELAY slices and answers dice requests itself, until a step count or the game's end is
 * reached. Recorder wraps StrategySelector to log the level and strategy class of each choice, so
 * tests can match levels to evaluators on fixed boards and rolls.
 */
package elmelio.games.backgammon.dortalia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;

import app.ai.eval.*;
import app.ai.strategy.*;
import elmelio.games.backgammon.*;
import elmelio.games.board.*;

/**
 * The computer player as DortaliaManager builds it: a BGAutoPlayer with a BGBrain whose Judge is
 * the DortaliaGameJudge, moves chosen off the main thread and performed on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class DortaliaComputerPlayerTest implements BGMoveDelegate, IBoardGameEndDelegate {
	DortaliaGameJudge judge;
	boolean rollWanted;
	BoardGameResult end;
	/**
	 * The dice as they stood before the next move, copied after each roll, move and undo, so
	 * onMovePerformed can check the move against the roll it was chosen for.
	 */
	BGDiceResult dice;
	int moves;

	public void onDiceRolling(FigureColor turn) { rollWanted = true; }
	public void onDiceRolled(BGDiceResult result, FigureColor turn) { dice = result.copy(); }
	public void onMoveSkipped(GamePlayer player) { }
	public void onMoveUndone(BGMove move, GamePlayer player, String oldBoard) { dice = judge.DiceResult.copy(); }
	/**
	 * A second end report fails the assertNull.
	 */
	public void OnBoardGameEnd(BoardGameResult result) { assertNull(end); end = result; }

	public void onMovePerformed(BGMove move, GamePlayer player, String oldBoard) {
		assertEquals(Looper.getMainLooper().getThread(), Thread.currentThread());
		try {
			// the step is one the rules allow on the board and dice it was chosen for
			assertTrue(DortaliaRules.get().getPossibleMoves(new BGBoard(oldBoard), dice, false).toString().contains(move.toString()));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		DortaliaGameTest.assertSound(judge.data);
		// The dice as this move left them become the base for checking the next move.
		dice = judge.DiceResult.copy();
		moves++;
	}

	/** Records the level asked for and the strategy StrategySelector gives for it (the thinking of
	 *  the next step may already be under way when the test reads the first ones). */
	static class Recorder extends StrategySelector {
		/**
		 * Copy-on-write lists, because createStrategy may run on the thinking thread while the
		 * test reads them.
		 */
		List<Integer> levels = new CopyOnWriteArrayList<Integer>();
		List<Class<?>> kinds = new CopyOnWriteArrayList<Class<?>>();

		<T> List<T> first(List<T> list, int n) {
			// Copies before slicing so the result does not follow later appends; it throws when
			// fewer than n entries have been recorded.
			return new ArrayList<T>(list).subList(0, n);
		}

		@Override
		public Strategy createStrategy(int level, BGDiceResult roll, BGEngine finder) {
			Strategy strategy = super.createStrategy(level, roll, finder);
			levels.add(level);
			kinds.add(strategy.getClass());
			return strategy;
		}
	}

	/** A new game with the computer as white; it waits for the first roll. */
	BGBrain start(BGBoard board, BGPlayer black, int depth) throws Exception {
		// as DortaliaManager does, the last game ends first: its pending computer step is dropped
		if (judge != null)
			judge.TerminateGame();
		BGBrain brain = new BGBrain(null, depth);
		end = null;
		moves = 0;
		// Clears the dice generator's history, so each game's generated rolls do not depend on
		// games played before.
		BGDiceGenerator.resetHistory();
		judge = new DortaliaGameJudge(board, new BGAutoPlayer(brain), black);
		judge.OnGameEnd = this;
		judge.OnMoveChanged = this;
		// The brains get the judge only after it is built, since the judge takes the players as
		// arguments; a computer black's brain is pointed at it too.
		brain.Judge = judge;
		if (black instanceof BGAutoPlayer)
			((BGAutoPlayer) black).brain.Judge = judge;
		judge.BeginGame(FigureColor.WHITE, FigureColor.WHITE);
		return brain;
	}

	void roll(int a, int b) {
		// Rolling is only allowed after the judge has asked; clearing the flag makes a second roll
		// without a request fail.
		assertTrue(rollWanted);
		rollWanted = false;
		judge.rollDice(new BGDiceResult(a, b));
	}

	/** Runs the main looper, rolling when asked, until n more steps were played or the game ended. */
	void run(int n) throws Exception {
		// The goal is relative, e.g. run(2) with 5 moves played stops at 7; Integer.MAX_VALUE
		// means until the game ends.
		int goal = moves + n;
		// A 120 s wall-clock deadline turns a choice that never arrives into a "stalled" failure.
		long deadline = System.currentTimeMillis() + 120000;
		while (judge.Status == BoardGameStatus.Started && moves < goal) {
			assertTrue("stalled", System.currentTimeMillis() < deadline);
			if (rollWanted) {
				rollWanted = false;
				FigureColor turn = judge.TurnCheckerType;
				judge.rollDice(BGDiceGenerator.generate(1, turn, true, BGBoardAnalyser.allInHome(judge.data.getSide(turn))));
				continue;
			}
			int before = moves;
			// Lets MOVE_DELAY of looper time pass; if no move arrived, the test thread sleeps 1 ms
			// so the thinking thread can finish its choice.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BGAutoPlayer.MOVE_DELAY));
			if (moves == before)
				Thread.sleep(1);
		}
	}

	@Test
	public void computerAgainstComputerPlaysWholeGamesAtEveryLevel() throws Exception {
		// Both sides play at the same level, 1 to 6; each game must end, report the same result as
		// the judge, and take more than 30 moves.
		for (int level = 1; level <= 6; level++) {
			start(new DortaliaBoard(), new BGAutoPlayer(new BGBrain(null, level)), level);
			assertTrue(judge.Engine.chooser instanceof StrategySelector);
			run(Integer.MAX_VALUE);
			assertNotNull("level " + level, end);
			assertEquals(end, judge.Result);
			assertTrue(moves > 30);
		}
	}

	@Test
	public void eachLevelGetsTheStrategyOfStrategySelector() throws Exception {
		String opening = new DortaliaBoard().toString();
		String open = DortaliaGameTest.board(true, "0=3 3=2 7=3 12=2 15=1 19=4", "23=4 20=2 14=3 9=2 5=2 2=2");
		String pinned = DortaliaGameTest.board(true, "0=3 3=2 7=3 9=1* 12=2 19=4", "23=4 20=2 14=3 9=1 5=3 2=2");
		String motherPinned = DortaliaGameTest.board(true, "0=3 3=2 7=3 12=2 19=3 23=2", "23=1* 20=2 14=3 9=2 5=5 2=2");
		// Each row is a board followed by the strategy class that levels 1 to 6 must get for a 3-5
		// roll; null skips that level on that board.
		Object[][] expected = {
			{ opening, FirstChoiceStrategy.class, InvertedScoreStrategy.class, LimitedEvaluator.class, LimitedEvaluator.class, LimitedEvaluator.class, SpreadEvaluator.class },
			{ open, FirstChoiceStrategy.class, InvertedScoreStrategy.class, BaseEvaluator.class, BaseEvaluator.class, BlockadeEvaluator.class, ShapeEvaluator.class },
			{ pinned, null, null, null, null, null, ShapeEvaluator.class },
			{ motherPinned, null, null, null, null, LineScoreEvaluator.class, LineScoreEvaluator.class },
		};
		List<Class<?>> level1 = new ArrayList<Class<?>>();
		for (Object[] row : expected)
			for (int level = 1; level <= 6; level++) {
				if (row[level] == null)
					continue;
				// Level 1 on every board and level 3 on the open board vary in their choice, so
				// they are sampled 12 times; every other level is sampled once. The two boards
				// with a level-1 entry give 24 level-1 samples.
				for (int i = 0; i < (level == 1 || level == 3 && row == expected[1] ? 12 : 1); i++) {
					// Black is a manual player, so only the computer's white choice is recorded
					// after the 3-5 roll.
					start(new DortaliaBoard((String) row[0]), new BGPlayer(), level);
					Recorder recorder = new Recorder();
					judge.Engine.chooser = recorder;
					roll(3, 5);
					run(1);
					assertEquals(Arrays.asList(level), recorder.first(recorder.levels, 1));
					Class<?> kind = recorder.kinds.get(0);
					// level 1 plays a random move or the inverted score, level 3 the base or inverted
					if (level == 1)
						level1.add(kind);
					else if (level == 3 && row == expected[1])
						assertTrue(kind == BaseEvaluator.class || kind == InvertedScoreStrategy.class);
					else
						assertEquals(row[level], kind);
				}
			}
		// Across the 24 level-1 samples, both the random choice and the inverted score must have
		// appeared.
		assertTrue(level1.contains(FirstChoiceStrategy.class) && level1.contains(InvertedScoreStrategy.class));
	}

	@Test
	public void evaluatorsScoreTheMoversSaferPositionHigher() throws Exception {
		// the same checkers, but on 12 and 13 two lone ones that black on 18 can pin
		BGBoard safe = new BGBoard(DortaliaGameTest.board(true, "0=11 12=2 15=2", "23=10 18=5"));
		BGBoard exposed = new BGBoard(DortaliaGameTest.board(true, "0=11 12=1 13=1 15=2", "23=10 18=5"));
		// The engine is built on the safe board and then used to score both positions with each
		// evaluator.
		BGEngine finder = new DortaliaEngine(safe, new BGGameHistory());
		BGDiceResult roll = new BGDiceResult(3, 5);
		for (BaseEvaluator eval : new BaseEvaluator[] { new BaseEvaluator(roll, finder), new BlockadeEvaluator(roll, finder), new ShapeEvaluator(roll, finder) })
			assertTrue(eval.getClass().getSimpleName(), eval.evaluate(safe) > eval.evaluate(exposed));
	}

	@Test
	public void weightedSumTakesOffTheTwoMostExposedSingles() throws Exception {
		// white's 13 + 11 + 12 pips, less the lone checkers on 10 and 11 that black on 13 hits at 3 and 2
		BGBoard board = new BGBoard(DortaliaGameTest.board(true, "0=13 10=1 11=1", "13=1 5=14"));
		WeightedScoreStrategy strategy = new WeightedScoreStrategy(new BGDiceResult(3, 5), new DortaliaEngine(board, new BGGameHistory()));
		// 36 pips less 11 × 0.39 and 12 × 0.33 gives 36 − 4.29 − 3.96 = 27.75; times 10 that is
		// 277.5, and the cast truncates it to 277.
		assertEquals((int) ((36 - 11 * 0.39f - 12 * 0.33f) * 10), strategy.computeWeightedSum(board.White, board.Black));
	}

	@Test
	public void aChangedDepthTakesEffectOnTheNextMove() throws Exception {
		BGBrain brain = start(new DortaliaBoard(), new BGPlayer(), 2);
		Recorder recorder = new Recorder();
		judge.Engine.chooser = recorder;
		roll(6, 4);
		run(2);
		// changed in the settings while black, the player, has its turn
		brain.Depth = 5;
		roll(2, 1);
		assertTrue(judge.PerformMove(23, 21) && judge.PerformMove(23, 22));
		roll(5, 3);
		run(1);
		assertEquals(Arrays.asList(2, 2, 5), recorder.first(recorder.levels, 3));
		assertEquals(Arrays.asList(InvertedScoreStrategy.class, InvertedScoreStrategy.class, LimitedEvaluator.class), recorder.first(recorder.kinds, 3));
	}
}
