/*
 * Plain holder pairing a routed move with a search depth and a value.
 */
package elmelio.games.ugolki;

import elmelio.games.checkers.CheckerRoutedMove;

public class JChRoutedMoveDesc
{
    public int Depth;
    public CheckerRoutedMove Move;
    public int Value;
}
