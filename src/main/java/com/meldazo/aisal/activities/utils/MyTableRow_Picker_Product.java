/*
 * Table row that displays a product: its name, its type and an icon, plus a change control, using
 * the my_row_therapy_modifier_product layout. A product can be given directly, or by id, in which
 * case it is looked up through MyApp.dataManager. The icon is found by turning the product's image
 * name into a drawable resource id. setOnClickListener is overridden so that taps are attached
 * only to the change container.
 */
package com.meldazo.aisal.activities.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldazo.aisal.R;
import com.meldazo.aisal.dao.elements.product.MyProduct;
import com.meldazo.aisal.mygui.MyTableRow;
import com.meldazo.aisal.mysystem.MyApp;
import com.meldazo.aisal.myutils.MyUtils;

public class MyTableRow_Picker_Product extends MyTableRow{


    protected TextView productName;
    protected TextView productType;
    protected ImageView productIcon;
    protected TextView btnChange;

    protected LinearLayout btnChangeContainer;

    public MyTableRow_Picker_Product(Context context){
        super(context);
    }

    @Override
    protected void inflate(){
        // Inflated with no parent; the table attaches mainContainer later.
        mainContainer = LayoutInflater.from(context).inflate(R.layout.my_row_therapy_modifier_product, null);
    }
    @Override
    protected void init(){
        // The base init runs first, so anything it sets up is in place before this row fetches its
        // own views.
        super.init();

        // Transparent background so the surrounding table's colour shows.
        mainContainer.setBackgroundColor(Color.TRANSPARENT);

        productName     = mainContainer.findViewById(R.id.my_row_product_product_name);
        productType     = mainContainer.findViewById(R.id.my_row_product_product_type);
        productIcon     = mainContainer.findViewById(R.id.my_row_product_product_icon);
        btnChange       = mainContainer.findViewById(R.id.my_row_change);

        btnChangeContainer   = mainContainer.findViewById(R.id.my_row_change_button);

    }

    /**
     * Resolves the id through the app-wide data manager, then fills the row through setProduct.
     */
    public void setProductId(String productId){
        MyProduct product = MyApp.dataManager.getProductById(productId);
        setProduct(product);
    }

    /**
     * Reads the name and type from product.details and the image name from product.graphics; the
     * product passed in must not be null.
     */
    public void setProduct(MyProduct product){
        productName.setText(product.details.productName);
        productType.setText(product.details.productType);

        // The image field holds a drawable resource name, which is turned into an id and then
        // loaded as a Drawable using this row's context.
        int productIconResId = MyUtils.getDrawableResourceIdByName(product.graphics.image);
        Drawable image = MyUtils.getDrawable(context, productIconResId);
        productIcon.setImageDrawable(image);
    }

    /**
     * Overrides the base listener setter, so callers attaching a click handler to this row get it
     * on the change container rather than on the whole row.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener){
        btnChangeContainer.setOnClickListener(listener);
    }

}
