/*
 * Single-method callback that asks the listener to rebuild its menu.
 */
package elmelio.ui;

public interface OnRefreshMenuListener
{
	public void onRefreshMenu();
}
