/*
 * Starts a match once the player picks a color, first recording on the shared SavedGame whether
 * the player is white and whether the match is single-player; a failed start is printed, not
 * rethrown.
 */
package app.dortalia.ui;

import app.common.activity.SavedGame;
import app.common.game.GameListener;
import app.engine.model.Geometry;

public class GameEventListener implements GameListener {
    public final DortaliaMatch controller;
	public final SavedGame settings;

    public GameEventListener(DortaliaMatch controller, SavedGame settings) {
        this.controller = controller;
		this.settings = settings;
    }

	@Override
	public void onColorChosen(Geometry color) {
		settings.MyColorIsWhite = color == Geometry.WHITE;
		settings.IsSinglePlayer = controller.config.isSinglePlayer();
		try {
			controller.startGame(settings);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}	
}
