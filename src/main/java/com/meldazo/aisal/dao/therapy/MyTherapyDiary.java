/*
 * Holds a therapy diary as a list of elements and converts it to and from a map keyed by element
 * ID, and from there to JSON. Incoming JSON goes through MyUtils.jsonToMap into setFromDictionary,
 * which builds each MyTherapyDiaryElement from its own nested map. getJson runs the reverse path
 * through getDictionary. Both map conversions lock on the diary instance while reading or
 * rebuilding the list.
 */
package com.meldazo.aisal.dao.therapy;

import android.util.Log;

import com.meldazo.aisal.myutils.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyTherapyDiary {

    /**
     * Filled by setFromDictionary in the source map's iteration order, which a HashMap does not
     * fix.
     */
    public List<MyTherapyDiaryElement> elements = null;

    public MyTherapyDiary() {
        elements = new ArrayList<>();
    }

    public void setFromDictionary(Map<String, Object> mapDiaryDict) {
        MyUtils.logCurrentMethod("MyTherapyDiary:setFromDictionary");
        synchronized (this) {
            elements.clear();
            for (Map.Entry<String, Object> entry : mapDiaryDict.entrySet()) {
                // The outer key is never read: each element takes its ID from its nested map. A
                // non-null value that is not a Map fails this cast.
                Map<String, Object> diaryElementDict = (Map<String, Object>) entry.getValue();
                MyTherapyDiaryElement element;
                // Null entries are skipped rather than added as empty elements.
                if (diaryElementDict == null) {
                    continue;
                }
                element = new MyTherapyDiaryElement();
                element.setFromDictionary(diaryElementDict);
                elements.add(element);
            }
        }
    }

    public Map<String, Object> getDictionary() {
        MyUtils.logCurrentMethod("MyTherapyDiary:getDictionary");
        Map<String, Object> diaryDict = new HashMap<>();
        synchronized (this) {
            for (int i = 0; i < elements.size(); i++) {
                MyTherapyDiaryElement element = elements.get(i);
                Map<String, Object> elementDict = element.getDictionary();
                // Elements that share an elementID collapse to one entry, and the later one in the
                // list wins.
                diaryDict.put(element.elementID, elementDict);
            }
        }
        return diaryDict;
    }

    /**
     * If parsing fails, the error is logged, nothing is rethrown, and setFromDictionary is not
     * reached.
     */
    public void setFromJson(String jsonTherapyDiary) {
        MyUtils.logCurrentMethod("MyTherapyDiary:setFromJson:");
        try {
            JSONObject jsonObject = new JSONObject(jsonTherapyDiary);
            Map<String, Object> diaryDict = MyUtils.jsonToMap(jsonObject);
            setFromDictionary(diaryDict);
        } catch (Throwable t) {
            Log.e("AppFarmacieTerapie", "Could not parse malformed JSON: \"" + jsonTherapyDiary + "\"");
        }
    }

    /**
     * Returns an empty string instead of throwing when the map cannot be turned into JSON.
     */
    public String getJson() {
        MyUtils.logCurrentMethod("MyTherapyDiary:getJson:");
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
