/*
 * A narde engine that takes its rules from NardeRules.get(). It keeps them both as the base rules
 * and as the typed nardeRules. Routed move generation picks a flag for NardeRules from the active
 * color's last moves in the history, based on how many of them left the head, and the single legal
 * moves are converted from the routed ones.
 */
package elmelio.games.backgammon.narde;

import java.util.List;

import elmelio.games.backgammon.BGBoard;
import elmelio.games.backgammon.BGDiceResult;
import elmelio.games.backgammon.BGEngine;
import elmelio.games.backgammon.BGGameHistory;
import elmelio.games.backgammon.BGMove;
import elmelio.games.backgammon.BGRoutedMove;
import elmelio.games.backgammon.strategy.narde.NardeStrategyChooser;
import elmelio.games.board.BoardGameResult;
import elmelio.games.board.FigureColor;

public class NardeEngine extends BGEngine {

    /**
     * Current rules in use
     */
    NardeRules nardeRules;

    @Override
    public BGEngine copy() {
        // The board comes from data.copy(), and a new history object is built around
        // history.Moves.
        return new NardeEngine(data.copy(), new BGGameHistory(history.Moves));
    }

    public NardeEngine(BGBoard data, BGGameHistory h) {
        super(data, h);
        chooser = new NardeStrategyChooser();
        rules = NardeRules.get();
        nardeRules = (NardeRules)rules;
    }

    public NardeEngine(BGGameHistory h) {
        super(h);
        chooser = new NardeStrategyChooser();
        rules = NardeRules.get();
        nardeRules = (NardeRules)rules;
    }

    @Override
    public BoardGameResult checkGameResult(int moves) throws Exception {
        return nardeRules.checkGameResult(data, moves);
    }

    @Override
    public List<BGRoutedMove> getPossibleRoutedMoves(BGDiceResult dice) {
        FigureColor aColor = data.getActiveColor();
        // The flag passed to NardeRules depends on head moves among this color's last moves.
        List<BGMove> moves = history.getLastMoves(aColor);
        // On the first moves with dice.isDouble346(), one head move is tolerated: the flag turns
        // false only when a second head move is found. Otherwise any head move makes it false.
        if(history.isFirstMoves(aColor) && dice.isDouble346()){
            boolean isHeadUsed = false;
            for(BGMove move : moves){
                if(NardeBoardAnalyser.isHeadPos(aColor, move.FromPos)){
                    if(!isHeadUsed)
                        isHeadUsed = true;
                    else
                        return nardeRules.getPossibleRoutedMoves(data, dice, false);
                }
            }
        }
        else if(NardeRules.hasHeadMove(aColor, moves)) {
            return nardeRules.getPossibleRoutedMoves(data, dice, false);
        }

        return nardeRules.getPossibleRoutedMoves(data, dice, true);
    }

    @Override
    public List<BGMove> getPossibleMoves(BGDiceResult dice) {
        // Routed moves are generated first and then converted, so both lists always come from the
        // same routes. Callers that want both lists therefore generate the routes twice.
        List<BGRoutedMove> rMoves = getPossibleRoutedMoves(dice);

        return nardeRules.convertRoutedMoves(rMoves);
    }

    @Override
    public void performMove(BGMove move) {
        nardeRules.performMove(data, move);
    }
}
