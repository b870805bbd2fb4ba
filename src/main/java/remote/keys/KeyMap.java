/*
 * Holds key text by name; putKey adds or replaces an entry, and getKey returns null for a name
 * never put.
 */
package remote.keys;

import java.util.HashMap;
import java.util.Map;

public class KeyMap implements KeySource {

    private final Map<String, String> keys = new HashMap<String, String>();

    @Override
    public String getKey(String name) {
        return keys.get(name);
    }

    public void putKey(String name, String hex){
        keys.put(name, hex);
    }
}
