/*
 * Persists session and profile data for login users in the SharedPreferences supplied by MyApp,
 * and each save method ends with a synchronous commit. Two keys are global: the current user ID
 * and the last user ID. Every other key is per user, formed by putting the user ID in front of a
 * fixed suffix. Each getter reads the key its save method writes. When nothing is stored, getters
 * fall back to an empty string, or to USER_AUTO_LOGIN_OFF for auto-login. MyLoginManager calls the
 * bundled save methods after login, registration and logout.
 */
package com.meldazo.aisal.login;

import android.content.SharedPreferences;

import com.meldazo.aisal.mysystem.MyApp;
import com.meldazo.aisal.myutils.MyUtils;

public class MyLoginUser {

    public MyLoginUser() {
    }

    /**
     * Writes the last-user ID but not the current-user ID that MyLoginManager.isUserLogged checks.
     * Profile fields are saved with updateProfile false, so no network profile update starts from
     * here.
     */
    public void saveRegistrationUser(String userId, String name, String surname, String email,
                                     String password, String phone) {
        MyUtils.logCurrentMethod("MyLoginUser:saveRegistrationUser");

        saveLastUserIdLoggedIn(userId);
        saveName(name, userId, false);
        saveSurname(surname, userId, false);
        saveEmail(email, userId);
        savePwd(password, userId);
        savePhone(phone, userId, false);
        saveAutoLogin("USER_AUTO_LOGIN_ON", userId);
    }

    /**
     * Sets both the current-user and last-user IDs, then the email. savePwd then removes the
     * password key, and auto-login is switched on for this user.
     */
    public void saveLoginUser(String userId, String email, String pwd) {
        MyUtils.logCurrentMethod("MyLoginUser:saveLoginUser");

        saveLastUserIdLoggedIn(userId);
        saveCurrentUserId(userId);
        saveEmail(email, userId);
        savePwd(pwd, userId);
        saveAutoLogin("USER_AUTO_LOGIN_ON", userId);
    }

    public void saveCurrentUserId(String userId) {
        MyUtils.logCurrentMethod("MyLoginUser:saveCurrentUserId");
        SharedPreferences.Editor editor = MyApp.getSharedPreferences().edit();


        editor.putString("AFT_CURRENT_USER_USERID", userId);


        // Because commit writes synchronously, getCurrentUserIdLoggedIn sees the new value as soon
        // as this returns.
        editor.commit();
    }

    /**
     * Returns an empty string both before any login and after saveLogout.
     */
    public String getCurrentUserIdLoggedIn() {
        MyUtils.logCurrentMethod("MyLoginUser:getCurrentUserIdLoggedIn");
        SharedPreferences preferences = MyApp.getSharedPreferences();

        return preferences.getString("AFT_CURRENT_USER_USERID", "");
    }

    /**
     * Order matters: auto-login is turned off under the ID read before clearing. If the ID were
     * cleared first, the flag would go under the bare key AFT_CURRENT_USER_AUTO_LOGIN, and the
     * user's own flag would stay on.
     */
    public void saveLogout() {
        MyUtils.logCurrentMethod("MyLoginUser:saveLogout");

        saveAutoLogin("USER_AUTO_LOGIN_OFF", getCurrentUserIdLoggedIn());
        saveCurrentUserId("");
    }

    /**
     * saveLogout does not clear this value, so it still names the most recent user after logout.
     */
    public void saveLastUserIdLoggedIn(String userId) {
        MyUtils.logCurrentMethod("MyLoginUser:saveLastUserIdLoggedIn");
        SharedPreferences.Editor editor = MyApp.getSharedPreferences().edit();

        editor.putString("AFT_LAST_USER_USERID", userId);

        editor.commit();
    }

    public String getLastUserIdLoggedIn() {
        MyUtils.logCurrentMethod("MyLoginUser:getLastUserIdLoggedIn");
        SharedPreferences preferences = MyApp.getSharedPreferences();

        return preferences.getString("AFT_LAST_USER_USERID", "");
    }

    public void saveName(String name, String userId, boolean updateProfile) {
        MyUtils.logCurrentMethod("MyLoginUser:saveName");
        // A per-user key: for user ID u1 it is u1AFT_CURRENT_USER_NAME, so several users' names
        // can coexist.
        String stringKey = userId + "AFT_CURRENT_USER_NAME";
        SharedPreferences.Editor editor = MyApp.getSharedPreferences().edit();

        editor.putString(stringKey, name);

        editor.commit();

        // The network profile update starts only after the local commit and is given no completion
        // listener.
        if (updateProfile) {
            MyApp.networkManager.usersManager.updateMyUserProfileWithCompletion(null);
        }
    }

    public String getName(String userId) {
        MyUtils.logCurrentMethod("MyLoginUser:getName");
        String stringKey = userId + "AFT_CURRENT_USER_NAME";

        SharedPreferences preferences = MyApp.getSharedPreferences();

        return preferences.getString(stringKey, "");
    }

    public void saveSurname(String surname, String userId, boolean updateProfile) {
        MyUtils.logCurrentMethod("MyLoginUser:saveSurname");
        String stringKey = userId + "AFT_CURRENT_USER_SURNAME";
        SharedPreferences.Editor editor = MyApp.getSharedPreferences().edit();

        editor.putString(stringKey, surname);

        editor.commit();

        if (updateProfile) {
            MyApp.networkManager.usersManager.updateMyUserProfileWithCompletion(null);
        }
    }

    public String getSurname(String userId) {
        MyUtils.logCurrentMethod("MyLoginUser:getSurname");
        String stringKey = userId + "AFT_CURRENT_USER_SURNAME";

        SharedPreferences preferences = MyApp.getSharedPreferences();


        return preferences.getString(stringKey, "");
    }

    public void saveEmail(String email, String userId) {
        MyUtils.logCurrentMethod("MyLoginUser:saveEmail");

        String stringKey = userId + "AFT_CURRENT_USER_EMAIL";
        SharedPreferences.Editor editor = MyApp.getSharedPreferences().edit();

        editor.putString(stringKey, email);

        editor.commit();
    }

    public String getEmail(String userId) {
        MyUtils.logCurrentMethod("MyLoginUser:getEmail");
        String stringKey = userId + "AFT_CURRENT_USER_EMAIL";

        SharedPreferences preferences = MyApp.getSharedPreferences();

        return preferences.getString(stringKey, "");
    }

    public void savePwd(String pwd, String userId) {
        MyUtils.logCurrentMethod("MyLoginUser:savePwd");
        String stringKey = userId + "AFT_CURRENT_USER_PWD";
        SharedPreferences.Editor editor = MyApp.getSharedPreferences().edit();

        // The password is never kept on the device (the auth service keeps the session): this
        // only clears one that an earlier version stored.
        editor.remove(stringKey);

        editor.commit();
    }

    /**
     * savePwd removes this key, so once savePwd has run for a user ID this returns the empty
     * default.
     */
    public String getPwd(String userId) {
        MyUtils.logCurrentMethod("MyLoginUser:getPwd");


        String stringKey = userId + "AFT_CURRENT_USER_PWD";

        SharedPreferences preferences = MyApp.getSharedPreferences();

        return preferences.getString(stringKey, "");
    }

    public void savePhone(String phone, String userId, boolean updateProfile) {
        MyUtils.logCurrentMethod("MyLoginUser:savePhone");

        // The phone number is stored under the suffix AFT_CURRENT_USER_CITY, and getPhone reads
        // the same suffix.
        String stringKey = userId + "AFT_CURRENT_USER_CITY";

        SharedPreferences.Editor editor = MyApp.getSharedPreferences().edit();

        editor.putString(stringKey, phone);

        editor.commit();

        if (updateProfile) {
            MyApp.networkManager.usersManager.updateMyUserProfileWithCompletion(null);
        }
    }

    public String getPhone(String userId) {
        MyUtils.logCurrentMethod("MyLoginUser:getPhone");
        String stringKey = userId + "AFT_CURRENT_USER_CITY";

        SharedPreferences preferences = MyApp.getSharedPreferences();

        return preferences.getString(stringKey, "");
    }

    /**
     * Stores whatever flag string is passed in. The callers here pass USER_AUTO_LOGIN_ON or
     * USER_AUTO_LOGIN_OFF.
     */
    public void saveAutoLogin(String autoLogin, String userId) {
        MyUtils.logCurrentMethod("MyLoginUser:saveAutoLogin");

        String stringKey = userId + "AFT_CURRENT_USER_AUTO_LOGIN";
        SharedPreferences.Editor editor = MyApp.getSharedPreferences().edit();

        editor.putString(stringKey, autoLogin);

        editor.commit();
    }

    public String getAutoLogin(String userId) {
        MyUtils.logCurrentMethod("MyLoginUser:getAutoLogin");

        String stringKey = userId + "AFT_CURRENT_USER_AUTO_LOGIN";

        SharedPreferences preferences = MyApp.getSharedPreferences();

        // A user with no stored flag reads as auto-login off.
        return preferences.getString(stringKey, "USER_AUTO_LOGIN_OFF");
    }
}
