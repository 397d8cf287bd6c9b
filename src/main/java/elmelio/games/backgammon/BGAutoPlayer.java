/*
 * Runs the computer's turn away from the main thread: it copies the judge's engine and dice, lets
 * the brain search the copies on a new thread, then posts the chosen step back to the main looper,
 * where the step is dropped if the game, the player or the roll has changed in the meantime.
 */
package elmelio.games.backgammon;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import elmelio.games.board.BoardGameStatus;

/**
 * The computer's side. On its turn it chooses a step on copies of the engine and dice on a thread
 * of its own, then performs it through the judge on the main looper, at least MOVE_DELAY ms after
 * the turn came, and only while that game still runs and the same roll is still its to play.
 */
public class BGAutoPlayer extends BGPlayer {
	public static final int MOVE_DELAY = 700;

	public BGBrain brain;

	private final Handler handler = new Handler(Looper.getMainLooper());

	public BGAutoPlayer(BGBrain brain) {
		this.brain = brain;
	}

	@Override
	public void NotifyAboutYourTurn() {
		final BGGameJudge j = brain.Judge;
		// roll keeps the judge's own dice object; the final check compares it by reference, so any
		// new roll assigned since then cancels this move.
		final BGDiceResult roll = j.DiceResult;
		// These are copies because the search may change the engine and dice it is given, while
		// the judge keeps using the originals.
		final BGEngine engine = j.Engine.copy();
		final BGDiceResult dice = roll.copy();
		final long start = SystemClock.uptimeMillis();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final BGMove move = brain.GetNextMove(engine, dice);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (j.Status == BoardGameStatus.Started && j.CurrentPlayer == BGAutoPlayer.this && j.DiceResult == roll)
							j.PerformMove(move.FromPos, move.ToPos);
					}
				}, Math.max(0, start + MOVE_DELAY - SystemClock.uptimeMillis()));
			}
		}).start();
	}
}
