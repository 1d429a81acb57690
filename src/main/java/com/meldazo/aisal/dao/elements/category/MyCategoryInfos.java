/*
 * Holds a list of MyCategoryInfo entries and converts it to and from a map keyed by each entry's
 * infoID, and from there to and from a JSON string. setFromJson parses the text with org.json,
 * turns it into a map through MyUtils.jsonToMap and hands it to setFromDictionary. getJson goes
 * the other way through getDictionary. Both map methods lock on this instance, so one thread
 * cannot rebuild the list while another reads it through these methods.
 */
package com.meldazo.aisal.dao.elements.category;

import android.util.Log;

import com.meldazo.aisal.myutils.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyCategoryInfos {
	
		/**
		 * Callers can reach the list directly, outside the lock that the map methods take.
		 */
		public List<MyCategoryInfo> elements = null;
		
		public MyCategoryInfos() {
			elements = new ArrayList<MyCategoryInfo>();
		}
		
		@SuppressWarnings("unchecked")
		public void setFromDictionary(Map<String, Object> dictionary) {
			MyUtils.logCurrentMethod("MyCategoryInfos:setFromDictionary");
			
			synchronized (this) {
				elements.clear();
				// The dictionary's keys are ignored. Every non-null value must itself be a map;
				// otherwise the cast throws and the list keeps only the entries added so far.
				for (Map.Entry<String, Object> entry : dictionary.entrySet()) {
					Map<String, Object> map = (Map<String, Object>) entry.getValue();
					
					if (map == null)
						continue;
					
					MyCategoryInfo categoryInfo = new MyCategoryInfo();
					categoryInfo.setFromDictionary(map);
					elements.add(categoryInfo);
				}
			}//end of synchronized
		}
		
		
		public Map<String, Object> getDictionary() {
			MyUtils.logCurrentMethod("MyCategoryInfos:getDictionary");
			
			Map<String, Object> map = new HashMap<String, Object>();
			synchronized (this) {
				for (int p=0; p<elements.size(); p++) {
					MyCategoryInfo categoryInfo = elements.get(p);
					Map<String, Object> map_p = categoryInfo.getDictionary();
					// Entries that share an infoID collapse into one, and the later one in list
					// order replaces the earlier. Three elements with IDs a, b, a give a two-key
					// map.
					map.put(categoryInfo.infoID, map_p);
				}
			}//end of synchronized
			
			return map;
		}
		
		
	    public void setFromJson(String str) {
	    	MyUtils.logCurrentMethod("MyCategoryInfos:setFromJson:");
		    
		    try {
		    	JSONObject obj = new JSONObject(str);
		    	Map<String, Object> map = MyUtils.jsonToMap(obj);
		    	setFromDictionary(map);
		    	
		    } catch (Throwable t) {
	            Log.e("AppFarmacieTerapie", "Could not parse malformed JSON: \"" + str + "\"");
	        }
		}
	    
	    
	    public String getJson() {
	    	MyUtils.logCurrentMethod("MyCategoryInfos:getJson:");
	    	
	    	Map<String, Object> map = getDictionary();
	    	
	    	try {
		    	JSONObject json = new JSONObject(map);
		    	
		    	return json.toString();
		    	
		    } catch (Throwable t) {
	            Log.e("AppFarmacieTerapie", "Could not parse malformed JSON: \"" + map.toString() + "\"");
	        }
	    	
	    	// An empty string means the map could not be turned into JSON.
	    	return "";
		}
	    
}
