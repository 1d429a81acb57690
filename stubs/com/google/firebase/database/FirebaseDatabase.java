// Stand-in for Firebase Realtime Database written for this project: one in-memory tree of plain
// HashMaps. Like the real SDK, callbacks reach the main thread later (posted to its looper).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();
    private final Map<String, Object> root = new HashMap<>();
    // value listener -> the path it listens to
    final Map<ValueEventListener, String> listeners = new LinkedHashMap<>();

    private FirebaseDatabase() {
        set(".info/connected", true);
    }

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    // Nothing is persisted: the tree lives in memory.
    public void setPersistenceEnabled(boolean isEnabled) {
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    // A copy of the value at path; null when absent (a node without children is absent).
    Object get(String path) {
        Object node = root;
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
            }
        }
        return copy(node);
    }

    private void set(String path, Object value) {
        String[] keys = path.split("/");
        Map<String, Object> node = root;
        for (int i = 0; i < keys.length - 1; i++) {
            Object next = node.get(keys[i]);
            if (!(next instanceof Map)) {
                next = new HashMap<String, Object>();
                node.put(keys[i], next);
            }
            node = (Map<String, Object>) next;
        }
        Object v = copy(value);
        if (v == null) {
            node.remove(keys[keys.length - 1]);
        } else {
            node.put(keys[keys.length - 1], v);
        }
    }

    private static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
            Object v = copy(e.getValue());
            if (v != null) {
                map.put(String.valueOf(e.getKey()), v);
            }
        }
        return map.isEmpty() ? null : map;
    }

    void update(DatabaseReference ref, String path, Map<String, Object> children, DatabaseReference.CompletionListener completion) {
        Map<ValueEventListener, Object> before = new HashMap<>();
        for (Map.Entry<ValueEventListener, String> e : listeners.entrySet()) {
            before.put(e.getKey(), get(e.getValue()));
        }
        for (Map.Entry<String, Object> e : children.entrySet()) {
            set(path.isEmpty() ? e.getKey() : path + "/" + e.getKey(), e.getValue());
        }
        // Listeners whose value the write changed hear the new value, as the real SDK does.
        for (Map.Entry<ValueEventListener, String> e : listeners.entrySet()) {
            if (!Objects.equals(before.get(e.getKey()), get(e.getValue()))) {
                deliver(e.getKey(), e.getValue());
            }
        }
        if (completion != null) {
            post(() -> completion.onComplete(null, ref));
        }
    }

    void deliver(ValueEventListener listener, String path) {
        DataSnapshot snapshot = new DataSnapshot(get(path));
        post(() -> {
            if (listeners.containsKey(listener)) {
                listener.onDataChange(snapshot);
            }
        });
    }
}
