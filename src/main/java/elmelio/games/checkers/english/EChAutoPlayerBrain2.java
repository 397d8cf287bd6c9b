/*
 * Plays one move step per call like the single-AI brain, but first asks the opening book and
 * otherwise searches with one of two CheckersAI2 instances. GetBestRoutedMove picks the depth and
 * the engine from the piece and king counts. MakeMove keeps the chosen move's remaining steps for
 * later calls.
 */
package elmelio.games.checkers.english;

import java.util.List;

import elmelio.games.checkers.CheckerMove;
import elmelio.games.checkers.CheckerRoutedMove;
import elmelio.games.checkers.CheckersAI2;
import elmelio.games.checkers.CheckersBoardData;
import elmelio.games.checkers.russian.RChAutoPlayerBrain;
import elmelio.utility.ActivityTimer;
import elmelio.utility.DateTime;
import elmelio.utility.TimeSpan;

public class EChAutoPlayerBrain2 extends RChAutoPlayerBrain {
    public CheckersAI2 AIv2;
    
    public EChAutoPlayerBrain2(int depth) {
        super(depth);
        // AI scores with EChPositionEvaluation and AIv2 with EChPositionEvaluationCake; only a
        // final depth of exactly 9 reaches AIv2.
        super.AI = new CheckersAI2(this, new EChPositionEvaluation());
        AIv2 = new CheckersAI2(this, new EChPositionEvaluationCake());
    }

    protected CheckerRoutedMove GetBestRoutedMove(CheckersBoardData data, int initDepth) throws Exception {
        int newDepth = initDepth;
        
        int material = data.wkc + data.wmc + data.bkc + data.bmc;
        int qMaterial = data.wkc + data.bkc;
        
        // The min-move heuristic is switched on for both engines at 19 pieces or fewer with a
        // requested depth of 9 or more, and switched off otherwise, so no setting carries over
        // from the previous call.
        if (material <= 19 && initDepth >= 9) {
            ((CheckersAI2)AI).enableMinMoveHeuristic(1);
            AIv2.enableMinMoveHeuristic(1);
        } else {
            ((CheckersAI2)AI).disableMinMoveHeuristic();
            AIv2.disableMinMoveHeuristic();
        }
        
        // More kings lower the depth: from 9 or more to 8 with over two kings, then from 8 or more
        // to 7 with over four, so five kings at depth 10 give 7.
        if (newDepth >= 9 && qMaterial > 2)
            newDepth = 8;
        
        if (newDepth >= 8 && qMaterial > 4)
            newDepth = 7;
        
        CheckerRoutedMove move;
                
        // A requested depth below 9 searches at the capped depth, exactly 9 searches one level
        // less, and above 9 drops one level before the engine is chosen. Examples: depth 10 with
        // one king searches at 9 on AIv2, depth 10 with three kings at 8 on AI, and depth 11
        // without kings at 10 on AI.
        if (initDepth < 9)
            move = AI.GetBestMove(newDepth);
        else if (initDepth == 9)
            move = AI.GetBestMove(newDepth - 1);
        else {
            if (newDepth > 9)
                newDepth--;
            
            if (newDepth == 9)
                move = AIv2.GetBestMove(newDepth);
            else
                move = AI.GetBestMove(newDepth);
        }
        
        return move;
    }
    
    @Override
    public void MakeMove() throws Exception {
        super.SetBeginTime();
        ActivityTimer.SafeSleep(1000);

        if (Player.IsSequanceCorrupted) {
            Player.IsSequanceCorrupted = false;
            lastRoutedMove = new CheckerRoutedMove();
        }

        if (lastRoutedMove.Items.size() > 0 && Player.IsSequanceCorrupted == false) {
            CheckerMove bestMove = lastRoutedMove.Items.get(0);
            lastRoutedMove.Items.remove(0);
            super.AutoSleep();

            Player.judge.PerformMove(bestMove.FromPos, bestMove.ToPos);
        } else if (lastRoutedMove.Items.size() == 0 && ((EChGameRules) Player.judge.Rules).ForceBeats == false &&
                Player.judge.History.size() > 0 && Player.judge.History.getLastMove().Color == Player.MyFigureColor) {
            if (!Player.judge.SkipMove(Player.MyFigureColor))
                throw new Exception("Move should but cannot be skipped.");
        } else {
            List<CheckerRoutedMove> rMoves = Player.judge.PossibleRoutedMoves;

            if (rMoves.size() > 0) {
                CheckerMove bestMove = rMoves.get(0).Items.get(0);
                // The routed move is wrapped in a new CheckerRoutedMove before its first step is
                // removed, and the remaining steps are played on later calls.
                lastRoutedMove = new CheckerRoutedMove(rMoves.get(0));

                lastRoutedMove.Items.remove(0);

                if (rMoves.size() > 1) {
                    DateTime timeBefore = DateTime.Now();

                    if (Depth < 1)
                        throw new Exception("Depth cannot be less then 1");

                    // The opening book is consulted first, and only a null answer leads to a
                    // search at the brain's Depth; the time stored in Times includes the book
                    // lookup.
                    CheckerRoutedMove bestRoutedMove = EChOpeningsAI.get().getMove(Player.judge.History, rMoves);
                    
                    if (bestRoutedMove == null)
                       bestRoutedMove = GetBestRoutedMove(Player.judge.data, Depth);

                    if (bestRoutedMove == null) {
                        throw new Exception("Best root cannot be null.");
                    }

                    DateTime timeAfter = DateTime.Now();
                    TimeSpan span = new TimeSpan(timeAfter.getTicks() - timeBefore.getTicks());
                    Times.add(span);

                    bestMove = bestRoutedMove.Items.get(0);
                    lastRoutedMove = new CheckerRoutedMove(bestRoutedMove);
                    lastRoutedMove.Items.remove(0);

                    if (bestMove == null)
                        throw new Exception("null");
                }

                super.AutoSleep();

                Player.judge.PerformMove(bestMove.FromPos, bestMove.ToPos);
            }
        }
    }
}
