/*
 * Holds one favorite, a reference to an element by its ID and type plus a status, and converts it
 * between a flat string map, JSON text and the MyFavorite database entity. setFromFavorite loads
 * from a stored entity, and saveOnDB writes back into the entity fetched or created by favoriteID.
 * Because favoriteID is taken from the entity's own ID, a favorite loaded from the store and then
 * saved addresses that same entity.
 */
package com.meldazo.aisal.dao.elements.user;

import android.util.Log;

import com.meldazo.aisal.dao.DaoCore;
import com.meldazo.aisal.dao.MyFavorite;
import com.meldazo.aisal.myutils.MyUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyUserFavorite {

    public static final String KEY_USER_FAVORITE_FAVORITEID = "favoriteID";
    public static final String KEY_USER_FAVORITE_ELEMENTID = "elementID";
    public static final String KEY_USER_FAVORITE_ELEMENTTYPE = "elementType";
    public static final String KEY_USER_FAVORITE_STATUS = "status";

    // MEMBERS
    public String favoriteID;
    public String elementID;
    public String elementType;
    public String status;

    public MyUserFavorite(){
        reset();
    }

    /**
     * Empty strings are the defaults; setFromDictionary calls this first so that no value from an
     * earlier load survives.
     */
    private void reset(){
        this.favoriteID = "";
        this.elementID = "";
        this.elementType = "";
        this.status = "";
    }

    public void setFromDictionary(Map<String, Object> map){
        MyUtils.logCurrentMethod("MyUserFavorite:setFromDictionary:");
        reset();
        favoriteID = MyUtils.getMapString(map, KEY_USER_FAVORITE_FAVORITEID);
        elementID = MyUtils.getMapString(map, KEY_USER_FAVORITE_ELEMENTID);
        elementType = MyUtils.getMapString(map, KEY_USER_FAVORITE_ELEMENTTYPE);
        status = MyUtils.getMapString(map, KEY_USER_FAVORITE_STATUS);
    }

    public Map<String, Object> getDictionary(){
        MyUtils.logCurrentMethod("MyUserFavorite:getDictionary:");
        Map<String, Object> map = new HashMap<String, Object>();
        // Null fields are left out of the map instead of being stored as null values.
        if (favoriteID != null)
            map.put(KEY_USER_FAVORITE_FAVORITEID, favoriteID);
        if (elementID != null)
            map.put(KEY_USER_FAVORITE_ELEMENTID, elementID);
        if (elementType != null)
            map.put(KEY_USER_FAVORITE_ELEMENTTYPE, elementType);
        if (status != null)
            map.put(KEY_USER_FAVORITE_STATUS, status);
        return map;
    }

    public void setFromJson(String strJson){
        MyUtils.logCurrentMethod("MyUserFavorite:setFromJson:");
        try {
            JSONObject object = new JSONObject(strJson);
            Map<String, Object> map = MyUtils.jsonToMap(object);
            setFromDictionary(map);
        }catch (Throwable tx){
            Log.e("AppFarmacieTerapie", "Could not parse malformed JSON: \"" + strJson + "\"");
        }
    }

    public String getJson(){
        MyUtils.logCurrentMethod("MyUserFavorite:getJson:");
        Map<String, Object> map = getDictionary();
        try{
            JSONObject object = new JSONObject(map);
            return object.toString();
        }catch (Throwable tx){
            Log.e("AppFarmacieTerapie", "Could not parse malformed JSON: \"" + map.toString() + "\"");
        }
        return "";
    }

    public void setFromFavorite(MyFavorite favorite){
        // favoriteID takes the entity's own ID, the same key saveOnDB uses to fetch the entity.
        this.favoriteID = favorite.getEntityID();
        this.elementID = favorite.getElementID();
        this.elementType = favorite.getElementType();
        this.status = favorite.getStatus();
    }

    public void saveOnDB(String userID){
        // favoriteID is used only as the lookup key: unlike the episode save, no ID setter is
        // called. The owner, status and element fields are then copied onto the entity before
        // DaoCore.updateEntity.
        MyFavorite localFavorite = DaoCore.fetchOrCreateEntityWithEntityID(MyFavorite.class, favoriteID);
        localFavorite.setUserID(userID);
        localFavorite.setStatus(status);
        localFavorite.setElementID(elementID);
        localFavorite.setElementType(elementType);
        DaoCore.updateEntity(localFavorite);
    }

}
