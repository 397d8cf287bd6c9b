/*
 * Keeps countries in the order they were put, as two parallel lists plus a lookup from code to
 * name.
 */
package elmelio.utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Country codes and names in the order they were put, with a code-to-name map.
 */
public class CountryList {
	
	public List<String> countries = new ArrayList<String>();
	public List<String> codes = new ArrayList<String>();
	public Map<String, String> map = new HashMap<String, String>();
	
	/**
	 * A repeated code is added to both lists again, and the map keeps the last name.
	 */
	public void put(String code, String name){
		codes.add(code);
		countries.add(name);
		map.put(code, name);
	}
}
