/*
 * Robolectric tests of the category screens, run against the catalog the app ships with. They
 * cover the categories tab's rows, favorite toggles and navigation. They also cover the details
 * screen's tools, description, info rows, product list and favorite menu, and the info screen's
 * recovery after its static data is lost. Navigation is checked through the intents each activity
 * starts, and only the info screen is actually built from its intent. The public helpers at the
 * top read texts and icons, select a tab and check the next started screen, and other test classes
 * reuse them.
 */
package com.meldazo.aisal.activities.categories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.meldazo.aisal.AppTestSupport;
import com.meldazo.aisal.R;
import com.meldazo.aisal.activities.episodes.artrosi.MyEpisodes_Artrosi_Activity;
import com.meldazo.aisal.activities.products.MyProductDetailsActivity;
import com.meldazo.aisal.activities.system.MyMainActivity;
import com.meldazo.aisal.activities.therapies.MyTherapyModifierActivity;
import com.meldazo.aisal.mysystem.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** Categories tab, category details, category info, run on the shipped catalog. */
@RunWith(RobolectricTestRunner.class)
public class MyCategoriesTest {

    /** Shared with the product, favorite and catalog tests. */
    public static Intent started(Activity from, Class<?> expected) {
        Intent next;
        do { // the main screen's permission requests have no component
            next = Shadows.shadowOf(from).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        // Intents are consumed in start order, so repeated calls check successive screens. The
        // first intent that names a component must be of the expected class.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static int iconRes(View root, int id) {
        // Compares the resource id the shown drawable was created from, not its pixels.
        return Shadows.shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The view of the main screen's tab at position, selected (and so resumed). */
    public static View tab(MyMainActivity main, int position) {
        ViewPager pager = main.findViewById(R.id.container);
        // Selecting the page and then running the main looper lets the pager attach and resume
        // that fragment before its view is read.
        pager.setCurrentItem(position);
        AppTestSupport.idle();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    private static MyCategoryDetailsActivity openDetails(String categoryId) {
        Intent intent = new Intent(MyApp.ctx, MyCategoryDetailsActivity.class)
                .putExtra(MyCategoryDetailsActivity.BUNDLE_KEY_CATEGORY_ID, categoryId);
        // setup runs the full start sequence through resume, so the screen has already filled its
        // views from the category id.
        return Robolectric.buildActivity(MyCategoryDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void categoriesTabListsSortedColouredRowsWithFavoriteAndOpensDetails() {
        // Login comes after startApp, which signs out first, so the session belongs to a brand-new
        // account.
        MyMainActivity main = AppTestSupport.startApp();
        AppTestSupport.loginNewUser();
        RecyclerView list = tab(main, 0).findViewById(R.id.my_list_table_container);

        // CIRCOLAZIONE is DISABLED in the catalog: three rows, by name
        assertEquals(3, list.getChildCount());
        String[] names = {"Artrosi", "Cefalea e emicrania", "Cistite"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], text(list.getChildAt(i), R.id.my_row_category_title));
        }
        View row = list.getChildAt(0);
        // The row background's tint is checked as a colour filter in SRC_ATOP mode.
        assertEquals(new PorterDuffColorFilter(Color.parseColor("#3F7FBF"), PorterDuff.Mode.SRC_ATOP),
                row.findViewById(R.id.my_row_category_background).getBackground().getColorFilter());
        assertEquals(R.drawable.cat_artrosi_colored, iconRes(row, R.id.my_row_category_icon));

        // favorite on, then off, from the row's buttons
        row.findViewById(R.id.my_row_category_fav_off).performClick();
        // After the click, the on button is shown and the data manager reports the category as
        // favorite.
        assertEquals(View.VISIBLE, row.findViewById(R.id.my_row_category_fav_on).getVisibility());
        assertTrue(MyApp.dataManager.getCategoryById("ARTROSI").isFavorite());
        // The on button undoes it: the flag is cleared and the off button is shown again.
        row.findViewById(R.id.my_row_category_fav_on).performClick();
        assertFalse(MyApp.dataManager.getCategoryById("ARTROSI").isFavorite());
        assertEquals(View.VISIBLE, row.findViewById(R.id.my_row_category_fav_off).getVisibility());

        row.findViewById(R.id.my_row_category_background).performClick();
        // Tapping the background, not a favorite button, opens the details screen with the
        // category id as its extra.
        Intent next = started(main, MyCategoryDetailsActivity.class);
        assertEquals("ARTROSI", next.getStringExtra(MyCategoryDetailsActivity.BUNDLE_KEY_CATEGORY_ID));
    }

    @Test
    public void categoryDetailsShowsToolsDescriptionInfosProductsAndFavoriteMenu() {
        AppTestSupport.startApp();
        AppTestSupport.loginNewUser();
        MyCategoryDetailsActivity screen = openDetails("ARTROSI");
        View root = screen.getWindow().getDecorView();

        assertEquals("Artrosi", text(root, R.id.my_category_details_name));
        assertEquals(R.drawable.cat_artrosi_colored, iconRes(root, R.id.my_category_details_icon));
        assertEquals(new PorterDuffColorFilter(Color.parseColor("#3F7FBF"), PorterDuff.Mode.SRC_ATOP),
                root.findViewById(R.id.my_category_details_description_container).getBackground().getColorFilter());

        // both tools ENABLED for ARTROSI; each opens its screen
        root.findViewById(R.id.my_category_details_tools_therapy).performClick();
        // Each click is followed at once by started, so the two tools' intents are consumed in the
        // order they were started.
        started(screen, MyTherapyModifierActivity.class);
        root.findViewById(R.id.my_category_details_tools_episodes).performClick();
        started(screen, MyEpisodes_Artrosi_Activity.class);
        // CEFALEA's episode diary is DISABLED
        View cefalea = openDetails("CEFALEA_E_EMICRANIA").getWindow().getDecorView();
        // A category whose tool is disabled hides that button completely with GONE.
        assertEquals(View.GONE, cefalea.findViewById(R.id.my_category_details_tools_episodes).getVisibility());

        // description: collapsed, then expanded
        TextView button = root.findViewById(R.id.my_category_details_desc_close_expand);
        assertEquals(View.GONE, root.findViewById(R.id.my_category_details_desc_expanded).getVisibility());
        assertEquals(screen.getString(R.string.strlocCategory_Info_Desc_BtnExpand), button.getText().toString());
        // One button toggles the text. Collapsed, it shows the expand label and hides the long
        // text. Expanded, it shows the text and switches to the close label.
        button.performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.my_category_details_desc_expanded).getVisibility());
        assertEquals(screen.getString(R.string.strlocCategory_Info_Desc_BtnClose), button.getText().toString());
        assertTrue(text(root, R.id.my_category_details_desc_expanded).startsWith("L'artrosi"));

        // two info rows; the products of ARTROSI (PROD_04 through its comma list), by name
        assertEquals(2, ((LinearLayout) root.findViewById(R.id.my_category_details_infos_container)).getChildCount());
        LinearLayout products = root.findViewById(R.id.my_category_details_products_container);
        String[] names = {"Bustine Magnesio", "Compresse Cartilagine", "Gel Articolare"};
        assertEquals(3, products.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], text(products.getChildAt(i), R.id.my_row_product_fav_name));
        }
        // The third row by name, Gel Articolare, is PROD_01, so the sorted row order decides which
        // id is sent.
        products.getChildAt(2).performClick();
        Intent next = started(screen, MyProductDetailsActivity.class);
        assertEquals("PROD_01", next.getStringExtra(MyProductDetailsActivity.BUNDLE_KEY_PRODUCT_ID));

        // favorite from the menu, twice
        Shadows.shadowOf(screen).clickMenuItem(R.id.favorite);
        // Runs what the menu handler posted before checking the flag and the first menu item's
        // icon.
        AppTestSupport.idle();
        assertTrue(MyApp.dataManager.getCategoryById("ARTROSI").isFavorite());
        assertEquals(R.drawable.favorite_white_ok_original,
                Shadows.shadowOf(Shadows.shadowOf(screen).getOptionsMenu().getItem(0).getIcon()).getCreatedFromResId());
        // A second click clears the favorite again, so the menu item toggles the same way the row
        // buttons do.
        Shadows.shadowOf(screen).clickMenuItem(R.id.favorite);
        assertFalse(MyApp.dataManager.getCategoryById("ARTROSI").isFavorite());
    }

    @Test
    public void infoRowOpensInfoScreenWithItsTitleAndText() {
        // No user is signed in here before the details and info screens are opened.
        AppTestSupport.startApp();
        MyCategoryDetailsActivity screen = openDetails("CISTITE");
        LinearLayout infos = screen.findViewById(R.id.my_category_details_infos_container);
        infos.getChildAt(0).performClick();
        // The info screen is built from the same intent the details screen started, so it gets the
        // same extras.
        Intent next = started(screen, MyCategoryInfoActivity.class);

        ActivityController<MyCategoryInfoActivity> controller = Robolectric.buildActivity(MyCategoryInfoActivity.class, next).setup();
        MyCategoryInfoActivity info = controller.get();
        assertEquals("Prevenzione", text(info.getWindow().getDecorView(), R.id.my_category_info_title));
        assertTrue(text(info.getWindow().getDecorView(), R.id.my_category_info_desc).startsWith("Bere almeno due litri"));

        // the app's process killed in the background: the static info is gone, the saved state is not
        Bundle saved = new Bundle();
        // pause and stop come before saving state, the same order Android follows when an activity
        // goes to the background.
        controller.pause().stop().saveInstanceState(saved);
        MyCategoryInfoActivity.info = null;
        // setup passes the bundle to creation and restore. With the static info cleared, the title
        // can only come from the saved state.
        info = Robolectric.buildActivity(MyCategoryInfoActivity.class, next).setup(saved).get();
        assertEquals("Prevenzione", text(info.getWindow().getDecorView(), R.id.my_category_info_title));
    }
}
