/*
 * Keeps a list of MyUserTherapy elements and converts it to and from a map keyed by therapyID,
 * JSON text, a list of MyTherapies entities, and the database. The methods that rebuild or read
 * the list synchronize on this instance, so none of them sees another one's rebuild half done.
 * saveOnDB hands one owner ID to each element's own saveOnDB.
 */
package com.meldazo.aisal.dao.elements.user;

import android.util.Log;

import com.meldazo.aisal.dao.MyTherapies;
import com.meldazo.aisal.myutils.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyUserTherapies {

    // MEMBERS
    public List<MyUserTherapy> elements = null;

    public MyUserTherapies(){
        elements = new ArrayList<>();
    }

    /**
     * Outer keys are ignored, because each therapy is built from its inner map alone. Null values
     * are skipped, and map must not be null since entrySet is called on it. The list ends up in
     * the map's iteration order.
     */
    public void setFromDictionary(Map<String, Object> map){
        MyUtils.logCurrentMethod("MyUserTherapies:setFromDictionary");
        synchronized (this) {
            elements.clear();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                Map<String, Object> infoMap = (Map<String, Object>) entry.getValue();
                if (infoMap == null)
                    continue;
                MyUserTherapy userTherapy = new MyUserTherapy();
                userTherapy.setFromDictionary(infoMap);
                elements.add(userTherapy);
            }
        }
    }

    public Map<String, Object> getDictionary(){
        MyUtils.logCurrentMethod("MyUserTherapies:getDictionary");
        Map<String, Object> map = new HashMap<String, Object>();
        synchronized (this) {
            for (int i = 0; i < elements.size(); i++) {
                MyUserTherapy userTherapy = elements.get(i);
                Map<String, Object> infoMap = userTherapy.getDictionary();
                // Keyed by therapyID, so two elements with the same ID collapse into one entry,
                // and the later one in list order wins.
                map.put(userTherapy.therapyID, infoMap);
            }
        }
        return map;
    }

    public void setFromJson(String strJson){
        MyUtils.logCurrentMethod("MyUserTherapies:setFromJson:");
        try {
            JSONObject object = new JSONObject(strJson);
            Map<String, Object> map = MyUtils.jsonToMap(object);
            setFromDictionary(map);
        }catch (Throwable tx){
            // A failure is logged and swallowed; if it came partway through setFromDictionary, the
            // list holds only the therapies added before it.
            Log.e("AppFarmacieTerapie", "Could not parse malformed JSON: \"" + strJson + "\"");
        }
    }

    public String getJson(){
        MyUtils.logCurrentMethod("MyUserTherapies:getJson:");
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
     * Replaces the whole list with one element per entity, in the given order, each filled by
     * setFromTherapy; an empty input leaves the list empty.
     */
    public void setFromTherapies(List<MyTherapies> therapies){
        synchronized (this) {
            elements.clear();
            for (int i = 0; i < therapies.size(); i++){
                MyUserTherapy userTherapy = new MyUserTherapy();
                userTherapy.setFromTherapy(therapies.get(i));
                elements.add(userTherapy);
            }
        }
    }

    public void saveOnDB(String userID){
        for (int i = 0; i < elements.size(); i++){
            elements.get(i).saveOnDB(userID);
        }
    }

}
