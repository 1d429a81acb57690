/*
 * Lets the user pick a product from a list grouped by category and hands the pick back to the
 * caller. refresh() fetches every category from MyApp.dataManager and sorts them. For each
 * category it builds a MyTableSection with a category header row, followed by that category's
 * sorted product rows. Tapping a product row sets RESULT_OK with the product's ID under
 * BUNDLE_KEY_PRODUCT_ID, then finishes.
 */
package com.meldazo.aisal.activities.products;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.meldazo.aisal.R;
import com.meldazo.aisal.activities.system.MyBaseActivity;
import com.meldazo.aisal.dao.elements.category.MyCategory;
import com.meldazo.aisal.dao.elements.product.MyProduct;
import com.meldazo.aisal.mygui.MyTableSection;
import com.meldazo.aisal.mysystem.MyApp;
import com.meldazo.aisal.myutils.MyCategorySorter;
import com.meldazo.aisal.myutils.MyProductSorter;
import com.meldazo.aisal.myutils.MyUtils;

import java.util.Collections;
import java.util.List;

public class MyProductChooserActivity extends MyBaseActivity
{
	public static final String BUNDLE_KEY_PRODUCT_ID = "BUNDLE_KEY_PRODUCT_ID";

	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);

		setContentView(R.layout.my_activity_product_chooser);
		setTitle(MyUtils.getString(R.string.strlocPageTitle_Products_Chooser));
	    
		refresh();
	}
	
	
	private void refresh()
	{
		LinearLayout tableContainer = findViewById(R.id.my_table_container);
		// Clearing first keeps a repeated refresh from stacking duplicate sections.
		tableContainer.removeAllViews();
		
		List<MyCategory> cats = MyApp.dataManager.getAllCategories();
		
		// Collections.sort reorders the list returned by the data manager in place.
		Collections.sort(cats, new MyCategorySorter(0));
		
		for(int i = 0; i < cats.size(); i++)
		{
			MyCategory cat = cats.get(i);
        	
    		MyTableSection section = new MyTableSection(mContext);
			
    		MyTableRow_ProductCategory rowCat = new MyTableRow_ProductCategory(mContext);
			rowCat.setCategory(cat);
			section.addRow(rowCat);
			
			// Products are fetched by the category's ID, so each section holds only that
			// category's products.
			List<MyProduct> prods = MyApp.dataManager.getAllProductsForCategory(cat.details.categoryID);
			Collections.sort(prods, new MyProductSorter(0));
			for(int p = 0; p < prods.size(); p++)
	        {
				// Declared final so the anonymous click listener can capture it.
				final MyProduct prod = prods.get(p);
		
			    MyTableRow_Product rowProd = new MyTableRow_Product(mContext);
			    rowProd.setProduct(prod);
				section.addRow(rowProd);

				
				rowProd.setOnClickListener(new View.OnClickListener()
				{
				    public void onClick(View v)
				    {
						onClickProduct(prod);
				    }
				});
    		}

			tableContainer.addView(section.getMainContainer());
		}

		/* add trailing separators */
		addSectionSeparator(tableContainer);
		addSectionSeparator(tableContainer);
		addSectionSeparator(tableContainer);
	}
	
	private void onClickProduct(MyProduct prod)
	{
		String productId = prod.details.productID;
		Intent returnIntent = new Intent();
		Bundle extras = new Bundle();
		extras.putString(BUNDLE_KEY_PRODUCT_ID, productId);
		returnIntent.putExtras(extras);
		// The result must be set before finish() for the caller to receive it.
		setResult(RESULT_OK, returnIntent);
    	finish();
	}
}
