/*
 * Keeps BGGameJudge's behaviour for the given board and players, and only makes its engines
 * DortaliaEngine instances, so their move lists, results and computer strategy come from
 * Dortalia's classes.
 */
package elmelio.games.backgammon.dortalia;

import elmelio.games.backgammon.BGBoard;
import elmelio.games.backgammon.BGEngine;
import elmelio.games.backgammon.BGGameHistory;
import elmelio.games.backgammon.BGGameJudge;
import elmelio.games.backgammon.BGPlayer;

public class DortaliaGameJudge extends BGGameJudge {
    public DortaliaGameJudge(BGBoard board, BGPlayer firstPlayer, BGPlayer secondPlayer) {
        super(board, firstPlayer, secondPlayer);
    }

    @Override
    public BGEngine createEngine(BGBoard board, BGGameHistory history) throws Exception {
        // Each engine it creates uses the shared DortaliaRules, whatever board it is given.
        return new DortaliaEngine(board, history);
    }
}
