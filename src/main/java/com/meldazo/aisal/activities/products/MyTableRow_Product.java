/*
 * Table row that shows one product's name, type and icon. inflate() builds the row from
 * my_row_product_list; init() makes the background transparent and finds the three views, so
 * mainContainer must be set by inflate before init reads it. setProduct fills the views, and click
 * listeners go on the whole row.
 */
package com.meldazo.aisal.activities.products;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldazo.aisal.R;
import com.meldazo.aisal.dao.elements.product.MyProduct;
import com.meldazo.aisal.mygui.MyTableRow;
import com.meldazo.aisal.myutils.MyUtils;

public class MyTableRow_Product extends MyTableRow
{
	protected TextView productName;
	protected TextView productType;
	protected ImageView productIcon;

	public MyTableRow_Product(Context ctx)
	{
		super(ctx);
	}
	
	@Override
	protected void inflate()
	{
		// With a null parent, the inflated root gets no layout params from a parent.
		mainContainer = LayoutInflater.from(context).inflate(R.layout.my_row_product_list, null);
	}
	
	@Override
	protected void init()
	{
		super.init();

		/* Background */
		mainContainer.setBackgroundColor(Color.TRANSPARENT);

		/* Texts */
		productName = mainContainer.findViewById(R.id.my_row_product_product_name);
		productType = mainContainer.findViewById(R.id.my_row_product_product_type);
		productIcon = mainContainer.findViewById(R.id.my_row_product_product_icon);
	}
	
	public void setProduct(MyProduct prod)
	{
		productName.setText(prod.details.productName);
		productType.setText(prod.details.productType);
		
		// The product's image name is turned into a drawable resource ID, and that drawable is
		// then loaded.
		int drawableIconId = MyUtils.getDrawableResourceIdByName(prod.graphics.image);
		Drawable icon = MyUtils.getDrawable(context, drawableIconId);
		productIcon.setImageDrawable(icon);
	}
	
	@Override
	public void setOnClickListener(View.OnClickListener listener)
	{
		mainContainer.setOnClickListener(listener);
	}
}
