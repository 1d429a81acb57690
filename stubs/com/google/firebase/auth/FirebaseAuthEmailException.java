// Stand-in for Firebase Auth written for this project: a failed email send (never raised here).
package com.google.firebase.auth;

public class FirebaseAuthEmailException extends FirebaseAuthException {
    public FirebaseAuthEmailException(String message) {
        super(message);
    }
}
