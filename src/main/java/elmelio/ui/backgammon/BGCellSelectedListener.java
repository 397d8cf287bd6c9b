/*
 * Single-method callback that reports a tapped board position as an int.
 */
package elmelio.ui.backgammon;

/**
 * Told which board position was tapped: 0..23, BGConstants.POS_COLLECTED, BGConstants.POS_OUT, or -1.
 */
public interface BGCellSelectedListener {
	void onCellSelected(int pos);
}
