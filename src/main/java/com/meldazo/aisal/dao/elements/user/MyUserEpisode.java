/*
 * Holds one episode record and converts it between a flat string map, JSON text and the MyEpisodes
 * database entity. The map and the JSON use the five keys below, and the date travels as text
 * through MyUtils.getDateToJson on write and MyUtils.getDateFromJson on read. setFromEpisode
 * copies from a stored entity, and saveOnDB writes the fields back into the entity fetched or
 * created by episodeID, stamping it with the owner's userID.
 */
package com.meldazo.aisal.dao.elements.user;

import android.util.Log;

import com.meldazo.aisal.dao.DaoCore;
import com.meldazo.aisal.dao.MyEpisodes;
import com.meldazo.aisal.myutils.MyUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyUserEpisode {

    public static final String KEY_USER_EPISODE_EPISODEID = "episodeID";
    public static final String KEY_USER_EPISODE_CATEGORYID = "categoryID";
    public static final String KEY_USER_EPISODE_DETAILS = "details";
    public static final String KEY_USER_EPISODE_EPISODEDATE = "episodeDate";
    public static final String KEY_USER_EPISODE_STATUS = "status";

    // MEMBERS
    public String episodeID;
    public String categoryID;
    public String details;
    public Date episodeDate;
    public String status;

    public MyUserEpisode(){
        reset();
    }

    /**
     * Defaults are empty strings and the current time, so a freshly built episode is dated at its
     * construction until episodeDate is set.
     */
    private void reset(){
        this.episodeID = "";
        this.categoryID = "";
        this.details = "";
        this.episodeDate = new Date();
        this.status = "";
    }

    public void setFromDictionary(Map<String, Object> map){
        MyUtils.logCurrentMethod("MyCategoryInfo:setFromDictionary:");
        // Clears first so no value from an earlier load can survive; every field is then
        // overwritten with what MyUtils.getMapString returns for its key.
        reset();

        episodeID = MyUtils.getMapString(map, KEY_USER_EPISODE_EPISODEID);
        categoryID = MyUtils.getMapString(map, KEY_USER_EPISODE_CATEGORYID);
        details = MyUtils.getMapString(map, KEY_USER_EPISODE_DETAILS);
        // The date is read from the map as a string and turned back into a Date here, the read
        // side of the getDateToJson call in getDictionary.
        episodeDate = MyUtils.getDateFromJson(MyUtils.getMapString(map, KEY_USER_EPISODE_EPISODEDATE));
        status = MyUtils.getMapString(map, KEY_USER_EPISODE_STATUS);
    }

    public Map<String, Object> getDictionary(){
        MyUtils.logCurrentMethod("MyCategoryInfo:getDictionary:");
        Map<String, Object> map = new HashMap<String, Object>();
        // Null fields are left out of the map instead of being stored as null values.
        if (episodeID != null)
            map.put(KEY_USER_EPISODE_EPISODEID, episodeID);
        if (categoryID != null)
            map.put(KEY_USER_EPISODE_CATEGORYID, categoryID);
        if (details != null)
            map.put(KEY_USER_EPISODE_DETAILS, details);
        if (episodeDate != null) {
            map.put(KEY_USER_EPISODE_EPISODEDATE, MyUtils.getDateToJson(episodeDate));
        }
        if (status != null)
            map.put(KEY_USER_EPISODE_STATUS, status);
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
     * Copies the entity's fields without calling reset. The entity's userID is not kept, because
     * this class has no owner field.
     */
    public void setFromEpisode(MyEpisodes episode){
        this.episodeID = episode.getEpisodeID();
        this.categoryID = episode.getCategoryID();
        this.details = episode.getDetails();
        this.episodeDate = episode.getEpisodeDate();
        this.status = episode.getStatus();
    }

    public void saveOnDB(String userID){
        // The entity is fetched or created with episodeID as its key, and every field, plus the
        // owner's userID, is copied onto it before DaoCore.updateEntity is called.
        MyEpisodes localEpisode = DaoCore.fetchOrCreateEntityWithEntityID(MyEpisodes.class, episodeID);
        localEpisode.setUserID(userID);
        localEpisode.setEpisodeID(episodeID);
        localEpisode.setCategoryID(categoryID);
        localEpisode.setDetails(details);
        localEpisode.setEpisodeDate(episodeDate);
        localEpisode.setStatus(status);
        DaoCore.updateEntity(localEpisode);
    }

}
