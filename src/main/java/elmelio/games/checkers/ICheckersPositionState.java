/*
 * Declares position scoring for the side to move, either on given board data or on the current
 * state.
 */
package elmelio.games.checkers;

import elmelio.games.board.FigureColor;

public interface ICheckersPositionState
{
    enum GameStage
    {
        Opening,
        Midgame,
        endgame,
    }
    
    int GetValue(CheckersBoardData data, FigureColor whoseTurn);
    int GetValue(FigureColor whoseTurn);
}
