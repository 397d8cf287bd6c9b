package engine.search;

import common.board.layout.points.analysis.util.PositionUtil;
import engine.core.Board;
import engine.core.Checkers;
import engine.core.DiceRoll;
import engine.core.Move;
import engine.core.MoveSequence;
import engine.core.Rules;
import engine.core.model.GameOutcome;
import engine.core.model.Geometry;

import java.util.ArrayList;
import java.util.List;

/**
 * Used by every MoveFinder through the shared instance. Moves run over points 0 to 23, and
 * bear-off moves land on index 24.
 */
public class RuleFinder extends Rules {
    public static RuleFinder instance;

    public RuleFinder() {
    }

    /**
     * Returns the first step of each sequence from enumerateMoveSequences, in that order. A step
     * is skipped only when it is the same object as the last one kept, so equal steps that are not
     * adjacent, or that are separate objects, all remain.
     */
    @Override
    public List<Move> distinctFirstSteps(Board board, DiceRoll diceRoll, boolean singleRoll) {
        ArrayList<Move> moves = new ArrayList<>();
        // When no moves are left, the result is an empty list.
        if (diceRoll.movesLeft() == 0) {
            return moves;
        }
        List<MoveSequence> ext = this.enumerateMoveSequences(board, diceRoll, singleRoll);
        List moveBuffer = new ArrayList<>();
        for (MoveSequence move : ext) {
            int count = moveBuffer.size();
            if (count != 0) {
                count -= 1;
                if (moveBuffer.get(count) == move.get(0)) {
                    continue;
                }
            }
            moveBuffer.add(move.get(0));
        }
        return moveBuffer;
    }

    @Override
    public List<MoveSequence> enumerateMoveSequences(Board board, DiceRoll diceRoll, boolean singleRoll) {
        // applied is true when movesLeft() equals one of the dice. It only gates the filtering
        // pass below.
        boolean applied;
        if (diceRoll.die1 != diceRoll.movesLeft() && diceRoll.die2 != diceRoll.movesLeft()) {
            applied = false;
        } else {
            applied = true;
        }
        List<MoveSequence> moves = new ArrayList<>();
        if (diceRoll.movesLeft() == 0) {
            return moves;
        }
        int[][] candidateMoves = diceRoll.candidatePoints();
        Checkers movingCheckers = board.movingCheckers();
        Checkers opponentCheckers = board.opponentCheckers();
        Geometry geometry = board.geometry();
        // Counts the mover's checkers on 18..23 for white or 0..5 for black, plus point 24. When
        // all 15 are there, bear-off generation is used.
        int checkCountBelow = 0;
        int sumFrom = movingCheckers.white ? 18 : 0;
        int sumTo = movingCheckers.white ? 23 : 5;
        for (int sumIdx = sumFrom; sumIdx <= sumTo; ++sumIdx) {
            checkCountBelow += movingCheckers.points[sumIdx];
        }
        checkCountBelow += movingCheckers.points[24];
        if (checkCountBelow == 15) {
            int maxDie = Math.max(diceRoll.die1, diceRoll.die2);
            boolean[] bearOffHandled = new boolean[]{false, false};
            int[] startPoints = PositionUtil.startPoints(movingCheckers);
            for (int i = 0; i < 6; ++i) {
                int from = startPoints[i];
                if (movingCheckers.points[from] != 0 && !movingCheckers.blocked[from]) {
                    for (int j = 0; j < candidateMoves.length; ++j) {
                        MoveSequence validMoves = new MoveSequence();
                        int localFrom = from;
                        for (int k = 0; k < candidateMoves[j].length; ++k) {
                            int steps = candidateMoves[j][k];
                            int to = Rules.targetPoint(geometry, localFrom, steps);
                            Move move;
                            // A step that reaches 24 exactly always bears off. Otherwise it lands
                            // when at most one opposing checker is there and the point is not
                            // blocked. When the target is -13, the step equals the higher die and
                            // bearOffHandled[j] is unset, it bears off with maxDie. Every other
                            // case ends this order.
                            if (to == 24) {
                                move = new Move(geometry, localFrom, 24, steps);
                            } else if (to > -13 && opponentCheckers.points[to] <= 1 && !movingCheckers.blocked[to]) {
                                move = new Move(geometry, localFrom, to, steps);
                            } else if (to > -13 && opponentCheckers.points[to] == 1 || bearOffHandled[j] || steps != maxDie || to != -13) {
                                move = null;
                            } else {
                                move = new Move(geometry, localFrom, 24, maxDie);
                            }
                            // This flag is set after every step tried, so the maxDie fallback can
                            // fire only on the first step tried for order j, across all start
                            // points.
                            bearOffHandled[j] = true;
                            if (move == null) {
                                break;
                            }
                            localFrom = move.to;
                            validMoves = validMoves.copy();
                            validMoves.add(move);
                            // Every prefix is added as it is built, so a two-step order yields
                            // both its one-step and its two-step sequence.
                            moves.add(validMoves);
                            // Nothing moves after a checker has borne off.
                            if (to == -13 || to == 24) break;
                        }
                    }
                }
            }
        } else {
            // Outside bear-off, nextStep rejects any target beyond 0..23, so no sequence leaves
            // the board.
            int from = 0;
            while (from <= 23) {
                if (movingCheckers.points[from] != 0 && !movingCheckers.blocked[from]) {
                    for (int j = 0; j < candidateMoves.length; ++j) {
                        MoveSequence validMoves = new MoveSequence();
                        int localFrom = from;
                        for (int k = 0; k < candidateMoves[j].length; ++k) {
                            Move move = this.nextStep(localFrom, geometry, movingCheckers, opponentCheckers, candidateMoves[j][k]);
                            if (move == null) {
                                break;
                            }
                            localFrom = move.to;
                            validMoves = validMoves.copy();
                            validMoves.add(move);
                            moves.add(validMoves);
                        }
                    }
                }
                ++from;
            }
        } //end of 'if else (checkCountBelow == 15)':

        // Filtering is skipped when the count from above is 14, the roll is forced, applied is
        // set, or there is exactly one sequence.
        if (checkCountBelow != 14 && !diceRoll.isForced && !applied && moves.size() != 1) {
            // when only single steps exist, a lone step of the higher die is the only choice
            boolean resolved;
            if (moves.size() == 1 || moves.size() == 0) {
                resolved = true;
            } else {
                int maxDie = Math.max(diceRoll.die1, diceRoll.die2);
                MoveSequence single = null;
                resolved = true;
                // The list stays resolved only if no sequence has two steps and at most one single
                // step uses the higher die; lower-die singles are ignored. That one step then
                // replaces the whole list.
                for (MoveSequence move3 : moves) {
                    if (move3.size() <= 1) {
                        if (((Move) move3.get(0)).distance != maxDie) continue;
                        if (single == null) {
                            single = move3;
                            continue;
                        }
                    }
                    resolved = false;
                    break;
                }
                if (resolved) {
                    if (single != null) {
                        moves.clear();
                        moves.add(single);
                    } else {
                        resolved = false;
                    }
                }
            }

            if (!resolved) {
                int orderIdx = 0;
                // Each order is checked in turn. count stops at 2 because only a count of exactly
                // one removes anything.
                while (orderIdx < candidateMoves.length) {
                    int[] order = candidateMoves[orderIdx];
                    int singleFrom = -1;
                    int count = 0;
                    for (MoveSequence singleMoves : moves) {
                        if (singleMoves.size() == 1 && order[0] == ((Move) singleMoves.get(0)).distance) {
                            ++count;
                            singleFrom = ((Move) singleMoves.get(0)).from;
                        }
                        if (count >= 2) {
                            break;
                        }
                    }
                    // With exactly one single step of order[0], the single step of order[1] from
                    // the same point is dropped.
                    if (count == 1) {
                        for (MoveSequence singleMoves : moves) {
                            if (singleMoves.size() == 1
                                    && ((Move) singleMoves.get(0)).distance == order[1]
                                    && ((Move) singleMoves.get(0)).from == singleFrom) {
                                // Breaking right after remove keeps the for-each iterator off the
                                // changed list, which would otherwise throw
                                // ConcurrentModificationException.
                                moves.remove(singleMoves);
                                break;
                            }
                        }
                    }
                    if (count != 0) {
                        ++orderIdx;
                        continue;
                    }

                    // The first order with no single step of order[0] ends filtering. If any
                    // two-step sequence exists, every single step is dropped.
                    boolean blockingEntry = false;
                    for (MoveSequence sequence : moves) {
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
    public void updatePoints(Board board, Move move) {
        // Moves built for another geometry, or flagged applied, leave the board unchanged.
        if (board.geometry() != move.geometry || move.applied) {
            return;
        }
        Checkers movingCheckers = board.movingCheckers();
        --movingCheckers.points[move.from];
        ++movingCheckers.points[move.to];
        Checkers opponentCheckers = board.opponentCheckers();
        // An opposing lone checker on the destination is marked blocked. One on the vacated point
        // is unmarked once the mover has no checker left there. Point 24 is never marked.
        if (opponentCheckers.points[move.to] == 1 && move.to < 24) {
            opponentCheckers.blocked[move.to] = true;
        }
        if (opponentCheckers.points[move.from] == 1 && movingCheckers.points[move.from] == 0 && move.from < 24) {
            opponentCheckers.blocked[move.from] = false;
        }
    }

    /**
     * Returns null unless the target is on 0..23, holds at most one opposing checker and is not
     * blocked for the mover.
     */
    @Override
    public Move nextStep(int from, Geometry geometry, Checkers movingCheckers, Checkers opponentCheckers, int n) {
        Move move;
        int n2 = Rules.targetPoint(geometry, from, n);
        if (n2 < 0 || n2 > 23 || opponentCheckers.points[n2] > 1 || movingCheckers.blocked[n2]) {
            move = null;
        } else {
            move = new Move(geometry, from, n2, n);
        }
        return move;
    }

    /**
     * The base outcome wins. The three checks below exclude each other, so their order does not
     * change the result.
     */
    @Override
    public GameOutcome gameOutcome(Board board, int moveNumber) {
        GameOutcome outcome;
        GameOutcome gameOutcome = super.gameOutcome(board, moveNumber);
        if (gameOutcome != GameOutcome.Undefined) {
            outcome = gameOutcome;
        } else {
            // White wins when black has exactly one checker on 23, white has at least one there
            // and none on 0. The next check mirrors this for black.
            if (board.blackCheckers.points[23] == 1 && board.whiteCheckers.points[23] >= 1 && board.whiteCheckers.points[0] == 0) {
                outcome = GameOutcome.WhitesWin;
            } else if (board.whiteCheckers.points[0] == 1 && board.blackCheckers.points[0] >= 1 && board.blackCheckers.points[23] == 0) {
                outcome = GameOutcome.BlacksWin;
            } else if (board.whiteCheckers.points[0] == 1 && board.blackCheckers.points[0] >= 1 && board.blackCheckers.points[23] == 1 && board.whiteCheckers.points[23] >= 1) {
                outcome = GameOutcome.Draw;
            } else {
                outcome = GameOutcome.Undefined;
            }
        }
        return outcome;
    }
}
