package elmelio.games.checkers.russian.kesto;

/**
 * Transposition table for Kesto algorithm.
 */
public class KestoTranspositionTable {

}
