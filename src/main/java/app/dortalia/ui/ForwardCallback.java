package app.dortalia.ui;

import app.util.Callback;

/**
 * Passes the sender on unchanged. delegate must be non-null.
 */
public final class ForwardCallback implements Callback {

    public final Callback delegate;

    public ForwardCallback(Callback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void invoke(Object sender) {
        delegate.invoke(sender);
    }
}
