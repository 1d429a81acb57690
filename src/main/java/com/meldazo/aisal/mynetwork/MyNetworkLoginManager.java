/*
 * Wraps Firebase email and password authentication: sign-in, account creation, password reset and
 * sign-out. Each async call reports through an optional completion listener, handing back the
 * signed-in user's uid on success or a MyError carrying a string error code on failure. When the
 * listener is null the Firebase operation still runs, but its outcome is only logged.
 */
package com.meldazo.aisal.mynetwork;

import android.util.Log;

import androidx.annotation.NonNull;

import com.meldazo.aisal.interfaces.CompletionListener;
import com.meldazo.aisal.interfaces.CompletionListenerWithDataAndError;
import com.meldazo.aisal.mysystem.MyError;
import com.meldazo.aisal.myutils.MyUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseNetworkException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthEmailException;
import com.google.firebase.auth.FirebaseAuthException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseUser;

public class MyNetworkLoginManager {

    //LOGIN
    public void login(
            String email,
            String password,
            CompletionListenerWithDataAndError<String, MyError> completion
    ){
        MyUtils.logCurrentMethod("MyNetworkLoginManager:login");
        // The listener runs after the task finishes, so login returns before any result is known.
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Log.d("AFT","signInWithEmail:success");
                            // On success the uid comes from the current FirebaseAuth user, which
                            // the sign-in has just set.
                            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                            if (completion != null) {
                                completion.onDone(user.getUid());
                            }
                        } else {
                            Log.d("AFT","signInWithEmail:error:" +task.getException().getMessage());
                            if (completion != null) {
                                String errorCode = "MyLC_AUTH_ERROR_CODE_NETWROK_ERROR";
                                try
                                {
                                    // Rethrowing the task's exception lets the catch blocks below
                                    // pick a code by its type; anything not matched falls to the
                                    // final Exception block and is reported as a network error.
                                    throw task.getException();
                                }
                                catch (FirebaseNetworkException e){
                                    errorCode = "MyLC_AUTH_ERROR_CODE_NETWROK_ERROR";
                                }
                                catch (FirebaseAuthEmailException e){
                                    errorCode = "MyLC_AUTH_ERROR_CODE_INVALID_EMAIL";
                                }
                                catch (FirebaseAuthInvalidUserException e){
                                    errorCode = "MyLC_AUTH_ERROR_CODE_USER_NOT_FOUND";
                                }
                                catch (FirebaseAuthInvalidCredentialsException e) {
                                    // Invalid credentials and any other FirebaseAuthException
                                    // yield the same code.
                                    errorCode = "MyLC_AUTH_ERROR_CODE_WRONG_LOGIN";
                                }
                                catch (FirebaseAuthException e) {
                                    errorCode = "MyLC_AUTH_ERROR_CODE_WRONG_LOGIN";
                                }
                                catch (Exception e) {
                                    errorCode = "MyLC_AUTH_ERROR_CODE_NETWROK_ERROR";
                                }
                                // The data argument is null on failure and the MyError number is
                                // 0; only the code string tells the cases apart.
                                completion.onDoneWithError(null, new MyError(0,errorCode ));
                            }
                        }
                    }
                });

        return;
    }

    public void registerNewUser(
            String firstname,
            String lastname,
            String email,
            String password,
            CompletionListenerWithDataAndError<String, MyError> completion
    ){
        MyUtils.logCurrentMethod("MyLC_Login_NetworkManager:registerNewUser");
        // Creating the account also signs the new user in, so getCurrentUser below yields the new
        // account's uid.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Log.d("AFT","registerNewUser:success");
                            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                            if (completion != null) {
                                completion.onDone(user.getUid());
                            }
                        } else {
                            Log.d("AFT","registerNewUser:error:" +task.getException().getMessage());
                            if (completion != null) {
                                String errorCode = "MyLC_AUTH_ERROR_CODE_NETWROK_ERROR";
                                try
                                {
                                    // Same dispatch as in login, but a collision, meaning the
                                    // email is already registered, gets its own code; invalid
                                    // credentials are not singled out and reach WRONG_LOGIN
                                    // through FirebaseAuthException.
                                    throw task.getException();
                                }
                                catch(FirebaseAuthUserCollisionException e) {
                                    errorCode = "MyLC_AUTH_ERROR_CODE_USER_ALREADY_EXISTS";
                                }
                                catch(FirebaseNetworkException e) {
                                    errorCode = "MyLC_AUTH_ERROR_CODE_NETWROK_ERROR";
                                }
                                catch(FirebaseAuthEmailException e) {
                                    errorCode = "MyLC_AUTH_ERROR_CODE_INVALID_EMAIL";
                                }
                                catch(FirebaseAuthException e) {
                                    errorCode = "MyLC_AUTH_ERROR_CODE_WRONG_LOGIN";
                                }
                                catch ( Exception e) {
                                    errorCode = "MyLC_AUTH_ERROR_CODE_NETWROK_ERROR"   ;
                                }
                                completion.onDoneWithError(null, new MyError(0, errorCode));
                            }
                        }
                    }
                });

        return;
    }

    public void forgotPassword(
            String email,
            CompletionListener completion
    ){
        MyUtils.logCurrentMethod("MyLC_Login_NetworkManager:forgotPassword");
        // No sign-in is needed for this request; on success the listener gets onDone with no data.
        FirebaseAuth.getInstance().sendPasswordResetEmail(email) .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            Log.d("AFT","forgotPassword:success");
                            FirebaseAuth.getInstance().getCurrentUser();
                            if (completion != null) {
                                completion.onDone();
                            }
                        } else {
                            Log.d("AFT","forgotPassword:error:" +task.getException().getMessage());
                            if (completion != null) {
                                // Unlike login and registration, failures pass the raw exception
                                // message rather than a mapped code.
                                completion.onDoneWithError(task.getException().getMessage());
                            }
                        }
                    }
                });

        return;
    }

    public void updateUserPresence(){
    }

    public void logout(){
        MyUtils.logCurrentMethod("MyLC_Login_NetworkManager:logout");
        // Sign-out is synchronous, so the current user is cleared by the time logout returns.
        FirebaseAuth.getInstance().signOut();
        return;
    }

}
