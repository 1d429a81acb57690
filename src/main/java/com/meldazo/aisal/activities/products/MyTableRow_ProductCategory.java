/*
 * Header row for a product category. It inflates my_row_product_category and finds the name, icon
 * and background views in init(). setCategory shows the category name, tints the background with
 * the category color and loads its white left icon. Clicks go to the whole row.
 */
package com.meldazo.aisal.activities.products;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldazo.aisal.R;
import com.meldazo.aisal.dao.elements.category.MyCategory;
import com.meldazo.aisal.mygui.MyTableRow;
import com.meldazo.aisal.myutils.MyUtils;

public class MyTableRow_ProductCategory extends MyTableRow
{
	protected LinearLayout catBack;
	protected TextView catName;
	protected ImageView catIcon;

	public MyTableRow_ProductCategory(Context ctx)
	{
		super(ctx);
	}
	
	@Override
	protected void inflate()
	{
		mainContainer = LayoutInflater.from(context).inflate(R.layout.my_row_product_category, null);
	}
	
	@Override
	protected void init()
	{
		super.init();

		/* Background */
		mainContainer.setBackgroundColor(Color.TRANSPARENT);

		/* Texts */
		catName = mainContainer.findViewById(R.id.my_row_product_category_name);
		catIcon = mainContainer.findViewById(R.id.my_row_product_category_icon);
		catBack = mainContainer.findViewById(R.id.my_row_product_category_background);
	}
	
	public void setCategory(MyCategory cat)
	{
		catName.setText(cat.details.categoryName);
		
		String color = cat.graphics.color;
		// A color stored without a hash gets one so Color.parseColor accepts the hex; for example,
		// FF336699 becomes #FF336699. parseColor throws IllegalArgumentException on text it cannot
		// parse.
		if (!(color.contains("#")))
			color = "#" + color;
		// SRC_ATOP paints the color only over the drawable's opaque pixels, so the shape is kept.
		catBack.getBackground().setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
		
		int drawableIconId = MyUtils.getDrawableResourceIdByName(cat.graphics.image_left_white);
		Drawable icon = MyUtils.getDrawable(context, drawableIconId);
		catIcon.setImageDrawable(icon);
	}
	
	@Override
	public void setOnClickListener(View.OnClickListener listener)
	{
		mainContainer.setOnClickListener(listener);
	}
}
