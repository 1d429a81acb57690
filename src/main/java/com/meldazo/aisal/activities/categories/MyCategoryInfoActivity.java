package com.meldazo.aisal.activities.categories;

import android.os.Bundle;
import android.widget.TextView;

import com.meldazo.aisal.R;
import com.meldazo.aisal.activities.system.MyBaseActivity;
import com.meldazo.aisal.dao.elements.category.MyCategoryInfo;
import com.meldazo.aisal.myutils.MyUtils;

/**
 * Shows the title and full text of one category info item.
 */
public class MyCategoryInfoActivity extends MyBaseActivity {
	
	/**
	 * Strutture dati
	 */
	public static MyCategoryInfo info = null;
	private static final String KEY_INFO_JSON = "KEY_INFO_JSON";

	/**
	 * Strutture grafiche
	 */
	protected TextView infoTitle;
	protected TextView infoDesc;
	
	/**
	 * Operazioni inizializzazione 
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After the app's process was killed the static field is empty: the info comes back from
		// the state saved below.
		if (info == null) {
			info = new MyCategoryInfo();
			info.setFromJson(savedInstanceState.getString(KEY_INFO_JSON));
		}
		setContentView(R.layout.my_activity_category_info);
		initViews();
		
		setTitle(MyUtils.getString(R.string.strlocCategory_Info_Details_Title));
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_INFO_JSON, info.getJson());
	}
	
	protected void initViews() {
		infoTitle = findViewById(R.id.my_category_info_title);
		infoDesc = findViewById(R.id.my_category_info_desc);
		
		//inserisco i dati
		infoTitle.setText(info.infoTitle);
		infoDesc.setText(info.infoDesc);
	}
	
	
	
}
