/*
 * Holds the descriptive fields of one product as strings and converts them to and from a flat map
 * and JSON, the same way as the other product parts. setFromDictionary first resets every field to
 * the empty string and then reads each key through MyUtils helpers, so the object reflects only
 * the latest map. isStatusAvailable reads availability_status to decide whether the product is
 * available. productID is the value MyProduct passes to the favorites store.
 */
package com.meldazo.aisal.dao.elements.product;

import android.util.Log;

import com.meldazo.aisal.myutils.MyUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyProductDetails {
	
	public static final String KEY_PRODUCT_DETAILS_PRODUCT_ID = "productID";
	public static final String KEY_PRODUCT_DETAILS_PRODUCT_NAME = "productName";
	public static final String KEY_PRODUCT_DETAILS_PRODUCT_DETAILS = "productDetails";
	public static final String KEY_PRODUCT_DETAILS_PRODUCT_TYPE = "productType";
	public static final String KEY_PRODUCT_DETAILS_CATEGORY_IDS = "categoryIDs";
	public static final String KEY_PRODUCT_DETAILS_INFO_BUY_LINK = "buyLink";
	public static final String KEY_PRODUCT_DETAILS_AVAILABILITY_STATUS = "availability_status";
	
	
	public String productID;
	public String productName;
	public String productDetails;
	public String productType;
	/**
	 * Held as one string; nothing here splits it into separate IDs.
	 */
	public String categoryIDs;
	public String buyLink;
	public String availability_status;
	
	public MyProductDetails() {
		reset();
	}
	
	/**
	 * Gives every field a non-null empty value, which both the constructor and setFromDictionary
	 * rely on.
	 */
	private void reset() {
		productID = "";
		productName = "";
		productDetails = "";
		productType = "";
		categoryIDs = "";
		buyLink = "";
		availability_status = "";
	}

	
	public void setFromDictionary(Map<String, Object> dictionary) {
    	MyUtils.logCurrentMethod("MyProductDetails:setFromDictionary:");
		reset();
		
		// Unlike the other fields, the ID is read with getMapString_NotEmpty, and its third
		// argument is productID as reset has just left it. The remaining keys use plain
		// getMapString.
		productID = MyUtils.getMapString_NotEmpty(dictionary, KEY_PRODUCT_DETAILS_PRODUCT_ID, productID);
		productName = MyUtils.getMapString(dictionary, KEY_PRODUCT_DETAILS_PRODUCT_NAME);
		productDetails = MyUtils.getMapString(dictionary, KEY_PRODUCT_DETAILS_PRODUCT_DETAILS);
		productType = MyUtils.getMapString(dictionary, KEY_PRODUCT_DETAILS_PRODUCT_TYPE);
		categoryIDs = MyUtils.getMapString(dictionary, KEY_PRODUCT_DETAILS_CATEGORY_IDS);
		buyLink= MyUtils.getMapString(dictionary, KEY_PRODUCT_DETAILS_INFO_BUY_LINK);
		availability_status = MyUtils.getMapString(dictionary, KEY_PRODUCT_DETAILS_AVAILABILITY_STATUS);
	}
	
	public Map<String, Object> getDictionary() {
		MyUtils.logCurrentMethod("MyProductDetails:getDictionary:");
		
		Map<String, Object> dictionary = new HashMap<String, Object>();

		// A field set to null from outside is omitted from the map instead of being written as a
		// null value.
		if (productID != null) dictionary.put(KEY_PRODUCT_DETAILS_PRODUCT_ID, productID);
		if (productName != null) dictionary.put(KEY_PRODUCT_DETAILS_PRODUCT_NAME, productName);
		if (productDetails != null) dictionary.put(KEY_PRODUCT_DETAILS_PRODUCT_DETAILS, productDetails);
		if (productType != null) dictionary.put(KEY_PRODUCT_DETAILS_PRODUCT_TYPE, productType);
		if (categoryIDs != null) dictionary.put(KEY_PRODUCT_DETAILS_CATEGORY_IDS, categoryIDs);
		if (buyLink != null) dictionary.put(KEY_PRODUCT_DETAILS_INFO_BUY_LINK, buyLink);
		if (availability_status != null) dictionary.put(KEY_PRODUCT_DETAILS_AVAILABILITY_STATUS, availability_status);
		
		return dictionary;
	}
	
	public void setFromJson(String str) {
		MyUtils.logCurrentMethod("MyProductDetails:setFromJson:");
		
	    try {
	    	JSONObject obj = new JSONObject(str);
	    	Map<String, Object> map = MyUtils.jsonToMap(obj);
	    	// Runs only if parsing succeeded. On a parse error all fields keep their earlier
	    	// values, because the reset happens inside setFromDictionary.
	    	setFromDictionary(map);
	    	
	    } catch (Throwable t) {
            Log.e("AppFarmacieTerapie", "Could not parse malformed JSON: \"" + str + "\"");
        }
	}
	
	public String getJson() {
    	MyUtils.logCurrentMethod("MyProductDetails:getJson:");
    	
    	Map<String, Object> map = getDictionary();
    	
    	try {
	    	JSONObject json = new JSONObject(map);
	    	
	    	return json.toString();
	    	
	    } catch (Throwable t) {
            Log.e("AppFarmacieTerapie", "Could not parse malformed JSON: \"" + map.toString() + "\"");
        }
    	
    	// Returned when JSON construction fails, after the map has been logged.
    	return "";
	}
	
	
	//...........................................................................................
	//....						STATUS STUFF
	//...........................................................................................
	public boolean isStatusAvailable() {
		// Only the exact, case-sensitive string "DISABLED" counts as unavailable; "", null,
		// "disabled" or "ENABLED" all give true.
		if ("DISABLED".equals(availability_status))
			return false;
		
		return true;
	}
	
}
