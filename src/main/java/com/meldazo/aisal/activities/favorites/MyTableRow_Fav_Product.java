/*
 * Builds a favourites row for one product. It overrides the base row's inflate and init to use its
 * own layout and to look up the name, type and icon views. setProduct copies the product's name
 * and type into the text views and shows the drawable whose resource name is stored in
 * product.graphics.image.
 */
package com.meldazo.aisal.activities.favorites;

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

public class MyTableRow_Fav_Product extends MyTableRow {

    protected TextView productName, productType;
    protected ImageView productIcon;

    public MyTableRow_Fav_Product(Context ctx) {
        super(ctx);
    }

    @Override
    protected void inflate() {
        mainContainer = LayoutInflater.from(context).inflate(R.layout.my_row_product_fav, null);
    }

    @Override
    protected void init()
    {
        super.init();
        mainContainer.setBackgroundColor(Color.TRANSPARENT);

        productName = mainContainer.findViewById(R.id.my_row_product_fav_name);
        productType = mainContainer.findViewById(R.id.my_row_product_fav_type);
        productIcon = mainContainer.findViewById(R.id.my_row_product_fav_icon);
    }

    public void setProduct(MyProduct product) {
        productName.setText(product.details.productName);
        productType.setText(product.details.productType);

        // The icon is stored as a resource name, so it is turned into a resource ID before the
        // drawable is loaded with this row's context.
        int drawableIconId = MyUtils.getDrawableResourceIdByName(product.graphics.image);
        Drawable icon = MyUtils.getDrawable(context, drawableIconId);
        productIcon.setImageDrawable(icon);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        mainContainer.setOnClickListener(listener);
    }
}
