/*
 * Single-method callback that hands over a rolled pair of dice as two int values.
 */
package elmelio.games.services;

/**
 * Receives the dice that the main player rolled for both sides.
 */
public interface OnDiceReceivedListener {

	public void onDiceReceived(int firstValue, int secondValue);
}
