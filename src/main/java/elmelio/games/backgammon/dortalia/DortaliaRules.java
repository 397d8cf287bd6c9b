/*
 * Dortalia's move generation, move application and game-end checks, kept in one shared instance
 * that has no fields of its own and works on whatever board it is handed. getPossibleRoutedMoves
 * builds every prefix of a step sequence, from each free point and each dice order. It switches to
 * bear-off rules once all 15 checkers are home or off, and then prunes single steps.
 * getPossibleMoves reduces that list to first steps. performMove applies one step and updates the
 * pin flags that the generator reads. checkGameResult adds back-point endings to the base bear-off
 * win.
 */
package elmelio.games.backgammon.dortalia;

import elmelio.games.backgammon.BGBaseRules;
import elmelio.games.backgammon.BGBoard;
import elmelio.games.backgammon.BGBoardAnalyser;
import elmelio.games.backgammon.BGBoardSide;
import elmelio.games.backgammon.BGConstants;
import elmelio.games.backgammon.BGDiceResult;
import elmelio.games.backgammon.BGMove;
import elmelio.games.backgammon.BGRoutedMove;
import elmelio.games.backgammon.BGRules;
import elmelio.games.board.BoardGameResult;
import elmelio.games.board.FigureColor;

import java.util.ArrayList;
import java.util.List;

/**
 * Used by every DortaliaEngine through the shared instance. Moves run over points 0 to 23, and
 * bear-off moves land on index 24.
 */
public class DortaliaRules extends BGRules {
    /**
     * Hides BGRules.instance, so BGRules.get() and this get() hand out different objects.
     */
    protected static DortaliaRules instance;

    protected DortaliaRules() {
    }

    /**
     * Creates the shared instance on first use.
     */
    public static BGBaseRules get() {
        if (DortaliaRules.instance == null) {
            DortaliaRules.instance = new DortaliaRules();
        }
        return DortaliaRules.instance;
    }

    /**
     * Returns the first step of each sequence from getPossibleRoutedMoves, in that order. A step
     * is skipped only when it is the same object as the last one kept, so equal steps that are not
     * adjacent, or that are separate objects, all remain.
     */
    @Override
    public List<BGMove> getPossibleMoves(BGBoard board, BGDiceResult diceRoll, boolean singleRoll) {
        ArrayList<BGMove> moves = new ArrayList<>();
        // When no moves are left, the result is an empty list.
        if (diceRoll.totalValues() == 0) {
            return moves;
        }
        List<BGRoutedMove> ext = this.getPossibleRoutedMoves(board, diceRoll, singleRoll);
        for (BGRoutedMove move : ext) {
            int count = moves.size();
            if (count != 0) {
                count -= 1;
                if (moves.get(count) == move.get(0)) {
                    continue;
                }
            }
            moves.add(move.get(0));
        }
        return moves;
    }

    @Override
    public List<BGRoutedMove> getPossibleRoutedMoves(BGBoard board, BGDiceResult diceRoll, boolean singleRoll) {
        // applied is true when totalValues() equals one of the dice. It only gates the filtering
        // pass below.
        boolean applied;
        if (diceRoll.valueA != diceRoll.totalValues() && diceRoll.valueB != diceRoll.totalValues()) {
            applied = false;
        } else {
            applied = true;
        }
        List<BGRoutedMove> moves = new ArrayList<>();
        if (diceRoll.totalValues() == 0) {
            return moves;
        }
        int[][] candidateMoves = diceRoll.getValuesSequences();
        // Active and passive sides come from Wtm, so every list is for the side to move; geometry
        // sets the direction calcValue counts in.
        BGBoardSide movingCheckers = board.getActiveSide();
        BGBoardSide opponentCheckers = board.getPassiveSide();
        FigureColor geometry = board.getActiveColor();
        // Counts the mover's checkers on 18..23 for white or 0..5 for black, plus point 24. When
        // all 15 are there, bear-off generation is used.
        int checkCountBelow = 0;
        int sumFrom = movingCheckers.isWhite() ? 18 : 0;
        int sumTo = movingCheckers.isWhite() ? 23 : 5;
        for (int sumIdx = sumFrom; sumIdx <= sumTo; ++sumIdx) {
            checkCountBelow += movingCheckers.Positions[sumIdx];
        }
        checkCountBelow += movingCheckers.Positions[BGConstants.POS_COLLECTED];
        // For example, white with 12 checkers on 18..23 and 3 borne off counts 15 and uses
        // bear-off generation; with one more checker on 17 instead, the count is 14, which also
        // skips the filtering below.
        if (checkCountBelow == 15) {
            // Used dice are 0, so with 0.5 left maxDie is 5; for a double, A is the last slot
            // cleared, so maxDie stays the die value while any die is left.
            int maxDie = Math.max(diceRoll.valueA, diceRoll.valueB);
            // One flag per dice order; getValuesSequences never gives more than two rows.
            boolean[] bearOffHandled = new boolean[]{false, false};
            // Points come rearmost first, so the maxDie fallback can only fire from the first
            // point that has a free checker.
            int[] startPoints = BGBoardAnalyser.getHomePositions(movingCheckers);
            for (int i = 0; i < 6; ++i) {
                int from = startPoints[i];
                // Empty points, and points where this side's checker is pinned, give no start.
                if (movingCheckers.Positions[from] != 0 && !movingCheckers.Covered[from]) {
                    for (int j = 0; j < candidateMoves.length; ++j) {
                        BGRoutedMove validMoves = new BGRoutedMove();
                        int localFrom = from;
                        for (int k = 0; k < candidateMoves[j].length; ++k) {
                            int steps = candidateMoves[j][k];
                            int to = calcValue(geometry, localFrom, steps);
                            BGMove move;
                            // A step that reaches 24 exactly always bears off. Otherwise it lands
                            // when at most one opposing checker is there and the point is not
                            // blocked. When the target is -13, the step equals the higher die and
                            // bearOffHandled[j] is unset, it bears off with maxDie. Every other
                            // case ends this order.
                            if (to == BGConstants.POS_COLLECTED) {
                                move = new BGMove(geometry, localFrom, BGConstants.POS_COLLECTED, steps);
                            } else if (to > BGConstants.NARDE_INVALID_POS && opponentCheckers.Positions[to] <= 1 && !movingCheckers.Covered[to]) {
                                // Landing on a lone opposing checker is allowed here; performMove
                                // then pins it.
                                move = new BGMove(geometry, localFrom, to, steps);
                            } else if (to > BGConstants.NARDE_INVALID_POS && opponentCheckers.Positions[to] == 1 || bearOffHandled[j] || steps != maxDie || to != BGConstants.NARDE_INVALID_POS) {
                                move = null;
                            } else {
                                // For example, white with all checkers on 22 and 23 rolling 3.5:
                                // from 22, order {3,5} tries 3, gets -13 and no move, since 3 is
                                // not maxDie; order {5,3} tries 5, gets -13 with its flag still
                                // clear, and bears off from 22 with the 5; every step from 23 then
                                // finds its flag set, so that bear-off is the only sequence.
                                move = new BGMove(geometry, localFrom, BGConstants.POS_COLLECTED, maxDie);
                            }
                            // This flag is set after every step tried, so the maxDie fallback can
                            // fire only on the first step tried for order j, across all start
                            // points.
                            bearOffHandled[j] = true;
                            // A refused step ends this order, but the prefixes already added stay
                            // in the list.
                            if (move == null) {
                                break;
                            }
                            // The next die starts where this step ended; after a bear-off the loop
                            // breaks before that value is used.
                            localFrom = move.ToPos;
                            validMoves = validMoves.getCopy();
                            validMoves.add(move);
                            // Every prefix is added as it is built, so a two-step order yields
                            // both its one-step and its two-step sequence.
                            moves.add(validMoves);
                            // Nothing moves after a checker has borne off.
                            if (to == BGConstants.NARDE_INVALID_POS || to == BGConstants.POS_COLLECTED) break;
                        }
                    }
                }
            }
        } else {
            // Outside bear-off, calcNonHomeMove rejects any target beyond 0..23, so no sequence leaves
            // the board.
            int from = 0;
            // Both colours scan 0..23 upward, so sequences come out ordered by start point
            // whatever the direction of play.
            while (from <= 23) {
                if (movingCheckers.Positions[from] != 0 && !movingCheckers.Covered[from]) {
                    for (int j = 0; j < candidateMoves.length; ++j) {
                        BGRoutedMove validMoves = new BGRoutedMove();
                        int localFrom = from;
                        for (int k = 0; k < candidateMoves[j].length; ++k) {
                            // For example, white on 0 rolling 3.5 with two black checkers on 8:
                            // {3,5} gives only 0 to 3 and {5,3} only 0 to 5, because the step onto
                            // 8 is refused both times.
                            BGMove move = this.calcNonHomeMove(localFrom, geometry, movingCheckers, opponentCheckers, candidateMoves[j][k]);
                            if (move == null) {
                                break;
                            }
                            localFrom = move.ToPos;
                            validMoves = validMoves.getCopy();
                            validMoves.add(move);
                            moves.add(validMoves);
                        }
                    }
                }
                ++from;
            }
        }

        // Filtering is skipped when the count from above is 14, the roll is a double, applied is
        // set, or there is exactly one sequence.
        if (checkCountBelow != 14 && !diceRoll.isDouble && !applied && moves.size() != 1) {
            // when only single steps exist, a lone step of the higher die is the only choice
            boolean resolved;
            // An empty list ends filtering here and is returned empty.
            if (moves.size() == 1 || moves.size() == 0) {
                resolved = true;
            } else {
                // The same maxDie rule as in the bear-off branch: used dice are 0.
                int maxDie = Math.max(diceRoll.valueA, diceRoll.valueB);
                BGRoutedMove single = null;
                resolved = true;
                // The list stays resolved only if no sequence has two steps and at most one single
                // step uses the higher die; lower-die singles are ignored. That one step then
                // replaces the whole list.
                for (BGRoutedMove sequence : moves) {
                    if (sequence.size() <= 1) {
                        if (sequence.get(0).Value != maxDie) continue;
                        if (single == null) {
                            single = sequence;
                            continue;
                        }
                    }
                    resolved = false;
                    break;
                }
                // In the example above, with black on 8, no two-step sequence exists and 0 to 5 is
                // the only single step of the 5, so the list becomes just that step.
                if (resolved) {
                    if (single != null) {
                        moves.clear();
                        moves.add(single);
                    } else {
                        // When the only single steps use the lower die, single stays null and the
                        // second pass runs.
                        resolved = false;
                    }
                }
            }

            if (!resolved) {
                // For example, white on 0 rolling 3.5 with a clear path gives 0-3, 0-3-8, 0-5 and
                // 0-5-8: order {3,5} counts one single 3, from 0, and drops 0-5; order {5,3} then
                // finds no single 5, and since two-step sequences exist, 0-3 is dropped too,
                // leaving the two full sequences.
                int orderIdx = 0;
                // Each order is checked in turn. count stops at 2 because only a count of exactly
                // one removes anything.
                while (orderIdx < candidateMoves.length) {
                    int[] order = candidateMoves[orderIdx];
                    int singleFrom = -1;
                    int count = 0;
                    for (BGRoutedMove singleMoves : moves) {
                        if (singleMoves.size() == 1 && order[0] == singleMoves.get(0).Value) {
                            ++count;
                            singleFrom = singleMoves.get(0).FromPos;
                        }
                        if (count >= 2) {
                            break;
                        }
                    }
                    // With exactly one single step of order[0], the single step of order[1] from
                    // the same point is dropped.
                    if (count == 1) {
                        // Only the first matching single step is removed.
                        for (BGRoutedMove singleMoves : moves) {
                            if (singleMoves.size() == 1
                                    && singleMoves.get(0).Value == order[1]
                                    && singleMoves.get(0).FromPos == singleFrom) {
                                // Breaking right after remove keeps the for-each iterator off the
                                // changed list, which would otherwise throw
                                // ConcurrentModificationException.
                                moves.remove(singleMoves);
                                break;
                            }
                        }
                    }
                    // An order whose first die has single steps passes on to the next; when every
                    // order has some, the loop ends and the list is returned as pruned so far.
                    if (count != 0) {
                        ++orderIdx;
                        continue;
                    }

                    // The first order with no single step of order[0] ends filtering. If any
                    // two-step sequence exists, every single step is dropped.
                    boolean blockingEntry = false;
                    for (BGRoutedMove sequence : moves) {
                        if (sequence.size() >= 2) {
                            blockingEntry = true;
                            break;
                        }
                    }
                    if (blockingEntry) {
                        for (int idx = 0; idx < moves.size(); ++idx) {
                            if (moves.get(idx).size() == 1) {
                                moves.remove(idx);
                                // Steps back so the element shifted into this slot is also
                                // checked.
                                --idx;
                            }
                        }
                    }
                    return moves;
                }
            }
        }

        return moves;
    }

    @Override
    public void performMove(BGBoard board, BGMove move) {
        // Moves built for the other colour, and null moves, leave the board unchanged.
        if (board.getActiveColor() != move.Color || move.isNullMove()) {
            return;
        }
        BGBoardSide movingCheckers = board.getActiveSide();
        // Wtm is left unchanged, so consecutive calls keep moving the same side; a bear-off step
        // raises the count in cell 24.
        --movingCheckers.Positions[move.FromPos];
        ++movingCheckers.Positions[move.ToPos];
        BGBoardSide opponentCheckers = board.getPassiveSide();
        // An opposing lone checker on the destination is marked pinned. One on the vacated point
        // is unmarked once the mover has no checker left there. Point 24 is never marked.
        if (opponentCheckers.Positions[move.ToPos] == 1 && move.ToPos < BGConstants.POS_COLLECTED) {
            opponentCheckers.Covered[move.ToPos] = true;
        }
        // For example, white leaving its only checker on 7, where one pinned black checker sits,
        // frees that black checker.
        if (opponentCheckers.Positions[move.FromPos] == 1 && movingCheckers.Positions[move.FromPos] == 0 && move.FromPos < BGConstants.POS_COLLECTED) {
            opponentCheckers.Covered[move.FromPos] = false;
        }
    }

    /**
     * Returns null unless the target is on 0..23, holds at most one opposing checker and is not
     * blocked for the mover.
     */
    @Override
    protected BGMove calcNonHomeMove(int from, FigureColor geometry, BGBoardSide movingCheckers, BGBoardSide opponentCheckers, int diceValue) {
        BGMove move;
        int to = calcValue(geometry, from, diceValue);
        // For example, black from 2 with a 3 gets 24 from calcValue and is refused by to > 23, and
        // with a 4 gets -13 and is refused by to < 0, so this branch never bears off.
        if (to < 0 || to > 23 || opponentCheckers.Positions[to] > 1 || movingCheckers.Covered[to]) {
            move = null;
        } else {
            move = new BGMove(geometry, from, to, diceValue);
        }
        return move;
    }

    /**
     * The base outcome wins. The three checks below exclude each other, so their order does not
     * change the result.
     */
    @Override
    public BoardGameResult checkGameResult(BGBoard board, int moveNumber) {
        BoardGameResult outcome;
        // moveNumber goes only to the base check, which does not use it.
        BoardGameResult gameOutcome = super.checkGameResult(board, moveNumber);
        if (gameOutcome != BoardGameResult.Undefined) {
            outcome = gameOutcome;
        } else {
            // White wins when black has exactly one checker on 23, white has at least one there
            // and none on 0. The next check mirrors this for black.
            if (board.Black.Positions[23] == 1 && board.White.Positions[23] >= 1 && board.White.Positions[0] == 0) {
                outcome = BoardGameResult.WhitesWin;
            } else if (board.White.Positions[0] == 1 && board.Black.Positions[0] >= 1 && board.Black.Positions[23] == 0) {
                outcome = BoardGameResult.BlacksWin;
            } else if (board.White.Positions[0] == 1 && board.Black.Positions[0] >= 1 && board.Black.Positions[23] == 1 && board.White.Positions[23] >= 1) {
                outcome = BoardGameResult.Draw;
            } else {
                outcome = BoardGameResult.Undefined;
            }
        }
        return outcome;
    }
}
