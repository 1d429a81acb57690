// Stand-in for Firebase Realtime Database's reference written for this project: a path into the
// in-memory tree of FirebaseDatabase.
package com.google.firebase.database;

import java.util.Map;

public class DatabaseReference {
    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    public String getPath() {
        return "/" + path;
    }

    public void updateChildren(Map<String, Object> update, CompletionListener listener) {
        database.update(this, path, update, listener);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(database.get(path));
        FirebaseDatabase.post(() -> listener.onDataChange(snapshot));
    }

    public void addValueEventListener(ValueEventListener listener) {
        database.listeners.put(listener, path);
        database.deliver(listener, path);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.listeners.remove(listener);
    }

    // Child listeners are never attached in this stand-in, so there is nothing to detach.
    public void removeEventListener(ChildEventListener listener) {
    }
}
