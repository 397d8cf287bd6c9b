/*
 * Four named categories of opening.
 */
package elmelio.games.board;

public enum OpeningCategory {
	Base,
	Open,
	SemiOpen,
	Closed
}
