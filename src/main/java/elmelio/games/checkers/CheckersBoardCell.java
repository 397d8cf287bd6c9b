/*
 * Holds one board square's position, colour type and optional checker. Each mutator comes in two
 * forms: the plain ones only change the checker slot and throw on bad input, while the overloads
 * taking a CheckersBoardData also keep that board's men and king counters (wmc, wkc, bmc, bkc) in
 * step. Counts stay right only if every change to a cell goes through the counting overloads.
 */
package elmelio.games.checkers;

import elmelio.games.board.BoardPosition;
import elmelio.games.board.FigureColor;
import elmelio.games.board.GameBoardCellType;

public class CheckersBoardCell
{
	/**
	 * Null means the square is empty.
	 */
	private Checker checker = null;

	public Checker getChecker() { return checker; }

	public BoardPosition Position;
	public GameBoardCellType CellType;
	/**
	 * Set only by the constructor and true in the two-argument form;
	 * CheckersBoardData.InitializeCellList adds only accepting cells to its CellList.
	 */
	public boolean AcceptChecker;

	public CheckersBoardCell(BoardPosition position, GameBoardCellType type, boolean acceptChecker)
	{
		this.Position = position;
		this.CellType = type;
		this.AcceptChecker = acceptChecker;
	}

	public CheckersBoardCell(BoardPosition position, GameBoardCellType type)
	{
		this(position, type, true);
	}

	/**
	 * Null goes to RemoveChecker and anything else to AddChecker, so a non-null value throws if
	 * the cell is already occupied.
	 */
	public void setChecker(Checker value) throws Exception
	{
		if (value == null)
		{
			RemoveChecker();
		}
		else
		{
			AddChecker(value);
		}
	}

	/**
	 * Same routing through the counting overloads, so the board's piece counters follow the
	 * change.
	 */
	public void setChecker(Checker value, CheckersBoardData data)
	{
		if (value == null)
		{
			RemoveChecker(data);
		}
		else
		{
			AddChecker(value, data);
		}
	}

	public void RemoveChecker()
	{
		this.checker = null;
	}

	/**
	 * Decrements the counter matching the removed piece's colour and rank, e.g. a white king
	 * lowers wkc; any colour other than WHITE is counted as black, and an empty cell changes no
	 * counter.
	 */
	public void RemoveChecker(CheckersBoardData data)
	{
		if (checker != null)
		{
			if (checker.Color == FigureColor.WHITE)
			{
				if (checker.IsQueen)
					data.wkc--;
				else
					data.wmc--;
			}
			else
			{
				if (checker.IsQueen)
					data.bkc--;
				else
					data.bmc--;
			}
		}

		this.checker = null;
	}

	public void AddChecker(Checker checker) throws Exception
	{
		if (checker == null)
			throw new Exception("Checker argument is null");

		if (this.getChecker() != null)
			throw new Exception("Checker cannot be overrided.");

		this.checker = checker;
	}

	/**
	 * Increments the counter for the new piece; the checker must not be null because its Color is
	 * read.
	 */
	public void AddChecker(Checker checker, CheckersBoardData data)
	{
		this.checker = checker;

		if (checker.Color == FigureColor.WHITE)
		{
			if (checker.IsQueen)
				data.wkc++;
			else
				data.wmc++;
		}
		else
		{
			if (checker.IsQueen)
				data.bkc++;
			else
				data.bmc++;
		}
	}

	public void UpgradeChecker() throws Exception
	{
		if (checker == null)
			throw new Exception("Checker is null.");

		checker.IsQueen = true;
	}

	/**
	 * Expects a man on the cell: one count moves from men to kings for its colour, e.g. white
	 * gives wmc-1 and wkc+1.
	 */
	public void UpgradeChecker(CheckersBoardData data)
	{
		checker.IsQueen = true;

		if (checker.Color == FigureColor.WHITE)
		{
			--data.wmc;
			++data.wkc;
		}
		else
		{
			--data.bmc;
			++data.bkc;
		}
	}

	public void DowngradeChecker() throws Exception
	{
		if (checker == null)
			throw new Exception("Checker is null.");

		checker.IsQueen = false;
	}

	/**
	 * Reverse of the counting UpgradeChecker, e.g. black gives bmc+1 and bkc-1.
	 */
	public void DowngradeChecker(CheckersBoardData data)
	{
		checker.IsQueen = false;

		if (checker.Color == FigureColor.WHITE)
		{
			++data.wmc;
			--data.wkc;
		}
		else
		{
			++data.bmc;
			--data.bkc;
		}
	}
}
