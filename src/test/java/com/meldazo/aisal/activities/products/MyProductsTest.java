/*
 * Checks the products tab and the product details screen against the catalog loaded at app start,
 * reading row texts and icons through helpers from MyCategoriesTest. The first test walks the
 * tab's sections in order, taps one product row and the website menu item. The second opens the
 * details for one product and checks its fields, the expand and collapse of info rows, the therapy
 * button and the favorite menu toggle; it logs in first so that the favorite has a user to belong
 * to.
 */
package com.meldazo.aisal.activities.products;

import static com.meldazo.aisal.activities.categories.MyCategoriesTest.iconRes;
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
import com.meldazo.aisal.activities.system.MyMainActivity;
import com.meldazo.aisal.activities.therapies.MyTherapyModifierActivity;
import com.meldazo.aisal.mysystem.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Products tab and product details, on the shipped catalog. */
@RunWith(RobolectricTestRunner.class)
public class MyProductsTest {

    @Test
    public void productsTabGroupsProductsByCategoryOpensDetailsAndWebPage() {
        MyMainActivity main = AppTestSupport.startApp();
        // Tab index 3 is the products tab.
        ViewGroup table = tab(main, 3).findViewById(R.id.my_table_container);

        // one section per listed category (CIRCOLAZIONE is DISABLED), header then products by name;
        // PROD_04 is in two categories, PROD_06 (DISABLED) nowhere
        String[][] expected = {
                {"Artrosi", "Bustine Magnesio", "Compresse Cartilagine", "Gel Articolare"},
                {"Cefalea e emicrania", "Bustine Magnesio", "Gocce Cefalea"},
                {"Cistite", "Capsule Vie Urinarie"}};
        // In each section, child 0 is the header with the category name and the following children
        // are products, so the row count is 1 plus the products; for example, the Artrosi section
        // has 4 rows.
        for (int s = 0; s < expected.length; s++) {
            ViewGroup rows = table.getChildAt(s).findViewById(R.id.my_table_section_table);
            assertEquals(expected[s].length, rows.getChildCount());
            assertEquals(expected[s][0], text(rows.getChildAt(0), R.id.my_row_product_category_name));
            for (int r = 1; r < expected[s].length; r++) {
                assertEquals(expected[s][r], text(rows.getChildAt(r), R.id.my_row_product_product_name));
            }
        }
        // Section 1, child 2 is the second product under the Cefalea header.
        View gocce = ((ViewGroup) table.getChildAt(1).findViewById(R.id.my_table_section_table)).getChildAt(2);
        assertEquals("GOCCE", text(gocce, R.id.my_row_product_product_type));
        assertEquals(R.drawable.prod_gocce_cefalea, iconRes(gocce, R.id.my_row_product_product_icon));

        gocce.performClick();
        Intent next = started(main, MyProductDetailsActivity.class);
        assertEquals("PROD_03", next.getStringExtra(MyProductDetailsActivity.BUNDLE_KEY_PRODUCT_ID));

        // The website menu item must start a VIEW intent on the association's address.
        Shadows.shadowOf(main).clickMenuItem(R.id.website);
        next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("http://association.example", next.getDataString());
    }

    @Test
    public void productDetailsShowsFieldsExpandingInfosTherapyButtonAndFavoriteToggle() {
        AppTestSupport.startApp();
        AppTestSupport.loginNewUser();
        // The product id extra selects the product shown; PROD_01 is the gel whose fields are
        // checked below.
        Intent intent = new Intent(MyApp.ctx, MyProductDetailsActivity.class)
                .putExtra(MyProductDetailsActivity.BUNDLE_KEY_PRODUCT_ID, "PROD_01");
        MyProductDetailsActivity screen = Robolectric.buildActivity(MyProductDetailsActivity.class, intent).setup().get();
        View root = screen.getWindow().getDecorView();

        assertEquals("Gel Articolare", text(root, R.id.my_product_details_name));
        assertEquals("GEL", text(root, R.id.my_product_details_type));
        assertTrue(text(root, R.id.my_product_details_desc).startsWith("Gel a base di estratti vegetali"));
        assertEquals("Tubo da 100 ml", text(root, R.id.my_product_details_package));
        assertEquals(R.drawable.prod_gel_articolare, iconRes(root, R.id.my_product_details_icon));

        // info rows by infoID, collapsed; a tap on the title expands (-), another collapses (+)
        ViewGroup infos = root.findViewById(R.id.my_product_details_infos);
        // Two info rows in infoID order, so child 1 is the second info.
        assertEquals(2, infos.getChildCount());
        View avvertenze = infos.getChildAt(1);
        assertEquals("Avvertenze", text(avvertenze, R.id.my_row_product_details_info_title));
        assertEquals("+", text(avvertenze, R.id.my_row_product_details_info_symbol));
        assertEquals(View.GONE, avvertenze.findViewById(R.id.my_row_product_details_info_desc).getVisibility());
        // The tap goes on the title container, which toggles the description and the symbol.
        avvertenze.findViewById(R.id.my_row_product_details_info_title_container).performClick();
        assertEquals("-", text(avvertenze, R.id.my_row_product_details_info_symbol));
        assertEquals(View.VISIBLE, avvertenze.findViewById(R.id.my_row_product_details_info_desc).getVisibility());
        assertTrue(text(avvertenze, R.id.my_row_product_details_info_desc).startsWith("Non applicare su pelle lesa"));
        avvertenze.findViewById(R.id.my_row_product_details_info_title_container).performClick();
        assertEquals(View.GONE, avvertenze.findViewById(R.id.my_row_product_details_info_desc).getVisibility());

        // The therapy button must open the therapy modifier screen.
        root.findViewById(R.id.my_row_button).performClick();
        started(screen, MyTherapyModifierActivity.class);

        // The favorite menu item toggles: the first tap turns it on, the second turns it off, and
        // both states are read back through the data manager.
        Shadows.shadowOf(screen).clickMenuItem(R.id.favorite);
        assertTrue(MyApp.dataManager.getProductById("PROD_01").isFavorite());
        Shadows.shadowOf(screen).clickMenuItem(R.id.favorite);
        assertFalse(MyApp.dataManager.getProductById("PROD_01").isFavorite());
    }
}
