/*
 * Applies moves and undo requests that arrive from a session's remote player. Building it
 * registers it as the session's remote player and clears the active player. onStart marks it
 * active and makes it the active player, and each received move clears the active player again.
 */
package app.dortalia.ui;

import android.widget.Toast;

import engine.core.Move;
import engine.core.Pattern;
import app.engine.model.GameState;
import app.engine.online.RemoteMessage;
import app.engine.online.RemoteSession;

import elmelio.backgammon.dortalia.R;

public class UndoHandler extends Pattern {
	public RemoteSession session = null;
	
	public UndoHandler(RemoteSession session) {
		this.session = session;
		this.session.activePlayer = null;
		this.session.remotePlayer = this;
	}
	@Override
    public void onStart() {
		active = true;
		this.session.activePlayer = this;
	}
		
	public void onMove(RemoteMessage message) {
		try {
			this.session.activePlayer = null;
			// A valid move is applied to the game; otherwise the text is sent back to the peer and
			// shown in a toast.
			Move move = Move.parse(message.text);
			if (game.isValidMove(move.from, move.to))
				game.move(move.from, move.to);
			else		
			{
				session.send("Incorrect move: " + message.text);
				Toast.makeText(session.activity, "Incorrect move: " + message.text, Toast.LENGTH_SHORT).show();
			}
		}
		catch (Exception ex) {
			Toast.makeText(session.activity, "Exception: " + message.text, Toast.LENGTH_SHORT).show();
			ex.printStackTrace();
		}
	}
	
	public void onUndo(RemoteMessage message) {
		try {
			// Parsing comes first, so malformed text goes to the exception toast. Undo then needs
			// a game with history and an active handler, plus either a started game or a last
			// history entry of this handler's color.
			Move.parse(message.text);
			if (game != null && game.history.entries.size() > 0 && active == true &&
					(game.state == GameState.Started || 
					game.history.last().color == color))
			{
				try {
					game.undo();
					Toast.makeText(session.activity, R.string.term_button_undo, Toast.LENGTH_SHORT).show();
				}
				catch (Exception ex) {
					Toast.makeText(session.activity, "Incorrect undo: " + message.text, Toast.LENGTH_SHORT).show();
					ex.printStackTrace();
				}
			}
			else
			{
				Toast.makeText(session.activity, "Incorrect undo: " + message.text, Toast.LENGTH_SHORT).show();
			}
		}
		catch (Exception ex) {
			Toast.makeText(session.activity, "Exception: " + message.text, Toast.LENGTH_SHORT).show();
			ex.printStackTrace();
		}
	}
}
