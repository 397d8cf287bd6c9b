/*
 * Applies English checkers move rules on the board data inherited from the Russian rules class.
 * GetPossibleMoves scans one colour's checkers for jumps and one-step diagonal moves, and
 * ForceBeats decides whether jumps exclude plain moves. GetPossibleRoutedMoves expands each jump
 * into full capture routes. MakeSingleMove applies one step and reports whether the same checker
 * must keep jumping, and UndoMove reverses a step, so steps must be undone in the reverse order
 * they were made.
 */
package elmelio.games.checkers.english;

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

public class EChGameRules extends RChGameRules {

    /**
     * When true, any available jump hides every plain move; when false and no jump is in progress,
     * jumps and plain moves are returned together, jumps first.
     */
    public boolean ForceBeats;

    public EChGameRules(CheckersBoardData board, boolean forceBeats) throws Exception {
        super(board);

        ForceBeats = forceBeats;
    }

    @Override
    public int GetPositionValue(FigureColor checkerType) {
        throw new RuntimeException("Obsolete");
    }

    @Override
    public int GetPositionValue(FigureColor checkerType, int step) {
        throw new RuntimeException("Obsolete");
    }

    @Override
    public BoardGameResult CheckGameResult(List<CheckerMove> possibleMoves, FigureColor checkerType, CheckersGameHistory history) {
        // The side to move with no legal moves loses: no black moves means white wins, and the
        // reverse. Any other colour value falls through to the repetition check.
        if (possibleMoves.size() == 0) {
            if (checkerType == FigureColor.BLACK)
                return BoardGameResult.WhitesWin;
            else if (checkerType == FigureColor.WHITE)
                return BoardGameResult.BlacksWin;
        }

        // The count is stored on the board data before deciding, so it is recorded even when play
        // goes on; three or more repetitions give a draw.
        int repCount = history.getLastRepetition();
        data.repetitionCount = repCount;

        if (repCount >= 3)
            return BoardGameResult.Draw;
        else
            return BoardGameResult.Undefined;
    }

    /**
     * Returns the jumps the same checker must continue with, or null when the turn is over; a null
     * move or a type other than SimpleMove or BeatMove throws.
     */
    @Override
    public List<CheckerMove> MakeSingleMove(CheckerMove move, boolean getNextMoves) throws Exception {
        if (move == null)
            throw new Exception();

        List<CheckerMove> nextMoves;
        switch (move.Type) {
            case SimpleMove:
                // The destination receives the checker before the source is cleared, and promotion
                // is applied only after it lands.
                data.GetCell(move.ToPos).setChecker(data.GetCell(move.FromPos).getChecker());
                data.GetCell(move.FromPos).RemoveChecker();

                if (move.WasUpgraded)
                    data.GetCell(move.ToPos).UpgradeChecker(data);

                nextMoves = null;

                break;
            case BeatMove:
                data.GetCell(move.ToPos).setChecker(data.GetCell(move.FromPos).getChecker());
                data.GetCell(move.FromPos).RemoveChecker();
                data.GetCell(move.BeatPos).RemoveChecker(data);
                if (move.WasUpgraded)
                    data.GetCell(move.ToPos).UpgradeChecker(data);

                if (getNextMoves) {
                    // A jump that crowns the checker ends the turn, so no continuation is
                    // searched.
                    if (move.WasUpgraded)
                        nextMoves = null;
                    else {
                        // Continuations are sought only from the landing cell. Because an
                        // orientation is passed, GetPossibleMovesInternal returns only jumps when
                        // any exist and otherwise only plain moves, so the first element's type
                        // shows whether the chain goes on.
                        nextMoves = GetPossibleMoves(data.GetCell(move.ToPos).getChecker().Color, data.GetCell(move.ToPos), new CheckerMoveOrientation(move));
                        if (nextMoves.size() == 0 || (nextMoves.size() > 0 && nextMoves.get(0).Type == FigureMoveType.SimpleMove))
                            nextMoves = null;
                    }
                } else
                    nextMoves = null;

                break;
            default:
                throw new Exception();
        }

        return nextMoves;
    }

    @Override
    public void UndoMove(CheckerMove move) throws Exception {
        if (move == null)
            throw new Exception("Argument exception");

        // Runs MakeSingleMove in reverse: the checker returns to its source, then loses a crown
        // gained on this step, then the captured checker is put back at BeatPos.
        data.GetCell(move.FromPos).setChecker(data.GetCell(move.ToPos).getChecker());
        data.GetCell(move.ToPos).RemoveChecker();

        if (move.WasUpgraded)
            data.GetCell(move.FromPos).DowngradeChecker(data);

        if (move.Type == FigureMoveType.BeatMove)
            data.GetCell(move.BeatPos).AddChecker(move.BeatChecker, data);
    }

    @Override
    public List<CheckerRoutedMove> GetPossibleRoutedMoves(FigureColor checkerType) throws Exception {
        List<CheckerRoutedMove> possibleRoutedMoves = new ArrayList<CheckerRoutedMove>();

        // Plain moves become one-step routes, while the inherited GetPossibleRoutedBeatMoves
        // expands each first jump, so one jump may yield several routes.
        List<CheckerMove> possibleMoves = GetPossibleMoves(checkerType, null, null);

        for (CheckerMove move : possibleMoves)
            if (move.Type == FigureMoveType.SimpleMove) {
                CheckerRoutedMove rMove = new CheckerRoutedMove(move);
                possibleRoutedMoves.add(rMove);
            } else {
                List<CheckerRoutedMove> list = GetPossibleRoutedBeatMoves(move, true);
                possibleRoutedMoves.addAll(list);
            }

        return possibleRoutedMoves;
    }

    @Override
    public List<CheckerMove> GetPossibleMoves(FigureColor checkerType, CheckersBoardCell cellToCheck, CheckerMoveOrientation lastBeatMoveOrientation) {
        return GetPossibleMovesInternal(checkerType, cellToCheck, lastBeatMoveOrientation);
    }

    /**
     * Scans every cell, or only cellToCheck when given. lastBeatMoveOrientation does not filter
     * directions; it only changes how the jump and plain lists are combined at the end.
     */
    public List<CheckerMove> GetPossibleMovesInternal(FigureColor checkerType, CheckersBoardCell cellToCheck, CheckerMoveOrientation lastBeatMoveOrientation) {
        List<CheckersBoardCell> list = data.CellList;
        if (cellToCheck != null) {
            list = new ArrayList<CheckersBoardCell>();
            list.add(cellToCheck);
        }

        List<CheckerMove> simpleMoves = new ArrayList<CheckerMove>();
        List<CheckerMove> beatMoves = new ArrayList<CheckerMove>();
        for (CheckersBoardCell fromCell : list) {
            Checker fromChecker = fromCell.getChecker();
            if (fromChecker == null || fromChecker.Color != checkerType)
                continue;

            if (!fromChecker.IsQueen) {
                int direction = data.GetCheckerOrientation(checkerType).value();

                beatMoves.addAll(GetPossibleECheckerBeatMoves(fromCell, checkerType, direction));

                // beatMoves accumulates across cells, so after the first jump is found, later
                // checkers skip plain moves; plain moves gathered earlier are dropped by the final
                // selection.
                if (ForceBeats && beatMoves.size() != 0)
                    continue;

                // Offsets (-1, direction) and (1, direction) are the two forward diagonals; a
                // plain move needs an on-board, empty target.
                BoardPosition toPos = fromCell.Position.Translate(-1, direction);
                if (data.IsPositionCorrect(toPos)) {
                    if (data.GetCell(toPos).getChecker() == null)
                        simpleMoves.add(new CheckerMove(data, fromCell.Position, toPos, FigureMoveType.SimpleMove));
                }

                toPos = fromCell.Position.Translate(1, direction);
                if (data.IsPositionCorrect(toPos)) {
                    if (data.GetCell(toPos).getChecker() == null)
                        simpleMoves.add(new CheckerMove(data, fromCell.Position, toPos, FigureMoveType.SimpleMove));
                }
            } else {
                // Kings try jumps with both row offsets, covering all four diagonals.
                beatMoves.addAll(GetPossibleECheckerBeatMoves(fromCell, checkerType, 1));
                beatMoves.addAll(GetPossibleECheckerBeatMoves(fromCell, checkerType, -1));

                if (ForceBeats && beatMoves.size() != 0)
                    continue;

                BoardPosition toPos = fromCell.Position.Translate(-1, -1);
                if (data.IsPositionCorrect(toPos)) {
                    if (data.GetCell(toPos).getChecker() == null)
                        simpleMoves.add(new CheckerMove(data, fromCell.Position, toPos, FigureMoveType.SimpleMove));
                }

                toPos = fromCell.Position.Translate(-1, 1);
                if (data.IsPositionCorrect(toPos)) {
                    if (data.GetCell(toPos).getChecker() == null)
                        simpleMoves.add(new CheckerMove(data, fromCell.Position, toPos, FigureMoveType.SimpleMove));
                }

                toPos = fromCell.Position.Translate(1, -1);
                if (data.IsPositionCorrect(toPos)) {
                    if (data.GetCell(toPos).getChecker() == null)
                        simpleMoves.add(new CheckerMove(data, fromCell.Position, toPos, FigureMoveType.SimpleMove));
                }

                toPos = fromCell.Position.Translate(1, 1);
                if (data.IsPositionCorrect(toPos)) {
                    if (data.GetCell(toPos).getChecker() == null)
                        simpleMoves.add(new CheckerMove(data, fromCell.Position, toPos, FigureMoveType.SimpleMove));
                }
            }
        }

        List<CheckerMove> possibleMoves;
        // Example: two jumps and five plain moves give seven moves, jumps first, when ForceBeats
        // is false and no jump is in progress; otherwise only the two jumps.
        if (!ForceBeats && lastBeatMoveOrientation == null) {
            possibleMoves = new ArrayList<CheckerMove>(beatMoves);
            possibleMoves.addAll(simpleMoves);
        } else if (beatMoves.size() > 0)
            possibleMoves = beatMoves;
        else
            possibleMoves = simpleMoves;

        return possibleMoves;
    }

    /**
     * Tries landings at (-2, 2*direction) and (2, 2*direction) over (-1, direction) and (1,
     * direction); the inherited check returns null for an illegal jump, which is skipped. Example:
     * direction -1 gives landings (-2,-2) and (2,-2).
     */
    protected List<CheckerMove> GetPossibleECheckerBeatMoves(CheckersBoardCell fromCell, FigureColor checkerType, int direction) {
        List<CheckerMove> beatMoves = new ArrayList<CheckerMove>();

        BoardPosition toPos = fromCell.Position.Translate(-2, direction + direction);
        BoardPosition beatPos = fromCell.Position.Translate(-1, direction);
        CheckerMove move = CheckPossibleCheckerBeatMove(checkerType, fromCell.Position, beatPos, toPos);
        if (move != null)
            beatMoves.add(move);

        toPos = fromCell.Position.Translate(2, direction + direction);
        beatPos = fromCell.Position.Translate(1, direction);
        move = CheckPossibleCheckerBeatMove(checkerType, fromCell.Position, beatPos, toPos);
        if (move != null)
            beatMoves.add(move);

        return beatMoves;
    }
}
