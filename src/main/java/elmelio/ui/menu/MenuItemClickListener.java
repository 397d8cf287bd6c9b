/*
 * Callback for a click on a menu item, giving the item's slot and string id.
 */
package elmelio.ui.menu;

public interface MenuItemClickListener
{
	/**
	 * itemIndex is the item's slot from 0; itemNameResID is its string id, or 0 for a string item.
	 */
	public void OnClick(int itemIndex, int itemNameResID);
}
