/*
 * Holds one episode's details, a date, three whole-number values and a boolean, and converts them
 * to and from JSON text. loadFromDetails parses the text into a JSONObject, turns it into a map
 * and passes it to setFromDictionary; getDetailsToSave builds the map with getDictionary and
 * serialises it. The field names double as the JSON keys.
 */
package com.meldazo.aisal.dao.episodes;

import android.util.Log;

import com.meldazo.aisal.myutils.MyUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyEpisodeDetails_Artrosi {

    /**
     * No constructor sets defaults, so this starts null, the numbers at 0 and the flag false;
     * getDictionary leaves the date out while it is null.
     */
    public Date dataEpisodio;
	public long intensitaDoloreMattino;
	public long intensitaDoloreGiorno;
	public long rigiditaMattino;
	public boolean antinfiammatoriUtilizzati;

    public static final String 	KEY_EPISODE_ARTROSI_DATA 			= "dataEpisodio";
    public static final String 	KEY_EPISODE_ARTROSI_INTENSITA_DOLORE_MATTINO = "intensitaDoloreMattino";
    public static final String 	KEY_EPISODE_ARTROSI_INTENSITA_DOLORE_GIORNO = "intensitaDoloreGiorno";
    public static final String 	KEY_EPISODE_ARTROSI_RIGIDITA_MATTINO = "rigiditaMattino";
    public static final String 	KEY_EPISODE_ARTROSI_ANTIINFIAMMATORI_UTILIZZATI = "antinfiammatoriUtilizzati";
	
	/**
	 * Overwrites all five fields with no reset; the date is read as a string and parsed by
	 * getDateFromJson.
	 */
	public void setFromDictionary(Map<String, Object> json) {
		MyUtils.logCurrentMethod("MyEpisodeDetails_Artrosi:setFromDictionary:");
        dataEpisodio = MyUtils.getDateFromJson( MyUtils.getMapString(json, KEY_EPISODE_ARTROSI_DATA) );
        antinfiammatoriUtilizzati = MyUtils.getMapBoolean(json, KEY_EPISODE_ARTROSI_ANTIINFIAMMATORI_UTILIZZATI);
		intensitaDoloreMattino = MyUtils.getMapNumber(json, KEY_EPISODE_ARTROSI_INTENSITA_DOLORE_MATTINO);
		intensitaDoloreGiorno = MyUtils.getMapNumber(json, KEY_EPISODE_ARTROSI_INTENSITA_DOLORE_GIORNO);
		rigiditaMattino = MyUtils.getMapNumber(json, KEY_EPISODE_ARTROSI_RIGIDITA_MATTINO);
	}

	public Map<String, Object> getDictionary() {
		MyUtils.logCurrentMethod("MyEpisodeDetails_Artrosi:getDictionary:");
		Map<String, Object> json = new HashMap<String, Object>();

        // Only the date can be missing from the output; numbers and the flag are always written,
        // so a false flag appears as false rather than being left out.
        if (dataEpisodio != null) json.put(KEY_EPISODE_ARTROSI_DATA, MyUtils.getDateToJson(dataEpisodio));
        json.put(KEY_EPISODE_ARTROSI_INTENSITA_DOLORE_MATTINO, intensitaDoloreMattino);
        json.put(KEY_EPISODE_ARTROSI_INTENSITA_DOLORE_GIORNO, intensitaDoloreGiorno);
        json.put(KEY_EPISODE_ARTROSI_RIGIDITA_MATTINO, rigiditaMattino);
        json.put(KEY_EPISODE_ARTROSI_ANTIINFIAMMATORI_UTILIZZATI, antinfiammatoriUtilizzati);

		return json;
	}

	public void loadFromDetails(String jsonString) {

		MyUtils.logCurrentMethod("MyEpisodeDetails_Artrosi:setFromJson:");
		// Parse or conversion failures are logged with the raw text and swallowed; if parsing
		// fails before setFromDictionary runs, the fields stay as they were.
		try {
			JSONObject json = new JSONObject(jsonString);
			setFromDictionary(MyUtils.jsonToMap(json));
		} catch (Throwable t) {
			Log.e("AppFarmacieTerapie", "Could not parse malformed JSON: \"" + jsonString + "\"");
	    }		
	}

	public String getDetailsToSave() {
		MyUtils.logCurrentMethod("MyEpisodeDetails_Artrosi:getJson:");
		// Returned as an empty string when serialising fails.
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
