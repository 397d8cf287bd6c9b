/*
 * Generates, applies and undoes moves for international checkers, and detects game end and draws,
 * on top of the Russian rules it extends. Move lists start in GetPossibleMovesInternal, which
 * finds single steps; GetPossibleRoutedMovesInternal then expands each capture into full routes
 * through GetPossibleRoutedBeatMovesInternal. That recursion applies each capture to the shared
 * board data, asks for continuations from the landing cell, and undoes the capture, so the board
 * is restored once enumeration returns. When useMaxCapturing is set, only the longest routes
 * survive. Draw detection keeps its estimate type and counter in the board data, and
 * DecMovesCounter2 steps that counter back.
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

public class IChGameRules2 extends RChGameRules2 {

    //Default value for maximum beat move (hard beat) estimation in a single move plan
    public static boolean defaultMaxCapturing = true;

    /**
     * Each rules object keeps its own flag, set by its constructor.
     */
    public boolean useMaxCapturing = true;

    /**
     * Lets the caller choose the longest-capture rule per instance instead of taking the static
     * default.
     */
    public IChGameRules2(CheckersBoardData data, boolean maxCapturing) throws Exception {
        super(data);
        useMaxCapturing = maxCapturing;
    }

    public IChGameRules2(CheckersBoardData data) throws Exception {
        super(data);
        useMaxCapturing = defaultMaxCapturing;
    }

    @Override
    public int GetPositionValue(FigureColor figureColor) {
        // A new IChPositionState is built over the current board on every call, so the value
        // always reflects the board as it stands now.
        return new IChPositionState(data).GetValue(figureColor);
    }

    @Override
    public int GetPositionValue(FigureColor figureColor, int step) {
        return new IChPositionState(data).GetValue(figureColor, step);
    }

    @Override
    public void DecMovesCounter2() {
        // Besides the move total, this reverses the draw counter; a negative counter means no
        // estimate is active, so it is left alone.
        data.TotalMovesCount--;

        if (data.DrawEstimateCounter >= 0) {
            data.DrawEstimateCounter++;
            // The limits sit one below the start values that detectDrawSituation assigns (11 for
            // L5, 33 for L16). For example, an L5 counter of 10 steps to 11, exceeds 10, and the
            // estimate returns to None with counter -1, the state that detectDrawSituation treats
            // as having no estimate yet.
            if ((data.DrawEstimate == DrawEstimateType.L5 && data.DrawEstimateCounter > 10) ||
                    (data.DrawEstimate == DrawEstimateType.L16 && data.DrawEstimateCounter > 32)) {
                data.DrawEstimateCounter = -1;
                data.DrawEstimate = DrawEstimateType.None;
            }
        }
    }

    @Override
    public void UndoMove(CheckerMove move) throws Exception {
        if (move == null)
            throw new Exception("Argument exception");

        // The checker must be moved back before the downgrade, because the downgrade is applied to
        // the FromPos cell.
        data.GetCell(move.FromPos).setChecker(data.GetCell(move.ToPos).getChecker());
        data.GetCell(move.ToPos).RemoveChecker();

        if (move.WasUpgraded)
            data.GetCell(move.FromPos).DowngradeChecker();

        // A capture is undone by putting the stored captured checker back on BeatPos, after the
        // moving checker has returned.
        if (move.Type == FigureMoveType.BeatMove)
            data.GetCell(move.BeatPos).AddChecker(move.BeatChecker);
    }

    @Override
    public BoardGameResult CheckGameResult(List<CheckerMove> possibleMoves, FigureColor checkerType, CheckersGameHistory history) {
        // A side with no legal move loses, so an empty list for the side to move hands the win to
        // the opponent.
        if (possibleMoves.size() == 0) {
            if (checkerType == FigureColor.BLACK)
                return BoardGameResult.WhitesWin;
            if (checkerType == FigureColor.WHITE)
                return BoardGameResult.BlacksWin;
        }

        // GetPossibleMovesInternal returns either captures only or simple moves only, so the first
        // entry stands for the whole list. While a capture is available, the result stays
        // Undefined and the draw counters are not touched.
        return possibleMoves.get(0).Type == FigureMoveType.BeatMove ?
                BoardGameResult.Undefined : detectDrawSituation(history, data) ? BoardGameResult.Draw : BoardGameResult.Undefined;
    }

    /**
     * Returns true when the last position has repeated three or more times, or when an active
     * estimate's counter has reached 0. Otherwise it returns false, after possibly starting or
     * switching an L16 or L5 estimate in the board data.
     */
    public static boolean detectDrawSituation(CheckersGameHistory history, CheckersBoardData data) {
        boolean drawPossible = true;

        int repCount = history.getLastRepetition();
        // The repetition count is stored in the board data so that other code can read it without
        // querying the history again.
        data.repetitionCount = repCount;

        if (repCount < 3) {
            IChPositionState state = new IChPositionState(data);
            //check endgames for draw situation
            if(data.DrawEstimateCounter != 0) {
                // A counter of -1 means no estimate is active. The two checks cannot both match,
                // because L16 needs three pieces against one, while L5 needs two against two, two
                // against one, or one against one.
                if(data.DrawEstimateCounter == -1) {
                    if(checkL16(state)) {
                        data.DrawEstimateCounter = 33;
                        data.DrawEstimateChanged = true;
                        data.DrawEstimate = DrawEstimateType.L16;
                    } else
                    if(checkL5(state)) {
                        data.DrawEstimateCounter = 11;
                        data.DrawEstimateChanged = true;
                        data.DrawEstimate = DrawEstimateType.L5;
                    }
                } else {
                    // With an estimate already running, its counter is restarted only when the
                    // material now fits the other type. Staying in the same type keeps the running
                    // count.
                    if(data.DrawEstimate != DrawEstimateType.L5 && checkL5(state)) {
                        data.DrawEstimateCounter = 11;
                        data.DrawEstimateChanged = true;
                        data.DrawEstimate = DrawEstimateType.L5;
                    } else
                    if(data.DrawEstimate != DrawEstimateType.L16 && checkL16(state)) {
                        data.DrawEstimateCounter = 33;
                        data.DrawEstimateChanged = true;
                        data.DrawEstimate = DrawEstimateType.L16;
                    }
                }

                // Any nonzero counter means the limit has not been reached yet, so no draw is
                // declared on this call.
                drawPossible = false;
            }
        }

        return drawPossible;
    }

    private static boolean checkL25(CheckersGameHistory history) {
        return false;
    }

    /**
     * One side has three pieces, at least one of them a queen, and the other side has a single
     * piece that is a queen. For example, black with two men and a queen against a lone white
     * queen gives true.
     */
    private static boolean checkL16(IChPositionState state) {
        return (state.BlacksState.TotalCheckers == 3 &&
                state.BlacksState.TotalQueens != 0 &&
                state.WhitesState.TotalQueens == 1 &&
                state.WhitesState.TotalCheckers == 1) ||

                (state.WhitesState.TotalCheckers == 3 &&
                        state.WhitesState.TotalQueens != 0 &&
                        state.BlacksState.TotalQueens == 1 &&
                        state.BlacksState.TotalCheckers == 1);
    }

    /**
     * Both sides have two pieces including a queen, or one side has two pieces including a queen
     * against a lone queen, or the board holds one queen per side.
     */
    private static boolean checkL5(IChPositionState state) {
        return (state.BlacksState.TotalCheckers == 2 &&
                state.BlacksState.TotalQueens != 0 &&
                state.WhitesState.TotalCheckers == 2 &&
                state.WhitesState.TotalQueens != 0) ||

                (state.BlacksState.TotalCheckers == 2 &&
                        state.BlacksState.TotalQueens != 0 &&
                        state.WhitesState.TotalCheckers == 1 &&
                        state.WhitesState.TotalQueens == 1) ||

                (state.WhitesState.TotalCheckers == 2 &&
                        state.WhitesState.TotalQueens != 0 &&
                        state.BlacksState.TotalCheckers == 2 &&
                        state.BlacksState.TotalQueens != 0) ||

                (state.WhitesState.TotalCheckers == 2 &&
                        state.WhitesState.TotalQueens != 0 &&
                        state.BlacksState.TotalCheckers == 1 &&
                        state.BlacksState.TotalQueens == 1) ||

                (state.WhitesState.TotalQueens == 1 &&
                        state.BlacksState.TotalQueens == 1 &&
                        state.WhitesState.TotalCheckers == 1 &&
                        state.BlacksState.TotalCheckers == 1);
    }

    @Override
    public List<CheckerMove> MakeSingleMove(CheckerMove move, boolean getNextMoves) throws Exception {
        return MakeSingleMove(null, move, getNextMoves);
    }

    @Override
    public List<CheckerMove> MakeSingleMove(CheckerRoutedMove initMove, CheckerMove move, boolean getNextMoves) throws Exception {
        List<CheckerMove> list;

        if (move == null)
            throw new Exception();

        // Moves carry their promotion as WasUpgraded, so the board changes here mirror UndoMove
        // step for step.
        switch (move.Type) {
            case SimpleMove:
                data.GetCell(move.ToPos).setChecker(data.GetCell(move.FromPos).getChecker());
                data.GetCell(move.FromPos).RemoveChecker();

                if (move.WasUpgraded)
                    data.GetCell(move.ToPos).UpgradeChecker();

                list = null;
                break;
            case BeatMove:
                data.GetCell(move.ToPos).setChecker(data.GetCell(move.FromPos).getChecker());
                data.GetCell(move.FromPos).RemoveChecker();
                // The captured piece is lifted at once, so a continuation search from the landing
                // cell cannot jump it a second time.
                data.GetCell(move.BeatPos).RemoveChecker();

                if (move.WasUpgraded)
                    data.GetCell(move.ToPos).UpgradeChecker();

                if (getNextMoves) {
                    // Continuations are limited to the landing cell. The orientation of the
                    // capture just made is passed along, so a queen cannot reverse along the same
                    // diagonal.
                    list = GetPossibleMoves(initMove, data.GetCell(move.ToPos).getChecker().Color,
                            data.GetCell(move.ToPos),
                            new CheckerMoveOrientation(move));

                    // Null tells the caller that the capture sequence ends here, both when nothing
                    // is found and when only simple moves come back.
                    if (list.size() == 0 ||
                            (list.size() > 0 && list.get(0).Type == FigureMoveType.SimpleMove))
                        list = null;
                } else
                    list = null;
                break;
            default:
                throw new Exception();
        }

        return list;
    }

    @Override
    public List<CheckerMove> MakeSingleMove(CheckerMove move) throws Exception {
        return MakeSingleMove(null, move, true);
    }

    @Override
    public List<CheckerRoutedMove> GetPossibleRoutedMoves(FigureColor checkerType) throws Exception {
        return GetPossibleRoutedMovesInternal(null, checkerType, null, null, false);
    }

    @Override
    public List<CheckerRoutedMove> GetPossibleRoutedMoves(CheckerRoutedMove initMove, FigureColor checkerType) throws Exception {
        return GetPossibleRoutedMovesInternal(initMove, checkerType, null, null, false);
    }

    //Optimization: when cellToCheck is not null, then all moves of other checkers of the same color must be ignored,
    //because their moves with highest priority must be tested (checked).
    //Optimization: when initMove !=null, then cellToCheck must be != null.
    private List<CheckerRoutedMove> GetPossibleRoutedMovesInternal(CheckerRoutedMove initMove, FigureColor checkerType, CheckersBoardCell cellToCheck, CheckerMoveOrientation lastBeatMoveOrientation, boolean singleResultOptimization) throws Exception {
        List<CheckerRoutedMove> possibleRoutedMoves = new ArrayList<CheckerRoutedMove>();
        List<CheckerMove> possibleMoves = GetPossibleMovesInternal(initMove, checkerType, cellToCheck, lastBeatMoveOrientation);

        // Every call in this class passes false, so routes are always fully expanded. With true
        // and exactly one move, that move would be wrapped without recursion.
        if (!singleResultOptimization || possibleMoves.size() != 1) {
            for (CheckerMove move : possibleMoves) {
                // Simple moves are complete routes by themselves; captures are expanded into every
                // possible continuation.
                if (move.Type == FigureMoveType.SimpleMove) {
                    CheckerRoutedMove rMove = new CheckerRoutedMove(move);
                    possibleRoutedMoves.add(rMove);
                    continue;
                }

                List<CheckerRoutedMove> list = GetPossibleRoutedBeatMovesInternal(initMove, move);
                possibleRoutedMoves.addAll(list);
            }

            //we use only the largest capturings here
            if (useMaxCapturing && possibleRoutedMoves.size() > 0 && possibleRoutedMoves.get(0).Items.get(0).Type == FigureMoveType.BeatMove)
                FilterRoutedMoves(possibleRoutedMoves);

            return possibleRoutedMoves;
        } else {
            CheckerRoutedMove rMove = new CheckerRoutedMove(possibleMoves.get(0));
            possibleRoutedMoves.add(rMove);
            return possibleRoutedMoves;
        }
    }

    /**
     * A protected hook, so a subclass can change which capture routes are kept; here it defers to
     * the inherited longest-route filter.
     */
    protected void FilterRoutedMoves(List<CheckerRoutedMove> movesToFilter) {
        FilterLongesRoutedMoves(movesToFilter);
    }

    /**
     * A depth-first search over one capture chain. It returns one route per distinct path, each
     * starting with beatMove, and leaves the board as it found it.
     */
    private List<CheckerRoutedMove> GetPossibleRoutedBeatMovesInternal(CheckerRoutedMove initMove, CheckerMove beatMove) throws Exception {
        List<CheckerRoutedMove> list = new ArrayList<CheckerRoutedMove>();
        List<CheckerMove> nextMoves;

        //make the beat move; the upgrade is kept only when the capture sequence ends here
        if (beatMove.WasUpgraded) {
            // Promotion is cleared before the move is applied, so a man passing the last row
            // mid-capture keeps capturing as a man. The flag is restored only if no continuation
            // exists. For example, a man reaching the back row with a further capture available
            // lands without a crown.
            beatMove.WasUpgraded = false;
            nextMoves = MakeSingleMove(initMove, beatMove, true);
            if (nextMoves == null || nextMoves.size() == 0)
                beatMove.WasUpgraded = true;
        } else
            nextMoves = MakeSingleMove(initMove, beatMove, true);

        //if there are more beat moves remaining, continue the same way and break the recursion otherwise
        if (nextMoves != null) {
            for (CheckerMove move : nextMoves) {
                // The prefix, extended by this capture, becomes initMove for the next step, so
                // deeper calls can locate the current landing cell from its last move.
                List<CheckerRoutedMove> innerMoves = GetPossibleRoutedBeatMovesInternal(new CheckerRoutedMove(initMove).add(beatMove), move);

                for (CheckerRoutedMove riMove : innerMoves) {
                    // Each deeper route is prefixed with this capture, so a chain A then B then C
                    // comes back as one route [A, B, C].
                    CheckerRoutedMove rNewMove = new CheckerRoutedMove(beatMove).add(riMove);
                    list.add(rNewMove);
                }
            }
        } else {
            CheckerRoutedMove rNewMove = new CheckerRoutedMove(beatMove);
            list.add(rNewMove);
        }

        // The undo must come after every deeper call has finished; those calls rely on this
        // capture still being on the board.
        UndoMove(beatMove);
        return list;
    }

    @Override
    public List<CheckerMove> GetPossibleMoves(FigureColor checkerType, CheckersBoardCell cellToCheck, CheckerMoveOrientation lastBeatMoveOrientation) {
        return GetPossibleMoves(null, checkerType, cellToCheck, lastBeatMoveOrientation);
    }

    @Override
    public List<CheckerMove> GetPossibleMoves(CheckerRoutedMove initMove, FigureColor checkerType, CheckersBoardCell cellToCheck, CheckerMoveOrientation lastBeatMoveOrientation) {
        List<CheckerRoutedMove> routedList = null;

        try {
            // A failure is only printed here. The routed result is still flattened back into
            // single moves by the inherited GetPossibleMovesByRouted.
            routedList = GetPossibleRoutedMovesInternal(initMove, checkerType, cellToCheck, lastBeatMoveOrientation, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return GetPossibleMovesByRouted(routedList);
    }

    private List<CheckerMove> GetPossibleMovesInternal(CheckerRoutedMove initMove, FigureColor checkerType, CheckersBoardCell cellToCheck, CheckerMoveOrientation lastBeatMoveOrientation) {
        // During a capture chain, the cell to search is the landing square of the route's last
        // move.
        if (initMove != null && cellToCheck == null)
            cellToCheck = data.GetCell(initMove.getLastMove().ToPos);

        List<CheckersBoardCell> list = data.CellList;
        if (cellToCheck != null) {
            list = new ArrayList<CheckersBoardCell>();
            list.add(cellToCheck);
        }

        List<CheckerMove> simpleMoves = new ArrayList<CheckerMove>();
        List<CheckerMove> beatMoves = new ArrayList<CheckerMove>();

        for (CheckersBoardCell fromCell : list) {
            final Checker fromChecker = fromCell.getChecker();

            if (fromChecker == null || fromChecker.Color != checkerType)
                continue;

            if (!fromChecker.IsQueen) {
                // This is the forward row step for this colour, used for the simple moves of a
                // man.
                final int direction = data.GetCheckerOrientation(checkerType).value();

                beatMoves.addAll(GetPossibleCheckerBeatMoves(initMove, fromCell, checkerType, lastBeatMoveOrientation));

                // beatMoves gathers results across all cells, so once any capture is found, simple
                // moves are no longer collected. No simple moves are offered in the middle of a
                // capture chain.
                if (beatMoves.size() == 0 && lastBeatMoveOrientation == null && initMove == null) {
                    // One row forward and one column left; the next step checks one column right.
                    BoardPosition toPos = fromCell.Position.Translate(-1, direction);
                    //Simple left move
                    if (data.IsPositionCorrect(toPos) && data.GetCell(toPos).getChecker() == null) {
                        simpleMoves.add(new CheckerMove(data, fromCell.Position, toPos, FigureMoveType.SimpleMove));
                    }

                    toPos = fromCell.Position.Translate(1, direction);
                    //Simple right move
                    if (data.IsPositionCorrect(toPos) && data.GetCell(toPos).getChecker() == null) {
                        simpleMoves.add(new CheckerMove(data, fromCell.Position, toPos, FigureMoveType.SimpleMove));
                    }
                }
            } else {
                // Each of the four diagonals is searched, except the one that would reverse the
                // previous capture's direction.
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

                // Queen slides are gathered only under the same conditions as a man's simple
                // moves.
                if (beatMoves.size() == 0 && lastBeatMoveOrientation == null && initMove == null) {
                    simpleMoves.addAll(GetPossibleQueenSimpleMoves(fromCell, 1, -1));
                    simpleMoves.addAll(GetPossibleQueenSimpleMoves(fromCell, -1, 1));
                    simpleMoves.addAll(GetPossibleQueenSimpleMoves(fromCell, -1, -1));
                    simpleMoves.addAll(GetPossibleQueenSimpleMoves(fromCell, 1, 1));
                }
            }
        }

        // Captures are mandatory, so any capture found hides every simple move.
        if (beatMoves.size() > 0)
            return beatMoves;
        else
            return simpleMoves;
    }

}
