/*
 * Expandable row for one product info entry: a tappable title with a +/- symbol, and a description
 * shown only when expanded. setInfo sets both texts, resets the row to collapsed, and makes taps
 * on the title container flip expanded and call refresh(). refresh() applies that state to the
 * views.
 */
package com.meldazo.aisal.activities.products;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldazo.aisal.R;
import com.meldazo.aisal.dao.elements.product.MyProductInfo;
import com.meldazo.aisal.mygui.MyTableRow;

public class MyTableRow_ProductInfo extends MyTableRow
{
	protected LinearLayout infoContainer;
	protected TextView infoTitle;
	protected TextView infoDesc;
	protected TextView infoSymbol;
	
	/**
	 * Reset to false by each setInfo call, so a row that is bound again starts collapsed.
	 */
	protected boolean expanded = false;

	public MyTableRow_ProductInfo(Context ctx)
	{
		super(ctx);
	}
	
	@Override
	protected void inflate()
	{
		mainContainer = LayoutInflater.from(context).inflate(R.layout.my_row_product_details_info, null);
	}
	
	@Override
	protected void init()
	{
		super.init();

		/* Background */
		mainContainer.setBackgroundColor(Color.TRANSPARENT);

		/* Texts */
		infoTitle = mainContainer.findViewById(R.id.my_row_product_details_info_title);
		infoDesc = mainContainer.findViewById(R.id.my_row_product_details_info_desc);
		infoSymbol = mainContainer.findViewById(R.id.my_row_product_details_info_symbol);
		infoContainer = mainContainer.findViewById(R.id.my_row_product_details_info_title_container);
	}
	
	public void setInfo(MyProductInfo info)
	{
		infoTitle.setText(info.infoTitle);
		infoDesc.setText(info.infoDesc);
		
		expanded = false;
		refresh();
		
		// Taps on the title container reach this listener, while listeners passed to
		// setOnClickListener sit on the whole row.
		infoContainer.setOnClickListener(new View.OnClickListener()
        {
			public void onClick(View v)
			{
				expanded = !expanded;
				refresh();
			}
        });
	}
	
	@Override
	public void setOnClickListener(View.OnClickListener listener)
	{
		mainContainer.setOnClickListener(listener);
	}
	
	private void refresh()
	{
		if(expanded)
		{
			infoDesc.setVisibility(View.VISIBLE);
			infoSymbol.setText("-");
		}
		else
		{
			// GONE removes the description from layout, so the row shrinks to its title.
			infoDesc.setVisibility(View.GONE);
			infoSymbol.setText("+");
		}
	}
}
