/*
 * Sets up the opening Damasi position: it resets the piece counts and colours each square by
 * parity. It then fills four rows with men, with the side colours decided by blackCheckersOnTop.
 */
package elmelio.games.damasi;

import elmelio.games.board.BoardPosition;
import elmelio.games.board.FigureColor;
import elmelio.games.board.GameBoardCellType;
import elmelio.games.checkers.Checker;
import elmelio.games.checkers.CheckersBoardCell;
import elmelio.games.checkers.ClassicCheckersBoardData;

public class DamasiBoardData extends ClassicCheckersBoardData {

	
	public DamasiBoardData(String data) throws Exception {
		super(data);
	}
	
	public DamasiBoardData(boolean blackOnTop) {
		super(blackOnTop);
	}
	
	@Override
	protected void InitializeData()
	{
		// Counts of 16 per side match the two full rows filled below only when Size is 8.
		bmc = 16;
		wmc = 16;
		bkc = 0;
		wkc = 0;
		
			for (int v = 0; v < this.Size; v++) {				
				for (int h = 0; h < this.Size; h++) {
					CheckersBoardCell cell;
					// Odd coordinate sums are dark squares: v=0,h=1 is Black and v=0,h=0 is White.
					// Every square of a filled row gets a checker, whatever its colour.
					if ((v + h) % 2 == 1) {
						cell = new CheckersBoardCell(new BoardPosition(h, v), GameBoardCellType.Black, true);
						this.Table[v][h] = cell;
					} else {
						cell = new CheckersBoardCell(new BoardPosition(h, v), GameBoardCellType.White, true);
						this.Table[v][h] = cell;
					}
					
					// Rows 1-2 and 5-6 are filled, while rows 0 and 7 start empty. Side colours
					// follow blackCheckersOnTop.
					if (v == 1 || v == 2) {
						Checker checker = new Checker(blackCheckersOnTop ? FigureColor.BLACK : FigureColor.WHITE);
						try {
							cell.setChecker(checker);
						} catch (Exception e) {
						}
					} else if (v == 5 || v == 6) {
						Checker checker = new Checker(blackCheckersOnTop ? FigureColor.WHITE : FigureColor.BLACK);
						try {
							cell.setChecker(checker);
						} catch (Exception e) {
						}
					}
				}
			}
					
		// Runs only after Table holds every cell and checker.
		this.InitializeCellList();			
	}
	
	
}
