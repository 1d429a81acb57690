/*
 * Holds one episode's details, three dates, two whole-number values and two booleans, and converts
 * them to and from JSON text. loadFromDetails parses text into a JSONObject, converts it to a map
 * and hands it to setFromDictionary; getDetailsToSave serialises the map from getDictionary. Keys
 * repeat the field names, underscores included.
 */
package com.meldazo.aisal.dao.episodes;

import android.util.Log;

import com.meldazo.aisal.myutils.MyUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyEpisodeDetails_PCOS {

    /**
     * With no constructor, all three dates start null, the numbers at 0 and the booleans false.
     */
    public Date mese;
	public Date inizio_ciclo;
	public Date fine_ciclo;
	public long peso_attuale;
	public long qualita_vita;
	public boolean peluria_zone_atipiche;
	public boolean peluria_zone_tipiche;

    public static final String 	KEY_EPISODE_PCOS_MESE 							= "mese";
    public static final String 	KEY_EPISODE_PCOS_INIZIO_CICLO 					= "inizio_ciclo";
    public static final String 	KEY_EPISODE_PCOS_FINE_CICLO 					= "fine_ciclo";
    public static final String 	KEY_EPISODE_PCOS_PESO_ATTUALE 					= "peso_attuale";
    public static final String 	KEY_EPISODE_PCOS_QUALITA_VITA 					= "qualita_vita";
    public static final String 	KEY_EPISODE_PCOS_PELURIA_ZONE_ATIPICHE		    = "peluria_zone_atipiche";
    public static final String 	KEY_EPISODE_PCOS_PELURIA_ZONE_TIPICHE			= "peluria_zone_tipiche";

	/**
	 * Sets all seven fields without clearing first; each date is read as a string and parsed by
	 * getDateFromJson.
	 */
	public void setFromDictionary(Map<String, Object> json) {
		MyUtils.logCurrentMethod("MyEpisodeDetails_PCOS:setFromDictionary:");
        mese = MyUtils.getDateFromJson( MyUtils.getMapString(json, KEY_EPISODE_PCOS_MESE) );
        inizio_ciclo = MyUtils.getDateFromJson( MyUtils.getMapString(json, KEY_EPISODE_PCOS_INIZIO_CICLO) );
        fine_ciclo = MyUtils.getDateFromJson( MyUtils.getMapString(json, KEY_EPISODE_PCOS_FINE_CICLO) );
		peso_attuale = MyUtils.getMapNumber(json, KEY_EPISODE_PCOS_PESO_ATTUALE);
		qualita_vita = MyUtils.getMapNumber(json, KEY_EPISODE_PCOS_QUALITA_VITA);
        peluria_zone_atipiche = MyUtils.getMapBoolean(json, KEY_EPISODE_PCOS_PELURIA_ZONE_ATIPICHE);
        peluria_zone_tipiche = MyUtils.getMapBoolean(json, KEY_EPISODE_PCOS_PELURIA_ZONE_TIPICHE);
	}

	public Map<String, Object> getDictionary() {
		MyUtils.logCurrentMethod("MyEpisodeDetails_PCOS:getDictionary:");
		Map<String, Object> json = new HashMap<String, Object>();

        // Each date is written only when set, so an entry with only mese set produces one date
        // key; the numbers and both booleans are always written.
        if (mese != null) json.put(KEY_EPISODE_PCOS_MESE, MyUtils.getDateToJson(mese));
        if (inizio_ciclo != null) json.put(KEY_EPISODE_PCOS_INIZIO_CICLO, MyUtils.getDateToJson(inizio_ciclo));
        if (fine_ciclo != null) json.put(KEY_EPISODE_PCOS_FINE_CICLO, MyUtils.getDateToJson(fine_ciclo));
        json.put(KEY_EPISODE_PCOS_PESO_ATTUALE, peso_attuale);
        json.put(KEY_EPISODE_PCOS_QUALITA_VITA, qualita_vita);
        json.put(KEY_EPISODE_PCOS_PELURIA_ZONE_ATIPICHE, peluria_zone_atipiche);
        json.put(KEY_EPISODE_PCOS_PELURIA_ZONE_TIPICHE, peluria_zone_tipiche);

		return json;
	}

	public void loadFromDetails(String jsonString) {

		MyUtils.logCurrentMethod("MyEpisodeDetails_PCOS:setFromJson:");
		// Parse or conversion failures are only logged with the input text; if parsing fails
		// before setFromDictionary runs, the fields are left unchanged.
		try {
			JSONObject json = new JSONObject(jsonString);
			setFromDictionary(MyUtils.jsonToMap(json));
		} catch (Throwable t) {
			Log.e("AppFarmacieTerapie", "Could not parse malformed JSON: \"" + jsonString + "\"");
	    }		
	}

	public String getDetailsToSave() {
		MyUtils.logCurrentMethod("MyEpisodeDetails_PCOS:getJson:");
		// Returned empty if the map cannot be serialised.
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
