/*
 * Holds a category's ID, name, description and availability status, and converts them to and from
 * a flat map and a JSON string. Reading clears every field first, so a key missing from the map
 * never leaves a value from earlier data behind.
 */
package com.meldazo.aisal.dao.elements.category;

import android.util.Log;

import com.meldazo.aisal.myutils.MyUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyCategoryDetails {

	public static final String KEY_CATEGORY_DETAILS_CATEGORY_ID = "categoryID";
	public static final String KEY_CATEGORY_DETAILS_CATEGORY_NAME = "categoryName";
	public static final String KEY_CATEGORY_DETAILS_CATEGORY_DESC = "categoryDesc";
	public static final String KEY_CATEGORY_DETAILS_CATEGORY_AVAILABILITY_STATUS = "availability_status";

	public String categoryID;
	public String categoryName;
	public String categoryDesc;
	public String availability_status;

	/**
	 * Every field starts with its reset value, so getDictionary emits all four keys on a fresh
	 * object.
	 */
	public MyCategoryDetails() {
		reset();
	}

	private void reset() {
		categoryID = "";
		categoryName = "";
		categoryDesc = "";
		availability_status = "";
	}

	// SERIALIZATION to dictionary
	//
	// ----------------------------------------------------------------------------------------------
	public void setFromDictionary(Map<String, Object> json) {
		MyUtils.logCurrentMethod("MyCategoryDetailsActivity:setFromDictionary:");
		this.reset();
		// The ID falls back to the value just left by reset, which is why reset must run first;
		// the other fields take whatever getMapString returns for their key.
		categoryID = MyUtils.getMapString_NotEmpty(json, KEY_CATEGORY_DETAILS_CATEGORY_ID, categoryID);
		categoryName = MyUtils.getMapString(json, KEY_CATEGORY_DETAILS_CATEGORY_NAME);
		categoryDesc = MyUtils.getMapString(json, KEY_CATEGORY_DETAILS_CATEGORY_DESC);
		availability_status = MyUtils.getMapString(json, KEY_CATEGORY_DETAILS_CATEGORY_AVAILABILITY_STATUS);
	}

	// ----------------------------------------------------------------------------------------------
	public Map<String, Object> getDictionary() {
		MyUtils.logCurrentMethod("MyCategoryDetailsActivity:getDictionary:");

		Map<String, Object> d = new HashMap<String, Object>();

		if (categoryID != null) {
			d.put(KEY_CATEGORY_DETAILS_CATEGORY_ID, categoryID);
		}
		if (categoryName != null) {
			d.put(KEY_CATEGORY_DETAILS_CATEGORY_NAME, categoryName);
		}
		if (categoryDesc != null) {
			d.put(KEY_CATEGORY_DETAILS_CATEGORY_DESC, categoryDesc);
		}
		if (availability_status != null) {
			d.put(KEY_CATEGORY_DETAILS_CATEGORY_AVAILABILITY_STATUS, availability_status);
		}

		return d;
	}

	// JSON
	// ----------------------------------------------------------------------------------------------
	public void setFromJson(String json) {
		MyUtils.logCurrentMethod("MyCategoryDetailsActivity:setFromJson:");
		try {
			JSONObject j = new JSONObject(json);
			setFromDictionary(MyUtils.jsonToMap(j));
		} catch (Throwable t) {
			Log.e("AppFarmacieTerapie", "Could not parse malformed JSON: \"" + json + "\"");
		}
	}

	// ----------------------------------------------------------------------------------------------
	public String getJson() {
		MyUtils.logCurrentMethod("MyCategoryDetailsActivity:getJson:");
		Map<String, Object> dict = getDictionary();
		JSONObject json;
		try {
			json = new JSONObject(dict);
			return json.toString();
		} catch (Throwable t) {
			Log.e("AppFarmacieTerapie", "Could not parse malformed JSON: \"" + dict.toString() + "\"");
		}
		return "";
	}
	
	/**
	 * Only the exact string DISABLED makes a category unavailable; any other value, including
	 * null, counts as available.
	 */
	public boolean isStatusAvailable(){
		if(!"DISABLED".equals(availability_status)){
			return true;
		}else{
			return false;
		}
	}
}
