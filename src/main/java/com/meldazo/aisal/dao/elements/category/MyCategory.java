/*
 * Holds one category as four parts (details, graphics, infos and tools) and converts it to and
 * from a nested map and a JSON string by delegating each part to its own setFromDictionary and
 * getDictionary under a fixed key. Favorite state is not kept here: it is read and written through
 * MyApp.dataManager, keyed by details.categoryID with the type ELEMENT_TYPE_CATEGORY, so the ID
 * must be filled in before any favorite method is used.
 */
package com.meldazo.aisal.dao.elements.category;

import android.util.Log;

import com.meldazo.aisal.mysystem.MyApp;
import com.meldazo.aisal.myutils.MyUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyCategory {

	/**
	 * Category type codes as plain strings; none of them is read inside this class.
	 */
	public static final String CATEGORY_TYPE_ANTIOSSIDANTE = "ANTIOSSIDANTE";
	public static final String CATEGORY_TYPE_CARENZA_DI_FERRO = "CARENZA_DI_FERRO";
	public static final String CATEGORY_TYPE_CEFALEA_E_EMICRANIA = "CEFALEA_E_EMICRANIA";
	public static final String CATEGORY_TYPE_TENSIONI_MUSCOLARI = "TENSIONI_MUSCOLARI";
	public static final String CATEGORY_TYPE_DOLORE_PELVICO = "DOLORE_PELVICO";
	public static final String CATEGORY_TYPE_PCOS_INFERTILITA = "PCOS_INFERTILITA";
	public static final String CATEGORY_TYPE_ARTROSI = "ARTROSI";
	public static final String CATEGORY_TYPE_TENDINOPATIE = "TENDINOPATIE";
	public static final String CATEGORY_TYPE_INFERTILITA_MASCHILE = "INFERTILITA_MASCHILE";
	public static final String CATEGORY_TYPE_PROSTATITE = "PROSTATITE";
	public static final String CATEGORY_TYPE_NEUROPATIE = "NEUROPATIE";
	public static final String CATEGORY_TYPE_DOLORE_E_INFIAMMAZIONE = "DOLORE_E_INFIAMMAZIONE";
	public static final String CATEGORY_TYPE_CIRCOLAZIONE = "CIRCOLAZIONE";
	public static final String CATEGORY_TYPE_GINECOLOGIA = "GINECOLOGIA";
	public static final String CATEGORY_TYPE_CISTITE = "CISTITE";
	public static final String CATEGORY_TYPE_DEFICIT_COGNITIVO = "DEFICIT_COGNITIVO";
	public static final String CATEGORY_TYPE_SONNO_ANSIA = "SONNO_ANSIA";
	public static final String CATEGORY_TYPE_BENESSERE_DEL_BAMBINO = "BENESSERE_DEL_BAMBINO";
	public static final String CATEGORY_TYPE_GRAVIDANZA = "GRAVIDANZA";
	public static final String CATEGORY_TYPE_MEDICINA_GENERALE = "MEDICINA_GENERALE";

	/**
	 * Top-level keys under which each part's own map is nested, shared by both directions of the
	 * conversion.
	 */
	public static final String KEY_CATEGORY_DETAILS = "details";
	public static final String KEY_CATEGORY_GRAPHICS = "graphics";
	public static final String KEY_CATEGORY_INFOS = "infos";
	public static final String KEY_CATEGORY_TOOLS = "tools";
	/**
	 * Each part starts as an empty object, so the conversion methods only see null if a caller
	 * assigns it.
	 */
	public MyCategoryDetails details = new MyCategoryDetails();
	public MyCategoryGraphics graphics = new MyCategoryGraphics();
	public MyCategoryInfos infos = new MyCategoryInfos();
	public MyCategoryTools tools = new MyCategoryTools();

	// SERIALIZATION to dictionary
	//
	// ----------------------------------------------------------------------------------------------
	public void setFromDictionary(Map<String, Object> json) {
		MyUtils.logCurrentMethod("MyCategory:setFromDictionary:");
		if (json.containsKey(KEY_CATEGORY_DETAILS)) {
			Map<String, Object> row = (Map<String, Object>) json.get(KEY_CATEGORY_DETAILS);
			details.setFromDictionary(row);
		}

		if (json.containsKey(KEY_CATEGORY_GRAPHICS)) {
			Map<String, Object> row = (Map<String, Object>) json.get(KEY_CATEGORY_GRAPHICS);
			graphics.setFromDictionary(row);
		}

		if (json.containsKey(KEY_CATEGORY_INFOS)) {
			Map<String, Object> row = (Map<String, Object>) json.get(KEY_CATEGORY_INFOS);
			infos.setFromDictionary(row);
		}

		if (json.containsKey(KEY_CATEGORY_TOOLS)) {
			Map<String, Object> row = (Map<String, Object>) json.get(KEY_CATEGORY_TOOLS);
			tools.setFromDictionary(row);
		}

	}

	// ----------------------------------------------------------------------------------------------
	public Map<String, Object> getDictionary() {
		MyUtils.logCurrentMethod("MyCategory:getDictionary:");

		Map<String, Object> d = new HashMap<String, Object>();

		if (details != null) {
			d.put(KEY_CATEGORY_DETAILS, details.getDictionary());
		}

		if (graphics != null) {
			d.put(KEY_CATEGORY_GRAPHICS, graphics.getDictionary());
		}

		if (infos != null) {
			d.put(KEY_CATEGORY_INFOS, infos.getDictionary());
		}

		if (tools != null) {
			d.put(KEY_CATEGORY_TOOLS, tools.getDictionary());
		}

		return d;
	}

	// JSON
	// ----------------------------------------------------------------------------------------------
	public void setFromJson(String json) {
		MyUtils.logCurrentMethod("MyCategory:setFromJson:");
		try {
			JSONObject j = new JSONObject(json);
			setFromDictionary(MyUtils.jsonToMap(j));
		} catch (Throwable t) {
			Log.e("AppFarmacieTerapie", "Could not parse malformed JSON: \"" + json + "\"");
		}
	}

	// ----------------------------------------------------------------------------------------------
	public String getJson() {
		MyUtils.logCurrentMethod("MyCategory:getJson:");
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

	// ----------------------------------------------------------------------------------------------
	public void printOnLog() {
		Log.d("AppFarmacieTerapie", "MyCategory: " + getJson());
	}

	public boolean isFavorite() {
		return MyApp.dataManager.isFavorite(details.categoryID, "ELEMENT_TYPE_CATEGORY");
	}

	/**
	 * Toggles by reading the current favorite state from dataManager and writing the opposite
	 * value.
	 */
	public void changeFavorite() {
		if (isFavorite()) {
			setFavoriteOFF();
		} else {
			setFavoriteON();
		}
	}

	public void setFavoriteON() {
		MyApp.dataManager.setFavorite(details.categoryID, "ELEMENT_TYPE_CATEGORY", "ENABLED");
	}

	public void setFavoriteOFF() {
		MyApp.dataManager.setFavorite(details.categoryID, "ELEMENT_TYPE_CATEGORY", "DISABLED");
	}
}
