/*
 * Engine set up for Dortalia: it overrides the default chooser and rules that BGEngine's
 * constructor sets, and each copy gets the same shared DortaliaRules and a new StrategySelector.
 */
package elmelio.games.backgammon.dortalia;

import app.ai.eval.StrategySelector;
import elmelio.games.backgammon.BGBoard;
import elmelio.games.backgammon.BGEngine;
import elmelio.games.backgammon.BGGameHistory;

/**
 * Engine for Dortalia: the shared DortaliaRules on the given board and history, and the Dortalia
 * chooser of the computer's strategy (levels 1..6).
 */
public class DortaliaEngine extends BGEngine {

    public DortaliaEngine(BGBoard board, BGGameHistory history) {
        super(board, history);
        // Assigned after super, so the StrategyFactory and BGRules set there are replaced.
        chooser = new StrategySelector();
        rules = DortaliaRules.get();
    }

    @Override
    public BGEngine copy() {
        // The copy works on data.copy() with an empty history (see BGEngine.copy), and it gets the
        // shared DortaliaRules again.
        return new DortaliaEngine(this.data.copy(), new BGGameHistory());
    }
}
