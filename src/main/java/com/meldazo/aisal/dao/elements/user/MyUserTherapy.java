/*
 * Holds one user's therapy record as public fields and moves it between a string-keyed map, a JSON
 * string and a stored MyTherapies entity. JSON text is parsed into a JSONObject, turned into a map
 * and read by setFromDictionary, while getJson goes the other way through getDictionary.
 * setFromTherapy fills the fields from an entity, and saveOnDB writes them, together with a user
 * ID supplied by the caller, into the entity fetched by therapyID.
 */
package com.meldazo.aisal.dao.elements.user;

import android.util.Log;

import com.meldazo.aisal.dao.DaoCore;
import com.meldazo.aisal.dao.MyTherapies;
import com.meldazo.aisal.myutils.MyUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyUserTherapy {
	
	/**
	 * Also the ID that saveOnDB fetches the stored entity by, so it has to be set before saving.
	 */
	public String therapyID;
	public String productID;
	public String diary;
	/**
	 * Kept as long here like timesDaily, but both are narrowed to int when written by saveOnDB.
	 */
	public long durationDays;
	public String reminderDailyEnabled;
	public String reminderDailyText;
	public String reminderDailyTimings;
	public String reminderEmptyEnabled;
	public Date startDate;
	public String status;
	public long timesDaily;
    public Date endDate;

	/**
	 * Shared by setFromDictionary and getDictionary, so renaming a key changes what is both read
	 * and written.
	 */
	public static final String 	KEY_USER_THERAPY_THERAPYID 			 	= "therapyID";
    public static final String 	KEY_USER_THERAPY_PRODUCTID 			 	= "productID";
    public static final String 	KEY_USER_THERAPY_DIARY 					= "diary";
    public static final String 	KEY_USER_THERAPY_DURATIONDAYS 			= "durationDays";
    public static final String 	KEY_USER_THERAPY_DAILYENABLED 			= "reminderDailyEnabled";
    public static final String 	KEY_USER_THERAPY_DAILYTEXT 			 	= "reminderDailyText";
    public static final String 	KEY_USER_THERAPY_DAILYTIMINGS 			= "reminderDailyTimings";
    public static final String 	KEY_USER_THERAPY_EMPTYENABLED 			= "reminderEmptyEnabled";
    public static final String 	KEY_USER_THERAPY_STARTDATE 				= "startDate";
    public static final String 	KEY_USER_THERAPY_STATUS 				= "status";
    public static final String 	KEY_USER_THERAPY_TIMESDAILY 			= "timesDaily";
    public static final String 	KEY_USER_THERAPY_ENDDATE 				= "endDate";
	
	public MyUserTherapy() {
		super();
		reset();
	}

	/**
	 * Gives every field a non-null value: empty strings, zero counts and both dates set to the
	 * moment of the call, so getDictionary writes every key for a fresh object.
	 */
	private void reset() {
		therapyID = "";
		productID = "";
		diary = "";
		durationDays = 0;
		reminderDailyEnabled = "";
		reminderDailyText = "";
		reminderDailyTimings = "";
		reminderEmptyEnabled = "";
		startDate = new Date();
		status = "";
		timesDaily = 0;
        endDate = new Date();
	}

	public void setFromDictionary(Map<String, Object> json) {
		MyUtils.logCurrentMethod("MyUserTherapy:setFromDictionary:");
		// Clearing first means nothing from an earlier load survives; every field is then
		// overwritten from the map.
		reset();
		therapyID = MyUtils.getMapString(json, KEY_USER_THERAPY_THERAPYID);
		productID = MyUtils.getMapString(json, KEY_USER_THERAPY_PRODUCTID);
		diary = MyUtils.getMapString(json, KEY_USER_THERAPY_DIARY);
		durationDays = MyUtils.getMapNumber(json, KEY_USER_THERAPY_DURATIONDAYS);
		reminderDailyEnabled = MyUtils.getMapString(json, KEY_USER_THERAPY_DAILYENABLED);
		reminderDailyText 	= MyUtils.getMapString(json, KEY_USER_THERAPY_DAILYTEXT);
		reminderDailyTimings = MyUtils.getMapString(json, KEY_USER_THERAPY_DAILYTIMINGS);
		reminderEmptyEnabled = MyUtils.getMapString(json, KEY_USER_THERAPY_EMPTYENABLED);
		// Dates travel as strings: the map value is read as text and converted by getDateFromJson,
		// the reverse of getDateToJson in getDictionary.
		startDate = MyUtils.getDateFromJson( MyUtils.getMapString(json, KEY_USER_THERAPY_STARTDATE) );
		status = MyUtils.getMapString(json, KEY_USER_THERAPY_STATUS);
		timesDaily 			= MyUtils.getMapNumber(json, KEY_USER_THERAPY_TIMESDAILY);
		endDate = MyUtils.getDateFromJson( MyUtils.getMapString(json, KEY_USER_THERAPY_ENDDATE) );
		
	}
	
	public Map<String, Object> getDictionary() {
		MyUtils.logCurrentMethod("MyUserTherapy:getDictionary:");
		Map<String, Object> json = new HashMap<String, Object>();
		
		// Text and date fields are written only when non-null, so a null diary drops its key,
		// while the two counts are always written, so a durationDays of 0 still appears as 0.
		if (therapyID != null) json.put(KEY_USER_THERAPY_THERAPYID, therapyID);
		if (productID != null) json.put(KEY_USER_THERAPY_PRODUCTID, productID);
		if (diary != null) json.put(KEY_USER_THERAPY_DIARY, diary);
		json.put(KEY_USER_THERAPY_DURATIONDAYS, durationDays);
		if (reminderDailyEnabled != null) json.put(KEY_USER_THERAPY_DAILYENABLED, reminderDailyEnabled);
		if (reminderDailyText != null) json.put(KEY_USER_THERAPY_DAILYTEXT, reminderDailyText);
		if (reminderDailyTimings != null) json.put(KEY_USER_THERAPY_DAILYTIMINGS, reminderDailyTimings);
		if (reminderEmptyEnabled != null) json.put(KEY_USER_THERAPY_EMPTYENABLED, reminderEmptyEnabled);
		if (startDate != null) json.put(KEY_USER_THERAPY_STARTDATE, MyUtils.getDateToJson(startDate));
		if (endDate != null) json.put(KEY_USER_THERAPY_ENDDATE, MyUtils.getDateToJson(endDate));
		if (status != null) json.put(KEY_USER_THERAPY_STATUS, status);
		json.put(KEY_USER_THERAPY_TIMESDAILY, timesDaily);
		
		return json;
	}
	
	public void setFromJson(String jsonString) {
		MyUtils.logCurrentMethod("MyUserTherapy:setFromJson:");
		// Any failure, in parsing or while filling fields, is only logged; if it happens before
		// setFromDictionary runs, the fields keep their previous values.
		try {
			JSONObject json = new JSONObject(jsonString);
			setFromDictionary(MyUtils.jsonToMap(json));
		} catch (Throwable t) {
			Log.e("AppFarmacieTerapie", "Could not parse malformed JSON: \"" + jsonString + "\"");
	    }		
	}
	
	public String getJson() {
		MyUtils.logCurrentMethod("MyUserTherapy:getJson:");
		// Stays empty if the map cannot be serialised, so callers get an empty string rather than
		// an exception.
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

	/**
	 * Copies every field with no reset first; no user ID is taken, because this class has no field
	 * for one.
	 */
	public void setFromTherapy(MyTherapies therapy) {
		therapyID = therapy.getTherapyID();
		productID = therapy.getProductID();
		diary = therapy.getDiary();
		durationDays = therapy.getDurationDays();
		reminderDailyEnabled = therapy.getReminderDailyEnabled();
		reminderDailyText 	= therapy.getReminderDailyText();
		reminderDailyTimings = therapy.getReminderDailyTimings();
		reminderEmptyEnabled = therapy.getReminderEmptyEnabled();
		startDate = therapy.getStartDate();
		status = therapy.getStatus();
		timesDaily 			= therapy.getTimesDaily();
		endDate = therapy.getEndDate();
	}

	public void saveOnDB(String userID) {
		
		// The entity is fetched or created by therapyID, the same key used on every save of this
		// therapy.
		MyTherapies localTherapy = DaoCore.fetchOrCreateEntityWithEntityID(MyTherapies.class, therapyID);

		localTherapy.setUserID(userID);
		localTherapy.setTherapyID(therapyID);
		localTherapy.setProductID(productID);
		localTherapy.setDiary(diary);
		// The cast keeps only the low 32 bits, so for example 2147483648 becomes -2147483648.
		localTherapy.setDurationDays((int) durationDays);
		localTherapy.setReminderDailyEnabled(reminderDailyEnabled);
		localTherapy.setReminderDailyText(reminderDailyText);
		localTherapy.setReminderDailyTimings(reminderDailyTimings);
		localTherapy.setReminderEmptyEnabled(reminderEmptyEnabled);
		localTherapy.setStartDate(startDate);
		localTherapy.setStatus(status);
		localTherapy.setTimesDaily((int) timesDaily);
		localTherapy.setEndDate(endDate);
				
		// Called only after every field is set, so the update carries the whole record.
		DaoCore.updateEntity(localTherapy);
	}
}
