/*
 * Aggregates one product from four parts (details, graphics, package and infos) and nests each
 * part's own map under a fixed key to build the product's map and JSON. Reading goes from JSON
 * text to an org.json object, through MyUtils.jsonToMap, then to setFromDictionary, which hands
 * each nested map to the matching part. Writing runs the reverse through getDictionary. The
 * favorite helpers delegate to MyApp.dataManager and identify the product by details.productID
 * plus a fixed element type string, so they act on whatever ID details currently holds.
 */
package com.meldazo.aisal.dao.elements.product;

import android.util.Log;

import com.meldazo.aisal.mysystem.MyApp;
import com.meldazo.aisal.myutils.MyUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyProduct {
	
	// generator	  		KEYS
	public static final String KEY_PRODUCT_DETAILS = "details";
	public static final String KEY_PRODUCT_GRAPHICS = "graphics";
	public static final String KEY_PRODUCT_PACKAGE = "package";
	public static final String KEY_PRODUCT_INFOS = "infos";
	
	
	public static final String PRODUCT_TYPE_CREMA = "CREMA";
	public static final String PRODUCT_TYPE_COMPRESSE = "COMPRESSE";
	public static final String PRODUCT_TYPE_GEL = "GEL";
	public static final String PRODUCT_TYPE_SCIROPPO = "SCIROPPO";
	public static final String PRODUCT_TYPE_CAPSULE = "CAPSULE";
	public static final String PRODUCT_TYPE_GOCCE = "GOCCE";
	public static final String PRODUCT_TYPE_SPRAY_NASALE = "SPRAY_NASALE";
	public static final String PRODUCT_TYPE_SPRAY_GOLA= "SPRAY_GOLA";
	public static final String PRODUCT_TYPE_FLACONE = "FLACONE";
	public static final String PRODUCT_TYPE_FLACONCINI = "FLACONCINI";
	public static final String PRODUCT_TYPE_BUSTINE = "BUSTINE";
	public static final String PRODUCT_TYPE_BUSTINE_OROSOLUBILI = "BUSTINE_OROSOLUBILI";
	public static final String PRODUCT_TYPE_FIALE = "FIALE";
	public static final String PRODUCT_TYPE_INFILTRAZIONI = "INFILTRAZIONI";
	
	
	/**
	 * Each part is created in the constructor, so these fields are non-null unless a caller
	 * replaces them.
	 */
	public MyProductDetails details;
	public MyProductGraphics graphics;
	/**
	 * Stored under the key "package" in the map, although the field is named prodPack.
	 */
	public MyProductPackage prodPack;
	public MyProductInfos infos;
	
	
	public MyProduct() {
		details = new MyProductDetails();
		graphics = new MyProductGraphics();
		prodPack = new MyProductPackage();
		infos = new MyProductInfos();
	}

	@SuppressWarnings("unchecked")
	public void setFromDictionary(Map<String, Object> dictionary) {
    	MyUtils.logCurrentMethod("MyProduct:setFromDictionary:");
		
		 // Only parts whose key is present are reloaded. A missing key leaves that part with its
		 // earlier values, unlike the parts themselves, which reset all their fields on each load.
		 // A key present with a non-map value makes the cast throw.
		 if (dictionary.containsKey(KEY_PRODUCT_DETAILS)) {
			 Map<String, Object> map = (Map<String, Object>) dictionary.get(KEY_PRODUCT_DETAILS);
		     details.setFromDictionary(map);
		 }
		 if (dictionary.containsKey(KEY_PRODUCT_GRAPHICS)) {
			 Map<String, Object> map = (Map<String, Object>) dictionary.get(KEY_PRODUCT_GRAPHICS);
		     graphics.setFromDictionary(map);
		 }
		 if (dictionary.containsKey(KEY_PRODUCT_PACKAGE)) {
			 Map<String, Object> map = (Map<String, Object>) dictionary.get(KEY_PRODUCT_PACKAGE);
		     prodPack.setFromDictionary(map);
		 }
		 if (dictionary.containsKey(KEY_PRODUCT_INFOS)) {
			 Map<String, Object> map = (Map<String, Object>) dictionary.get(KEY_PRODUCT_INFOS);
			 infos.setFromDictionary(map);
		 }
	}
	
	public Map<String, Object> getDictionary() {
		MyUtils.logCurrentMethod("MyProduct:getDictionary:");
		
		Map<String, Object> dictionary = new HashMap<String, Object>();
		
	    // Each part contributes its own map as a nested value, so the result is two levels deep,
	    // e.g. {"details": {"productID": ...}, "graphics": {"image": ...}, ...}.
	    if (details != null) dictionary.put(KEY_PRODUCT_DETAILS, details.getDictionary());
	    if (graphics != null) dictionary.put(KEY_PRODUCT_GRAPHICS, graphics.getDictionary());
	    if (prodPack != null) dictionary.put(KEY_PRODUCT_PACKAGE, prodPack.getDictionary());
	    if (infos != null) dictionary.put(KEY_PRODUCT_INFOS, infos.getDictionary());

		return dictionary;
	}
	
	public void setFromJson(String str) {
		MyUtils.logCurrentMethod("MyProduct:setFromJson:");
		
	    try {
	    	JSONObject obj = new JSONObject(str);
	    	Map<String, Object> map = MyUtils.jsonToMap(obj);
	    	setFromDictionary(map);
	    	
	    } catch (Throwable t) {
            // Logs the whole input text and rethrows nothing. Parts set before the failure keep
            // their new values.
            Log.e("AppFarmacieTerapie", "Could not parse malformed JSON: \"" + str + "\"");
        }
	}
	
	public String getJson() {
    	MyUtils.logCurrentMethod("MyProduct:getJson:");
    	
    	Map<String, Object> map = getDictionary();
    	
    	try {
	    	JSONObject json = new JSONObject(map);
	    	
	    	return json.toString();
	    	
	    } catch (Throwable t) {
            Log.e("AppFarmacieTerapie", "Could not parse malformed JSON: \"" + map.toString() + "\"");
        }
    	
    	return "";
	}
	
	
    public void printOnLog() {
        // Logs at debug level the JSON from getJson, which is the empty string if serialisation
        // failed.
        Log.d("AppFarmacieTerapie", "MyProduct: " + this.getJson());
    }

    
	//...........................................................................................
    //....					FAVORITES STUFF
    //...........................................................................................
    public boolean isFavorite() {
		// The answer comes from the data manager on every call; nothing is cached on this object.
		return MyApp.dataManager.isFavorite(details.productID, "ELEMENT_TYPE_PRODUCT");
	}
	
	public void changeFavorite() {
		// Toggles by reading the current state first, so two quick calls leave the product where
		// it started.
		if (isFavorite())
			setFavoriteOFF();
		else
			setFavoriteON();
	}
	
	public void setFavoriteON() {
		// Writes "ENABLED" for this product's ID; setFavoriteOFF writes "DISABLED" under the same
		// ID and type.
		MyApp.dataManager.setFavorite(details.productID, "ELEMENT_TYPE_PRODUCT", "ENABLED");
	}
	
	public void setFavoriteOFF() {
		MyApp.dataManager.setFavorite(details.productID, "ELEMENT_TYPE_PRODUCT", "DISABLED");
	}
	
	
}
