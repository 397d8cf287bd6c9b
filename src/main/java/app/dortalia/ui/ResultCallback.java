/*
 * Restarts the match with restart(true) when invoked; any exception is printed and swallowed, so
 * the caller never sees it.
 */
package app.dortalia.ui;

import app.util.Callback;

public class ResultCallback implements Callback {
    public final DortaliaMatch controller;

    public ResultCallback(DortaliaMatch controller) {
        this.controller = controller;
    }

    @Override
    public void invoke(Object sender) {
        try {
            controller.restart(true);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
