/*
 * A serializable record of one saved board position, with its title, description and extra data.
 */
package elmelio.ui.games;

import java.io.Serializable;

import elmelio.utility.DateTime;

/**
 * A stored board position; it is kept in the preferences through ObjectSerializer.
 */
public class SavedBoardGame implements Serializable
{
	/**
	 * A fixed version id lets stored games still deserialize after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 1L;
	
	public String Title = null;
	/**
	 * Stamped when the object is constructed.
	 */
	public long Created = DateTime.Now().getTicks();
	public boolean BeginWhites = true;
	public String BoardData = "";
	public String CustomData = "";
	public String Description = "";
}
