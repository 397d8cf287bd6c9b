/*
 * An ordered list of routed moves, each a chain of single moves, with helpers for the total value,
 * the ends and a text form.
 */
package elmelio.games.backgammon;

import java.util.ArrayList;
import java.util.Collections;

public class BGRoutedFullMove extends ArrayList<BGRoutedMove> {
	
	public BGRoutedFullMove(){
		
	}
	
	public BGRoutedFullMove(BGRoutedMove move){
		add(move);
	}
	
	/**
	 * Shallow copy: the new list holds the same BGRoutedMove objects, so changing a route changes
	 * it in both lists.
	 */
	public BGRoutedFullMove getCopy(){
		BGRoutedFullMove copy = new BGRoutedFullMove();
		for(BGRoutedMove m : this)
			copy.add(m);
		return copy;
	}
	
	/**
	 * Sums Value over every single move in every route.
	 */
	public int getValue(){
		int value = 0;
		for(BGRoutedMove rMove : this)
			for(BGMove m : rMove)
				value += m.Value;
		return value;
	}
	
	/**
	 * Returns null on an empty list instead of throwing.
	 */
	public BGRoutedMove last(){
		return size() == 0 ? null : get(size() - 1);
	}
	
	public BGRoutedMove first(){
		return size() == 0 ? null : get(0);
	}
	
	public void Reverse(){
		Collections.reverse(this);
	}
	
	public String toString(){
		String text = "";
		for(BGRoutedMove m : this)
			text += m.toString() + " ";
		return text;
	}
}
