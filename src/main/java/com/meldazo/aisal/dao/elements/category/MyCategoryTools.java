/*
 * Keeps an ordered list of MyCategoryTool records and converts it to and from a map keyed by
 * toolID, whose values are each tool's own map. Incoming JSON text is parsed with org.json,
 * flattened by MyUtils.jsonToMap and rebuilt in setFromDictionary. getJson serialises the result
 * of getDictionary. Both map methods synchronize on this instance to keep a rebuild and a read
 * apart.
 */
package com.meldazo.aisal.dao.elements.category;

import android.util.Log;

import com.meldazo.aisal.myutils.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyCategoryTools {
	
		public List<MyCategoryTool> elements = null;
		
		public MyCategoryTools() {
			elements = new ArrayList<MyCategoryTool>();
		}
		
		@SuppressWarnings("unchecked")
		public void setFromDictionary(Map<String, Object> dictionary) {
			MyUtils.logCurrentMethod("MyCategoryTools:setFromDictionary");
			
			synchronized (this) {
				// The list is cleared first, so loading replaces the previous contents instead of
				// appending to them. An empty dictionary leaves an empty list.
				elements.clear();
				for (Map.Entry<String, Object> entry : dictionary.entrySet()) {
					Map<String, Object> map = (Map<String, Object>) entry.getValue();
					
					// Null values are skipped, so a dictionary of n entries with k nulls yields n
					// - k tools.
					if (map == null)
						continue;
					
					MyCategoryTool categoryTool = new MyCategoryTool();
					categoryTool.setFromDictionary(map);
					elements.add(categoryTool);
				}
			}//end of synchronized
		}
		
		
		public Map<String, Object> getDictionary() {
			MyUtils.logCurrentMethod("MyCategoryTools:getDictionary");
			
			Map<String, Object> map = new HashMap<String, Object>();
			synchronized (this) {
				for (int p=0; p<elements.size(); p++) {
					MyCategoryTool categoryTool = elements.get(p);
					Map<String, Object> map_p = categoryTool.getDictionary();
					// Tools with an equal toolID overwrite each other, and only the last one in
					// list order survives in the map.
					map.put(categoryTool.toolID, map_p);
				}
			}//end of synchronized
			
			return map;
		}
		
		
	    public void setFromJson(String str) {
	    	MyUtils.logCurrentMethod("MyCategoryTools:setFromJson:");
		    
		    try {
		    	JSONObject obj = new JSONObject(str);
		    	Map<String, Object> map = MyUtils.jsonToMap(obj);
		    	// Any failure in parsing or in setFromDictionary lands in the catch below, where
		    	// it is logged and swallowed. By then the list may already have been cleared.
		    	setFromDictionary(map);
		    	
		    } catch (Throwable t) {
	            Log.e("AppFarmacieTerapie", "Could not parse malformed JSON: \"" + str + "\"");
	        }
		}
	    
	    
	    public String getJson() {
	    	MyUtils.logCurrentMethod("MyCategoryTools:getJson:");
	    	
	    	Map<String, Object> map = getDictionary();
	    	
	    	try {
		    	JSONObject json = new JSONObject(map);
		    	
		    	return json.toString();
		    	
		    } catch (Throwable t) {
	            Log.e("AppFarmacieTerapie", "Could not parse malformed JSON: \"" + map.toString() + "\"");
	        }
	    	
	    	return "";
		}
	
}
