/*
 * Shows one category: its name, colour, icon, enabled tools, expandable description, info rows and
 * products. The category id comes from the launching Intent under BUNDLE_KEY_CATEGORY_ID, and each
 * method looks the category up again through MyApp.dataManager instead of keeping it. refresh
 * rebuilds the whole screen from that lookup and runs from initViews, from onResume and after each
 * description toggle, so descExpanded is the only screen state kept between runs. The options menu
 * shows and toggles the category's favourite flag.
 */
package com.meldazo.aisal.activities.categories;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldazo.aisal.R;
import com.meldazo.aisal.activities.episodes.artrosi.MyEpisodes_Artrosi_Activity;
import com.meldazo.aisal.activities.favorites.MyTableRow_Fav_Product;
import com.meldazo.aisal.activities.products.MyProductDetailsActivity;
import com.meldazo.aisal.activities.system.MyBaseActivity;
import com.meldazo.aisal.activities.therapies.MyTherapyModifierActivity;
import com.meldazo.aisal.dao.elements.category.MyCategory;
import com.meldazo.aisal.dao.elements.category.MyCategoryInfo;
import com.meldazo.aisal.dao.elements.category.MyCategoryTool;
import com.meldazo.aisal.dao.elements.product.MyProduct;
import com.meldazo.aisal.mysystem.MyApp;
import com.meldazo.aisal.myutils.MyProductSorter;
import com.meldazo.aisal.myutils.MyUtils;

import java.util.Collections;
import java.util.List;

public class MyCategoryDetailsActivity extends MyBaseActivity {
	
	/**
	 * Strutture dati
	 */
	protected String categoryId = "";
	/**
	 * Whether the full description is shown; flipped by btnExpandedClose and read by refresh.
	 */
	protected boolean descExpanded = false;
	
	/**
	 * Strutture Grafiche
	 */
	protected LinearLayout catDescContainer;
	protected ImageView catIcon;
	protected TextView catTitle;
	protected TextView catToolTherapy;
	protected TextView catToolEpisode;
	protected TextView btnExpandedClose;
	protected TextView catDescExpanded;
	protected TextView catDescNotExpanded;
	protected LinearLayout infosContainer;
	protected LinearLayout productsContainer;
	
	/**
	 * Costanti
	 */
	public static final String BUNDLE_KEY_CATEGORY_ID = "BUNDLE_KEY_CATEGORY_ID"; //identificativo della categoria da visualizzare
	
	/**
	 * Operazioni inizializzazione 
	 */
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_activity_category_details);
		
		Bundle bundle = getIntent().getExtras();
		// Without the key, categoryId keeps its initial value for every later lookup.
		if (bundle.containsKey(BUNDLE_KEY_CATEGORY_ID)) {
			this.categoryId = bundle.getString(BUNDLE_KEY_CATEGORY_ID);
		}
		// initViews must follow setContentView, because it looks the views up in the inflated
		// layout and then runs a first refresh.
		initViews();
		
		MyCategory category = MyApp.dataManager.getCategoryById(categoryId);
		this.setTitle(category.details.categoryName);
	}
	
	@Override protected void onResume() {
		super.onResume();
		this.refresh();
	}
	
	private void initViews() {
		catDescContainer = findViewById(R.id.my_category_details_description_container);
		catIcon = findViewById(R.id.my_category_details_icon);
		catTitle = findViewById(R.id.my_category_details_name);
		catToolTherapy = findViewById(R.id.my_category_details_tools_therapy);
		catToolEpisode = findViewById(R.id.my_category_details_tools_episodes);
		btnExpandedClose = findViewById(R.id.my_category_details_desc_close_expand);
		catDescExpanded = findViewById(R.id.my_category_details_desc_expanded);
		catDescNotExpanded = findViewById(R.id.my_category_details_desc_not_expanded);
		infosContainer = findViewById(R.id.my_category_details_infos_container);
		productsContainer = findViewById(R.id.my_category_details_products_container);
		
		//inizializzo
		infosContainer.removeAllViews();
		productsContainer.removeAllViews();
		
		// Together with onResume this means refresh runs twice when the activity starts, so
		// refresh is written to be repeatable and clears its containers before adding rows.
		this.refresh();
	}
	
	/**
	 * Operazioni generali
	 */
	protected void refresh() {
		
		MyCategory category = MyApp.dataManager.getCategoryById(categoryId);
		
		//titolo categoria
		catTitle.setText(category.details.categoryName);
		
		//colore
		String cat_color = category.graphics.color;
		// Color.parseColor needs the leading #, which the stored colour may lack: "1E88E5" becomes
		// "#1E88E5", while "#1E88E5" is left as it is.
		if (cat_color.contains("#") == false) {
			cat_color = "#" + cat_color;
		}
		// SRC_ATOP tints the background drawable's visible pixels with the colour and keeps its
		// shape.
		catDescContainer.getBackground().setColorFilter(Color.parseColor(cat_color), PorterDuff.Mode.SRC_ATOP);
		
		//icona
		int iconResId = MyUtils.getDrawableResourceIdByName(category.graphics.image_right_colored);
		Drawable icon = MyUtils.getDrawable(mContext, iconResId);
		catIcon.setImageDrawable(icon);
		
		//check strumenti attivi o no
		for (int i = 0; i < category.tools.elements.size(); i++) {
			MyCategoryTool tool = category.tools.elements.get(i);
			
			if (tool.toolType.equals("TERAPIA")) {
				if (tool.status.equals("ENABLED")) {
					catToolTherapy.setVisibility(View.VISIBLE);
				} else {
					catToolTherapy.setVisibility(View.GONE);
				}
			}
			else if (tool.toolType.equals("DIARIO_EPISODI")) {
				if (tool.status.equals("ENABLED")) {
					catToolEpisode.setVisibility(View.VISIBLE);
				} else {
					catToolEpisode.setVisibility(View.GONE);
				}
			}
		}
		
		//click pulsanti strumenti
		catToolTherapy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MyTherapyModifierActivity.class);
				startActivity(intent);
			}
		});
		catToolEpisode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MyEpisodes_Artrosi_Activity.class);
				startActivity(intent);
			}
		});
		
		//descrizione
		catDescExpanded.setText(category.details.categoryDesc);
		catDescNotExpanded.setText(category.details.categoryDesc);
		// Both text views hold the same description; the toggle only swaps which one is visible
		// and relabels the button.
		if (descExpanded == true) {
			catDescExpanded.setVisibility(View.VISIBLE);
			catDescNotExpanded.setVisibility(View.GONE);
			btnExpandedClose.setText(MyUtils.getString(R.string.strlocCategory_Info_Desc_BtnClose));
		} else {
			catDescExpanded.setVisibility(View.GONE);
			catDescNotExpanded.setVisibility(View.VISIBLE);
			btnExpandedClose.setText(MyUtils.getString(R.string.strlocCategory_Info_Desc_BtnExpand));
		}
		
		//click pulsante espansione descrizione
		btnExpandedClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flipping the flag and rerunning refresh redraws everything, including the info
				// and product rows.
				descExpanded = !descExpanded;
				refresh();
			}
		});
		
		//infos
		infosContainer.removeAllViews();
		for (int i = 0; i < category.infos.elements.size(); i++) {
			final MyCategoryInfo info = category.infos.elements.get(i);
			MyTableRow_Category_Info row = new MyTableRow_Category_Info(mContext);
			row.setInfo(info);
			infosContainer.addView(row.getView());
			
			row.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// MyCategoryInfoActivity reads the info from this static field, so it must be
					// set before startActivity.
					MyCategoryInfoActivity.info = info;
					Intent intent = new Intent(mContext, MyCategoryInfoActivity.class);
					startActivity(intent);
				}
			});
		}
		
		//prodotti della categoria
		productsContainer.removeAllViews();
		List<MyProduct> products = MyApp.dataManager.getAllProductsForCategory(categoryId);
		Collections.sort(products, new MyProductSorter(0));
		for (int i = 0; i < products.size(); i++) {
			final MyProduct prod = products.get(i);
			MyTableRow_Fav_Product row = new MyTableRow_Fav_Product(mContext);
			row.setProduct(prod);
			productsContainer.addView(row.getView());
			
			//click
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, MyProductDetailsActivity.class);
					Bundle bundle = new Bundle();
					// The product id goes in under a literal key, which must match the key the
					// product details screen reads.
					bundle.putString("BUNDLE_KEY_PRODUCT_ID", prod.details.productID);
					intent.putExtras(bundle);
					startActivity(intent);
				}

			});
		}
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.my_favorite_menu, menu);
		
		//inizializzo icona preferiti
		MenuItem menuItem_fav = menu.getItem(0);
		MyCategory category = MyApp.dataManager.getCategoryById(categoryId);
		if (category.isFavorite()) {
			menuItem_fav.setIcon(R.drawable.favorite_white_ok_original);
		} else {
			menuItem_fav.setIcon(R.drawable.favorite_white_no_original);
		}
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		MyCategory category = MyApp.dataManager.getCategoryById(categoryId);
		// Every menu selection toggles the favourite flag. invalidateOptionsMenu makes the system
		// rebuild the menu through onCreateOptionsMenu, which picks the icon for the new state.
		category.changeFavorite();
		this.invalidateOptionsMenu();
		
		return super.onOptionsItemSelected(item);
	}
	
}
