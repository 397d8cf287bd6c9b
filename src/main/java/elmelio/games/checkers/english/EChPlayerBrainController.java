/*
 * Search-depth controller starting at initialDepth with maxDepth as limit; its Control override
 * changes nothing.
 */
package elmelio.games.checkers.english;

import elmelio.games.checkers.CheckersPlayerBrainController;

public class EChPlayerBrainController extends CheckersPlayerBrainController{

    public EChPlayerBrainController(int initialDepth, int maxDepth) {
        lastDepth = initialDepth;
        this.maxDepth = maxDepth;
    }

    @Override
    public void Control(boolean iShouldWin) {

    }

}
