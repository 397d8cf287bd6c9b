package elmelio.backgammon.dortalia;

import elmelio.games.backgammon.BGMove;
import elmelio.games.backgammon.BGPlayer;
import elmelio.games.services.BaseOnlineManager;
import elmelio.games.services.OnMoveReveicedListener;
import elmelio.games.services.OnlineGameMessage;

/**
 * Opponent in an online game: applies moves that arrive from the online manager.
 */
public class DortaliaOnlinePlayer extends BGPlayer implements OnMoveReveicedListener {

	BaseOnlineManager online = null;
	
	public DortaliaOnlinePlayer(BaseOnlineManager online)
	{
		this.online = online;
	}
	
	@Override
	public void NotifyAboutYourTurn() {
		super.NotifyAboutYourTurn();
		// Listens for moves only while it is this player's turn.
		online.registerOnMoveReceivedListener(this);
	}

	public void onMoveReveiced(OnlineGameMessage message) {
		try {
			// Unregisters before parsing, so a failed parse still ends listening for this turn.
			online.registerOnMoveReceivedListener(null);
			BGMove pos = BGMove.parse(message.text);
			// A move the judge rejects is dropped without notice.
			if (judge.IsMovePossible(pos.FromPos, pos.ToPos))
				judge.PerformMove(pos.FromPos, pos.ToPos);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
}
