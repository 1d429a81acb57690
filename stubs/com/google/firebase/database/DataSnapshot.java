// Stand-in for Firebase Realtime Database's snapshot written for this project: holds its own copy
// of the value (a Map<String, Object> for a node, the leaf value otherwise, null when absent).
package com.google.firebase.database;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public <T> T getValue(Class<T> valueType) {
        return valueType.cast(value);
    }
}
