/*
 * Shows the held roll in the match's dice box and then applies it, so the dice appear before the
 * roll is processed.
 */
package app.dortalia.ui;

import engine.core.DiceRoll;
import app.util.Callback;

public class MoveCallback implements Callback {
    public final DortaliaMatch controller;
    public final DiceRoll move;

    public MoveCallback(DortaliaMatch controller, DiceRoll move) {
        this.controller = controller;
        this.move = move;
    }

    @Override
    public void invoke(Object sender) {
        controller.diceBox.setDice(move.die1, move.die2);
        controller.applyDiceRoll(move);
    }
}
