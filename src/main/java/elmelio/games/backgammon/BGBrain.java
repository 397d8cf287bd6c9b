/*
 * Connects a judge and a difficulty level to the strategy search: each call asks the judge's
 * engine chooser for a fresh strategy at the current Depth and returns the step it selects.
 */
package elmelio.games.backgammon;

/**
 * The computer's thinking for one game: Depth is the difficulty level that the judge's engine
 * chooser turns into a strategy. The game manager may change Depth at any time; the next move uses
 * it.
 */
public class BGBrain {
	public BGGameJudge Judge;
	public int Depth;

	public BGBrain(BGGameJudge judge, int depth) {
		Judge = judge;
		Depth = depth;
	}

	/**
	 * The next single step for the side to move, chosen on engine and dice, which it may change:
	 * pass copies. A null move when there is none.
	 */
	public BGMove GetNextMove(BGEngine engine, BGDiceResult dice) {
		// The chooser comes from the judge's live engine, while the search runs on the engine
		// passed in.
		return Judge.Engine.chooser.createStrategy(Depth, dice, engine).selectMove();
	}
}
