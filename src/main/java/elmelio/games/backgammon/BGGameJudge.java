/*
 * Referees one game between two players who share one board. BeginGame sets who moves first,
 * builds the engine, and then either applies a preset roll or asks the listener to roll. rollDice
 * computes the legal moves, calls save on the dice, board and history, and hands the turn over
 * unless no move exists. PerformMove applies one move at a time, uses up its die value, and passes
 * the turn once every die value is used, checking for a game end after each move. OnMoveChanged
 * and OnGameEnd are told of each step.
 */
package elmelio.games.backgammon;

import java.util.ArrayList;
import java.util.List;

import elmelio.games.board.BoardGameJudge;
import elmelio.games.board.BoardGameResult;
import elmelio.games.board.BoardGameStatus;
import elmelio.games.board.FigureColor;
import elmelio.games.board.IBoardGameEndDelegate;

public class BGGameJudge extends BoardGameJudge {
	
	/**
	 * Shared board: the constructor hands this same object to both players, so moves made through
	 * the engine are seen by everyone.
	 */
	public BGBoard data;
	public BGDiceResult DiceResult;
	public BGDiceHistory BlackDiceHistory = new BGDiceHistory();
	public BGDiceHistory WhiteDiceHistory = new BGDiceHistory();
	public BGEngine Engine;
	
	public IBoardGameEndDelegate OnGameEnd = null;
	public BGMoveDelegate OnMoveChanged = null;
	
	/**
	 * Legal single moves for the current dice. They are recomputed after each roll, move and undo,
	 * and emptied when the turn passes. FindMoveByPosition and the IsMove checks read them.
	 */
	public List<BGMove> PossibleMoves = new ArrayList<BGMove>();
	public List<BGRoutedMove> PossibleRoutedMoves = new ArrayList<BGRoutedMove>();
	
	public BGGameHistory History = new BGGameHistory();
	
	protected void SaveData(){
		SaveData(true);
	}
	
	/**
	 * Stores text snapshots of the board, dice and history in lastSavedData under the judge's
	 * lock. Before any roll the dice part is an empty string.
	 */
	protected void SaveData(boolean beginCurrentPlayer){
		synchronized (this) {
			lastSavedData = new SavedData();
			lastSavedData.Data = data.toString();
			lastSavedData.DiceData = DiceResult != null ? DiceResult.toString(): "";
			lastSavedData.FirstPlayerCheckerType = FirstPlayer.MyFigureColor;
			
			if(History != null)
				lastSavedData.History = History.toString();
		}
	}
	
	public BGEngine createEngine(BGBoard data, BGGameHistory history) throws Exception{
		return new BGEngine(data, history);
	}
	
	/**
	 * For a move that collects a checker, counts only the pips really needed: min(24 - FromPos,
	 * FromPos + 1). For example, collecting from position 2 with a 6 gives min(22, 3) = 3, so
	 * PerformMove records 6 - 3 = 3 skipped pips.
	 */
	public int getRealMoveValue(BGMove move){
		return move.ToPos != BGConstants.POS_COLLECTED ? move.Value : Math.min(24 - move.FromPos, move.FromPos + 1); 
	}
	
	/**
	 * Links both players to this board and judge. The status stays NotStarted until BeginGame.
	 */
	public BGGameJudge(BGBoard data, BGPlayer p1, BGPlayer p2){
		super(p1, p2);
		
		Status = BoardGameStatus.NotStarted;
		Result = BoardGameResult.Undefined;
		
		this.data = data;
		FirstPlayer = p1;
		((BGPlayer)FirstPlayer).data = data;
		((BGPlayer)FirstPlayer).judge = this;
		
		SecondPlayer = p2;
		((BGPlayer)SecondPlayer).data = data;
		((BGPlayer)SecondPlayer).judge = this;
	}
	
	/**
	 * The engine must exist before rollDice runs, because rollDice asks it for moves. data.Wtm is
	 * synced with the turn just chosen by the superclass.
	 */
	public void BeginGame(FigureColor firstPlayerType)throws Exception{
		super.BeginGame(firstPlayerType, firstPlayerType == FigureColor.WHITE, 0L);
		data.Wtm = TurnCheckerType == FigureColor.WHITE;
		Engine = createEngine(data, History);
		SaveData();
		if(this.DiceResult != null){
			rollDice(DiceResult);
		}
		else {
			handleDice();
		}
	}
	
	/**
	 * A preset roll is added to the dice history only when neither color has recorded a roll yet.
	 */
	public void BeginGame(FigureColor firstPlayerType, FigureColor gameBeginPlayerColor) throws Exception{
		super.BeginGame(firstPlayerType, firstPlayerType == gameBeginPlayerColor, 0L);
		data.Wtm = TurnCheckerType == FigureColor.WHITE;
		Engine = createEngine(data, History);
		SaveData();
		if(this.DiceResult != null){
			rollDice(DiceResult, WhiteDiceHistory.getMoves() == 0 && BlackDiceHistory.getMoves() == 0);
		}
		else {
			handleDice();
		}
	}
	
	/**
	 * Credits the roll to the color whose turn it is, so it must run before any ChangeTurn.
	 */
	protected void updateDiceHistory(){
		if(TurnCheckerType == FigureColor.WHITE)
			WhiteDiceHistory.addValue(DiceResult.valueA, DiceResult.valueB, false);
		else
			BlackDiceHistory.addValue(DiceResult.valueA, DiceResult.valueB, false);
	}
	
	protected void updateSkipedDiceHistory(int score){
		if(TurnCheckerType == FigureColor.WHITE)
			WhiteDiceHistory.addSkipedScore(score);
		else
			BlackDiceHistory.addSkipedScore(score);
	}
	
	/**
	 * Asks the listener to roll for the active color. With no listener nothing happens and the
	 * game waits.
	 */
	private void handleDice(){
		if(OnMoveChanged != null) {
			OnMoveChanged.onDiceRolling(data.getActiveColor());
		}
	}
	
	public void rollDice(BGDiceResult result){
		rollDice(result, true);
	}
	
	/**
	 * Moves are computed from the new dice before save is called on the dice, board and history.
	 * These are the only save calls that UndoLastMove's restore calls pair with. If no move
	 * exists, handleSkipMove passes the turn; otherwise the current player is told to move.
	 */
	public void rollDice(BGDiceResult result, boolean updateDiceHistory){
		this.DiceResult = result;
		
		if(updateDiceHistory)
			updateDiceHistory();
		
		PossibleMoves = this.Engine.getPossibleMoves(DiceResult);
		PossibleRoutedMoves = this.Engine.getPossibleRoutedMoves(DiceResult);
		DiceResult.save();
		data.save();
		History.save();
		
		if(OnMoveChanged != null) {
			OnMoveChanged.onDiceRolled(DiceResult, TurnCheckerType);
		}
		
		if (!handleSkipMove())
			CurrentPlayer.NotifyAboutYourTurn();
	}
	
	/**
	 * Returns the first legal move with these ends, or null, which PerformMove treats as an
	 * illegal move.
	 */
	public BGMove FindMoveByPosition(int from, int to){
		for(BGMove move : PossibleMoves){
			if(move.FromPos == from && move.ToPos == to)
				return move;
		}
		
		return null;
	}
	
	/**
	 * The engine judges the result from the number of moves in the history. Only a draw or a win
	 * sets Ended and fires OnGameEnd; any other result leaves Status unchanged.
	 */
	private BoardGameStatus CheckGameStatus() {
		try {
			Result = Engine.checkGameResult(History.Moves.size());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(Result == BoardGameResult.Draw || Result == BoardGameResult.BlacksWin || Result == BoardGameResult.WhitesWin){
			
			this.Status = BoardGameStatus.Ended;
			if(OnGameEnd != null)
				OnGameEnd.OnBoardGameEnd(this.Result);
		}
		return this.Status;
	}
	
	/**
	 * Keeps the board's white-to-move flag in step with the judge's turn.
	 */
	@Override
	public void ChangeTurn(){
		super.ChangeTurn();
		data.Wtm = TurnCheckerType == FigureColor.WHITE;
	}
	
	/**
	 * Returns false when the game is not Started or no legal move matches. oldData is taken before
	 * the engine changes the board, so listeners receive the position as it was before the move.
	 */
	public boolean PerformMove(int from, int to){
		boolean result = false;
		if(this.Status == BoardGameStatus.Started){
			BGMove move = FindMoveByPosition(from, to);
			if(move != null){
				String oldData = data.toString();
				
				Engine.performMove(move);
				DiceResult.removeValue(move.Value);
				// Records the gap between the die used and the pips really needed, which is
				// non-zero only for moves that collect a checker.
				updateSkipedDiceHistory(move.Value - getRealMoveValue(move));
				History.addMove(move);
				
				SaveData();
				
				if(this.DiceResult.totalValues() == 0){
					this.ChangeTurn();
					PossibleMoves = new ArrayList<BGMove>();
					PossibleRoutedMoves = new ArrayList<BGRoutedMove>();
					
					if(OnMoveChanged != null) {
						// After ChangeTurn, the opponent of the current player is the one who just
						// moved.
						OnMoveChanged.onMovePerformed(move, getOpponentOfCurrentPlayer(), oldData);
					}
					
					if(CheckGameStatus() != BoardGameStatus.Ended)
						handleDice();
				}
				else
				{
					// Dice remain, so the legal moves are rebuilt from the remaining values and
					// the same player keeps the turn.
					PossibleMoves = this.Engine.getPossibleMoves(DiceResult);
					PossibleRoutedMoves = this.Engine.getPossibleRoutedMoves(DiceResult);
					
					if(OnMoveChanged != null) {
						OnMoveChanged.onMovePerformed(move, CurrentPlayer, oldData);
					}
					
					if(CheckGameStatus() != BoardGameStatus.Ended){
						if (!handleSkipMove())
							CurrentPlayer.NotifyAboutYourTurn();
					}
				}
				
				result = true;
			}
		}
		
		return result;
	}
	
	/**
	 * With no legal move, every remaining die pip counts as skipped, a null move is logged for
	 * this color, and the turn passes. The listener is told which player skipped, and a new roll
	 * is requested. It returns true so callers do not also notify the player.
	 */
	public boolean handleSkipMove() {
		if (PossibleMoves.size() == 0) {
			updateSkipedDiceHistory(DiceResult.totalValues());
			History.addMove(BGMove.NullMove(TurnCheckerType));
			this.ChangeTurn();
			SaveData();
			if(OnMoveChanged != null) {
				OnMoveChanged.onMoveSkipped(getOpponentOfCurrentPlayer());
			}
			handleDice();
			return true; 
		}
		else{
			return false;
		}
	}
	
	/**
	 * Always false outside the Started status.
	 */
	public boolean IsMovePossible(int from, int to){
		boolean result = false;
		if(this.Status == BoardGameStatus.Started){
			for(BGMove move : PossibleMoves){
				if(move.FromPos == from && move.ToPos == to){
					result = true;
					break;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * True when any legal move starts at this position.
	 */
	public boolean IsMoveFromPossible(int from){
		boolean result = false;
		if(this.Status == BoardGameStatus.Started){
			for(BGMove move : PossibleMoves){
				if(move.FromPos == from){
					result = true;
					break;
				}
			}
		}
		
		return result;
	}

	/**
	 * Dropping the listeners stops any further callbacks after the game is ended.
	 */
	public void TerminateGame() {
		this.Status = BoardGameStatus.Ended;
		this.OnGameEnd = null;
		this.OnMoveChanged = null;
	}

	/**
	 * Calls restore on the dice, board and history, whose save calls happen only in rollDice, and
	 * then rebuilds the legal moves. Neither the turn nor the status is changed.
	 */
	public void UndoLastMove() {
		DiceResult.restore();
		data.restore();
		History.restore();
		PossibleMoves = this.Engine.getPossibleMoves(DiceResult);
		PossibleRoutedMoves = this.Engine.getPossibleRoutedMoves(DiceResult);
		if (OnMoveChanged != null) {
			OnMoveChanged.onMoveUndone(null, null, null);
		}
	}
	
	public void UndoTwoLastMoves(){

	}
}
