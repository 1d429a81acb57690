/*
 * Represents one product info entry of four strings (ID, title, description, preview) and converts
 * it to and from a flat map, JSON text or another instance. setFromDictionary resets all fields
 * before reading each key with MyUtils.getMapString, and getDictionary writes them back under the
 * same keys. MyProductInfos creates these entries from nested maps and keys its own map by infoID,
 * so that ID decides whether two entries collide there.
 */
package com.meldazo.aisal.dao.elements.product;

import android.util.Log;

import com.meldazo.aisal.myutils.MyUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyProductInfo {
	
	// generator	  		KEYS
	public static final String KEY_PRODUCT_INFO_ID = "infoID";
	public static final String KEY_PRODUCT_INFO_TITLE = "infoTitle";
	public static final String KEY_PRODUCT_INFO_DESC = "infoDesc";
	public static final String KEY_PRODUCT_INFO_PREVIEW = "infoPreview";
	
	
	public String infoID;
	public String infoTitle;
	public String infoDesc;
	public String infoPreview;
	
	public MyProductInfo() {
		reset();
	}
	
	
	/**
	 * Uses empty strings rather than null, so a fresh entry serialises with all four keys present.
	 */
	private void reset() {
		infoID = "";
		infoTitle = "";
		infoDesc = "";
		infoPreview = "";
	}
	
	
	public void setFromDictionary(Map<String, Object> dictionary) {
		MyUtils.logCurrentMethod("MyProductInfo:setFromDictionary:");
		reset();
		
	    // reset ran first, so the result depends only on this dictionary and never on an earlier
	    // load.
	    infoID = MyUtils.getMapString(dictionary, KEY_PRODUCT_INFO_ID); 
	    infoTitle = MyUtils.getMapString(dictionary, KEY_PRODUCT_INFO_TITLE); 
	    infoDesc = MyUtils.getMapString(dictionary, KEY_PRODUCT_INFO_DESC); 
	    infoPreview = MyUtils.getMapString(dictionary, KEY_PRODUCT_INFO_PREVIEW); 
	}
	
	public Map<String, Object> getDictionary() {
		MyUtils.logCurrentMethod("MyProductInfo:getDictionary:");
	
		Map<String, Object> dictionary = new HashMap<String, Object>();
		
		// Null fields are skipped, so the map can have fewer than four keys.
		if (infoID != null) dictionary.put(KEY_PRODUCT_INFO_ID, infoID);
		if (infoTitle != null) dictionary.put(KEY_PRODUCT_INFO_TITLE, infoTitle);
		if (infoDesc != null) dictionary.put(KEY_PRODUCT_INFO_DESC, infoDesc);
		if (infoPreview != null) dictionary.put(KEY_PRODUCT_INFO_PREVIEW, infoPreview);
		
		return dictionary;
	}
	
	public void setFromJson(String str) {
		MyUtils.logCurrentMethod("MyProductInfo:setFromJson:");
	    
	    try {
	    	JSONObject obj = new JSONObject(str);
		    Map<String, Object> map = MyUtils.jsonToMap(obj);
	    	// A parse failure skips this call and is logged in the catch, leaving the fields
	    	// unchanged.
	    	setFromDictionary(map);
	    	
	    } catch (Throwable t) {
	        Log.e("AppFarmacieTerapie", "Could not parse malformed JSON: \"" + str + "\"");
	    }
	}
	
	public String getJson() {
    	MyUtils.logCurrentMethod("MyProductInfo:getJson:");
    	
    	Map<String, Object> map = getDictionary();
    	
    	try {
	    	JSONObject json = new JSONObject(map);
	    	return json.toString();
	    	
	    } catch (Throwable t) {
            Log.e("AppFarmacieTerapie", "Could not parse malformed JSON: \"" + map.toString() + "\"");
        }
    	
    	return "";
	}
 
	
	/**
	 * Shares the four string references with infoElem. Strings are immutable, so the two objects
	 * stay independent. infoElem must not be null.
	 */
	public void copy(MyProductInfo infoElem) {
		MyUtils.logCurrentMethod("MyProductInfo:copy:");
		
		this.infoID = infoElem.infoID;
		this.infoTitle = infoElem.infoTitle;
		this.infoDesc = infoElem.infoDesc;
		this.infoPreview = infoElem.infoPreview;
	}

	
}
