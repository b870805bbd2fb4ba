/*
 * Groups several named key sources and answers every lookup from whichever one is selected, so
 * callers can switch key sets without changing how they ask for keys.
 */
package remote.keys;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeyRegistry implements KeySource {

    private Map<String, KeySource> sources = new HashMap<String, KeySource>();
    private List<String> order = new ArrayList<String>();
    private String selected;

    @Override
    public String getKey(String name) {
        if (selected != null){
            // The lookup cannot miss here, since selected is only ever set to an id already
            // present in sources.
            return sources.get(selected).getKey(name);
        } else{
            return null;
        }
    }

    // The first source added becomes the selected one
    public void addSource(@NonNull String id, @NonNull KeySource source){
        // A repeated id is ignored, so the first source registered under an id stays and keeps its
        // place in the order list.
        if (!sources.containsKey(id)){
            order.add(id);
            sources.put(id, source);
            if (selected == null){
                selected = id;
            }
        }
    }

    public List<String> getSourceNames(){
        return new ArrayList<String>(order);
    }

    public boolean select(@NonNull String id){
        if (sources.get(id) != null){
            selected = id;
            return true;
        }
        return false;
    }
}
