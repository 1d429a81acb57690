/*
 * Describes a product's package with two strings and one count, and converts them to and from a
 * flat map and JSON like the other product parts. setFromDictionary resets all three fields, then
 * reads the strings with MyUtils.getMapString and the count with MyUtils.getMapNumber.
 * getDictionary writes them back, and MyProduct nests the result under its "package" key.
 */
package com.meldazo.aisal.dao.elements.product;

import android.util.Log;

import com.meldazo.aisal.myutils.MyUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyProductPackage {
	
	public static final String KEY_PRODUCT_DETAILS_PACKAGE_CONTENT = "content";
	public static final String KEY_PRODUCT_DETAILS_PACKAGE_TYPE_ELEMENT = "typeElement";
	public static final String KEY_PRODUCT_DETAILS_PACKAGE_NUM_ELEMENT = "numElement";
	
	
	public String content;
	public String typeElement;
	/**
	 * Stored as a long, starting at 0 after reset.
	 */
	public long numElement;
	
	public MyProductPackage() {
		reset();
	}
	
	
	private void reset() {
		content = "";
		typeElement = "";
		numElement = 0;
	}
	
	
	public void setFromDictionary(Map<String, Object> dictionary) {
		MyUtils.logCurrentMethod("MyProductGraphics:setFromDictionary:");
		reset();
		
	    content = MyUtils.getMapString(dictionary, KEY_PRODUCT_DETAILS_PACKAGE_CONTENT);
	    numElement = MyUtils.getMapNumber(dictionary, KEY_PRODUCT_DETAILS_PACKAGE_NUM_ELEMENT);
	    typeElement = MyUtils.getMapString(dictionary, KEY_PRODUCT_DETAILS_PACKAGE_TYPE_ELEMENT);
	}
	
	public Map<String, Object> getDictionary() {
		MyUtils.logCurrentMethod("MyProductGraphics:getDictionary:");
		
		Map<String, Object> dictionary = new HashMap<String, Object>();
		
		if (content != null) dictionary.put(KEY_PRODUCT_DETAILS_PACKAGE_CONTENT, content);
		// Always written, even at 0, because a primitive long cannot be null. The strings are
		// included only when non-null.
		dictionary.put(KEY_PRODUCT_DETAILS_PACKAGE_NUM_ELEMENT, numElement);
		if (typeElement != null) dictionary.put(KEY_PRODUCT_DETAILS_PACKAGE_TYPE_ELEMENT, typeElement);
		
		return dictionary;
	}
	
	public void setFromJson(String str) {
		MyUtils.logCurrentMethod("MyProductGraphics:setFromJson:");
	    
	    try {
	    	JSONObject obj = new JSONObject(str);
		    Map<String, Object> map = MyUtils.jsonToMap(obj);
	    	// A malformed string never reaches here, so all three fields keep their previous
	    	// values.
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
    	
    	// An empty string means the map cannot be turned into JSON.
    	return "";
	}
	
}
