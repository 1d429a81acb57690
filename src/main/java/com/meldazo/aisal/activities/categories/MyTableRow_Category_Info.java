/*
 * A MyTableRow that shows one category info as a line of text. It inflates my_row_category_info,
 * finds the label after the base init and shows the info's preview. Clicks anywhere on the row go
 * to the listener passed in.
 */
package com.meldazo.aisal.activities.categories;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meldazo.aisal.R;
import com.meldazo.aisal.dao.elements.category.MyCategoryInfo;
import com.meldazo.aisal.mygui.MyTableRow;

public class MyTableRow_Category_Info extends MyTableRow {
	
	/**
	 * Strutture grafiche
	 */
	protected TextView infoLabel;
	
	/**
	 * Operazioni inizializzazione
	 * @param context
	 */
	public MyTableRow_Category_Info(Context context) {
		super(context);
	}

	@Override
	protected void inflate() {
		mainContainer = LayoutInflater.from(context).inflate(R.layout.my_row_category_info, null);
	}

	@Override
	protected void init() {
		super.init();
		mainContainer.setBackgroundColor(Color.TRANSPARENT);
		// super.init() runs first, so the base row setup is done before the label is looked up.
		infoLabel = mainContainer.findViewById(R.id.my_row_category_info_desc);
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////////////
	
	public void setInfo(MyCategoryInfo info) {
		// Only the preview is shown here; the full title and description are shown by
		// MyCategoryInfoActivity.
		this.infoLabel.setText(info.infoPreview);
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		this.mainContainer.setOnClickListener(listener);
	}

	
}
