/*
 * Holds one named opening: its move text, optional board setup and history, category, known result
 * and which side begins, all starting empty or default.
 */
package elmelio.games.board;

public class BoardGameOpening {
	public enum GameResult{WHITE_WIN, BLACK_WIN, UNKNOWN}

	public BoardGameOpening(String title, String moves){
		Title = title;
		Moves = moves;
	}
	
	public OpeningCategory Category = OpeningCategory.Base;
	public GameResult Result = GameResult.UNKNOWN;
	public String Title = "";
	public String Description = "";
	public String Moves = "";
	public boolean BeginWhites = true;
	public String BoardData = "";
	public String History = "";	
	public String CustomData = "";
}
