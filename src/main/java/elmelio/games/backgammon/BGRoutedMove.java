/*
 * An ordered chain of single moves, with a shallow copy, null-safe access to the ends, in-place
 * reversal and a text form.
 */
package elmelio.games.backgammon;

import java.util.ArrayList;
import java.util.Collections;

public class BGRoutedMove extends ArrayList<BGMove> {
	
	public BGRoutedMove(){
		
	}
	
	public BGRoutedMove(BGMove move){
		add(move);
	}
	
	/**
	 * The copy holds the same BGMove objects; only the list is new.
	 */
	public BGRoutedMove getCopy(){
		BGRoutedMove copy = new BGRoutedMove();
		for(BGMove m : this)
			copy.add(m);
		return copy;
	}
	
	/**
	 * Returns null when the chain is empty.
	 */
	public BGMove last(){
		return size() == 0 ? null : get(size() - 1);
	}
	
	public BGMove first(){
		return size() == 0 ? null : get(0);
	}
	
	public void Reverse(){
		Collections.reverse(this);
	}
	
	public String toString(){
		String text = "";
		for(BGMove m : this)
			text += m.toString() + " ";
		return text;
	}
}
