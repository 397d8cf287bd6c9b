/*
 * Builds the starting 12x12 checkers board. Cells where row plus column is odd become dark
 * playable cells, and the rest become light cells that cannot be played. Rows 0–4 and 7–11 get men
 * on their dark cells, and rows 5 and 6 stay empty as the gap between the armies. Once Table is
 * filled, InitializeCellList runs so the cell list matches the table.
 */
package elmelio.games.checkers.ch12x12;

import elmelio.games.board.BoardPosition;
import elmelio.games.board.FigureColor;
import elmelio.games.board.GameBoardCellType;
import elmelio.games.checkers.Checker;
import elmelio.games.checkers.CheckersBoardCell;
import elmelio.games.checkers.ClassicCheckersBoardData;

public class Ch12x12BoardData extends ClassicCheckersBoardData {

    public Ch12x12BoardData() throws Exception {
        super((byte) 12);
    }

    public Ch12x12BoardData(boolean blackOnTop) throws Exception {
        super((byte) 12, blackOnTop);
    }

    public Ch12x12BoardData(String data) throws Exception {
        super(data, 12);
    }

    @Override
    protected void InitializeData() {
        CheckersBoardCell cell;
        Checker checker;

        for(int v = 0; v < Size; ++v) {
            for(int h = 0; h < Size; ++h) {
                // Example: v=0 and h=1 sum to 1, so that cell is dark; v=0 and h=0 sum to 0, so
                // that cell is light. Each row therefore holds six dark cells, and each side
                // starts with 5 × 6 = 30 men.
                if((v + h) % 2 == 1) {
                    cell = new CheckersBoardCell(new BoardPosition(h, v), GameBoardCellType.Black, true);

                    Table[v][h] = cell;

                    // The five top rows take the colour chosen by blackCheckersOnTop, and the five
                    // bottom rows take the other one.
                    if(v == 0 || v == 1 || v == 2 || v == 3 || v == 4) {
                        // blackCheckersOnTop decides which colour starts at the top, and the
                        // bottom block always gets the other colour.
                        checker = new Checker(blackCheckersOnTop ? FigureColor.BLACK : FigureColor.WHITE);

                        try {
                            cell.setChecker(checker);
                        } catch (Exception e) {
                        }
                    }
                    else if(v == 7 || v == 8 || v == 9 || v == 10 || v == 11) {
                        checker = new Checker(blackCheckersOnTop ? FigureColor.WHITE : FigureColor.BLACK);

                        try {
                            cell.setChecker(checker);
                        } catch (Exception e) {
                        }
                    }
                }
                else {
                    cell = new CheckersBoardCell(new BoardPosition(h, v), GameBoardCellType.White, false);

                    Table[v][h] = cell;
                }
            }
        }

        InitializeCellList();
    }
}
