/*
 * On invoke, removes the listener from the shared PositionUtil instance; the sender is not used.
 */
package app.dortalia.ui;

import app.util.Callback;
import shared.board.core.game.engine.util.PositionUtil;

public final class ResetCallback implements Callback {

    @Override
    public void invoke(Object sender) {
        PositionUtil.getInstance().setListener((Callback) null);
    }
}
