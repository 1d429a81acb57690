/*
 * Shows one product, chosen by the ID in the BUNDLE_KEY_PRODUCT_ID extra, and lets the user toggle
 * it as a favorite. initViews() looks the product up in MyApp.dataManager and fills in the name,
 * type, description, package text and icon. It then adds one expandable info row per sorted info
 * entry. The options menu shows a favorite icon that reflects isFavorite(); selecting any item
 * toggles the flag and invalidates the menu so the icon is rebuilt. The bottom button opens
 * MyTherapyModifierActivity.
 */
package com.meldazo.aisal.activities.products;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldazo.aisal.R;
import com.meldazo.aisal.activities.system.MyBaseActivity;
import com.meldazo.aisal.activities.therapies.MyTherapyModifierActivity;
import com.meldazo.aisal.dao.elements.product.MyProduct;
import com.meldazo.aisal.dao.elements.product.MyProductInfo;
import com.meldazo.aisal.mysystem.MyApp;
import com.meldazo.aisal.myutils.MyInfoSorter;
import com.meldazo.aisal.myutils.MyUtils;

import java.util.Collections;
import java.util.List;

public class MyProductDetailsActivity extends MyBaseActivity
{
	public static final String BUNDLE_KEY_PRODUCT_ID = "BUNDLE_KEY_PRODUCT_ID";

	/**
	 * Stays empty if the extra is missing; both initViews and the menu look the product up by this
	 * value.
	 */
	protected String productId = "";
	
	protected ImageView productIcon;
	protected TextView productName;
	protected TextView productType;
	protected TextView productDesc;
	protected TextView productPackage;
	protected LinearLayout productInfos;
	
	protected TextView btnStartTherapy;

	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    
		setContentView(R.layout.my_activity_product_details);
		
		// The launching intent must carry extras, because getExtras() returns null when it has
		// none.
		Bundle extras = getIntent().getExtras();
		if(extras.containsKey(BUNDLE_KEY_PRODUCT_ID)) productId = extras.getString(BUNDLE_KEY_PRODUCT_ID);
		
		initViews();
	}

	private void initViews()
	{
		// The result is dereferenced at once, so the ID must match a known product.
		MyProduct prod = MyApp.dataManager.getProductById(productId);

		setTitle(prod.details.productName);
		
		productIcon = findViewById(R.id.my_product_details_icon);
		productName = findViewById(R.id.my_product_details_name);
		productType = findViewById(R.id.my_product_details_type);
		productDesc = findViewById(R.id.my_product_details_desc);
		productPackage = findViewById(R.id.my_product_details_package);
		productInfos = findViewById(R.id.my_product_details_infos);
		
		/* Bottom button */
		btnStartTherapy = findViewById(R.id.my_row_button);
		btnStartTherapy.setOnClickListener(new View.OnClickListener()
        {
			public void onClick(View v)
			{
				// No product ID is put into this intent.
				Intent intent = new Intent(mContext, MyTherapyModifierActivity.class);
				startActivity(intent);
			}
        });
		
		
		productName.setText(prod.details.productName);
		productType.setText(prod.details.productType);
		productDesc.setText(prod.details.productDetails);
		productPackage.setText(prod.prodPack.content);
		
		int drawableIconId = MyUtils.getDrawableResourceIdByName(prod.graphics.image);
		Drawable icon = MyUtils.getDrawable(mContext, drawableIconId);
		productIcon.setImageDrawable(icon);
		
		List<MyProductInfo> infos = prod.infos.elements;
		// Sorts the product's own info list in place before rows are built from it.
		Collections.sort(infos, new MyInfoSorter(0));
		for(int i = 0; i < infos.size(); i++)
        {
			MyProductInfo info = infos.get(i);
	
		    MyTableRow_ProductInfo rowInfo = new MyTableRow_ProductInfo(mContext);
		    rowInfo.setInfo(info);
			productInfos.addView(rowInfo.getView());
		}
	}
	
	/* Favorite */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        
	    getMenuInflater().inflate(R.menu.my_favorite_menu, menu);
        // The icon goes on the first item of the inflated favorite menu.
        MenuItem item = menu.getItem(0);
        
        // The product is looked up again on every rebuild, so the icon matches the current
        // favorite state.
        MyProduct prod = MyApp.dataManager.getProductById(productId);
        if(prod.isFavorite()) item.setIcon(R.drawable.favorite_white_ok_original);
        else item.setIcon(R.drawable.favorite_white_no_original);
        
        return true;
    }
    
	@Override
    public boolean onOptionsItemSelected(MenuItem item)
	{
        switch (item.getItemId())
        {
        // The switch has only a default branch, so every selected item toggles the favorite.
        // invalidateOptionsMenu then makes onCreateOptionsMenu run again with the new state.
        default:
       		MyProduct prod = MyApp.dataManager.getProductById(productId);
        	prod.changeFavorite();
        	invalidateOptionsMenu();

            break;
        }
        
        return super.onOptionsItemSelected(item);
    }
}
