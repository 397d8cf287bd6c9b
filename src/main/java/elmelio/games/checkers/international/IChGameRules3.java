/*
 * Implements move generation, capture routes, draw detection and position scoring for a 10x10
 * checkers variant on top of the inherited rules. Single steps come from GetPossibleMovesInternal,
 * which returns only captures whenever any exist. Each capture is then grown into full multi-jump
 * routes by applying it on the shared board, asking for continuations from the landing cell,
 * recursing and undoing, so the board is back to its prior state when the search ends. When
 * useMaxCapturing is set, capture routes go through FilterRoutedMoves. CheckGameResult relies on
 * detectDrawSituation, which reads repetition counts and starts, switches or ends draw-estimate
 * countdowns stored in data.
 */
package elmelio.games.checkers.international;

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
import elmelio.games.checkers.DrawEstimateType;
import elmelio.games.checkers.russian.RChGameRules2;

public class IChGameRules3 extends RChGameRules2 {

    /**
     * defaultMaxCapturing is shared by all rules objects, while each one keeps its own
     * useMaxCapturing, set by its constructor.
     */
    public static boolean defaultMaxCapturing = true;
    /**
     * When true, GetPossibleRoutedMovesInternal passes capture routes through FilterRoutedMoves;
     * simple-move lists are never filtered.
     */
    public boolean useMaxCapturing = true;

    /**
     * Sets this object's useMaxCapturing flag to maxCapturing.
     */
    public IChGameRules3(CheckersBoardData data, boolean maxCapturing) throws Exception {
        super(data);
        useMaxCapturing = maxCapturing;
    }

    /**
     * Copies defaultMaxCapturing as it is at construction time, so later changes to the static
     * default leave existing rules objects unchanged.
     */
    public IChGameRules3(CheckersBoardData data) throws Exception {
        super(data);
        useMaxCapturing = defaultMaxCapturing;
    }

    /**
     * Builds a fresh IChPositionState on each call, which scans every cell of the board.
     */
    public int GetPositionValue(FigureColor figureColor) {
        return new IChPositionState(data).GetValue(figureColor);
    }

    public int GetPositionValue(FigureColor figureColor, int step) {
        return new IChPositionState(data).GetValue(figureColor, step);
    }

    /**
     * Steps the move counters back by one. A running draw estimate (counter 0 or above) gets one
     * move back, and once the counter exceeds 10 for L5 or 32 for L16, which means it is back to
     * the 11 or 33 that detectDrawSituation starts it at, the estimate is cleared and the counter
     * set to -1. A counter of -1 is left alone.
     */
    public void DecMovesCounter2() {
        data.TotalMovesCount--;

        if (data.DrawEstimateCounter >= 0) {
            data.DrawEstimateCounter++;
            if ((data.DrawEstimate == DrawEstimateType.L5 && data.DrawEstimateCounter > 10) || (data.DrawEstimate == DrawEstimateType.L16 && data.DrawEstimateCounter > 32)) {
                data.DrawEstimateCounter = -1;
                data.DrawEstimate = DrawEstimateType.None;
            }
        }
    }

    @Override
    public void UndoMove(CheckerMove move) throws Exception {
        UndoMoveEx(move, true);
    }

    /**
     * Reverses one step that has already been applied and must be the last one on the board.
     * calcPieces picks the downgrade and restore overloads that receive data, and it should match
     * the flag the step was applied with; the route search applies and undoes with false.
     */
    public void UndoMoveEx(CheckerMove move, boolean calcPieces) throws Exception {
        if (move == null)
            throw new Exception("Argument exception");

        // The piece is moved back first so the downgrade below finds it on FromPos; the landing
        // cell is emptied before the captured piece is put back on BeatPos.
        data.GetCell(move.FromPos).setChecker(data.GetCell(move.ToPos).getChecker());
        data.GetCell(move.ToPos).RemoveChecker();

        if (calcPieces) {
            if (move.WasUpgraded)
                data.GetCell(move.FromPos).DowngradeChecker(data);
            if (move.Type == FigureMoveType.BeatMove)
                data.GetCell(move.BeatPos).AddChecker(move.BeatChecker, data);
        } else {
            if (move.WasUpgraded)
                data.GetCell(move.FromPos).DowngradeChecker();
            if (move.Type == FigureMoveType.BeatMove)
                data.GetCell(move.BeatPos).AddChecker(move.BeatChecker);
        }
    }

    /**
     * With no legal moves the side to move loses: an empty list for BLACK gives WhitesWin and for
     * WHITE gives BlacksWin.
     */
    @Override
    public BoardGameResult CheckGameResult(List<CheckerMove> possibleMoves, FigureColor checkerType, CheckersGameHistory history) {
        if (possibleMoves.size() == 0) {
            if (checkerType == FigureColor.BLACK)
                return (BoardGameResult.WhitesWin);
            if (checkerType == FigureColor.WHITE)
                return (BoardGameResult.BlacksWin);
        }

        // The move list holds either only captures or only simple moves, so its first element
        // stands for all. A pending capture returns Undefined without running draw detection.
        if (possibleMoves.get(0).Type == FigureMoveType.BeatMove)
            return (BoardGameResult.Undefined);
        else
            return (detectDrawSituation(history, data) ? BoardGameResult.Draw : BoardGameResult.Undefined);
    }

    /**
     * Returns true, which CheckGameResult turns into Draw, when the last repetition count is 3 or
     * more, or when DrawEstimateCounter is exactly 0. Otherwise it returns false and may start or
     * switch an estimate. It also stores the repetition count in data.repetitionCount. For
     * example, with a repetition count of 1, counter -1, and White holding a lone queen against
     * three black pieces that include a queen, L16 starts with counter 33 and false is returned.
     */
    public static boolean detectDrawSituation(CheckersGameHistory history, CheckersBoardData data) {
        boolean noDraw = true;

        int repCount = history.getLastRepetition();
        data.repetitionCount = repCount;
        if (repCount < 3) {
            IChPositionState state = new IChPositionState(data);
            // A counter of 0 is an expired estimate: noDraw stays true and the position is
            // reported as a draw.
            if (data.DrawEstimateCounter != 0) {
                // -1 means no estimate is running; L16 is tried before L5 when a new one starts.
                if (data.DrawEstimateCounter == -1) {
                    if (checkL16(state)) {
                        data.DrawEstimateCounter = 33;
                        data.DrawEstimateChanged = true;
                        data.DrawEstimate = DrawEstimateType.L16;
                    } else if (checkL5(state)) {
                        data.DrawEstimateCounter = 11;
                        data.DrawEstimateChanged = true;
                        data.DrawEstimate = DrawEstimateType.L5;
                    }
                } else {
                    // A running estimate switches to L5 or L16 only when the position matches the
                    // other type. A match of the same type is not restarted, so its countdown
                    // keeps going.
                    if (data.DrawEstimate != DrawEstimateType.L5 && checkL5(state)) {
                        data.DrawEstimateCounter = 11;
                        data.DrawEstimateChanged = true;
                        data.DrawEstimate = DrawEstimateType.L5;
                    } else if (data.DrawEstimate != DrawEstimateType.L16 && checkL16(state)) {
                        data.DrawEstimateCounter = 33;
                        data.DrawEstimateChanged = true;
                        data.DrawEstimate = DrawEstimateType.L16;
                    }
                }

                noDraw = false;
            }
        }

        return (noDraw);
    }

    private static boolean checkL25(CheckersGameHistory history) {
        return (false);
    }

    /**
     * Matches one side with exactly three pieces, at least one of them a queen, against an
     * opponent whose single piece is a queen.
     */
    private static boolean checkL16(IChPositionState state) {
        return ((state.BlacksState.TotalCheckers == 3 && state.BlacksState.TotalQueens != 0 && state.WhitesState.TotalQueens == 1 && state.WhitesState.TotalCheckers == 1)
                || (state.WhitesState.TotalCheckers == 3 && state.WhitesState.TotalQueens != 0 && state.BlacksState.TotalQueens == 1 && state.BlacksState.TotalCheckers == 1));
    }

    /**
     * Matches two pieces with a queen against two pieces with a queen, two pieces with a queen
     * against a lone queen, or a lone queen on each side. For example, White with a man and a
     * queen against a single black queen satisfies the fourth clause.
     */
    private static boolean checkL5(IChPositionState state) {
        return ((state.BlacksState.TotalCheckers == 2 && state.BlacksState.TotalQueens != 0 && state.WhitesState.TotalCheckers == 2 && state.WhitesState.TotalQueens != 0) || (
                state.BlacksState.TotalCheckers == 2 && state.BlacksState.TotalQueens != 0 && state.WhitesState.TotalCheckers == 1 && state.WhitesState.TotalQueens == 1) || (
                state.WhitesState.TotalCheckers == 2 && state.WhitesState.TotalQueens != 0 && state.BlacksState.TotalCheckers == 2 && state.BlacksState.TotalQueens != 0) || (
                state.WhitesState.TotalCheckers == 2 && state.WhitesState.TotalQueens != 0 && state.BlacksState.TotalCheckers == 1 && state.BlacksState.TotalQueens == 1) || (
                state.WhitesState.TotalQueens == 1 && state.BlacksState.TotalQueens == 1 && state.WhitesState.TotalCheckers == 1 && state.BlacksState.TotalCheckers == 1));
    }

    /**
     * Forwards with no route prefix and with calcPieces true.
     */
    public List<CheckerMove> MakeSingleMove(CheckerMove move, boolean getNextMoves) throws Exception {
        return (MakeSingleMove(null, move, getNextMoves));
    }

    public List<CheckerMove> MakeSingleMove(CheckerRoutedMove initMove, CheckerMove move, boolean getNextMoves) throws Exception {
        return (MakeSingleMoveEx(initMove, move, getNextMoves, true));
    }

    /**
     * Applies one step to the board. Simple moves always return null. For a capture with
     * getNextMoves set, it returns the further captures available from the landing cell, or null
     * when there are none. A null move or any type other than SimpleMove or BeatMove throws.
     * Promotion happens only when move.WasUpgraded is set.
     */
    public List<CheckerMove> MakeSingleMoveEx(CheckerRoutedMove initMove, CheckerMove move, boolean getNextMoves, boolean calcPieces) throws Exception {
        List<CheckerMove> list = null;

        if (move == null)
            throw new Exception();

        switch (move.Type) {
            case SimpleMove:
                data.GetCell(move.ToPos).setChecker(data.GetCell(move.FromPos).getChecker());
                data.GetCell(move.FromPos).RemoveChecker();

                if (move.WasUpgraded)
                    if (calcPieces)
                        data.GetCell(move.ToPos).UpgradeChecker(data);
                    else
                        data.GetCell(move.ToPos).UpgradeChecker();
                break;
            case BeatMove:
                if (calcPieces) {
                    data.GetCell(move.ToPos).setChecker(data.GetCell(move.FromPos).getChecker());
                    data.GetCell(move.FromPos).RemoveChecker();
                    data.GetCell(move.BeatPos).RemoveChecker(data);
                    if (move.WasUpgraded)
                        data.GetCell(move.ToPos).UpgradeChecker(data);
                } else {
                    data.GetCell(move.ToPos).setChecker(data.GetCell(move.FromPos).getChecker());
                    data.GetCell(move.FromPos).RemoveChecker();
                    data.GetCell(move.BeatPos).RemoveChecker();
                    if (move.WasUpgraded)
                        data.GetCell(move.ToPos).UpgradeChecker();
                }

                if (getNextMoves) {
                    // Only the landing cell is searched, and it is searched with the last
                    // capture's orientation. A non-null orientation stops simple moves from being
                    // generated, and for a queen it skips the diagonal that orientation reports as
                    // inverse.
                    list = GetPossibleMoves(initMove, data.GetCell(move.ToPos).getChecker().Color, data.GetCell(move.ToPos), new CheckerMoveOrientation(move));
                    // An empty list, or one led by a simple move, is reported as null, meaning the
                    // chain ends here.
                    if (list.size() == 0 || (list.size() > 0 && list.get(0).Type == FigureMoveType.SimpleMove)) {
                        list = null;
                    }
                }
                break;
            default:
                throw new Exception();
        }

        return (list);
    }

    public List<CheckerMove> MakeSingleMove(CheckerMove move) throws Exception {
        return (MakeSingleMove(null, move, true));
    }

    /**
     * Returns complete routes for the given side: a one-step route per simple move, or every full
     * capture chain.
     */
    public List<CheckerRoutedMove> GetPossibleRoutedMoves(FigureColor checkerType) throws Exception {
        return (GetPossibleRoutedMovesInternal(null, checkerType, null, null, false));
    }

    public List<CheckerRoutedMove> GetPossibleRoutedMoves(CheckerRoutedMove initMove, FigureColor checkerType) throws Exception {
        return (GetPossibleRoutedMovesInternal(initMove, checkerType, null, null, false));
    }

    /**
     * Wraps simple moves as one-step routes and expands each capture through
     * GetPossibleRoutedBeatMovesInternal. singleResultOptimization returns a lone step unexpanded;
     * both public entry points pass false.
     */
    private List<CheckerRoutedMove> GetPossibleRoutedMovesInternal(CheckerRoutedMove initMove, FigureColor checkerType, CheckersBoardCell cellToCheck, CheckerMoveOrientation lastBeatMoveOrientation, boolean singleResultOptimization) throws Exception {
        List<CheckerRoutedMove> possibleRoutedMoves = new ArrayList<CheckerRoutedMove>();

        List<CheckerMove> possibleMoves = GetPossibleMovesInternal(initMove, checkerType, cellToCheck, lastBeatMoveOrientation);

        if (singleResultOptimization && possibleMoves.size() == 1) {
            CheckerRoutedMove rMove = new CheckerRoutedMove(possibleMoves.get(0));
            possibleRoutedMoves.add(rMove);
            return (possibleRoutedMoves);
        }

        for (CheckerMove move : possibleMoves) {
            if (move.Type == FigureMoveType.SimpleMove) {
                CheckerRoutedMove rMove = new CheckerRoutedMove(move);
                possibleRoutedMoves.add(rMove);
            } else {
                List<CheckerRoutedMove> list = GetPossibleRoutedBeatMovesInternal(initMove, move);
                possibleRoutedMoves.addAll(list);
            }
        }

        if (useMaxCapturing) {
            if (possibleRoutedMoves.size() > 0) {
                // Routes are all simple or all captures, so checking the first step of the first
                // route decides whether filtering applies.
                if (possibleRoutedMoves.get(0).Items.get(0).Type == FigureMoveType.BeatMove) {
                    FilterRoutedMoves(possibleRoutedMoves);
                }
            }
        }

        return (possibleRoutedMoves);
    }

    /**
     * Filtering goes through this protected hook, so a subclass can change it without touching
     * route generation.
     */
    protected void FilterRoutedMoves(List<CheckerRoutedMove> movesToFilter) {
        FilterLongesRoutedMoves(movesToFilter);
    }

    /**
     * Depth-first route search. It applies the capture with calcPieces false, recurses into each
     * continuation with initMove extended by this step, and prefixes this step to every route
     * returned. With no continuation the route is this step alone. For example, a jump A to B
     * followed by two terminal jumps B to C and B to D yields the routes A-B-C and A-B-D.
     */
    private List<CheckerRoutedMove> GetPossibleRoutedBeatMovesInternal(CheckerRoutedMove initMove, CheckerMove beatMove) throws Exception {
        List<CheckerRoutedMove> list = new ArrayList<CheckerRoutedMove>();

        List<CheckerMove> nextMoves;
        // A promoting step is first applied without promotion, so the piece keeps capturing as a
        // man. The flag is set back to true only when no continuation follows, so promotion stays
        // only on a step that ends the chain.
        if (beatMove.WasUpgraded) {
            beatMove.WasUpgraded = false;
            nextMoves = MakeSingleMoveEx(initMove, beatMove, true, false);
            if (nextMoves == null || nextMoves.size() == 0)
                beatMove.WasUpgraded = true;
        } else {
            nextMoves = MakeSingleMoveEx(initMove, beatMove, true, false);
        }

        if (nextMoves != null) {
            for (CheckerMove m : nextMoves) {
                List<CheckerRoutedMove> innerMoves = GetPossibleRoutedBeatMovesInternal(new CheckerRoutedMove(initMove).add(beatMove), m);
                for (CheckerRoutedMove riMove : innerMoves) {
                    CheckerRoutedMove rNewMove = new CheckerRoutedMove(beatMove).add(riMove);
                    list.add(rNewMove);
                }
            }
        } else {
            CheckerRoutedMove rNewMove = new CheckerRoutedMove(beatMove);
            list.add(rNewMove);
        }
        // Undoing after all recursion leaves the board as it was for sibling branches and for the
        // caller, with the same calcPieces false used when applying.
        UndoMoveEx(beatMove, false);

        return (list);
    }

    public List<CheckerMove> GetPossibleMoves(FigureColor checkerType, CheckersBoardCell cellToCheck, CheckerMoveOrientation lastBeatMoveOrientation) {
        return GetPossibleMoves(null, checkerType, cellToCheck, lastBeatMoveOrientation);
    }

    /**
     * Builds full routes and flattens them with GetPossibleMovesByRouted. An exception from the
     * route search is printed, and routedList is passed on as null.
     */
    public List<CheckerMove> GetPossibleMoves(CheckerRoutedMove initMove, FigureColor checkerType, CheckersBoardCell cellToCheck, CheckerMoveOrientation lastBeatMoveOrientation) {
        List<CheckerRoutedMove> routedList = null;
        try {
            routedList = GetPossibleRoutedMovesInternal(initMove, checkerType, cellToCheck, lastBeatMoveOrientation, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (GetPossibleMovesByRouted(routedList));
    }

    /**
     * When initMove is given without a cell, only the route's last landing cell is scanned; a
     * given cell restricts the scan to that cell; otherwise every board cell is scanned. Simple
     * moves are gathered only outside a capture chain, when both initMove and
     * lastBeatMoveOrientation are null.
     */
    private List<CheckerMove> GetPossibleMovesInternal(CheckerRoutedMove initMove, FigureColor checkerType, CheckersBoardCell cellToCheck, CheckerMoveOrientation lastBeatMoveOrientation) {
        if (initMove != null && cellToCheck == null) {
            cellToCheck = data.GetCell(initMove.getLastMove().ToPos);
        }

        List<CheckersBoardCell> list = data.CellList;
        if (cellToCheck != null) {
            list = new ArrayList<CheckersBoardCell>();
            list.add(cellToCheck);
        }

        List<CheckerMove> simpleMoves = new ArrayList<CheckerMove>();
        List<CheckerMove> beatMoves = new ArrayList<CheckerMove>();

        for (CheckersBoardCell fromCell : list) {
            Checker fromChecker = fromCell.getChecker();
            if (fromChecker == null || fromChecker.Color != checkerType) {
                continue;
            }

            if (!fromChecker.IsQueen) {
                // A man's simple move goes one row in the side's board direction and one column
                // left or right, onto an empty cell inside the board.
                int direction = data.GetCheckerOrientation(checkerType).value();

                beatMoves.addAll(GetPossibleCheckerBeatMoves(initMove, fromCell, checkerType, lastBeatMoveOrientation));

                // beatMoves accumulates across cells, so once any piece has a capture, the simple
                // moves of cells scanned later are skipped; any that were already collected are
                // dropped at the end.
                if (beatMoves.size() == 0 && lastBeatMoveOrientation == null && initMove == null) {
                    BoardPosition toPos;

                    toPos = fromCell.Position.Translate(-1, direction);
                    if (data.IsPositionCorrect(toPos)) {
                        if (data.GetCell(toPos).getChecker() == null) {
                            simpleMoves.add(new CheckerMove(data, fromCell.Position, toPos, FigureMoveType.SimpleMove));
                        }
                    }

                    toPos = fromCell.Position.Translate(1, direction);
                    if (data.IsPositionCorrect(toPos)) {
                        if (data.GetCell(toPos).getChecker() == null) {
                            simpleMoves.add(new CheckerMove(data, fromCell.Position, toPos, FigureMoveType.SimpleMove));
                        }
                    }
                }
            } else {
                // A queen tries all four diagonals for captures, skipping any diagonal that
                // lastBeatMoveOrientation reports as inverse during a chain.
                if (lastBeatMoveOrientation == null || !lastBeatMoveOrientation.IsInverseOrientation(-1, 1)) {
                    beatMoves.addAll(GetPossibleQueenBeatMoves(initMove, checkerType, fromCell, -1, 1));
                }
                if (lastBeatMoveOrientation == null || !lastBeatMoveOrientation.IsInverseOrientation(-1, -1)) {
                    beatMoves.addAll(GetPossibleQueenBeatMoves(initMove, checkerType, fromCell, -1, -1));
                }
                if (lastBeatMoveOrientation == null || !lastBeatMoveOrientation.IsInverseOrientation(1, 1)) {
                    beatMoves.addAll(GetPossibleQueenBeatMoves(initMove, checkerType, fromCell, 1, 1));
                }
                if (lastBeatMoveOrientation == null || !lastBeatMoveOrientation.IsInverseOrientation(1, -1)) {
                    beatMoves.addAll(GetPossibleQueenBeatMoves(initMove, checkerType, fromCell, 1, -1));
                }


                if (beatMoves.size() == 0 && lastBeatMoveOrientation == null && initMove == null) {
                    simpleMoves.addAll(GetPossibleQueenSimpleMoves(fromCell, 1, -1));
                    simpleMoves.addAll(GetPossibleQueenSimpleMoves(fromCell, -1, 1));
                    simpleMoves.addAll(GetPossibleQueenSimpleMoves(fromCell, -1, -1));
                    simpleMoves.addAll(GetPossibleQueenSimpleMoves(fromCell, 1, 1));
                }
            }
        }

        // Captures are compulsory: when any capture exists, every simple move is discarded.
        return beatMoves.size() > 0 ? beatMoves : simpleMoves;
    }

}
