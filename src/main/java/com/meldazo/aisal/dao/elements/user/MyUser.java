/*
 * Aggregates a user's profile, therapies, episodes and favorites into one object that moves
 * between a nested map, JSON text and the local store. setFromJson parses text into a map and
 * hands each known section to the matching part's setFromDictionary. getDictionary and getJson go
 * the other way, asking each part for its own map under the same four keys. saveOnDB writes every
 * part, using the profile's userID as the owner ID for all of them.
 */
package com.meldazo.aisal.dao.elements.user;

import android.util.Log;

import com.meldazo.aisal.myutils.MyUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyUser {

    /**
     * These four keys name both the sections of the incoming map and the sections of the map
     * getDictionary builds, so a getDictionary result can be fed straight back into
     * setFromDictionary.
     */
    public static final String KEY_USER_PROFILE = "profile";
    public static final String KEY_USER_THERAPIES = "therapies";
    public static final String KEY_USER_EPISODES = "episodes";
    public static final String KEY_USER_FAVORITES = "favorites";

    // MEMBERS
    public MyUserProfile profile = new MyUserProfile();
    public MyUserTherapies therapies = new MyUserTherapies();
    public MyUserEpisodes episodes = new MyUserEpisodes();
    public MyUserFavorites favorites = new MyUserFavorites();

    public MyUser(){
    }

    /**
     * Sections absent from map are left untouched rather than cleared, so a map holding only
     * "favorites" replaces the favorites and keeps the old profile, therapies and episodes. A
     * present section whose value is not a map throws ClassCastException at its cast.
     */
    public void setFromDictionary(Map<String, Object> map){
        MyUtils.logCurrentMethod("MyCategory:setFromDictionary:");
        Map<String, Object> sectionMap;
        if (map.containsKey(KEY_USER_PROFILE)){
            sectionMap = (Map<String, Object>) map.get(KEY_USER_PROFILE);
            profile.setFromDictionary(sectionMap);
        }
        if (map.containsKey(KEY_USER_THERAPIES)){
            sectionMap = (Map<String, Object>) map.get(KEY_USER_THERAPIES);
            therapies.setFromDictionary(sectionMap);
        }
        if (map.containsKey(KEY_USER_EPISODES)){
            sectionMap = (Map<String, Object>) map.get(KEY_USER_EPISODES);
            episodes.setFromDictionary(sectionMap);
        }
        if (map.containsKey(KEY_USER_FAVORITES)){
            sectionMap = (Map<String, Object>) map.get(KEY_USER_FAVORITES);
            favorites.setFromDictionary(sectionMap);
        }
    }

    public Map<String, Object> getDictionary(){
        MyUtils.logCurrentMethod("MyCategory:getDictionary:");
        Map<String, Object> map = new HashMap<String, Object>();
        // The parts are public fields and may be set to null; a null part just has no key in the
        // result.
        if (profile != null)
            map.put(KEY_USER_PROFILE, profile.getDictionary());
        if (therapies != null)
            map.put(KEY_USER_THERAPIES, therapies.getDictionary());
        if (episodes != null)
            map.put(KEY_USER_EPISODES, episodes.getDictionary());
        if (favorites != null)
            map.put(KEY_USER_FAVORITES, favorites.getDictionary());
        return map;
    }

    public void setFromJson(String strJson){
        MyUtils.logCurrentMethod("MyCategory:setFromJson:");
        try {
            JSONObject object = new JSONObject(strJson);
            Map<String, Object> map = MyUtils.jsonToMap(object);
            setFromDictionary(map);
        }catch (Throwable tx){
            Log.e("AppFarmacieTerapie", "Could not parse malformed JSON: \"" + strJson + "\"");
        }
    }

    public String getJson(){
        MyUtils.logCurrentMethod("MyCategory:getJson:");
        Map<String, Object> map = getDictionary();
        try{
            JSONObject object = new JSONObject(map);
            return object.toString();
        }catch (Throwable tx){
            Log.e("AppFarmacieTerapie", "Could not parse malformed JSON: \"" + map.toString() + "\"");
        }
        // An empty string is returned when the map could not be turned into JSON.
        return "";
    }

    public void saveOnDB(boolean isWasDataRemote){
        // Every part is saved under profile.userID, so the profile must already carry the right
        // ID, for instance from a "profile" section or from setFromLoggedUser.
        profile.saveOnDB(profile.userID, isWasDataRemote);
        therapies.saveOnDB(profile.userID);
        episodes.saveOnDB(profile.userID);
        favorites.saveOnDB(profile.userID);
    }
}
