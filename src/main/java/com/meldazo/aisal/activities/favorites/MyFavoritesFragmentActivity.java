/*
 * Lists the user's favourite categories and products in two separate containers and rebuilds both
 * each time the fragment resumes. refresh takes every favourite from MyApp.dataManager, sorts them
 * with MyFavoriteSorter(0), and looks up each one's category or product by its element ID. A
 * favourite produces no row if its element is not found or if its type is neither of the two
 * handled strings. Each row opens the matching details activity and passes the element ID under a
 * bundle key.
 */
package com.meldazo.aisal.activities.favorites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.meldazo.aisal.R;
import com.meldazo.aisal.activities.categories.MyCategoryDetailsActivity;
import com.meldazo.aisal.activities.products.MyProductDetailsActivity;
import com.meldazo.aisal.activities.system.MyFragment;
import com.meldazo.aisal.dao.MyFavorite;
import com.meldazo.aisal.dao.elements.category.MyCategory;
import com.meldazo.aisal.dao.elements.product.MyProduct;
import com.meldazo.aisal.mysystem.MyApp;
import com.meldazo.aisal.myutils.MyFavoriteSorter;

import java.util.Collections;
import java.util.List;

public class MyFavoritesFragmentActivity extends MyFragment {

    private Context mContext;
    private RelativeLayout mainContainer;
    protected LinearLayout categoriesContainer, productsContainer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View activityLayout = inflater.inflate(R.layout.my_activity_favorites, container, false);

        // The cast requires the layout's root to be a RelativeLayout; refresh later searches this
        // root for both containers.
        mainContainer = (RelativeLayout)activityLayout;
        mContext = getContext();

        return activityLayout;
    }

    @Override
    protected void initialize() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on every resume lets favourites added or removed in other screens show up
        // when the user returns here.
        refresh();
    }

    private void refresh() {
        categoriesContainer = mainContainer.findViewById(R.id.my_favorites_categories_container);
        productsContainer = mainContainer.findViewById(R.id.my_favorites_products_container);
        // Clearing both containers first keeps rows from piling up, since refresh runs again on
        // each resume.
        categoriesContainer.removeAllViews();
        productsContainer.removeAllViews();

        List<MyFavorite> favs = MyApp.dataManager.allFavorites();
        // Collections.sort orders the list returned by allFavorites in place, so row order within
        // each container follows the sorter.
        Collections.sort(favs, new MyFavoriteSorter(0));

        for (int i=0; i<favs.size();i++) {

            MyFavorite fav = favs.get(i);

            if(fav.getElementType().equals("ELEMENT_TYPE_CATEGORY")) {
                // The ID is held in a final local so the click listener can capture it for this
                // row.
                final String id = fav.getElementID();
                MyCategory cat = MyApp.dataManager.getCategoryById(id);

                if(cat != null) {
                    MyTableRow_Fav_Category row = new MyTableRow_Fav_Category(mContext);
                    row.setCategory(cat);

                    // set listener
                    row.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // start activity
                            Intent mainIntent = new Intent(mContext, MyCategoryDetailsActivity.class);

                            Bundle bundle = new Bundle();
                            // Only the category ID is passed, under this key, not the category
                            // object.
                            bundle.putString("BUNDLE_KEY_CATEGORY_ID", id);
                            mainIntent.putExtras(bundle);
                            startActivity(mainIntent);
                        }
                    });

                    categoriesContainer.addView(row.getView());
                }
            }
            else if(fav.getElementType().equals("ELEMENT_TYPE_PRODUCT")) {
                final String id = fav.getElementID();
                MyProduct prod = MyApp.dataManager.getProductById(id);

                // A product favourite whose ID no longer resolves is skipped without a message
                // rather than shown as an empty row.
                if(prod != null) {
                    MyTableRow_Fav_Product row = new MyTableRow_Fav_Product(mContext);
                    row.setProduct(prod);

                    // set listener
                    row.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // start activity
                            Intent mainIntent = new Intent(mContext, MyProductDetailsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("BUNDLE_KEY_PRODUCT_ID", id);
                            mainIntent.putExtras(bundle);
                            startActivity(mainIntent);
                        }
                    });

                    productsContainer.addView(row.getView());
                }
            }
        }
    }
}
