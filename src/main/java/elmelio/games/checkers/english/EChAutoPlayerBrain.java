/*
 * Chooses and plays one move step per call for a computer player in English checkers. A move made
 * of several steps is kept in lastRoutedMove and played one step per call. When no steps remain,
 * captures are not forced and the player itself made the last move, the turn is skipped. Otherwise
 * a fresh move is picked, using a CheckersAI search when more than one move is possible.
 */
package elmelio.games.checkers.english;

import java.util.List;

import elmelio.games.checkers.CheckerMove;
import elmelio.games.checkers.CheckerRoutedMove;
import elmelio.games.checkers.CheckersAI;
import elmelio.games.checkers.russian.RChAutoPlayerBrain;
import elmelio.utility.ActivityTimer;
import elmelio.utility.DateTime;
import elmelio.utility.TimeSpan;

public class EChAutoPlayerBrain extends RChAutoPlayerBrain {

    public EChAutoPlayerBrain(int depth) {
        super(depth);
        super.AI = new CheckersAI(this);
    }

    @Override
    public void MakeMove() throws Exception {
        super.SetBeginTime();
        ActivityTimer.SafeSleep(1000);

        // A broken sequence drops any remaining steps, so a new move is chosen.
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
                // With a single possible move, its first step is played without any search.
                CheckerMove bestMove = rMoves.get(0).Items.get(0);
                lastRoutedMove = rMoves.get(0);

                // Later calls play the remaining steps from lastRoutedMove.
                lastRoutedMove.Items.remove(0);

                if (rMoves.size() > 1) {
                    DateTime timeBefore = DateTime.Now();

                    if (Depth < 1)
                        throw new Exception("Depth cannot be less then 1");

                    CheckerRoutedMove bestRoutedMove = GetBestRoutedMove(super.Depth);

                    if (bestRoutedMove == null) {
                        throw new Exception("Best root cannot be null.");
                    }

                    DateTime timeAfter = DateTime.Now();
                    // Only search time is recorded in Times, one entry per search.
                    TimeSpan span = new TimeSpan(timeAfter.getTicks() - timeBefore.getTicks());
                    Times.add(span);

                    bestMove = bestRoutedMove.Items.get(0);
                    lastRoutedMove = bestRoutedMove;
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
