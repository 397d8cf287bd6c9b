/*
 * Thin wrapper over a HashMap from position hash to cached search value; put replaces any earlier
 * entry for the same hash, and get returns null when none is stored.
 */
package elmelio.games.ugolki;

import java.util.HashMap;
import java.util.Map;

public class XTTable {
    private final Map<Long, XTTableValue> map;
    public XTTable(){
        map = new HashMap<Long, XTTableValue>();
    }
    public void put(long hash, XTTableValue cachedValue) {
        map.put(hash, cachedValue);
    }
    public XTTableValue get(long hash) {
        return map.get(hash);
    }    
    public void clear(){
        map.clear();
    }
}
