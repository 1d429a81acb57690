/*
 * Keeps the list of MyProductInfo entries for one product and converts it to and from a map, from
 * infoID to each entry's own map, and on to JSON. MyProduct hands this class the nested map under
 * its "infos" key and reads it back through getDictionary. setFromDictionary rebuilds the list and
 * getDictionary reads it, both while locked on this instance.
 */
package com.meldazo.aisal.dao.elements.product;

import android.util.Log;

import com.meldazo.aisal.myutils.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyProductInfos {
	
		public List<MyProductInfo> elements = null;
		
		public MyProductInfos() {
			elements = new ArrayList<MyProductInfo>();
		}
		
		@SuppressWarnings("unchecked")
		public void setFromDictionary(Map<String, Object> dictionary) {
			MyUtils.logCurrentMethod("MyProductInfos:setFromDictionary");
			
			synchronized (this) {
				// Clearing first makes each load a full replacement. If a later cast throws, the
				// list holds only the entries added before it.
				elements.clear();
				for (Map.Entry<String, Object> entry : dictionary.entrySet()) {
					// The keys are not used; each entry's ID is read from its own map, so an outer
					// key and the infoID inside can differ.
					Map<String, Object> map = (Map<String, Object>) entry.getValue();
					
					if (map == null)
						continue;
					
					MyProductInfo info = new MyProductInfo();
					info.setFromDictionary(map);
					elements.add(info);
				}
			}//end of synchronized
		}
		
		
		public Map<String, Object> getDictionary() {
			MyUtils.logCurrentMethod("MyProductInfos:getDictionary");
			
			Map<String, Object> map = new HashMap<String, Object>();
			synchronized (this) {
				for (int p=0; p<elements.size(); p++) {
					MyProductInfo infoElem = elements.get(p);
					Map<String, Object> map_p = infoElem.getDictionary();
					// Two entries with the same infoID leave one map entry, the one later in the
					// list. IDs x, y, x produce only the keys x and y.
					map.put(infoElem.infoID, map_p);
				}
			}//end of synchronized
			
			return map;
		}
		
		
	    public void setFromJson(String str) {
	    	MyUtils.logCurrentMethod("MyProductInfos:setFromJson:");
		    
		    try {
		    	JSONObject obj = new JSONObject(str);
		    	Map<String, Object> map = MyUtils.jsonToMap(obj);
		    	setFromDictionary(map);
		    	
		    } catch (Throwable t) {
	            Log.e("AppFarmacieTerapie", "Could not parse malformed JSON: \"" + str + "\"");
	        }
		}
	    
	    
	    public String getJson() {
	    	MyUtils.logCurrentMethod("MyProductInfos:getJson:");
	    	
	    	Map<String, Object> map = getDictionary();
	    	
	    	try {
		    	JSONObject json = new JSONObject(map);
		    	
		    	return json.toString();
		    	
		    } catch (Throwable t) {
	            Log.e("AppFarmacieTerapie", "Could not parse malformed JSON: \"" + map.toString() + "\"");
	        }
	    	
	    	// An empty string means serialisation failed.
	    	return "";
		}
	
}
