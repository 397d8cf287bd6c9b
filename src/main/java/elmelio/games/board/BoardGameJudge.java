/*
 * Holds the two players, whose turn it is and the game's status and result. BeginGame gives the
 * players opposite colours and the first turn, and ChangeTurn passes the turn on. Both go through
 * setCurrentPlayer, which keeps CurrentPlayer, TurnCheckerType and both IsMyTurn flags in step.
 */
package elmelio.games.board;

/**
 * Base of the referees: the two players, whose turn it is and how the game stands. It never
 * notifies a player; the game's own judge does that once the player can move.
 */
public class BoardGameJudge {

	/**
	 * Text snapshot of a game: board, dice and move history, and the first player's colour.
	 */
	public static class SavedData {
		public String Data;
		public String DiceData;
		public String History;
		public FigureColor FirstPlayerCheckerType;
	}

	public BoardGameStatus Status = BoardGameStatus.NotStarted;
	public BoardGameResult Result = BoardGameResult.Undefined;

	public GamePlayer FirstPlayer;
	public GamePlayer SecondPlayer;
	public GamePlayer CurrentPlayer;
	/**
	 * Written only together with CurrentPlayer in setCurrentPlayer, so it follows the colour of
	 * whoever is to move.
	 */
	public FigureColor TurnCheckerType = FigureColor.WHITE;

	public SavedData lastSavedData = null;

	public BoardGameJudge(GamePlayer p1, GamePlayer p2) {
		FirstPlayer = p1;
		SecondPlayer = p2;
	}

	/**
	 * The first player gets firstPlayerColor and the second the other colour; the game starts
	 * with the first player's turn when firstPlayerBegins is set. time is not used here.
	 */
	public void BeginGame(FigureColor firstPlayerColor, boolean firstPlayerBegins, long time) throws Exception {
		FirstPlayer.MyFigureColor = firstPlayerColor;
		SecondPlayer.MyFigureColor = firstPlayerColor.getOpponentColor();
		// Who moves first is chosen apart from colour, so either colour can open.
		setCurrentPlayer(firstPlayerBegins ? FirstPlayer : SecondPlayer);
		Result = BoardGameResult.Undefined;
		Status = BoardGameStatus.Started;
	}

	/**
	 * Before BeginGame, CurrentPlayer is null, its opponent counts as FirstPlayer, and so the turn
	 * goes to FirstPlayer.
	 */
	public void ChangeTurn() {
		setCurrentPlayer(getOpponentOfCurrentPlayer());
	}

	public GamePlayer getOpponentOfCurrentPlayer() {
		return CurrentPlayer == FirstPlayer ? SecondPlayer : FirstPlayer;
	}

	private void setCurrentPlayer(GamePlayer player) {
		// CurrentPlayer must change before getOpponentOfCurrentPlayer runs below; otherwise the
		// new player's flag, not the old one's, would be cleared.
		CurrentPlayer = player;
		TurnCheckerType = player.MyFigureColor;
		player.IsMyTurn = true;
		getOpponentOfCurrentPlayer().IsMyTurn = false;
	}
}
