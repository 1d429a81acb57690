/*
 * Main screen of the app, built around a tab bar over a ViewPager with five fragment pages.
 * onCreate stores this activity in static fields, configures the app and records the screen size,
 * builds the pages and tab views, and then opens the login screen on top. Selecting a tab swaps
 * its icon and label colour between on and off states and sets the window title. While started,
 * the activity listens on the default EventBus for a logged-out notification that reopens login.
 * Each resume asks for at most one missing permission. Helper methods show an indicator view and
 * block touches until it is hidden.
 */
package com.meldazo.aisal.activities.system;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.meldazo.aisal.R;
import com.meldazo.aisal.activities.categories.MyCategoriesFragmentActivity;
import com.meldazo.aisal.activities.favorites.MyFavoritesFragmentActivity;
import com.meldazo.aisal.activities.login.MyLoginActivity;
import com.meldazo.aisal.activities.products.MyProductsFragmentActivity;
import com.meldazo.aisal.activities.profile.MyProfileFragmentActivity;
import com.meldazo.aisal.activities.therapies.MyTherapiesFragmentActivity;
import com.meldazo.aisal.mygui.MyActivityIndicator;
import com.meldazo.aisal.mynotification.NotificationUserLoggedOut;
import com.meldazo.aisal.mysystem.MyApp;
import com.meldazo.aisal.mysystem.MyAppConstants;
import com.meldazo.aisal.mysystem.MySystem;
import com.meldazo.aisal.myutils.MyUtils;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyMainActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity";

    private SectionsPageAdapter mSectionsPageAdapter;
    private ViewPager mViewPager;

    /**
     * Created in initialize and handed to the pager adapter in setupViewPager, so initialize must
     * run before initTabBar, or the adapter would receive nulls.
     */
    private MyProductsFragmentActivity productsFragmentActivity;
    private MyTherapiesFragmentActivity therapiesFragmentActivity;
    private MyProfileFragmentActivity profileFragmentActivity;
    private MyFavoritesFragmentActivity favoritesFragmentActivity;
    private MyCategoriesFragmentActivity categoriesFragmentActivity;

    private Context mContext;
    /**
     * Static reference to the most recently created instance, overwritten by each onCreate.
     */
    private static MyMainActivity instance;
    /**
     * Created lazily by the first showActivityIndicator call and reused afterwards; protected so
     * subclasses share the same indicator.
     */
    protected MyActivityIndicator activityIndicator;

    /**
     * Custom tab views built in initTabBar; the tab listener later reaches the same objects
     * through tab.getCustomView().
     */
    private View viewFavorites;
    private View viewCategories;
    private View viewTherapies;
    private View viewProducts;
    private View viewProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android refuses window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Log.d(TAG, "onCreate: Starting.");
        mContext = this;
        instance = this;

        // Runs before the layout is set so MySystem.context, the screen constants and the fragment
        // fields exist before anything depends on them.
        initialize();

        setContentView(R.layout.activity_main);

        // Needs R.id.container and R.id.tabs from the layout just set, so it must follow
        // setContentView.
        initTabBar();

        // login
        Intent intent = new Intent(this, MyLoginActivity.class);
        // Login is opened on every creation without checking loginManager, unlike
        // showLoginScreen(false); the login activity is pushed on top of this one.
        startActivity(intent);
    }

    private void initTabBar() {
        mSectionsPageAdapter = new SectionsPageAdapter(getSupportFragmentManager());

        mViewPager = findViewById(R.id.container);
        // The adapter must be attached before setupWithViewPager, which creates one tab per page,
        // so getTabAt(0) through getTabAt(4) below are non-null.
        setupViewPager(mViewPager);

        // Tabs
        this.viewCategories = getTabElement(R.drawable.tabbar_categories_on, R.string.strlocPageTitle_Categories, true);
        this.viewFavorites = getTabElement(R.drawable.tabbar_favorites_off, R.string.strlocPageTitle_Favorites, false);
        this.viewTherapies = getTabElement(R.drawable.tabbar_therapies_off, R.string.strlocPageTitle_Therapies, false);
        this.viewProducts = getTabElement(R.drawable.tabbar_products_off, R.string.strlocPageTitle_Products, false);
        this.viewProfile = getTabElement(R.drawable.tabbar_profile_off, R.string.strlocPageTitle_Profile, false);

        final TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);
        // These indexes must match the order in which setupViewPager adds pages: categories,
        // favorites, therapies, products, profile.
        tabLayout.getTabAt(0).setCustomView(viewCategories);
        tabLayout.getTabAt(1).setCustomView(viewFavorites);
        tabLayout.getTabAt(2).setCustomView(viewTherapies);
        tabLayout.getTabAt(3).setCustomView(viewProducts);
        tabLayout.getTabAt(4).setCustomView(viewProfile);
        this.setTitle(R.string.strlocPageTitle_Categories);
        tabLayout.getTabAt(0).select();

        // handle tab selection
        tabLayout.addOnTabSelectedListener(
                new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        updateBadge();

                        View view = tab.getCustomView();

                        // Positions outside 0 to 4 leave the view and title unchanged; each branch
                        // pairs the tab's "on" icon with the highlighted label.
                        if (tab.getPosition() == 0) {
                            modifyTabElement(view, R.drawable.tabbar_categories_on, R.string.strlocPageTitle_Categories, true);
                            setTitle(R.string.strlocPageTitle_Categories);
                        } else if (tab.getPosition() == 1) {
                            modifyTabElement(view, R.drawable.tabbar_favorites_on, R.string.strlocPageTitle_Favorites, true);
                            setTitle(R.string.strlocPageTitle_Favorites);
                        } else if (tab.getPosition() == 2) {
                            modifyTabElement(view, R.drawable.tabbar_therapies_on, R.string.strlocPageTitle_Therapies, true);
                            setTitle(R.string.strlocPageTitle_Therapies);
                        } else if (tab.getPosition() == 3) {
                            modifyTabElement(view, R.drawable.tabbar_products_on, R.string.strlocPageTitle_Products, true);
                            setTitle(R.string.strlocPageTitle_Products);
                        } else if (tab.getPosition() == 4) {
                            modifyTabElement(view, R.drawable.tabbar_profile_on, R.string.strlocPageTitle_Profile, true);
                            setTitle(R.string.strlocPageTitle_Profile);
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        View view = tab.getCustomView();

                        // Restores the "off" icon and black label, so after a switch from tab 0 to
                        // tab 2 only tab 2 stays highlighted.
                        if (tab.getPosition() == 0) {
                            modifyTabElement(view, R.drawable.tabbar_categories_off, R.string.strlocPageTitle_Categories, false);
                        } else if (tab.getPosition() == 1) {
                            modifyTabElement(view, R.drawable.tabbar_favorites_off, R.string.strlocPageTitle_Favorites, false);
                        } else if (tab.getPosition() == 2) {
                            modifyTabElement(view, R.drawable.tabbar_therapies_off, R.string.strlocPageTitle_Therapies, false);
                        } else if (tab.getPosition() == 3) {
                            modifyTabElement(view, R.drawable.tabbar_products_off, R.string.strlocPageTitle_Products, false);
                        } else if (tab.getPosition() == 4) {
                            modifyTabElement(view, R.drawable.tabbar_profile_off, R.string.strlocPageTitle_Profile, false);
                        }
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                });
    }

    private void updateBadge() {
    }

    public View getTabElement(int imageID, int textID, boolean bluelabel) {
        // Inflated without a parent, so root-layout attributes that depend on a parent are not
        // applied; the view becomes the tab's custom view.
        View element = getLayoutInflater().inflate(R.layout.my_tab_with_badge, null);

        // A new bitmap is decoded from resources on every call, and modifyTabElement does the same
        // on every selection change.
        Bitmap src = BitmapFactory.decodeResource(this.getResources(), imageID);
        ImageView imgView = element.findViewById(R.id.tab_icon);
        imgView.setImageBitmap(src);

        TextView title = element.findViewById(R.id.tab_title);
        title.setText(MyUtils.getString(textID));

        // The flag picks the state: the fixed highlight colour marks the selected tab, black marks
        // the others.
        if (bluelabel) title.setTextColor(Color.parseColor("#009fe3"));
        else title.setTextColor(Color.BLACK);

        return element;
    }

    /**
     * Updates an existing tab view in place; the element must come from my_tab_with_badge, or the
     * findViewById lookups return null and the setter calls throw.
     */
    public void modifyTabElement(View element, int imageID, int textID, boolean bluelabel) {
        ImageView imgView = element.findViewById(R.id.tab_icon);
        Bitmap src = BitmapFactory.decodeResource(this.getResources(), imageID);
        imgView.setImageBitmap(src);

        TextView title = element.findViewById(R.id.tab_title);
        title.setText(MyUtils.getString(textID));

        if (bluelabel) title.setTextColor(Color.parseColor("#009fe3"));
        else title.setTextColor(Color.BLACK);
    }

    /**
     * A count above zero shows its digits, for example 3 shows "3"; zero or a negative count sets
     * GONE, so the badge takes no space.
     */
    public void setBadgeIcon(View view, int badgeCount) {
        TextView badge = view.findViewById(R.id.tab_badge);

        if (badgeCount > 0) {
            badge.setVisibility(View.VISIBLE);
            badge.setText(badgeCount + "");
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Register as a subscriber
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        // onStart registers again
        EventBus.getDefault().unregister(this);
    }

    // notification events
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationUserLoggedOut(NotificationUserLoggedOut notification) {
        // MAIN thread mode delivers this on the UI thread, so startActivity is allowed; passing
        // true skips the logged-in check.
        showLoginScreen(true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // check some permissions
        {
            // Each permission is asked at most once while this activity lives, and one per resume:
            // a request made while another is pending is answered at once as refused.
            boolean hasStoragePermission = (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
            boolean hasCameraPermission = (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
            // Storage is checked first, so camera is asked on a later resume, typically the one
            // that follows the storage dialog closing; the flags reset if the activity is
            // recreated.
            if (!hasStoragePermission && !storagePermissionRequested) {
                storagePermissionRequested = true;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
            } else if (!hasCameraPermission && !cameraPermissionRequested) {
                cameraPermissionRequested = true;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            }
        }
    }

    /**
     * Request codes let onRequestPermissionsResult tell which dialog answered.
     */
    private static final int REQUEST_WRITE_STORAGE = 112;
    private static final int REQUEST_CAMERA = 115;
    private static final int REQUEST_GALLERY = 120;
    private boolean storagePermissionRequested = false;
    private boolean cameraPermissionRequested = false;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE: {
                // An empty result array, as for a cancelled request, counts as a refusal and shows
                // the warning toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    // Uses MySystem.context, which initialize set to this activity.
                    Toast.makeText(MySystem.context, "Se non viene concesso di scrivere su SD l'applicazione non funzionerà correttamente", Toast.LENGTH_LONG).show();
                }
                break;
            }

            case REQUEST_CAMERA: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(MySystem.context, "Se non viene concesso l'accesso alla camera l'applicazione non funzionerà correttamente", Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }

    private void initialize() {
        // Set before MyApp.configure and before anything else in the activity reads it; the toasts
        // above depend on it.
        MySystem.context = this;
        MyApp.configure(this);

        // Each fragment is created once per activity instance, and the adapter holds these same
        // objects.
        this.categoriesFragmentActivity = new MyCategoriesFragmentActivity();
        this.favoritesFragmentActivity = new MyFavoritesFragmentActivity();
        this.therapiesFragmentActivity = new MyTherapiesFragmentActivity();
        this.productsFragmentActivity = new MyProductsFragmentActivity();
        this.profileFragmentActivity = new MyProfileFragmentActivity();

        // init screen size
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Raw pixel size of the default display as reported by Display.getSize, stored in shared
        // static constants.
        MyAppConstants.SCREEN_WIDTH = size.x;
        MyAppConstants.SCREEN_HEIGHT = size.y;

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float density = metrics.density;
        // Pixels are divided by density and rounded: a width of 1080 px at density 2.625 gives
        // 411.43, stored as 411 dp.
        MyAppConstants.SCREEN_WIDTH_DP = Math.round(size.x / density);
        MyAppConstants.SCREEN_HEIGHT_DP = Math.round(size.y / density);
    }

    private void checkVersion(int maxCount) {
    }

    private void setupViewPager(ViewPager viewPager) {
        String categoriesTitle = this.getString(R.string.strlocPageTitle_Categories);
        String favoritesTitle = this.getString(R.string.strlocPageTitle_Favorites);
        String therapiesTitle = this.getString(R.string.strlocPageTitle_Therapies);
        String productsTitle = this.getString(R.string.strlocPageTitle_Products);
        String profileTitle = this.getString(R.string.strlocPageTitle_Profile);

        SectionsPageAdapter adapter = new SectionsPageAdapter(getSupportFragmentManager());
        // The order of these calls is the order that the tab code in initTabBar assumes for
        // positions 0 to 4.
        adapter.addFragment(categoriesFragmentActivity, categoriesTitle, R.drawable.tabbar_categories_off);
        adapter.addFragment(favoritesFragmentActivity, favoritesTitle, R.drawable.tabbar_favorites_off);
        adapter.addFragment(therapiesFragmentActivity, therapiesTitle, R.drawable.tabbar_therapies_off);
        adapter.addFragment(productsFragmentActivity, productsTitle, R.drawable.tabbar_products_off);
        adapter.addFragment(profileFragmentActivity, profileTitle, R.drawable.tabbar_profile_off);
        viewPager.setAdapter(adapter);
    }

    /***
     * LOGIN
     ***/

    private void showLoginScreen(boolean forceLogin) {
        // With forceLogin true login always opens; with false it opens only when loginManager
        // reports no logged-in user.
        if (forceLogin || !MyApp.loginManager.isUserLogged()) {
            Intent intent = new Intent(this, MyLoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Posts to the main looper, so it can be called from any thread. The indicator is created and
     * attached to R.id.my_root_view once. If that view is missing, show is still called on the
     * unattached indicator. FLAG_NOT_TOUCHABLE makes the window ignore touches until
     * hideActivityIndicator clears it.
     */
    protected void showActivityIndicator(final String title) {
        final Activity activity = this;
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            public void run() {
                if (activityIndicator == null) {
                    activityIndicator = new MyActivityIndicator(activity);
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    activityIndicator.getView().setLayoutParams(lp);

                    ViewGroup rl = findViewById(R.id.my_root_view);
                    if (rl != null) rl.addView(activityIndicator.getView());
                }

                activityIndicator.show(title);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        });
    }

    protected void showActivityIndicator(final String title, boolean blocking) {
        // With blocking true the work runs at once on the calling thread, which must therefore be
        // the main thread; false defers the same steps to a posted runnable.
        if (blocking) {
            if (activityIndicator == null) {
                activityIndicator = new MyActivityIndicator(this);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                activityIndicator.getView().setLayoutParams(lp);

                ViewGroup rl = findViewById(R.id.my_root_view);
                if (rl != null) rl.addView(activityIndicator.getView());
            }

            activityIndicator.show(title);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            showActivityIndicator(title);
        }
    }

    /**
     * Also posted, so a hide issued after a posted show runs after it in queue order. The touch
     * flag is cleared even when no indicator was ever created.
     */
    protected void hideActivityIndicator() {
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            public void run() {
                if (activityIndicator != null) {
                    activityIndicator.hide();
                }

                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        });
    }
}
