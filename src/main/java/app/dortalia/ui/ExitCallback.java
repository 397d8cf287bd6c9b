/*
 * Cancels the countdown when invoked, but only while the settings report an active game; otherwise
 * it does nothing, and the sender is ignored.
 */
package app.dortalia.ui;

import app.common.game.Settings;
import app.engine.online.Countdown;
import app.util.Callback;

public final class ExitCallback implements Callback {

    public final Settings game;
    public final Countdown timer;

    public ExitCallback(Settings game, Countdown timer) {
        this.game = game;
        this.timer = timer;
    }

    @Override
    public void invoke(Object sender) {
        if (game.isActive())
            timer.cancel();
    }
}
