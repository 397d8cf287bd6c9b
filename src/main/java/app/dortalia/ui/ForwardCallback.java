/*
 * Passes every event to the wrapped listener with its sender unchanged; the delegate must be
 * non-null, or OnEvent throws.
 */
package app.dortalia.ui;

import elmelio.utility.GeneralListener;

public final class ForwardCallback implements GeneralListener {

    public final GeneralListener delegate;

    public ForwardCallback(GeneralListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void OnEvent(Object sender) {
        delegate.OnEvent(sender);
    }
}
