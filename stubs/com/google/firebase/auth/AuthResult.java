// Stand-in for Firebase Auth's sign-in result written for this project: the callers read the user
// from FirebaseAuth.getCurrentUser(), so it carries nothing.
package com.google.firebase.auth;

public class AuthResult {
}
