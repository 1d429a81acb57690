/*
 * Fragment that lists all products grouped by category; each product row opens
 * MyProductDetailsActivity for that product. onCreateView inflates the layout, records the
 * context, enables the options menu and calls refresh(). refresh() builds one MyTableSection per
 * sorted category: a header row, then that category's sorted product rows. The options menu comes
 * from my_products_menu, and selecting any of its items opens a fixed web address through
 * MyUtils.openUrl.
 */
package com.meldazo.aisal.activities.products;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldazo.aisal.R;
import com.meldazo.aisal.activities.system.MyFragment;
import com.meldazo.aisal.dao.elements.category.MyCategory;
import com.meldazo.aisal.dao.elements.product.MyProduct;
import com.meldazo.aisal.mygui.MyTableSection;
import com.meldazo.aisal.mysystem.MyApp;
import com.meldazo.aisal.myutils.MyCategorySorter;
import com.meldazo.aisal.myutils.MyProductSorter;
import com.meldazo.aisal.myutils.MyUtils;

import java.util.Collections;
import java.util.List;

public class MyProductsFragmentActivity extends MyFragment
{
	@Override
	protected void initialize() {
	}

	private Context mContext;
	private RelativeLayout mainContainer;
	@Override
	@Nullable
	public View onCreateView
	(
			@NonNull LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment returns this view and the framework attaches
		// it.
		mainContainer = (RelativeLayout)inflater.inflate(R.layout.my_activity_products, container, false);

		// Used to build rows and intents; refresh() needs it, so it is set before that call.
		mContext = this.getContext();

		// Without this, the fragment's onCreateOptionsMenu is not called.
		setHasOptionsMenu(true);
	    
		refresh();
		
        return mainContainer;
	}
	
    @Override
    public void onResume()
    {
        super.onResume();
    }

	
    /* Rows */
	private void refresh()
	{
		// Looked up through mainContainer because, when refresh runs from onCreateView, the view
		// is not yet attached.
		LinearLayout tableContainer = mainContainer.findViewById(R.id.my_table_container);
		tableContainer.removeAllViews();
		
		List<MyCategory> cats = MyApp.dataManager.getAllCategories();
		
		Collections.sort(cats, new MyCategorySorter(0));
		
		for(int i = 0; i < cats.size(); i++)
		{
			MyCategory cat = cats.get(i);
        	
    		MyTableSection section = new MyTableSection(mContext);
			
    		MyTableRow_ProductCategory rowCat = new MyTableRow_ProductCategory(mContext);
			rowCat.setCategory(cat);
			section.addRow(rowCat);
		
			
			List<MyProduct> prods = MyApp.dataManager.getAllProductsForCategory(cat.details.categoryID);
			Collections.sort(prods, new MyProductSorter(0));
			for(int p = 0; p < prods.size(); p++)
	        {
				final MyProduct prod = prods.get(p); 
		
			    MyTableRow_Product rowProd = new MyTableRow_Product(mContext);
			    rowProd.setProduct(prod);
				section.addRow(rowProd);

				
				// The ID is copied into a final local so the listener can carry it into the intent
				// extra.
				final String productId = prod.details.productID;
				rowProd.setOnClickListener(new View.OnClickListener()
				{
				    public void onClick(View v)
				    {
				    	Intent intent = new Intent(mContext, MyProductDetailsActivity.class);
				    	
				    	Bundle extras = new Bundle();
				    	// Uses the details activity's own key so its onCreate finds the ID.
				    	extras.putString(MyProductDetailsActivity.BUNDLE_KEY_PRODUCT_ID, productId);
				    	intent.putExtras(extras);
				    	startActivity(intent);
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
	


	@Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater)
    {
        inflater.inflate(R.menu.my_products_menu, menu);
        
        
        super.onCreateOptionsMenu(menu, inflater);
    }
    
	@Override
    public boolean onOptionsItemSelected(MenuItem item)
	{
        switch (item.getItemId())
        {
        // Every selected item falls into default and opens the address below.
        default:
        	String url = "http://association.example";
			MyUtils.openUrl(mContext, url);

            break;
        }
        
        return super.onOptionsItemSelected(item);
    }
}
