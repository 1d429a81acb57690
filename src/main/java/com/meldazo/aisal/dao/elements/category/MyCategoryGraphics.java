/*
 * Holds the image references and the color of a category as five strings, and converts them to and
 * from a flat map and a JSON string in the same way as the other category parts. Reading replaces
 * every field, so a later call never mixes values from two maps.
 */
package com.meldazo.aisal.dao.elements.category;

import android.util.Log;

import com.meldazo.aisal.myutils.MyUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyCategoryGraphics {

	public static final String KEY_CATEGORY_GRAPHICS_IMAGE_LEFT_WHITE = "image_left_white";
	public static final String KEY_CATEGORY_GRAPHICS_IMAGE_LEFT_COLORED = "image_left_colored";
	public static final String KEY_CATEGORY_GRAPHICS_IMAGE_RIGHT_WHITE = "image_right_white";
	public static final String KEY_CATEGORY_GRAPHICS_IMAGE_RIGHT_COLORED = "image_right_colored";
	public static final String KEY_CATEGORY_GRAPHICS_COLOR = "color";
	// elements Data
	public String image_left_white;
	public String image_left_colored;
	public String image_right_white;
	public String image_right_colored;
	public String color;

	/**
	 * All five fields start with their reset values, so a fresh object serializes with every key
	 * present.
	 */
	public MyCategoryGraphics() {
		reset();
	}

	private void reset() {
		image_left_white = "";
		image_left_colored = "";
		image_right_white = "";
		image_right_colored = "";
		color = "";
	}

	// SERIALIZATION to dictionary
	//
	// ----------------------------------------------------------------------------------------------
	public void setFromDictionary(Map<String, Object> json) {
		MyUtils.logCurrentMethod("MyCategoryGraphics:setFromDictionary:");
		this.reset();
		image_left_white = MyUtils.getMapString(json, KEY_CATEGORY_GRAPHICS_IMAGE_LEFT_WHITE);
		image_left_colored = MyUtils.getMapString(json, KEY_CATEGORY_GRAPHICS_IMAGE_LEFT_COLORED);
		image_right_white = MyUtils.getMapString(json, KEY_CATEGORY_GRAPHICS_IMAGE_RIGHT_WHITE);
		image_right_colored = MyUtils.getMapString(json, KEY_CATEGORY_GRAPHICS_IMAGE_RIGHT_COLORED);
		color = MyUtils.getMapString(json, KEY_CATEGORY_GRAPHICS_COLOR);
	}

	// ----------------------------------------------------------------------------------------------
	public Map<String, Object> getDictionary() {
		MyUtils.logCurrentMethod("MyCategoryGraphics:getDictionary:");

		Map<String, Object> d = new HashMap<String, Object>();

		if (image_left_white != null) {
			d.put(KEY_CATEGORY_GRAPHICS_IMAGE_LEFT_WHITE, image_left_white);
		}

		if (image_left_colored != null) {
			d.put(KEY_CATEGORY_GRAPHICS_IMAGE_LEFT_COLORED, image_left_colored);
		}

		if (image_right_white != null) {
			d.put(KEY_CATEGORY_GRAPHICS_IMAGE_RIGHT_WHITE, image_right_white);
		}

		if (image_right_colored != null) {
			d.put(KEY_CATEGORY_GRAPHICS_IMAGE_RIGHT_COLORED, image_right_colored);
		}

		if (color != null) {
			d.put(KEY_CATEGORY_GRAPHICS_COLOR, color);
		}

		return d;
	}

	// JSON
	// ----------------------------------------------------------------------------------------------
	public void setFromJson(String json) {
		MyUtils.logCurrentMethod("MyCategoryGraphics:setFromJson:");
		try {
			JSONObject j = new JSONObject(json);
			setFromDictionary(MyUtils.jsonToMap(j));
		} catch (Throwable t) {
			Log.e("AppFarmacieTerapie", "Could not parse malformed JSON: \"" + json + "\"");
		}
	}

	// ----------------------------------------------------------------------------------------------
	public String getJson() {
		MyUtils.logCurrentMethod("MyCategoryGraphics:getJson:");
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

}
