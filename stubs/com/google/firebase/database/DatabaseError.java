// Stand-in for Firebase Realtime Database's error written for this project (the in-memory tree
// never fails, so none is raised).
package com.google.firebase.database;

public class DatabaseError {
    private final int code;
    private final String details;

    DatabaseError(int code, String details) {
        this.code = code;
        this.details = details;
    }

    public int getCode() {
        return code;
    }

    public String getDetails() {
        return details;
    }
}
