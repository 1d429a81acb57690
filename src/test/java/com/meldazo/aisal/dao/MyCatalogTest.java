/*
 * Robolectric tests of the catalog: disabled categories and products must be missing from the data
 * manager's lookups and from the favorites tab even when marked favorite, and every category and
 * product in the catalog.json asset must survive being read from a map, written to JSON, read back
 * and written again.
 */
package com.meldazo.aisal.dao;

import static com.meldazo.aisal.activities.categories.MyCategoriesTest.tab;
import static com.meldazo.aisal.activities.categories.MyCategoriesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;

import com.meldazo.aisal.AppTestSupport;
import com.meldazo.aisal.R;
import com.meldazo.aisal.activities.system.MyMainActivity;
import com.meldazo.aisal.dao.elements.category.MyCategory;
import com.meldazo.aisal.dao.elements.product.MyProduct;
import com.meldazo.aisal.mysystem.MyApp;
import com.meldazo.aisal.myutils.MyUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.Scanner;

/** Catalog availability filtering and the catalog models' round trip. */
@RunWith(RobolectricTestRunner.class)
public class MyCatalogTest {

    @Test
    public void disabledCategoriesAndProductsAreNotListedNorShownAsFavorites() {
        // The app is started and a new user logged in before any catalog lookup.
        MyMainActivity main = AppTestSupport.startApp();
        AppTestSupport.loginNewUser();

        // the lists on the tabs are checked in the categories and products tests; here the lookups
        // and the favorites kept for elements no longer listed, which the favorites tab skips
        assertNull(MyApp.dataManager.getCategoryById("CIRCOLAZIONE"));
        // Disabled elements are not found by id, and five products remain listed.
        assertNull(MyApp.dataManager.getProductById("PROD_06"));
        assertEquals(5, MyApp.dataManager.getAllProducts().size());
        // Favorites are stored straight for the disabled category and product, and PROD_04 is
        // marked through its model.
        MyApp.dataManager.setFavorite("CIRCOLAZIONE", "ELEMENT_TYPE_CATEGORY", "ENABLED");
        MyApp.dataManager.setFavorite("PROD_06", "ELEMENT_TYPE_PRODUCT", "ENABLED");
        MyApp.dataManager.getProductById("PROD_04").setFavoriteON();
        // Page 1 is the favorites tab; its category list is empty and only the enabled favorite
        // product appears.
        View favorites = tab(main, 1);
        assertEquals(0, ((ViewGroup) favorites.findViewById(R.id.my_favorites_categories_container)).getChildCount());
        ViewGroup products = favorites.findViewById(R.id.my_favorites_products_container);
        assertEquals(1, products.getChildCount());
        assertEquals("Bustine Magnesio", text(products.getChildAt(0), R.id.my_row_product_fav_name));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void catalogCategoriesAndProductsRoundTripThroughDictionaryAndJson() throws Exception {
        // The "\\A" delimiter makes next() return the whole asset as one string.
        Scanner scanner = new Scanner(RuntimeEnvironment.getApplication().getAssets().open("catalog.json"), "UTF-8").useDelimiter("\\A");
        Map<String, Object> catalog = MyUtils.jsonToMap(new JSONObject(scanner.next()));
        scanner.close();

        // read, written, read back from JSON, written again: the same data as the asset's
        for (Object row : ((Map<String, Object>) catalog.get("categories")).values()) {
            // Each row is read into a model, written to JSON, read into a second model and written
            // again, then compared as a map with the asset's row.
            MyCategory read = new MyCategory();
            read.setFromDictionary((Map<String, Object>) row);
            MyCategory copy = new MyCategory();
            copy.setFromJson(read.getJson());
            // A field dropped or renamed at any step makes the maps differ.
            assertEquals(row, MyUtils.jsonToMap(new JSONObject(copy.getJson())));
        }
        for (Object row : ((Map<String, Object>) catalog.get("products")).values()) {
            // Products take the same round trip as categories.
            MyProduct read = new MyProduct();
            read.setFromDictionary((Map<String, Object>) row);
            MyProduct copy = new MyProduct();
            copy.setFromJson(read.getJson());
            assertEquals(row, MyUtils.jsonToMap(new JSONObject(copy.getJson())));
        }
    }
}
