/*
 * Holds the board as a Size by Size grid of cells plus per-colour counters of men and kings, which
 * CheckersBoardCell's data overloads update and the AI reads to decide whether a position fits its
 * endgame lookup. The building constructors fill the grid, colour squares by the parity of row
 * plus column, then gather accepting cells into CellList in random order, and the figure queries
 * walk that list. SaveToString gives the compact key the AI passes to repetition detection, while
 * toString renders the same letters one row per line.
 */
package elmelio.games.checkers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import elmelio.games.board.BoardPosition;
import elmelio.games.board.FigureColor;
import elmelio.games.board.FigureOrientation;
import elmelio.games.board.GameBoardCellType;

public class CheckersBoardData
{
	public static final byte figure_white = 1;
	
	public static final byte figure_black = 2;
	
	public static final byte figure_king = 8;

	/**
	 * Static, so every constructor rewrites it for all instances, and GetCell bounds and every
	 * loop read it.
	 */
	public static int Size = 8;

	/**
	 * Read here only by SaveToString, which adds a leading dot when false so the two orientations
	 * give different keys.
	 */
	protected boolean blackCheckersOnTop = true;
	public int repetitionCount = 1;
	public boolean DrawEstimateChanged = false;
	public int DrawEstimateCounter = -1;
	public DrawEstimateType DrawEstimate = DrawEstimateType.None;
	
	public int TotalMovesCount = 0;

	/**
	 * Start at zero; changed through CheckersBoardCell's overloads that take this data.
	 */
	public int wmc = 0;
	public int bmc = 0;
	public int wkc = 0;
	public int bkc = 0;

	/**
	 * Indexed [row][column], i.e. [VerPos][HorPos]; GetCell(x, y) therefore reads Table[y][x].
	 */
	protected CheckersBoardCell[][] Table = null;

	public List<CheckersBoardCell> CellList = new ArrayList<CheckersBoardCell>(100);

	public CheckersBoardData(int size)
	{
		Size = size;
		Table = new CheckersBoardCell[Size][Size];

		InitializeData();
	}

	public CheckersBoardData(int size, boolean blackOnTop)
	{
		blackCheckersOnTop = blackOnTop;
		Size = size;
		Table = new CheckersBoardCell[Size][Size];

		InitializeData();
	}

	/**
	 * Does not call InitializeData, so every cell stays null and CellList empty; the string
	 * argument is not read here.
	 */
	public CheckersBoardData(String data, int size)
	{
		Size = size;

		Table = new CheckersBoardCell[Size][Size];
	}

	public CheckersBoardData(boolean blackOnTop)
	{
		blackCheckersOnTop = blackOnTop;
		Size = 8;
		Table = new CheckersBoardCell[Size][Size];

		InitializeData();
	}

	public CheckersBoardData()
	{
		this(8);
	}

	public CheckersBoardData(String data)
	{
		this(data, 8);
	}

	public FigureOrientation GetCheckerOrientation(FigureColor type)
	{
		return null;
	}

	public CheckersBoardCell GetCell(int x, int y)
	{
		return this.Table[y][x];
	}

	public CheckersBoardCell GetCell(BoardPosition position)
	{
		return this.Table[position.VerPos][position.HorPos];
	}

	public boolean HasChecker(BoardPosition position)
	{
		return this.Table[position.VerPos][position.HorPos].getChecker() != null;
	}

	/**
	 * Odd row plus column makes a Black cell, e.g. h=1, v=0 gives 1, so Black; h=0, v=0 is White.
	 * The two-argument cell constructor accepts checkers, so CellList receives all Size squared
	 * cells.
	 */
	protected void InitializeData()
	{
		for (int v = 0; v < Size; v++)
		{
			for (int h = 0; h < Size; h++)
			{
				if ((v + h) % 2 == 1)
				{
					CheckersBoardCell cell = new CheckersBoardCell(new BoardPosition(h, v), GameBoardCellType.Black);
					Table[v][h] = cell;
				}
				else
				{
					CheckersBoardCell cell = new CheckersBoardCell(new BoardPosition(h, v), GameBoardCellType.White);
					Table[v][h] = cell;
				}
			}
		}

		InitializeCellList();
	}

	protected void InitializeCellList()
	{
		CellList.clear();

		for (int v = 0; v < Size; v++)
		{
			for (int h = 0; h < Size; h++)
			{
				CheckersBoardCell cell = GetCell(new BoardPosition(h, v));

				if (cell.AcceptChecker)
					CellList.add(cell);
			}
		}

		// Shuffled so that scans of CellList visit squares in a random order that differs between
		// instances.
		RandomizeCells();
	}

	/**
	 * Randomize cells. 
	 */
	public void RandomizeCells()
	{
		List<CheckersBoardCell> tempCells = new ArrayList<CheckersBoardCell>();

		Random random = new Random();

		// Each pass moves one randomly chosen remaining cell to tempCells, leaving CellList empty
		// before it is refilled in the new order.
		while (CellList.size() > 0)
		{
			int index = random.nextInt(CellList.size());

			tempCells.add(CellList.get(index));

			CellList.remove(index);
		}

		CellList.addAll(tempCells);
	}

	/**
	 * Gets the cells with figures. 
	 * 
	 * @return
	 * 		Returns Cells with figures
	 */
	public List<CheckersBoardCell> GetCellsWithFigures()
	{
		List<CheckersBoardCell> list = new ArrayList<CheckersBoardCell>();

		// Follows CellList, so results come in the shuffled order rather than board order.
		for (CheckersBoardCell cell : CellList)
		{
			if (cell.getChecker() != null)
				list.add(cell);
		}

		return list;
	}

	/**
	 * Gets the cells with figures of the given color. 
	 * 
	 * @return
	 * 		Returns Cells with figures of the given color
	 */
	public List<CheckersBoardCell> GetCellsWithFigures(FigureColor color)
	{
		List<CheckersBoardCell> list = new ArrayList<CheckersBoardCell>();

		for (CheckersBoardCell cell : CellList)
		{
			Checker checker = cell.getChecker();

			if (checker != null && checker.Color == color)
				list.add(cell);
		}

		return list;
	}

	/**
	 * Checks the Cell position. 
	 * 
	 * @return
	 * 		Returns whether the position lies on the board
	 */
	public boolean IsPositionCorrect(BoardPosition pos)
	{
		// With Size 8, a column of 7 passes and 8 fails.
		return (pos.HorPos >= 0) && (pos.HorPos < Size) && (pos.VerPos >= 0) && (pos.VerPos < Size);
	}

	public String SaveToString()
	{
		String result = "";

		if (!blackCheckersOnTop)
			result = ".";

		for (int y=0; y<Size; y++)
		{
			for (int x = 0;x<Size; x++)
			{
				String ch = "_";
				CheckersBoardCell cell = GetCell(x, y);

				// Row-major, one character per cell: '_' empty, w or W white man or king, b or B
				// black man or king; an 8 by 8 board gives 64 characters plus the optional dot.
				if (cell.getChecker() != null)
				{
					if (cell.getChecker().Color == FigureColor.WHITE && cell.getChecker().IsQueen)
						ch = "W";
					else if (cell.getChecker().Color == FigureColor.WHITE)
						ch = "w";
					else if (cell.getChecker().Color == FigureColor.BLACK && cell.getChecker().IsQueen)
						ch = "B";
					else if (cell.getChecker().Color == FigureColor.BLACK)
						ch = "b";
				}

				result += ch;
			}
		}

		return result;
	}
	
	public String toString()
	{
		// Starts with a newline and ends each row with one, and carries no orientation mark.
		String table = "\n";

		for (int y = 0; y < Size; y++)
		{
			for (int x = 0; x < Size; x++)
			{
				CheckersBoardCell cell = GetCell(new BoardPosition(x, y));

				if (cell.getChecker() == null)
				{
					table += "_";
					continue;
				}

				if (cell.getChecker().Color == FigureColor.BLACK)
				{
					if (cell.getChecker().IsQueen)
						table += "B";
					else
						table += "b";
				}
				else if (cell.getChecker().Color == FigureColor.WHITE)
				{
					if (cell.getChecker().IsQueen)
						table += "W";
					else
						table += "w";
				}
			}

			table += "\n";
		}

		return table;
	}
}
