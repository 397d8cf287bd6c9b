/*
 * A board look, told apart from other looks by its preview resource id.
 */
package elmelio.ui.games;

/**
 * A board look; SkinResourceID is its preview image and tells the skins apart.
 */
public class BoardSkin
{
	public int SkinResourceID = 0;
}
