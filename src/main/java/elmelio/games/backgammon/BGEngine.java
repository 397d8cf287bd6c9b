/*
 * Binds a board and its history to a rule set and a strategy chooser, and forwards every rule
 * query and move to rules on data, so moves change the engine's own board. Subclasses swap in
 * their own rules and chooser in their constructors.
 */
package elmelio.games.backgammon;

import app.ai.strategy.StrategyFactory;
import elmelio.games.board.BoardGameResult;

import java.util.List;

public class BGEngine {
    public BGBoard data;
    public BGGameHistory history;
    public StrategyFactory chooser;
    public BGBaseRules rules;

    public BGEngine(BGBoard board, BGGameHistory history) {
        data = board;
        this.history = history;
        // These are defaults; DortaliaEngine replaces both right after super returns.
        chooser = new StrategyFactory();
        rules = BGRules.get();
    }

    public List<BGMove> getPossibleMoves(BGDiceResult diceRoll) {
        // Returns distinct first steps only; getPossibleRoutedMoves returns the full sequences.
        return this.rules.getPossibleMoves(this.data, diceRoll, false);
    }

    public List<BGRoutedMove> getPossibleRoutedMoves(BGDiceResult diceRoll) {
        // The engine always passes false as the third argument, for both queries.
        return this.rules.getPossibleRoutedMoves(this.data, diceRoll, false);
    }

    public void performMove(BGMove move) {
        this.rules.performMove(this.data, move);
    }

    public BoardGameResult checkGameResult(int moves) throws Exception {
        return this.rules.checkGameResult(this.data, moves);
    }

    public BGEngine copy() {
        // The copy works on data.copy() with an empty history: a search only adds its own moves
        // to it, and nothing reads them.
        return new BGEngine(this.data.copy(), new BGGameHistory());
    }
}
