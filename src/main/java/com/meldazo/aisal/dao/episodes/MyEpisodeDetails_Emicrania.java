/*
 * Holds one episode's details, a date, two text values, three whole-number values and a boolean,
 * and converts them to and from JSON text. loadFromDetails parses the text into a JSONObject,
 * turns it into a map and passes it to setFromDictionary; getDetailsToSave serialises the map
 * built by getDictionary. The field names are the JSON keys.
 */
package com.meldazo.aisal.dao.episodes;

import android.util.Log;

import com.meldazo.aisal.myutils.MyUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyEpisodeDetails_Emicrania {

    /**
     * With no constructor, this and both strings start null, the numbers at 0 and the flag false.
     */
    public Date dataEpisodio;
	public String sedeEpisodio;
	public String aura;
	public long durata;
	public long intensitaDolore;
	public long disabilita;
	public boolean antinfiammatoriUtilizzati;

    public final static String KEY_EPISODE_EMICRANIA_DATA							= "dataEpisodio";
    public final static String KEY_EPISODE_EMICRANIA_SEDE_EPISODIO					= "sedeEpisodio";
    public final static String KEY_EPISODE_EMICRANIA_AURA							= "aura";
    public final static String KEY_EPISODE_EMICRANIA_DURATA							= "durata";
    public final static String KEY_EPISODE_EMICRANIA_INTENSITA_DOLORE				= "intensitaDolore";
    public final static String KEY_EPISODE_EMICRANIA_DISABILITA						= "disabilita";
    public final static String KEY_EPISODE_EMICRANIA_ANTIINFIAMMATORI_UTILIZZATI	= "antinfiammatoriUtilizzati";

    /**
     * The three location values defined for sedeEpisodio; nothing in this class checks a stored
     * value against them, so any string round-trips unchanged.
     */
    public final static String EPISODE_EMICRANIA_SEDE_EMICAPO						= "EMICAPO";
    public final static String EPISODE_EMICRANIA_SEDE_OCULARE						= "OCULARE";
    public final static String EPISODE_EMICRANIA_SEDE_DIFFUSO						= "DIFFUSO";

	
	/**
	 * Overwrites all seven fields without a reset; the date is read as a string and parsed by
	 * getDateFromJson.
	 */
	public void setFromDictionary(Map<String, Object> json) {
		MyUtils.logCurrentMethod("MyEpisodeDetails_Emicrania:setFromDictionary:");
        dataEpisodio = MyUtils.getDateFromJson( MyUtils.getMapString(json, KEY_EPISODE_EMICRANIA_DATA) );
        antinfiammatoriUtilizzati = MyUtils.getMapBoolean(json, KEY_EPISODE_EMICRANIA_ANTIINFIAMMATORI_UTILIZZATI);
		sedeEpisodio = MyUtils.getMapString(json, KEY_EPISODE_EMICRANIA_SEDE_EPISODIO);
		aura = MyUtils.getMapString(json, KEY_EPISODE_EMICRANIA_AURA);
		durata = MyUtils.getMapNumber(json, KEY_EPISODE_EMICRANIA_DURATA);
		intensitaDolore = MyUtils.getMapNumber(json, KEY_EPISODE_EMICRANIA_INTENSITA_DOLORE);
		disabilita = MyUtils.getMapNumber(json, KEY_EPISODE_EMICRANIA_DISABILITA);
	}

	public Map<String, Object> getDictionary() {
		MyUtils.logCurrentMethod("MyEpisodeDetails_Emicrania:getDictionary:");
		Map<String, Object> json = new HashMap<String, Object>();

        if (dataEpisodio != null) json.put(KEY_EPISODE_EMICRANIA_DATA, MyUtils.getDateToJson(dataEpisodio));
        // The date and both text fields are skipped when null; the three numbers and the flag are
        // always written, so 0 and false appear in the output.
        if (sedeEpisodio != null) json.put(KEY_EPISODE_EMICRANIA_SEDE_EPISODIO, sedeEpisodio);
        if (aura != null) json.put(KEY_EPISODE_EMICRANIA_AURA, aura);
        json.put(KEY_EPISODE_EMICRANIA_DURATA, durata);
        json.put(KEY_EPISODE_EMICRANIA_INTENSITA_DOLORE, intensitaDolore);
        json.put(KEY_EPISODE_EMICRANIA_DISABILITA, disabilita);
        json.put(KEY_EPISODE_EMICRANIA_ANTIINFIAMMATORI_UTILIZZATI, antinfiammatoriUtilizzati);
		
		return json;
	}
	
	public void loadFromDetails(String jsonString) {
		
		MyUtils.logCurrentMethod("MyEpisodeDetails_Emicrania:setFromJson:");
		// Any failure is logged with the raw text and swallowed; if parsing fails before
		// setFromDictionary runs, the fields keep their values.
		try {
			JSONObject json = new JSONObject(jsonString);
			setFromDictionary(MyUtils.jsonToMap(json));
		} catch (Throwable t) {
			Log.e("AppFarmacieTerapie", "Could not parse malformed JSON: \"" + jsonString + "\"");
	    }		
	}
	
	public String getDetailsToSave() {
		MyUtils.logCurrentMethod("MyEpisodeDetails_Emicrania:getJson:");
		// Returned empty if serialising the map fails.
		String jsonString = "";

		Map<String, Object> json = getDictionary();
		try {
			JSONObject jo = new JSONObject(json);
			jsonString = jo.toString();
		} catch (Throwable t) {
			Log.e("AppFarmacieTerapie", "Could not parse malformed JSON: \"" + json.toString() + "\"");
	    }
		return jsonString;		
	}

}
