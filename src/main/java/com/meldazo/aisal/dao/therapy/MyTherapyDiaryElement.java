/*
 * One diary entry, made of an ID, a timing string, a timing date, a status and a numeric index,
 * converted to and from a string-keyed map and JSON. setFromJson parses the text into a map and
 * hands it to setFromDictionary. getJson builds the map with getDictionary and serializes it. The
 * map keys are the public KEY_ constants, so every reader and writer of these maps shares the same
 * names.
 */
package com.meldazo.aisal.dao.therapy;

import android.util.Log;

import com.meldazo.aisal.myutils.MyUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyTherapyDiaryElement {
    public String elementID = null;
    public String timing = null;
    public Date timingDate = null;
    public String status = null;
    /**
     * Primitive, so unlike the other fields it has no unset state and starts at 0.
     */
    public long index = 0;

    public static final String KEY_THERAPY_DIARY_INDEX = "index";
    public static final String KEY_THERAPY_DIARY_TIMING = "timing";
    public static final String KEY_THERAPY_DIARY_TIMING_DATE = "timingDate";
    public static final String KEY_THERAPY_DIARY_STATUS = "status";
    public static final String KEY_THERAPY_DIARY_ELEMENT_ID = "elementID";

    public MyTherapyDiaryElement() {
    }

    /**
     * Overwrites every field from the map. What a missing key yields depends on the MyUtils
     * getters.
     */
    public void setFromDictionary(Map<String, Object> diaryElementDict) {
        MyUtils.logCurrentMethod("MyTherapyDiaryElement:setFromDictionary:");

        elementID = MyUtils.getMapString(diaryElementDict, KEY_THERAPY_DIARY_ELEMENT_ID);
        timing = MyUtils.getMapString(diaryElementDict, KEY_THERAPY_DIARY_TIMING);
        // The date travels as a string and is converted with getDateFromJson, the counterpart of
        // the getDateToJson call in getDictionary.
        timingDate = MyUtils.getDateFromJson(MyUtils.getMapString(diaryElementDict, KEY_THERAPY_DIARY_TIMING_DATE));
        status = MyUtils.getMapString(diaryElementDict, KEY_THERAPY_DIARY_STATUS);
        index = MyUtils.getMapNumber(diaryElementDict, KEY_THERAPY_DIARY_INDEX);
    }

    /**
     * Null fields are left out of the map rather than stored as null. A fresh element therefore
     * produces a one-entry map holding index 0.
     */
    public Map<String, Object> getDictionary() {
        MyUtils.logCurrentMethod("MyTherapyDiaryElement:getDictionary:");

        Map<String, Object> diaryElementDict = new HashMap<>();

        if (elementID != null) {
            diaryElementDict.put(KEY_THERAPY_DIARY_ELEMENT_ID, elementID);
        }

        if (timing != null) {
            diaryElementDict.put(KEY_THERAPY_DIARY_TIMING, timing);
        }

        if (timingDate != null) {
            diaryElementDict.put(KEY_THERAPY_DIARY_TIMING_DATE, MyUtils.getDateToJson(timingDate));
        }

        if (status != null) {
            diaryElementDict.put(KEY_THERAPY_DIARY_STATUS, status);
        }

        // Written on every call, boxed as a Long, even when it is still 0.
        diaryElementDict.put(KEY_THERAPY_DIARY_INDEX, index);

        return diaryElementDict;
    }

    /**
     * A parse failure is logged and swallowed, and setFromDictionary does not run.
     */
    public void setFromJson(String jsonTherapyDiaryElement) {
        MyUtils.logCurrentMethod("MyTherapyDiaryElement:setFromJson:");
        try {
            JSONObject jsonObject = new JSONObject(jsonTherapyDiaryElement);
            Map<String, Object> diaryElementDict = MyUtils.jsonToMap(jsonObject);
            setFromDictionary(diaryElementDict);
        } catch (Throwable t) {
            Log.e("AppFarmacieTerapie", "Could not parse malformed JSON: \"" + jsonTherapyDiaryElement + "\"");
        }
    }

    /**
     * Callers get an empty string, not an exception, when serialization fails.
     */
    public String getJson() {
        MyUtils.logCurrentMethod("MyTherapyDiaryElement:getJson:");
        Map<String, Object> mapDictionary = getDictionary();
        try {
            JSONObject jsonObject = new JSONObject(mapDictionary);
            return jsonObject.toString();
        } catch (Throwable t) {
            Log.e("AppFarmacieTerapie", "Could not parse malformed JSON: \"" + mapDictionary.toString() + "\"");
            return "";
        }
    }
}
