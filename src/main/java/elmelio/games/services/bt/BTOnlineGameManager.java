/*
 * Plays a two-player board game over a Bluetooth link held by a BTBoardOnlineGameActivity. It
 * overrides the online manager's surrender, draw and rematch actions so that each sends a short
 * OnlineGameMessage through sendBTData. Incoming text reaches onBTReceivedData, which parses it
 * and dispatches by message type. A game begins when one device calls startBTGame, which picks a
 * colour, tells the peer and starts locally; the peer takes the opposite colour. The proposal
 * flags inherited from the base manager are shared between local actions and peer handlers, so
 * crossing proposals turn into an acceptance.
 */
package elmelio.games.services.bt;

import android.view.View;
import android.widget.Toast;

import elmelio.games.board.FigureColor;
import elmelio.games.board.RandomFigureColor;
import elmelio.games.services.BoardGameOnlineGameManager;
import elmelio.games.services.OnlineGameMessage;
import elmelio.games.services.OnlineGameMessageType;
import elmelio.gameservices.R;
import elmelio.ui.CustomDialog;
import elmelio.ui.games.BoardGameSettings;
import elmelio.ui.games.dialogs.ConfirmDialog;
import elmelio.ui.games.dialogs.CustomResponseDialog;
import elmelio.ui.games.dialogs.WaitingDialog;
import elmelio.utility.ActivityTimer;
import elmelio.utility.GeneralListener;

public class BTOnlineGameManager extends BoardGameOnlineGameManager{
	
	/**
	 * Same object as the activity given to the base constructor, kept with its Bluetooth type so
	 * the link methods can be called.
	 */
	protected BTBoardOnlineGameActivity btActivity = null;

	public BTOnlineGameManager(BTBoardOnlineGameActivity activity, BoardGameSettings gameSettings) {
		super(activity, gameSettings);
		btActivity = activity;
	}
	
	public BTOnlineGameManager(BTBoardOnlineGameActivity activity, BoardGameSettings gameSettings, long timeout)
	{
		super(activity, gameSettings, timeout);
		btActivity = activity;
	}

	public boolean isBTConnected()
	{
		return btActivity.isBTConnected();
	}

	@Override
	public void onBluetoothClicked()
	{
		btActivity.startBT();
	}

	public boolean isBTMainPlayer() {
		return btActivity.isServerConnection();
	}
	
	public void startBTGame()
	{
		// The colour sent is the sender's own; the receiver flips it, so the two devices hold
		// opposite colours.
		FigureColor color = onGetNextColor();
		sendBTMessage(new OnlineGameMessage(OnlineGameMessageType.StartType, color == FigureColor.WHITE ? "WHITE" : "BLACK"));
		onBTStartGame(color);
	}
	
	/**
	 * Both ends start here: the starter calls it after sending StartType, and the peer calls it on
	 * receiving StartType. Any exception is printed and swallowed, not passed to the caller.
	 */
	protected void onBTStartGame(FigureColor color)
	{
		try
		{
			WaitingDialog.hideWaiting();
			
			settings.setMyFiguresAreWhites(color == FigureColor.WHITE);
			settings.setIsBTMultiplayer(true);
			
			gameManager.StartGameHelper(true);
			
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The link is lost: a Bluetooth game ends as an online one does when the opponent leaves the
	 * room, without the online stats.
	 */
	public void onBTDisconnected() {
		// A drop outside a Bluetooth game is ignored; the left-game notice is shown only once play
		// has begun, but the game is ended either way.
		if (!settings.getIsBTMultiplayer())
			return;
		if (gameManager.isGameStarted())
			CustomDialog.show(onlineActivity, R.string.term_notification_header, R.string.term_message_left_game, R.string.term_button_ok);
		onTerminateGame();
	}

	public void onBTOpponentSurrenders() {
		onTerminateGame();
		CustomDialog.show(onlineActivity, R.string.term_message_header_game_over, R.string.term_message_opponent_surrendered, R.string.term_button_ok);
	}
	
	protected void sendBTMessage(OnlineGameMessage gameMessage)
	{
		if(gameMessage!=null)
			btActivity.sendBTData(gameMessage.toData());
	}

	public void onBTReceivedData(String data) {
		
		OnlineGameMessage message = new OnlineGameMessage(data);
		
		if(message.type == OnlineGameMessageType.StartType)
		{
			// The peer's text names its own colour, so "WHITE" makes this side black and any other
			// text makes it white.
			FigureColor color = FigureColor.WHITE;
			
			if(message.text.equals("WHITE"))
				color = FigureColor.BLACK;
			
			onBTStartGame(color);
			
			RandomFigureColor.setCurrentColor(color);
		}		
		else if(message.type == OnlineGameMessageType.Move)
		{	
			if(moveReceivedListener != null)
				moveReceivedListener.onMoveReceived(message);
		}		
		else if(message.type == OnlineGameMessageType.Dice)
		{			
			if(this.onDiceReceivedListener != null)
			{
				// Dice arrive as two digits in one string, as sendBTDice builds them: 3 and 5
				// travel as "35" and parse back to 3 and 5. Each die is read from one character,
				// so the text must hold at least two digit characters.
				char[] chars = message.text.toCharArray();
				
				int firstValue = Integer.parseInt(""+chars[0]);
				int secondValue = Integer.parseInt(""+chars[1]);
				
				this.onDiceReceivedListener.onDiceReceived(firstValue, secondValue);
			}
		}
		else if(message.type == OnlineGameMessageType.Surrender)
		{
			onBTOpponentSurrenders();
		}
		else if(message.type == OnlineGameMessageType.ProposeDraw)
		{
			onOpponentProposedDraw();
		}
		else if(message.type == OnlineGameMessageType.AcceptDraw)
		{
			onBTOpponentAcceptedDraw();
		}
		else if(message.type == OnlineGameMessageType.ProposeRematch)
		{
			onBTOpponentProposedRematch();
		}
		else if(message.type == OnlineGameMessageType.AcceptRematch)
		{
			onBTOpponentAcceptedRematch();
		}		
		else
			Toast.makeText(onlineActivity, 
					"Received unhandled message. Please update the application!!!", Toast.LENGTH_LONG).show();
	}

	public void sendBTDice(final int valueA, final int valueB) {

		ActivityTimer.StartOnce(btActivity, 200, new GeneralListener() {

			@Override
			public void OnEvent(Object sender) {
				// The values are joined as strings, not added: 3 and 5 give "35", not 8.
				sendBTMessage(new OnlineGameMessage(OnlineGameMessageType.Dice, "" + valueA + valueB));
			}
		});

	}
	
	public void sendBTMove(String messageData)
	{
		sendBTMessage(new OnlineGameMessage(OnlineGameMessageType.Move, messageData));
	}

	@Override
	public void surrender() {

		// Without a link, the base online surrender runs only when this is not a Bluetooth game; a
		// Bluetooth game whose link is gone does nothing here. The draw and rematch overrides
		// below follow the same rule.
		if(!btActivity.isBTConnected())
		{
			if(!settings.getIsBTMultiplayer())
				super.surrender();
			return;
		}

		ConfirmDialog.show(onlineActivity, R.string.term_menu_surrender, new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				sendBTMessage(new OnlineGameMessage(OnlineGameMessageType.Surrender,""));
				
				onTerminateGame();
			}
			
		});
	}

	public void onBTOpponentAcceptedDraw() {

		if(!btActivity.isBTConnected())
			return;

		onTerminateGame();
		CustomDialog.show(onlineActivity, R.string.term_message_header_game_over, R.string.term_message_opponent_accepted_draw, R.string.term_button_ok);
	}

	@Override
	public void acceptDraw() {

		if(!btActivity.isBTConnected())
		{
			if(!settings.getIsBTMultiplayer())
				super.acceptDraw();
			return;
		}

		// The game is ended locally before the peer is told; the peer ends its own game in
		// onBTOpponentAcceptedDraw.
		onTerminateGame();

		sendBTMessage(new OnlineGameMessage(OnlineGameMessageType.AcceptDraw,""));
	}

	@Override
	public void proposeDraw() {
		if(proposedDraw)
			return;

		if(!btActivity.isBTConnected())
		{
			if(!settings.getIsBTMultiplayer())
				super.proposeDraw();
			return;
		}

		CustomResponseDialog.show(onlineActivity, R.string.term_menu_propose_draw, R.string.term_message_are_you_sure, R.string.term_button_yes, R.string.term_button_cancel, 
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// If the peer has already proposed a draw, confirming accepts it rather
						// than sending a second proposal.
						if(opponentProposedDraw)
							acceptDraw();
						else
						{
							proposedDraw = true;
							sendBTMessage(new OnlineGameMessage(OnlineGameMessageType.ProposeDraw,""));
						}
					}
				}, null);		
	}

	public void onBTOpponentProposedRematch() {

		if(opponentProposedRematch)
			return;

		if(!btActivity.isBTConnected())
			return;

		opponentProposedRematch = true;

		CustomResponseDialog.show(onlineActivity, R.string.term_newgame_header, R.string.term_message_opponent_rematch, 
				R.string.term_button_accept, R.string.term_button_reject, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Accepting restarts through startBTGame, so the accepting device picks
						// the colours and sends StartType.
						acceptBTRematch();
					}
				}, null);
	}

	public void acceptBTRematch() {

		if(!btActivity.isBTConnected())
			return;

		startBTGame();
	}

	/**
	 * The proposer's new game starts from the StartType message sent by the accepting side's
	 * startBTGame.
	 */
	public void onBTOpponentAcceptedRematch() {
		//do nothing
	}

	@Override
	public void onProposeRematch() {
		if(proposedRematch)
			return;

		if(!btActivity.isBTConnected())
		{
			if(!settings.getIsBTMultiplayer())
				super.onProposeRematch();
			return;
		}
		
		// If the peer has already asked for a rematch, this side accepts and starts the game at
		// once.
		if(opponentProposedRematch)
		{
			acceptBTRematch();
		}else
		{
			proposedRematch = true;
			sendBTMessage(new OnlineGameMessage(OnlineGameMessageType.ProposeRematch, ""));
		}
	}

}
