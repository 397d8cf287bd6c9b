/*
 * On each invocation, applies the move at the head of the match's move queue, or does nothing if
 * the queue is empty.
 */
package app.dortalia.ui;

import engine.core.Move;
import engine.core.MoveQueue;
import app.util.Callback;

public class NextMoveCallback implements Callback {

    public final DortaliaMatch controller;

    public NextMoveCallback(DortaliaMatch controller) {
        this.controller = controller;
    }

    @Override
    public void invoke(Object sender) {
        MoveQueue queue = controller.moveQueue;
        Move move;
        if (queue.moves.size() == 0)
            move = null;
        else
            move = queue.moves.get(0);
        // A head move that fails the check below stays queued, so every move behind it waits until
        // it becomes valid.
        if (move == null)
            return;
        // the queued move is dropped and applied only when it is valid
        if (controller.game.isValidMove(move.from, move.to)) {
            controller.moveQueue.moves.remove(0);
            controller.applyMove(move);
        }
    }
}
