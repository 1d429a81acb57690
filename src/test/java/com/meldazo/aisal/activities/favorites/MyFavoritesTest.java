/*
 * Exercises favorites through the app's data manager and the favorites tab of the main screen,
 * using AppTestSupport to start the app, log in fresh users, drain pending work and read the
 * database. The first test toggles favorites and checks that the tab's two containers list them in
 * id order and that a tapped row starts the matching details screen with the element id as extra.
 * The second checks that favorites follow the logged-in user, are written under that user's
 * favorites node with an ENABLED or DISABLED status, and are absent from the list for another
 * user.
 */
package com.meldazo.aisal.activities.favorites;

import static com.meldazo.aisal.activities.categories.MyCategoriesTest.started;
import static com.meldazo.aisal.activities.categories.MyCategoriesTest.tab;
import static com.meldazo.aisal.activities.categories.MyCategoriesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.meldazo.aisal.AppTestSupport;
import com.meldazo.aisal.R;
import com.meldazo.aisal.activities.categories.MyCategoryDetailsActivity;
import com.meldazo.aisal.activities.products.MyProductDetailsActivity;
import com.meldazo.aisal.activities.system.MyMainActivity;
import com.meldazo.aisal.dao.elements.category.MyCategory;
import com.meldazo.aisal.mysystem.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Favorites tab; favorites kept per user and sent under prod/users/uid/favorites. */
@RunWith(RobolectricTestRunner.class)
public class MyFavoritesTest {

    @Test
    public void favoritesTabListsFavoriteCategoriesAndProductsAndOpensTheirDetails() {
        MyMainActivity main = AppTestSupport.startApp();
        // The favorite calls come after this login so that they belong to a user; favorites are
        // kept per user, as the second test shows.
        AppTestSupport.loginNewUser();
        MyApp.dataManager.getCategoryById("CISTITE").setFavoriteON();
        MyApp.dataManager.getCategoryById("ARTROSI").setFavoriteON();
        MyApp.dataManager.getProductById("PROD_05").setFavoriteON();
        MyApp.dataManager.getProductById("PROD_01").setFavoriteON();
        // Turning PROD_01 on and straight off again must leave it out, so the products container
        // ends with 2 rows (PROD_03, PROD_05) rather than 3.
        MyApp.dataManager.getProductById("PROD_01").setFavoriteOFF();
        MyApp.dataManager.getProductById("PROD_03").setFavoriteON();

        // Tab index 1 is the favorites tab.
        View favorites = tab(main, 1);
        ViewGroup categories = favorites.findViewById(R.id.my_favorites_categories_container);
        ViewGroup products = favorites.findViewById(R.id.my_favorites_products_container);
        // in element id order; PROD_01 was turned off again
        assertEquals(2, categories.getChildCount());
        assertEquals("Artrosi", text(categories.getChildAt(0), R.id.my_row_category_fav_title));
        assertEquals("Cistite", text(categories.getChildAt(1), R.id.my_row_category_fav_title));
        assertEquals(2, products.getChildCount());
        assertEquals("Gocce Cefalea", text(products.getChildAt(0), R.id.my_row_product_fav_name));
        assertEquals("Capsule Vie Urinarie", text(products.getChildAt(1), R.id.my_row_product_fav_name));

        // Child 1 of the id-ordered categories is Cistite, so the started intent must carry
        // CISTITE; child 0 of the products is PROD_03, the lower id of PROD_03 and PROD_05.
        categories.getChildAt(1).performClick();
        Intent next = started(main, MyCategoryDetailsActivity.class);
        assertEquals("CISTITE", next.getStringExtra(MyCategoryDetailsActivity.BUNDLE_KEY_CATEGORY_ID));
        products.getChildAt(0).performClick();
        next = started(main, MyProductDetailsActivity.class);
        assertEquals("PROD_03", next.getStringExtra(MyProductDetailsActivity.BUNDLE_KEY_PRODUCT_ID));
    }


    /**
     * Returns the user's whole favorites node as a map; the tests only count its entries and take
     * the first value, so the entry keys themselves are never checked.
     */
    private static Map<String, Object> favorites(String uid) {
        return AppTestSupport.readDatabase("prod/users/" + uid + "/favorites");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void favoritesBelongToTheLoggedUserAndAreSentToTheirNode() {
        AppTestSupport.startApp();
        String first = AppTestSupport.loginNewUser();
        MyCategory artrosi = MyApp.dataManager.getCategoryById("ARTROSI");
        // changeFavorite toggles, so on a category that is not yet a favorite it turns it on;
        // idle() then lets the write reach the database before it is read.
        artrosi.changeFavorite();
        AppTestSupport.idle();

        Map<String, Object> favorites = favorites(first);
        assertEquals(1, favorites.size());
        // With exactly one entry, the first value is that favorite: a nested map with elementID,
        // elementType and status.
        Map<String, Object> sent = (Map<String, Object>) favorites.values().iterator().next();
        assertEquals("ARTROSI", sent.get("elementID"));
        assertEquals("ELEMENT_TYPE_CATEGORY", sent.get("elementType"));
        assertEquals("ENABLED", sent.get("status"));

        // another user does not see it, and their favorite goes to their own node
        String second = AppTestSupport.loginNewUser();
        // The same category object now reports not-favorite, because favorite state is judged for
        // the currently logged-in user.
        assertFalse(artrosi.isFavorite());
        assertTrue(MyApp.dataManager.allFavorites().isEmpty());
        MyApp.dataManager.getProductById("PROD_02").setFavoriteON();
        AppTestSupport.idle();
        // The first user's node still holds only the ARTROSI entry, proving that the PROD_02
        // favorite was written elsewhere.
        assertEquals(1, favorites(first).size());

        // turned off: sent as DISABLED and gone from the list
        MyApp.dataManager.getProductById("PROD_02").changeFavorite();
        AppTestSupport.idle();
        // The second user's node holds only the PROD_02 entry; turning it off rewrites that entry
        // with status DISABLED instead of removing it, while allFavorites drops it.
        sent = (Map<String, Object>) favorites(second).values().iterator().next();
        assertEquals("DISABLED", sent.get("status"));
        assertTrue(MyApp.dataManager.allFavorites().isEmpty());
    }
}
