/*
 * Holds one tool record of three string fields and moves it between a flat string map, a JSON
 * string and another instance. setFromDictionary clears all fields before reading each key through
 * MyUtils.getMapString, so no value from an earlier load survives. getDictionary writes the fields
 * back under the same keys, and the JSON methods wrap these two with org.json. MyCategoryTools
 * builds its list from these records and keys them by toolID.
 */
package com.meldazo.aisal.dao.elements.category;

import android.util.Log;

import com.meldazo.aisal.myutils.MyUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyCategoryTool {
	
	// generator	  		KEYS
	public static final String KEY_CATEGORY_TOOL_ID = "tooID";
	public static final String KEY_CATEGORY_TOOL_TYPE = "toolType";
	public static final String KEY_CATEGORY_TOOL_STATUS = "status";
	
	public String toolID;
	public String toolType;
	public String status;
	
	public MyCategoryTool() {
		reset();
	}
	
	
	/**
	 * Puts every field back to the empty string; the constructor and setFromDictionary both start
	 * from this state.
	 */
	private void reset() {
		toolID = "";
		toolType = "";
		status = "";
	}
	
	
	public void setFromDictionary(Map<String, Object> dictionary) {
		MyUtils.logCurrentMethod("MyCategoryTool:setFromDictionary:");
		reset();
		
	    toolID = MyUtils.getMapString(dictionary, KEY_CATEGORY_TOOL_ID); 
	    toolType = MyUtils.getMapString(dictionary, KEY_CATEGORY_TOOL_TYPE); 
	    status = MyUtils.getMapString(dictionary, KEY_CATEGORY_TOOL_STATUS); 
	}
	
	public Map<String, Object> getDictionary() {
		MyUtils.logCurrentMethod("MyCategoryTool:getDictionary:");
		
		Map<String, Object> dictionary = new HashMap<String, Object>();
		
		// The fields are public and can be set to null from outside. A null field is left out of
		// the map rather than stored as a null value.
		if (toolID != null) dictionary.put(KEY_CATEGORY_TOOL_ID, toolID);
		if (toolType != null) dictionary.put(KEY_CATEGORY_TOOL_TYPE, toolType);
		if (status != null) dictionary.put(KEY_CATEGORY_TOOL_STATUS, status);
		
		return dictionary;
	}
	
	public void setFromJson(String str) {
		MyUtils.logCurrentMethod("MyCategoryTool:setFromJson:");
	    
	    try {
	    	JSONObject obj = new JSONObject(str);
		    Map<String, Object> map = MyUtils.jsonToMap(obj);
	    	setFromDictionary(map);
	    	
	    } catch (Throwable t) {
	        Log.e("AppFarmacieTerapie", "Could not parse malformed JSON: \"" + str + "\"");
	    }
	}
	
	public String getJson() {
    	MyUtils.logCurrentMethod("MyCategoryTool:getJson:");
    	
    	Map<String, Object> map = getDictionary();
    	
    	try {
	    	JSONObject json = new JSONObject(map);
	    	return json.toString();
	    	
	    } catch (Throwable t) {
            Log.e("AppFarmacieTerapie", "Could not parse malformed JSON: \"" + map.toString() + "\"");
        }
    	
    	// Reached only when building the JSON text fails, after the error is logged.
    	return "";
	}
 
	
	/**
	 * Copies the three field references from elem. Strings are immutable, so later changes to
	 * either object do not show in the other. elem must not be null.
	 */
	public void copy(MyCategoryTool elem) {
		MyUtils.logCurrentMethod("MyCategoryTool:copy:");
		
		this.toolID = elem.toolID;
		this.toolType = elem.toolType;
		this.status = elem.status;
	}

	
}
