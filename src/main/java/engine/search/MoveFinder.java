package engine.search;

import engine.core.Board;
import engine.core.DiceRoll;
import engine.core.Move;
import engine.core.Rules;
import engine.core.SearchLimits;
import engine.core.game.search.eval.EvalStrategyFactory;
import app.ai.strategy.StrategyFactory;

import java.util.List;

public class MoveFinder {
    public Board board;
    public SearchLimits limits;
    public StrategyFactory moveBuffer;
    public Rules rules;

    public MoveFinder(Board searchBoard, SearchLimits searchLimits) {
        board = searchBoard;
        limits = searchLimits;
        moveBuffer = new StrategyFactory();
        Rules rules = Rules.defaultRules;
        if (rules == null) {
            rules = new Rules();
            Rules.defaultRules = rules;
        }
        this.rules = rules;
        moveBuffer = new EvalStrategyFactory();
        // Whatever Rules.defaultRules holds, this.rules always ends as the shared RuleFinder,
        // created on first use. defaultRules is still filled when empty.
        RuleFinder ruleFinder = RuleFinder.instance;
        if (ruleFinder == null) {
            RuleFinder.instance = new RuleFinder();
            ruleFinder = RuleFinder.instance;
        } //end of 'if (ruleFinder == null)':
        rules = ruleFinder;
        this.rules = rules;
    }

    public List generateMoves(DiceRoll diceRoll) {
        // Returns distinct first steps only; generateFilteredMoves returns the full sequences.
        return this.rules.distinctFirstSteps(this.board, diceRoll, false);
    }

    public List generateFilteredMoves(DiceRoll diceRoll) {
        return this.rules.enumerateMoveSequences(this.board, diceRoll, false);
    }

    public void applyMove(Move move) {
        this.rules.updatePoints(this.board, move);
    }

    public MoveFinder copyFinder() {
        // The copy works on board.copy() with new SearchLimits of the same limit, and it gets the
        // shared RuleFinder again.
        return new MoveFinder(this.board.copy(), new SearchLimits(this.limits.limit));
    }
}
