/*
 * Holds one row of the category list. It finds the row's views once and wires click handlers that
 * act on whichever category is bound at click time. It redraws the title, tinted background, icon
 * and favourite buttons whenever a category is bound or its favourite flag is changed from the
 * row. Tapping the row's background opens MyCategoryDetailsActivity for that category's id.
 */
package com.meldazo.aisal.activities.categories;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldazo.aisal.R;
import com.meldazo.aisal.dao.elements.category.MyCategory;
import com.meldazo.aisal.myutils.MyUtils;

public class MyTableRow_Category extends RecyclerView.ViewHolder {
	
	/**
	 * Strutture dati
	 */
	protected Context context;
	protected MyCategory category;
	
	/**
	 * Strutture Grafiche
	 */
	protected View mainContainer; //contenitore principale della riga
	protected LinearLayout backgroundCategory; //background riga
	protected ImageView iconCategory;
	protected TextView titleCategory;
	protected ImageView btnFavOFF;
	protected ImageView btnFavON;

	/**
	 * Operazioni Inizializzazione 
	 */
	public MyTableRow_Category(View v, Context cx) {
		super(v);
		mainContainer = v;
		// Tagging the view with its holder lets code that has only the view get back to this row.
		mainContainer.setTag(this);
		
		context = cx;
		
		// The layout is inflated here only when no view was passed; init then runs on whichever
		// view is held.
		if (mainContainer == null) {
			inflate();
		}
		init();
	}
	
	protected void inflate() {
		mainContainer = LayoutInflater.from(context).inflate(R.layout.my_row_category, null);
	}
	
	protected void init() {
		mainContainer.setBackgroundColor(Color.TRANSPARENT);
		
		//inizializzo view
		backgroundCategory = mainContainer.findViewById(R.id.my_row_category_background);
		iconCategory = mainContainer.findViewById(R.id.my_row_category_icon);
		titleCategory = mainContainer.findViewById(R.id.my_row_category_title);
		btnFavON = mainContainer.findViewById(R.id.my_row_category_fav_on);
		btnFavOFF = mainContainer.findViewById(R.id.my_row_category_fav_off);
		
		//click
		btnFavOFF.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The OFF button is visible only while the category is not a favourite; refresh
				// then hides it and shows the ON button.
				category.setFavoriteON();
				refresh();
			}
		});
		btnFavON.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				category.setFavoriteOFF();
				refresh();
			}
		});
		
		backgroundCategory.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MyCategoryDetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString(MyCategoryDetailsActivity.BUNDLE_KEY_CATEGORY_ID, category.details.categoryID);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

	}
	
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public void setCategory(MyCategory cat) {
		// A null category is ignored, which leaves the previous category and its display in place.
		if (cat == null) {
			return;
		}
		category = cat;
		refresh();
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	private void refresh() {
		//titolo
		titleCategory.setText(category.details.categoryName);
		
		//colore
		String cat_color = category.graphics.color;
		// This is the same colour handling as on the details screen: a missing # is added, so
		// "43A047" is parsed as "#43A047".
		if (cat_color.contains("#") == false) {
			cat_color = "#" + cat_color;
		}
		backgroundCategory.getBackground().setColorFilter(Color.parseColor(cat_color), PorterDuff.Mode.SRC_ATOP);
		
		//immagine
		int iconResId = MyUtils.getDrawableResourceIdByName(category.graphics.image_left_colored);
		Drawable icon = MyUtils.getDrawable(context, iconResId);
		iconCategory.setImageDrawable(icon);
		
		//pulsanti PREFERITO
		if (category.isFavorite() == true) {
			btnFavOFF.setVisibility(View.GONE);
			btnFavON.setVisibility(View.VISIBLE);
		} else {
			btnFavOFF.setVisibility(View.VISIBLE);
			btnFavON.setVisibility(View.GONE);
		}
	}
}
