/*
 * Holds a product's single image string and converts it to and from a one-key map and JSON.
 * setFromDictionary resets the field, then reads it with MyUtils.getMapString. getDictionary
 * writes it back under "image", and the JSON methods wrap these two with org.json and
 * MyUtils.jsonToMap.
 */
package com.meldazo.aisal.dao.elements.product;

import android.util.Log;

import com.meldazo.aisal.myutils.MyUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyProductGraphics {
	
	public static final String KEY_PRODUCT_DETAILS_GRAPHICS_IMAGE = "image";

	public String image;
	
	public MyProductGraphics() {
		reset();
	}
	
	
	private void reset() {
		image = "";
	}
	
	
	public void setFromDictionary(Map<String, Object> dictionary) {
		MyUtils.logCurrentMethod("MyProductGraphics:setFromDictionary:");
		reset();
		
	    image = MyUtils.getMapString(dictionary, KEY_PRODUCT_DETAILS_GRAPHICS_IMAGE);
	}
	
	public Map<String, Object> getDictionary() {
		MyUtils.logCurrentMethod("MyProductGraphics:getDictionary:");
		
		Map<String, Object> dictionary = new HashMap<String, Object>();
		
		// A null image, set from outside, yields an empty map rather than a null entry.
		if (image != null) dictionary.put(KEY_PRODUCT_DETAILS_GRAPHICS_IMAGE, image);
		
		return dictionary;
	}
	
	public void setFromJson(String str) {
		MyUtils.logCurrentMethod("MyProductGraphics:setFromJson:");
	    
	    try {
	    	JSONObject obj = new JSONObject(str);
		    Map<String, Object> map = MyUtils.jsonToMap(obj);
	    	// If the text does not parse, this line is never reached and image keeps its earlier
	    	// value; the error is only logged.
	    	setFromDictionary(map);
	    	
	    } catch (Throwable t) {
	        Log.e("AppFarmacieTerapie", "Could not parse malformed JSON: \"" + str + "\"");
	    }
	}
	
	public String getJson() {
    	MyUtils.logCurrentMethod("MyProductGraphics:getJson:");
    	
    	Map<String, Object> map = getDictionary();
    	
    	try {
	    	JSONObject json = new JSONObject(map);
	    	return json.toString();
	    	
	    } catch (Throwable t) {
            Log.e("AppFarmacieTerapie", "Could not parse malformed JSON: \"" + map.toString() + "\"");
        }
    	
    	// An empty string means the map could not be turned into JSON.
    	return "";
	}
	

}
