/*
 * Counts occurrences of each position, keyed by the moving color's character followed by the
 * position hash.
 */
package elmelio.games.board;

import java.util.Hashtable;
import java.util.Map;

public class RepetitionDetector {
	
	Map<String, Integer> data = new Hashtable<String, Integer>();
	
	public RepetitionDetector(){}
	
	public RepetitionDetector(FigureColor color, String positionHash){
		// This constructor seeds the key with 0, while Reset seeds it with 1.
		data.put(color.toChar() + positionHash, 0);
	}

	public void Reset(FigureColor color, String positionHash){
		data.clear();
		data.put(color.toChar() + positionHash, 1);
	}
	
	public int detectRepetition(FigureColor color, String positionHash){
		Integer res = data.get(color.toChar() + positionHash);
		return (res != null ? res : 0);
	}
	
	public void addPosition(FigureColor color, String positionHash){
		String key = color.toChar() + positionHash;
		if (data.containsKey(key))
			data.put(key, data.get(key) + 1);
		else
			data.put(key, 1);
	}
	
	public void removePosition(FigureColor color, String positionHash){
		String key = color.toChar() + positionHash;
		// Unknown keys are ignored; a key counted down stays in the map.
		if (data.containsKey(key))
			data.put(key, data.get(key) - 1);
	}
}
