/*
 * Applies 12x12 rules on top of the Russian rules: generating moves, making and undoing single
 * steps, detecting the end of the game and draws, and scoring through Ch12x12PositionState. Moves
 * are built in two stages. GetPossibleMovesInternal lists single steps for one colour, with
 * captures taking priority over plain moves. GetPossibleRoutedBeatMovesInternal then plays each
 * capture on the shared board, recurses into follow-up captures and undoes the step, which turns
 * chains into routed moves. When maxCapturing is on and the options are captures,
 * FilterRoutedMoves keeps only the longest chains. Every method works on the same data board, so
 * each MakeSingleMove must be matched by UndoMove in reverse order.
 */
package elmelio.games.checkers.ch12x12;

import java.util.ArrayList;
import java.util.List;

import elmelio.games.board.BoardGameResult;
import elmelio.games.board.BoardPosition;
import elmelio.games.board.FigureColor;
import elmelio.games.board.FigureMoveType;
import elmelio.games.checkers.Checker;
import elmelio.games.checkers.CheckerMove;
import elmelio.games.checkers.CheckerMoveOrientation;
import elmelio.games.checkers.CheckerRoutedMove;
import elmelio.games.checkers.CheckersBoardCell;
import elmelio.games.checkers.CheckersBoardData;
import elmelio.games.checkers.CheckersGameHistory;
import elmelio.games.checkers.russian.RChGameRules;

public class Ch12x12GameRules extends RChGameRules {

    /**
     * This flag is static, so it switches the longest-capture filter on or off for every rules
     * instance at once.
     */
    public static boolean maxCapturing = true;

    public Ch12x12GameRules(CheckersBoardData data) throws Exception {
        super(data);
    }

    @Override
    public int GetPositionValue(FigureColor checkerType) {
        // Each call builds a new position state from the current board, which means a full scan of
        // the cell list.
        return (new Ch12x12PositionState(data)).GetValue(checkerType);
    }

    @Override
    public int GetPositionValue(FigureColor checkerType, int step) {
        return (new Ch12x12PositionState(data)).GetValue(checkerType, step);
    }

    @Override
    public void UndoMove(CheckerMove move) throws Exception {
        // Reverses MakeSingleMove: the piece moves back from ToPos to FromPos, loses its promotion
        // if this step gave it one, and any captured piece is restored at BeatPos from
        // BeatChecker. Undo calls must run in reverse order of the moves, because each one relies
        // on the board as its own move left it.
        if(move == null) throw new Exception("Argument exception");

        data.GetCell(move.FromPos).setChecker(data.GetCell(move.ToPos).getChecker());
        data.GetCell(move.ToPos).RemoveChecker();

        if(move.WasUpgraded) data.GetCell(move.FromPos).DowngradeChecker();

        if(move.Type == FigureMoveType.BeatMove) data.GetCell(move.BeatPos).AddChecker(move.BeatChecker);
    }

    @Override
    public BoardGameResult CheckGameResult(List<CheckerMove> possibleMoves, FigureColor checkerType, CheckersGameHistory history) {
        // If the side to move has no moves, that side loses: black with no moves gives WhitesWin,
        // and white with no moves gives BlacksWin.
        if(possibleMoves.size() == 0) {
            if(checkerType == FigureColor.BLACK)
                return BoardGameResult.WhitesWin;
            else if(checkerType == FigureColor.WHITE)
                return BoardGameResult.BlacksWin;
        }

        // No draw is declared while a capture is available; otherwise detectDrawSituation decides.
        return possibleMoves.get(0).Type == FigureMoveType.BeatMove ? BoardGameResult.Undefined :
                (detectDrawSituation(history, data) ? BoardGameResult.Draw : BoardGameResult.Undefined);
    }

    /**
     * Stores the history's repetition count in data.repetitionCount. It returns true on three or
     * more repetitions; otherwise it reports a draw only when DrawEstimateCounter is zero.
     */
    public static boolean detectDrawSituation(CheckersGameHistory history, CheckersBoardData data) {
        boolean result = true;

        int repCount = history.getLastRepetition();
        data.repetitionCount = repCount;
        if (repCount >= 3)
            return true; //ничья при троекратном повторении одной и той же позиции

        new Ch12x12PositionState(data);
        if(data.DrawEstimateCounter != 0)
            result = false;

        return result;
    }

    private static boolean checkL25(CheckersGameHistory history) {
        return false;
    }


    /**
     * True when one side has exactly three pieces, at least one of them a king, and the other side
     * has exactly one king.
     */
    private static boolean checkL16(Ch12x12PositionState positionState) {
        return (positionState.BlacksState.TotalCheckers == 3 && positionState.BlacksState.TotalQueens != 0 && positionState.WhitesState.TotalQueens == 1) ||
                (positionState.WhitesState.TotalCheckers == 3 && positionState.WhitesState.TotalQueens != 0 && positionState.BlacksState.TotalQueens == 1);
    }

    /**
     * True when one side has two pieces including a king against exactly one opposing king, or
     * when each side has exactly one king.
     */
    private static boolean checkL5(Ch12x12PositionState positionState) {
        return (positionState.BlacksState.TotalCheckers == 2 && positionState.BlacksState.TotalQueens != 0 && positionState.WhitesState.TotalQueens == 1) ||
                (positionState.WhitesState.TotalCheckers == 2 && positionState.WhitesState.TotalQueens != 0 && positionState.BlacksState.TotalQueens == 1) ||
                (positionState.WhitesState.TotalQueens == 1 && positionState.BlacksState.TotalQueens == 1);
    }

    @Override
    public List<CheckerMove> MakeSingleMove(CheckerMove move, boolean getNextMoves) throws Exception {
        // Plays one step on the board. For a capture with getNextMoves set, it returns the same
        // piece's follow-up captures. It returns null for a simple move, when follow-ups are not
        // requested, or when the chain cannot continue.
        if (move == null) throw new Exception();

        List<CheckerMove> list = null;

        switch (move.Type) {
            case SimpleMove:
                data.GetCell(move.ToPos).setChecker(data.GetCell(move.FromPos).getChecker());
                data.GetCell(move.FromPos).RemoveChecker();

                // Promotion happens only after the piece has landed on ToPos.
                if (move.WasUpgraded) data.GetCell(move.ToPos).UpgradeChecker();
                break;

            case BeatMove:
                data.GetCell(move.ToPos).setChecker(data.GetCell(move.FromPos).getChecker());
                data.GetCell(move.FromPos).RemoveChecker();
                data.GetCell(move.BeatPos).RemoveChecker();

                if (move.WasUpgraded) data.GetCell(move.ToPos).UpgradeChecker();

                if (getNextMoves) {
                    // The search is limited to the landing cell and receives this move's
                    // orientation, so a king skips the diagonal that would reverse the capture it
                    // just made.
                    list = GetPossibleMoves(data.GetCell(move.ToPos).getChecker().Color, data.GetCell(move.ToPos), new CheckerMoveOrientation(move));
                    // An empty list, or one made of simple moves, means the chain has ended, so
                    // null is returned instead.
                    if (list.size() == 0 || list.get(0).Type == FigureMoveType.SimpleMove) {
                        list = null;
                    }
                }
                break;

            default:
                // Any other move type is rejected before the board is touched.
                throw new Exception();
        }

        return list;
    }

    @Override
    public List<CheckerMove> MakeSingleMove(CheckerMove move) throws Exception {
        // The one-argument form always asks for follow-up captures.
        return MakeSingleMove(move, true);
    }

    @Override
    public List<CheckerRoutedMove> GetPossibleRoutedMoves(FigureColor checkerType) throws Exception {
        return GetPossibleRoutedMovesInternal(checkerType, null, null, false);
    }

    /**
     * Turns single steps into complete routed moves. Each simple move becomes a one-item route,
     * and each capture expands into every full chain it starts. With singleResultOptimization and
     * exactly one step, that step is returned as a one-item route and its chain is not expanded.
     */
    private List<CheckerRoutedMove> GetPossibleRoutedMovesInternal(FigureColor checkerType, CheckersBoardCell cellToCheck, CheckerMoveOrientation lastBeatMoveOrientation, boolean singleResultOptimization) throws Exception {
        List<CheckerRoutedMove> possibleRoutedMoves = new ArrayList<CheckerRoutedMove>();
        List<CheckerMove> possibleMoves = GetPossibleMovesInternal(checkerType, cellToCheck, lastBeatMoveOrientation);

        if (singleResultOptimization && possibleMoves.size() == 1) {
            CheckerRoutedMove rMove = new CheckerRoutedMove(possibleMoves.get(0));
            possibleRoutedMoves.add(rMove);
            return possibleRoutedMoves;
        }

        for (CheckerMove move : possibleMoves) {
            if (move.Type == FigureMoveType.SimpleMove) {
                CheckerRoutedMove rMove = new CheckerRoutedMove(move);
                possibleRoutedMoves.add(rMove);
            } else {
                List<CheckerRoutedMove> list = GetPossibleRoutedBeatMovesInternal(move);

                possibleRoutedMoves.addAll(list);
            }
        }

        // Checking only the first item of the first route is enough, because
        // GetPossibleMovesInternal returns either all captures or all simple moves.
        if (maxCapturing && possibleRoutedMoves.size() > 0 && possibleRoutedMoves.get(0).Items.get(0).Type == FigureMoveType.BeatMove) {
            FilterRoutedMoves(possibleRoutedMoves);
        }

        return possibleRoutedMoves;
    }

    protected void FilterRoutedMoves(List<CheckerRoutedMove> possibleRoutedMoves) {
        FilterLongesRoutedMoves(possibleRoutedMoves);
    }

    /**
     * Builds every capture chain that begins with move. It plays move, recurses on each follow-up
     * capture and puts move in front of every route that comes back; with no follow-ups, the route
     * is move alone.
     */
    private List<CheckerRoutedMove> GetPossibleRoutedBeatMovesInternal(CheckerMove move) throws Exception {
        List<CheckerRoutedMove> list = new ArrayList<CheckerRoutedMove>();
        List<CheckerMove> nextMoves;

        // For a promoting capture, the promotion is held back first so the chain can continue with
        // a man. If no further capture follows, WasUpgraded is set again so this final step
        // promotes. Example: a man reaching the last row with another capture available keeps
        // WasUpgraded false and goes on capturing.
        if (move.WasUpgraded) {
            move.WasUpgraded = false;

            nextMoves = MakeSingleMove(move);

            if (nextMoves == null || nextMoves.size() == 0)
                move.WasUpgraded = true;
        } else {
            nextMoves = MakeSingleMove(move);
        }

        if (nextMoves != null) {
            for (CheckerMove nextMove : nextMoves) {
                List<CheckerRoutedMove> innerMoves = GetPossibleRoutedBeatMovesInternal(nextMove);

                for (CheckerRoutedMove innerMove : innerMoves) {
                    CheckerRoutedMove rNewMove = new CheckerRoutedMove();
                    rNewMove.Items.add(move);
                    rNewMove.Items.addAll(innerMove.Items);
                    list.add(rNewMove);
                }
            }
        } else {
            CheckerRoutedMove rNewMove = new CheckerRoutedMove();
            rNewMove.Items.add(move);
            list.add(rNewMove);
        }

        // The undo must come after all recursion, because the nested calls depend on this step
        // still being on the board; afterwards the caller sees the board unchanged.
        UndoMove(move);

        return list;
    }

    @Override
    public List<CheckerMove> GetPossibleMoves(FigureColor checkerType, CheckersBoardCell cellToCheck, CheckerMoveOrientation lastBeatMoveOrientation) {
        List<CheckerRoutedMove> routedList = null;

        try {
            routedList = GetPossibleRoutedMovesInternal(checkerType, cellToCheck, lastBeatMoveOrientation, false);
        } catch (Exception e) {
        }

        return GetPossibleMovesByRouted(routedList);
    }

    /**
     * Lists single steps for checkerType, either from every cell or only from cellToCheck.
     * beatMoves collects captures across all pieces, so once any piece can capture, later pieces
     * add no simple moves and only captures are returned. A non-null lastBeatMoveOrientation means
     * a capture chain is in progress, so no simple moves are added at all.
     */
    private List<CheckerMove> GetPossibleMovesInternal(FigureColor checkerType, CheckersBoardCell cellToCheck, CheckerMoveOrientation lastBeatMoveOrientation) {
        List<CheckersBoardCell> list = data.CellList;

        if (cellToCheck != null) {
            list = new ArrayList<CheckersBoardCell>();
            list.add(cellToCheck);
        }

        List<CheckerMove> simpleMoves = new ArrayList<CheckerMove>();
        List<CheckerMove> beatMoves = new ArrayList<CheckerMove>();

        for (CheckersBoardCell fromCell : list) {
            BoardPosition toPos;
            Checker fromChecker = fromCell.getChecker();
            if (fromChecker != null && fromChecker.Color == checkerType) {
                if (!fromChecker.IsQueen) {
                    // direction is the forward row step for this colour, taken from the board's
                    // orientation for it.
                    int direction = data.GetCheckerOrientation(checkerType).value();

                    beatMoves.addAll(GetPossibleCheckerBeatMoves(fromCell, checkerType, lastBeatMoveOrientation));

                    if (beatMoves.size() == 0 && lastBeatMoveOrientation == null) {
                        // A man steps to either forward diagonal one row ahead, provided the cell
                        // is on the board and empty.
                        toPos = fromCell.Position.Translate(-1, direction);
                        if (data.IsPositionCorrect(toPos) && data.GetCell(toPos).getChecker() == null) {
                            simpleMoves.add(new CheckerMove(data, fromCell.Position, toPos, FigureMoveType.SimpleMove));
                        }
                        toPos = fromCell.Position.Translate(1, direction);
                        if (data.IsPositionCorrect(toPos) && data.GetCell(toPos).getChecker() == null) {
                            simpleMoves.add(new CheckerMove(data, fromCell.Position, toPos, FigureMoveType.SimpleMove));
                        }
                    }
                } else {
                    // A king looks for captures along all four diagonals, except the one that
                    // would reverse the previous capture in a chain.
                    if (lastBeatMoveOrientation == null || !lastBeatMoveOrientation.IsInverseOrientation(-1, 1))
                        beatMoves.addAll(GetPossibleQueenBeatMoves(checkerType, fromCell, -1, 1));
                    if (lastBeatMoveOrientation == null || !lastBeatMoveOrientation.IsInverseOrientation(-1, -1))
                        beatMoves.addAll(GetPossibleQueenBeatMoves(checkerType, fromCell, -1, -1));
                    if (lastBeatMoveOrientation == null || !lastBeatMoveOrientation.IsInverseOrientation(1, 1))
                        beatMoves.addAll(GetPossibleQueenBeatMoves(checkerType, fromCell, 1, 1));
                    if (lastBeatMoveOrientation == null || !lastBeatMoveOrientation.IsInverseOrientation(1, -1))
                        beatMoves.addAll(GetPossibleQueenBeatMoves(checkerType, fromCell, 1, -1));

                    // Simple king moves in all four directions are added only when no capture has
                    // been found so far.
                    if (beatMoves.size() == 0 && lastBeatMoveOrientation == null) {
                        simpleMoves.addAll(GetPossibleQueenSimpleMoves(fromCell, 1, -1));
                        simpleMoves.addAll(GetPossibleQueenSimpleMoves(fromCell, -1, 1));
                        simpleMoves.addAll(GetPossibleQueenSimpleMoves(fromCell, -1, -1));
                        simpleMoves.addAll(GetPossibleQueenSimpleMoves(fromCell, 1, 1));
                    }
                }
            }
        }

        if (beatMoves.size() > 0) return beatMoves;
        else return simpleMoves;
    }
}
