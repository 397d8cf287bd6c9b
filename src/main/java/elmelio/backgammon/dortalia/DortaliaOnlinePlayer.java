/*
 * Listener registration drives the flow. Undo messages are listened for from construction on. Move
 * messages are listened for only after NotifyAboutYourTurn, and that listener is removed as soon
 * as a move arrives, so one move message is applied per turn notification.
 */
package elmelio.backgammon.dortalia;

import android.widget.Toast;

import elmelio.games.backgammon.BGMove;
import elmelio.games.backgammon.BGPlayer;
import elmelio.games.board.BoardGameStatus;
import elmelio.games.services.BaseOnlineManager;
import elmelio.games.services.OnMoveReceivedListener;
import elmelio.games.services.OnUndoMoveReceivedListener;
import elmelio.games.services.OnlineGameMessage;

/**
 * Opponent in an online game: applies moves and undo requests that arrive from the online manager.
 */
public class DortaliaOnlinePlayer extends BGPlayer implements OnMoveReceivedListener, OnUndoMoveReceivedListener {

	BaseOnlineManager online = null;
	
	public DortaliaOnlinePlayer(BaseOnlineManager online)
	{
		this.online = online;
		online.registerOnUndoMoveReceivedListener(this);
	}
	
	@Override
	public void NotifyAboutYourTurn() {
		super.NotifyAboutYourTurn();
		online.registerOnMoveReceivedListener(this);
	}

	public void onMoveReceived(OnlineGameMessage message) {
		try {
			online.registerOnMoveReceivedListener(null);
			BGMove move = BGMove.parse(message.text);
			// A move the judge rejects is dropped without notice, and parse errors are only
			// printed.
			if (judge.IsMovePossible(move.FromPos, move.ToPos))
				judge.PerformMove(move.FromPos, move.ToPos);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	public void onUndoMoveReceived(OnlineGameMessage message) {
		try {
			BGMove.parse(message.text);
			// An undo is applied only when there is history, it is this player's turn, and either
			// the game is still Started or the last move was in this player's colour. Anything
			// else, or text that makes BGMove.parse throw, only shows a toast.
			if (judge != null && judge.History.Moves.size() > 0 && IsMyTurn == true &&
					(judge.Status == BoardGameStatus.Started || 
					judge.History.getLastMove().Color == MyFigureColor))
			{
				try {
					judge.UndoLastMove();
					Toast.makeText(online.onlineActivity, R.string.term_button_undo, Toast.LENGTH_SHORT).show();
				}
				catch (Exception ex) {
					Toast.makeText(online.onlineActivity, "Incorrect undo: " + message.text, Toast.LENGTH_SHORT).show();
					ex.printStackTrace();
				}
			}
			else
			{
				Toast.makeText(online.onlineActivity, "Incorrect undo: " + message.text, Toast.LENGTH_SHORT).show();
			}
		}
		catch (Exception ex) {
			Toast.makeText(online.onlineActivity, "Exception: " + message.text, Toast.LENGTH_SHORT).show();
			ex.printStackTrace();
		}
	}
}
