/*
 * Keeps a list of episodes and converts it to and from a map keyed by episodeID, JSON text, a list
 * of MyEpisodes entities, and the database. The methods that rebuild or read the list synchronize
 * on this instance, so none of them sees another one's rebuild half done. saveOnDB hands the same
 * owner ID to each element's own saveOnDB.
 */
package com.meldazo.aisal.dao.elements.user;

import android.util.Log;

import com.meldazo.aisal.dao.MyEpisodes;
import com.meldazo.aisal.myutils.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyUserEpisodes {

    // MEMBERS
    public List<MyUserEpisode> elements = null;

    public MyUserEpisodes(){
        elements = new ArrayList<>();
    }

    /**
     * Outer keys are ignored, because each episode's ID comes from its inner map. Null values are
     * skipped, and map itself must not be null since entrySet is called on it. The list ends up in
     * the map's iteration order.
     */
    public void setFromDictionary(Map<String, Object> map){
        MyUtils.logCurrentMethod("MyUserEpisodes:setFromDictionary");
        synchronized (this) {
            elements.clear();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                Map<String, Object> infoMap = (Map<String, Object>) entry.getValue();
                if (infoMap == null)
                    continue;
                MyUserEpisode userEpisode = new MyUserEpisode();
                userEpisode.setFromDictionary(infoMap);
                elements.add(userEpisode);
            }
        }
    }

    public Map<String, Object> getDictionary(){
        MyUtils.logCurrentMethod("MyUserEpisodes:getDictionary");
        Map<String, Object> map = new HashMap<String, Object>();
        synchronized (this) {
            for (int i = 0; i < elements.size(); i++) {
                MyUserEpisode userEpisode = elements.get(i);
                Map<String, Object> infoMap = userEpisode.getDictionary();
                // Keyed by episodeID, so two elements sharing an ID collapse into one entry, and
                // the later one in list order wins.
                map.put(userEpisode.episodeID, infoMap);
            }
        }
        return map;
    }

    public void setFromJson(String strJson){
        MyUtils.logCurrentMethod("MyUserEpisodes:setFromJson:");
        try {
            org.json.JSONObject object = new org.json.JSONObject(strJson);
            Map<String, Object> map = MyUtils.jsonToMap(object);
            setFromDictionary(map);
        }catch (Throwable tx){
            // A failure is logged and swallowed; if it came partway through setFromDictionary, the
            // list holds only the episodes added before it.
            Log.e("AppFarmacieTerapie", "Could not parse malformed JSON: \"" + strJson + "\"");
        }
    }

    public String getJson(){
        MyUtils.logCurrentMethod("MyUserEpisodes:getJson:");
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
     * Replaces the whole list with one element per entity, in the given order; an empty input
     * leaves the list empty.
     */
    public void setFromEpisodes(List<MyEpisodes> episodes){
        synchronized (this) {
            elements.clear();
            for (int i = 0; i < episodes.size(); i++){
                MyUserEpisode userEpisode = new MyUserEpisode();
                userEpisode.setFromEpisode(episodes.get(i));
                elements.add(userEpisode);
            }
        }
    }

    public void saveOnDB(String userID){
        for (int i = 0; i < elements.size(); i++){
            elements.get(i).saveOnDB(userID);
        }
    }

}
