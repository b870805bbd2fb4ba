// Stand-in for Firebase Realtime Database's DatabaseReference (not served): a path into the
// in-memory store of the stand-in FirebaseDatabase. Writes are stored at once; the completion
// listener is called on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.add(pathString);
        return new DatabaseReference(database, childPath);
    }

    /** A child under a new key; keys sort in the order they were made. */
    public DatabaseReference push() {
        synchronized (database) {
            // Counter keys here, e.g. -000000000001, not Firebase's 20-character push IDs.
            return child(String.format("-%012d", ++database.pushCount));
        }
    }

    public void setValue(Object value) {
        synchronized (database) {
            Map<String, Object> node = database.root;
            for (int i = 0; i < path.size() - 1; i++) {
                Object next = node.get(path.get(i));
                if (!(next instanceof Map)) {
                    next = new LinkedHashMap<String, Object>();
                    node.put(path.get(i), next);
                }
                node = (Map<String, Object>) next;
            }
            // Null is stored, not deleted as in Firebase; the root path writes nothing.
            if (!path.isEmpty()) node.put(path.get(path.size() - 1), value);
        }
    }

    public void setValue(Object value, final CompletionListener listener) {
        setValue(value);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(null, DatabaseReference.this);
            }
        });
    }

    /** Not part of the Firebase API: the value stored at this path (a Map for an inner node), or null. */
    public Object readStoredValue() {
        synchronized (database) {
            Object node = database.root;
            for (String segment : path) {
                if (!(node instanceof Map)) return null;
                node = ((Map<?, ?>) node).get(segment);
            }
            return node;
        }
    }

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }
}
