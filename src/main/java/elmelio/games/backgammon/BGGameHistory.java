/*
 * Keeps the ordered moves of a backgammon game and converts them to and from comma-joined text
 * built from each move's own text. The same text form makes copies: save stores a copy parsed back
 * from the text, and restore puts the saved moves back. The remaining methods read the tail of the
 * list to find the last move or the current colour's run of moves.
 */
package elmelio.games.backgammon;

import java.util.ArrayList;
import java.util.List;

import elmelio.games.board.FigureColor;
import elmelio.utility.StringUtils;

public class BGGameHistory {
	BGGameHistory copy = null;
	public List<BGMove> Moves = new ArrayList<BGMove>();

	public BGGameHistory() {
	}

	public BGGameHistory(List<BGMove> source) {
		this.Moves.addAll(source);
	}

	public void clear() {
		Moves.clear();
	}

	public void addMove(BGMove move) {
		Moves.add(move);
	}
	
	/**
	 * An empty history yields a new empty one, because parse throws on empty text; other parse
	 * failures are rethrown unchecked.
	 */
	public BGGameHistory copy() {
		String data = this.toString();
		try {
			return StringUtils.IsNullOrEmpty(data) ? new BGGameHistory() : BGGameHistory.parse(data);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
	
	public void save() {
		this.copy = null;
		this.copy = copy();
	}
	
	/**
	 * Does nothing before the first save; it can be repeated because the saved copy itself is left
	 * unchanged.
	 */
	public void restore() {
		if (this.copy != null){
			this.clear();
			for (BGMove move : copy.Moves) {
				this.addMove(move);	
			}
		}
	}

	public BGMove removeLastMove() {
		BGMove move;
		if (Moves.size() > 0) {
			move = Moves.get(Moves.size() - 1);
			Moves.remove(Moves.size() - 1);
		} else
			move = null;

		return move;
	}

	public BGMove getLastMove() {
		return (Moves.size() > 0) ? Moves.get(Moves.size() - 1) : null;
	}

	public List<BGMove> getLastMoves(int lastMovesCount) {
		List<BGMove> lastMoves = new ArrayList<BGMove>();
		for (int i = Math.max(0, Moves.size() - lastMovesCount); i < Moves.size(); i++) {
			lastMoves.add(Moves.get(i));
		}
		return lastMoves;
	}

	/**
	 * Collects the unbroken run of moves by color at the end of the list, newest first; the list
	 * is empty if the last move belongs to the other colour.
	 */
	public List<BGMove> getLastMoves(FigureColor color) {
		List<BGMove> lastMoves = new ArrayList<BGMove>();
		for (int i = Moves.size() - 1; i >= 0; i--) {
			if (Moves.get(i).Color != color)
				break;

			lastMoves.add(Moves.get(i));
		}
		return lastMoves;
	}

	/**
	 * Scanning backward, returns false once a move of color appears before a move of the other
	 * colour. For W,B,W it returns false for White and true for Black.
	 */
	public boolean isFirstMoves(FigureColor color) {
		if (Moves.size() == 0)
			return true;

		boolean isSecondStep = false;

		for (int i = Moves.size() - 1; i >= 0; i--) {
			if (Moves.get(i).Color != color) {
				isSecondStep = true;
			} else if (isSecondStep) {
				if (Moves.get(i).Color == color)
					return false;
			}
		}

		return true;
	}

	@Override
	public String toString() {
		String sMoves = "";
		for (BGMove move : Moves) {
			sMoves += move + ",";
		}

		return StringUtils.TrimEnd(sMoves, ',');
	}

	/**
	 * Throws on null or empty text; each comma-separated piece goes to BGMove.parse, so a move's
	 * text must not contain commas.
	 */
	public static BGGameHistory parse(String data) throws Exception {
		if (StringUtils.IsNullOrEmpty(data))
			throw new Exception();

		BGGameHistory history = new BGGameHistory();
		String[] moves = data.split(",");

		if (moves.length < 1)
			return history;

		for (int i = 0; i < moves.length; i++) {
			history.addMove(BGMove.parse(moves[i]));
		}

		return history;
	}
}
