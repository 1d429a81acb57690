/*
 * Holds one information entry of a category (ID, title, description and preview text), converts it
 * to and from a flat map and a JSON string, and can take over the values of another entry.
 */
package com.meldazo.aisal.dao.elements.category;

import android.util.Log;

import com.meldazo.aisal.myutils.MyUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyCategoryInfo {

	public static final String KEY_CATEGORY_INFO_ID = "infoID";
	public static final String KEY_CATEGORY_INFO_TITLE = "infoTitle";
	public static final String KEY_CATEGORY_INFO_DESC = "infoDesc";
	public static final String KEY_CATEGORY_INFO_PREVIEW = "infoPreview";

	public String infoID;
	public String infoTitle;
	public String infoDesc;
	public String infoPreview;

	/**
	 * Fresh objects carry their reset values in all four fields, so getDictionary emits every key.
	 */
	public MyCategoryInfo() {
		reset();
	}

	private void reset() {
		infoID = "";
		infoTitle = "";
		infoDesc = "";
		infoPreview = "";
	}

	// SERIALIZATION to dictionary
	//
	// ----------------------------------------------------------------------------------------------
	public void setFromDictionary(Map<String, Object> json) {
		MyUtils.logCurrentMethod("MyCategoryInfo:setFromDictionary:");
		this.reset();
		infoID = MyUtils.getMapString(json, KEY_CATEGORY_INFO_ID);
		infoTitle = MyUtils.getMapString(json, KEY_CATEGORY_INFO_TITLE);
		infoDesc = MyUtils.getMapString(json, KEY_CATEGORY_INFO_DESC);
		infoPreview = MyUtils.getMapString(json, KEY_CATEGORY_INFO_PREVIEW);
	}

	// ----------------------------------------------------------------------------------------------
	public Map<String, Object> getDictionary() {
		MyUtils.logCurrentMethod("MyCategoryInfo:getDictionary:");

		Map<String, Object> d = new HashMap<String, Object>();

		if (infoID != null) {
			d.put(KEY_CATEGORY_INFO_ID, infoID);
		}
		if (infoTitle != null) {
			d.put(KEY_CATEGORY_INFO_TITLE, infoTitle);
		}
		if (infoDesc != null) {
			d.put(KEY_CATEGORY_INFO_DESC, infoDesc);
		}
		if (infoPreview != null) {
			d.put(KEY_CATEGORY_INFO_PREVIEW, infoPreview);
		}

		return d;
	}

	// JSON
	// ----------------------------------------------------------------------------------------------
	public void setFromJson(String json) {
		MyUtils.logCurrentMethod("MyCategoryInfo:setFromJson:");
		try {
			JSONObject j = new JSONObject(json);
			setFromDictionary(MyUtils.jsonToMap(j));
		} catch (Throwable t) {
			Log.e("AppFarmacieTerapie", "Could not parse malformed JSON: \"" + json + "\"");
		}
	}

	// ----------------------------------------------------------------------------------------------
	public String getJson() {
		MyUtils.logCurrentMethod("MyCategoryInfo:getJson:");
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
	 * Copies the four field references from item; because Strings are immutable, later assignments
	 * on one entry do not change the other. A null item throws NullPointerException.
	 */
	public void copy(MyCategoryInfo item) {
		MyUtils.logCurrentMethod("MyCategoryInfo:copy:");
		infoID = item.infoID;
		infoTitle = item.infoTitle;
		infoDesc = item.infoDesc;
		infoPreview = item.infoPreview;
	}
}
