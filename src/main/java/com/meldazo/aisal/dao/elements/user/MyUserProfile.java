/*
 * Holds the user's identity and contact fields and moves them between a flat string map, JSON text
 * and the login manager's user store. Unlike the other parts of the user, it is not saved as a
 * database entity: both saveOnDB and setFromLoggedUser go through MyApp.loginManager.loginUser.
 * Its userID is the owner ID that MyUser.saveOnDB passes to the therapies, episodes and favorites
 * when saving.
 */
package com.meldazo.aisal.dao.elements.user;

import android.util.Log;

import com.meldazo.aisal.login.MyLoginUser;
import com.meldazo.aisal.mysystem.MyApp;
import com.meldazo.aisal.myutils.MyUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyUserProfile {

    public static final String KEY_USER_PROFILE_USERID = "userID";
    public static final String KEY_USER_PROFILE_NAME = "name";
    public static final String KEY_USER_PROFILE_SURNAME = "surname";
    public static final String KEY_USER_PROFILE_EMAIL = "email";
    public static final String KEY_USER_PROFILE_PHONE = "phone";

    // MEMBERS
    public String userID;
    public String name;
    public String surname;
    public String email;
    public String phone;

    public MyUserProfile(){
        reset();
    }

    /**
     * Empty strings are the defaults, so a new profile has an empty userID until it is loaded.
     */
    private void reset(){
        this.userID = "";
        this.name = "";
        this.surname = "";
        this.email = "";
        this.phone = "";
    }

    public void setFromDictionary(Map<String, Object> map){
        MyUtils.logCurrentMethod("MyCategoryInfo:setFromDictionary:");
        // Clears first so no value from an earlier load survives; each field is then overwritten
        // with what MyUtils.getMapString returns for its key.
        reset();

        this.userID = MyUtils.getMapString(map, KEY_USER_PROFILE_USERID);
        this.name = MyUtils.getMapString(map, KEY_USER_PROFILE_NAME);
        this.surname = MyUtils.getMapString(map, KEY_USER_PROFILE_SURNAME);
        this.email = MyUtils.getMapString(map, KEY_USER_PROFILE_EMAIL);
        this.phone = MyUtils.getMapString(map, KEY_USER_PROFILE_PHONE);
    }

    public Map<String, Object> getDictionary(){
        MyUtils.logCurrentMethod("MyCategoryInfo:getDictionary:");
        Map<String, Object> map = new HashMap<String, Object>();
        // Null fields are left out of the map instead of being stored as null values.
        if (userID != null)
            map.put(KEY_USER_PROFILE_USERID, userID);
        if (name != null)
            map.put(KEY_USER_PROFILE_NAME, name);
        if (surname != null)
            map.put(KEY_USER_PROFILE_SURNAME, surname);
        if (email != null)
            map.put(KEY_USER_PROFILE_EMAIL, email);
        if (phone != null)
            map.put(KEY_USER_PROFILE_PHONE, phone);
        return map;
    }

    public void setFromJson(String strJson){
        MyUtils.logCurrentMethod("MyCategoryInfo:setFromJson:");
        try {
            JSONObject object = new JSONObject(strJson);
            Map<String, Object> map = MyUtils.jsonToMap(object);
            setFromDictionary(map);
        }catch (Throwable tx){
            Log.e("AppFarmacieTerapie", "Could not parse malformed JSON: \"" + strJson + "\"");
        }
    }

    public String getJson(){
        MyUtils.logCurrentMethod("MyCategoryInfo:getJson:");
        Map<String, Object> map = getDictionary();
        try{
            JSONObject object = new JSONObject(map);
            return object.toString();
        }catch (Throwable tx){
            Log.e("AppFarmacieTerapie", "Could not parse malformed JSON: \"" + map.toString() + "\"");
        }
        return "";
    }

    /**
     * Writes only the name, surname and phone for the given userID, each call passing false as its
     * third argument; the email and this.userID are not written by this method.
     */
    public void saveOnDB(String userID, boolean isWasDataRemote){
        MyLoginUser loginUser = MyApp.loginManager.loginUser;
        loginUser.saveName(this.name, userID, false);
        loginUser.saveSurname(this.surname, userID, false);
        loginUser.savePhone(this.phone, userID, false);
    }

    /**
     * Fills every field from the current login, overwriting any values loaded from a map or JSON.
     */
    public void setFromLoggedUser(){
        MyLoginUser loginUser = MyApp.loginManager.loginUser;
        // userID has to be set first, because each lookup below is keyed by it.
        this.userID = MyApp.loginManager.getUserLoggedId();
        this.name = loginUser.getName(this.userID);
        this.surname = loginUser.getSurname(this.userID);
        this.email = loginUser.getEmail(this.userID);
        this.phone = loginUser.getPhone(this.userID);
    }
}
