/*
 * Wraps the network login layer reached through MyApp.networkManager and keeps local session state
 * in sync through a MyLoginUser. A successful login or registration writes the user's data locally
 * before the caller is told. Login and logout also post NotificationUserLoggedIn and
 * NotificationUserLoggedOut on the default EventBus. Whether a user counts as logged in combines
 * the locally stored current-user ID with FirebaseAuth's current user. initialize must run before
 * isUserLogged, login, registerNewUser or logout, because loginUser is null until then.
 */
package com.meldazo.aisal.login;

import com.meldazo.aisal.interfaces.CompletionListener;
import com.meldazo.aisal.interfaces.CompletionListenerWithDataAndError;
import com.meldazo.aisal.mynotification.NotificationUserLoggedIn;
import com.meldazo.aisal.mynotification.NotificationUserLoggedOut;
import com.meldazo.aisal.mysystem.MyApp;
import com.meldazo.aisal.mysystem.MyError;
import com.meldazo.aisal.myutils.MyUtils;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.greenrobot.eventbus.EventBus;

public class MyLoginManager {
    public MyLoginUser loginUser;

    public MyLoginManager() {
    }

    public void initialize() {
        MyUtils.logCurrentMethod("MyLoginManager:initialize");
        loginUser = new MyLoginUser();
    }

    /**
     * True only when three things hold: the stored current-user ID is non-empty, Firebase reports
     * a current user, and that user's UID is non-empty. A live Firebase session without the stored
     * ID counts as logged out. Registration does not write that ID.
     */
    public boolean isUserLogged() {
        MyUtils.logCurrentMethod("MyLoginManager:isUserLogged");

        String currentUserIdLogged = loginUser.getCurrentUserIdLoggedIn();
        if (currentUserIdLogged == null || currentUserIdLogged.length() < 1) {
            return false;
        }
        String userId = getUserLoggedId();
        if (userId == null || userId.length() < 1) {
            return false;
        }

        return FirebaseAuth.getInstance().getCurrentUser() != null;

    }

    /**
     * Returns null when there is no Firebase user, whereas getUserLoggedEmail returns an empty
     * string in that case.
     */
    public String getUserLoggedId() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            return user.getUid();
        }
        return null;
    }

    public String getUserLoggedEmail() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            return user.getEmail();
        }
        return "";
    }

    /**
     * A network success counts only with a non-empty user ID. A null or empty ID is reported to
     * the completion as an error with an empty message.
     */
    public void login(final String email, final String password, final CompletionListener completion) {
        MyUtils.logCurrentMethod("MyLoginManager:login");
        MyApp.networkManager.loginManager.login(email, password, new CompletionListenerWithDataAndError<String, MyError>() {
            @Override
            public void onDone(String userId) {
                if (!MyUtils.isStringEmptyOrNull(userId)) {
                    // Stored before the event is posted. commit is synchronous, so subscribers to
                    // NotificationUserLoggedIn can already read the new current-user ID.
                    loginUser.saveLoginUser(userId, email, password);

                    EventBus.getDefault().post(new NotificationUserLoggedIn(userId));

                    if (completion != null) {
                        completion.onDone();
                    }
                } else {
                    if (completion != null) {
                        completion.onDoneWithError("");
                    }
                }
            }

            @Override
            public void onDoneWithError(String data, MyError error) {
                if (completion != null) {
                    // Forwards only the MyError message, and the data argument is dropped.
                    completion.onDoneWithError(error.message);
                }
            }
        });
    }

    /**
     * The phone number is not sent to the network layer; saveRegistrationUser only stores it
     * locally. Unlike login, no event is posted, and the completion receives the new user ID.
     */
    public void registerNewUser(final String name, final String surname, final String email,
                                final String password, final String phone, final CompletionListenerWithDataAndError<String, MyError> completion) {
        MyUtils.logCurrentMethod("MyLoginManager:registerNewUser");
        MyApp.networkManager.loginManager.registerNewUser(name, surname, email,
                password, new CompletionListenerWithDataAndError<String, MyError>() {
                    @Override
                    public void onDone(String userId) {
                        if (!MyUtils.isStringEmptyOrNull(userId)) {
                            loginUser.saveRegistrationUser(userId, name, surname, email, password, phone);
                            if (completion != null) {
                                completion.onDone(userId);
                            }
                        } else {
                            if (completion != null) {
                                // An empty ID from the network layer becomes a MyError built from
                                // 0, paired with null data.
                                completion.onDoneWithError(null, new MyError(0));
                            }
                        }
                    }

                    @Override
                    public void onDoneWithError(String data, MyError error) {
                        if (completion != null) {
                            completion.onDoneWithError(null, error);
                        }
                    }
                });
    }

    /**
     * The completion is passed straight to the network layer, and no local state changes here.
     */
    public void forgotPassword(final String email, final CompletionListener completion) {
        MyUtils.logCurrentMethod("MyLoginManager:forgotPassword");
        MyApp.networkManager.loginManager.forgotPassword(email, completion);
    }

    /**
     * The steps run in a fixed order: network logout, local saveLogout, the completion, and
     * finally NotificationUserLoggedOut. The completion is therefore invoked before the event is
     * posted, and it runs whatever the network call did.
     */
    public void logout(final CompletionListener completion) {
        MyUtils.logCurrentMethod("MyLoginManager:logout");

        MyApp.networkManager.loginManager.logout();

        loginUser.saveLogout();
        if (completion != null) {
            completion.onDone();
        }

        EventBus.getDefault().post(new NotificationUserLoggedOut());
    }
}
