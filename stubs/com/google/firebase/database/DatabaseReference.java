// Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): one path of the
// in-process tree. Values are stored as Gson's JSON tree; listeners are called on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {
    static final Gson GSON = new Gson();
    private final FirebaseDatabase database;
    private final String path;
    private final List<String> keys = new ArrayList<>();

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
        keys.add("");
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
    }

    /**
     * This stub accepts any child path unchecked, unlike Firebase, which throws a
     * DatabaseException for keys containing '.', '#', '$', '[' or ']'.
     */
    public DatabaseReference child(String childPath) {
        return new DatabaseReference(database, path + "/" + childPath);
    }

    /** Stores the value (null removes it), creating the parents on the way. */
    public void setValue(Object value) {
        synchronized (database) {
            JsonObject node = database.tree;
            for (String key : keys.subList(0, keys.size() - 1)) {
                JsonElement next = node.get(key);
                if (!(next instanceof JsonObject)) {
                    next = new JsonObject();
                    node.add(key, next);
                }
                node = (JsonObject) next;
            }
            String last = keys.get(keys.size() - 1);
            if (value == null) {
                node.remove(last);
            } else {
                node.add(last, GSON.toJsonTree(value));
            }
        }
    }

    /**
     * This stub reads only the in-process tree and never calls onCancelled, unlike Firebase, which
     * calls it when a read is refused.
     */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final DataSnapshot snapshot;
        synchronized (database) {
            JsonElement node = database.tree;
            for (String key : keys) {
                node = node instanceof JsonObject ? ((JsonObject) node).get(key) : null;
            }
            snapshot = new DataSnapshot(node == null ? null : node.deepCopy());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }
}
