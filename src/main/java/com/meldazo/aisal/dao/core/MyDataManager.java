/*
 * Loads the catalog asset into memory and serves categories, products and constants from it, while
 * therapies and favorites come from DaoCore filtered by the logged-in user's id. initialize must
 * run before the catalog getters return anything. It also copies the asset's constants into the
 * local store, where getConstants reads them. Favorite changes are written locally and then sent
 * through the network users manager. The profile setup after login goes through the same manager
 * and ends in the caller's CompletionListener.
 */
package com.meldazo.aisal.dao.core;

import android.util.Log;

import com.meldazo.aisal.dao.DaoCore;
import com.meldazo.aisal.dao.MyConstants;
import com.meldazo.aisal.dao.MyFavorite;
import com.meldazo.aisal.dao.MyTherapies;
import com.meldazo.aisal.dao.elements.category.MyCategory;
import com.meldazo.aisal.dao.elements.product.MyProduct;
import com.meldazo.aisal.dao.elements.user.MyUser;
import com.meldazo.aisal.interfaces.CompletionListener;
import com.meldazo.aisal.interfaces.CompletionListenerWithDataAndError;
import com.meldazo.aisal.mysystem.MyApp;
import com.meldazo.aisal.mysystem.MyAppConstants;
import com.meldazo.aisal.mysystem.MyError;
import com.meldazo.aisal.mysystem.MyErrors;
import com.meldazo.aisal.myutils.MyUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * Catalog (categories, products and server constants, read from the catalog asset) and the
 * logged-in user's therapies and favorites from the local store.
 */
public class MyDataManager {

    private static final String CATALOG_ASSET = "catalog.json";

    // Only the available (not DISABLED) categories and products are kept.
    private final List<MyCategory> categories = new ArrayList<>();
    private final List<MyProduct> products = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public void initialize() {
        MyUtils.logCurrentMethod("MyDataManager:initialize");
        // Cleared first so that calling initialize again rebuilds the lists instead of adding
        // duplicates.
        categories.clear();
        products.clear();
        try {
            // The \\A delimiter makes next() return the whole stream as one token. An empty asset
            // makes next() throw, which the catch below logs.
            Scanner scanner = new Scanner(MyApp.ctx.getAssets().open(CATALOG_ASSET), "UTF-8").useDelimiter("\\A");
            Map<String, Object> catalog = MyUtils.jsonToMap(new JSONObject(scanner.next()));
            scanner.close();

            // The categories and products sections are maps whose values are the rows. The list
            // order follows whatever order the map returned by jsonToMap iterates in.
            for (Object row : ((Map<String, Object>) catalog.get("categories")).values()) {
                MyCategory category = new MyCategory();
                category.setFromDictionary((Map<String, Object>) row);
                if (category.details.isStatusAvailable()) {
                    categories.add(category);
                }
            }
            for (Object row : ((Map<String, Object>) catalog.get("products")).values()) {
                MyProduct product = new MyProduct();
                product.setFromDictionary((Map<String, Object>) row);
                if (product.details.isStatusAvailable()) {
                    products.add(product);
                }
            }
            // Each constant is upserted under its key. Running initialize again overwrites those
            // values and leaves in place any stored constant that the asset no longer contains.
            for (Map.Entry<String, Object> row : ((Map<String, Object>) catalog.get("constants")).entrySet()) {
                MyConstants constant = DaoCore.fetchOrCreateEntityWithEntityID(MyConstants.class, row.getKey());
                // The cast expects string values; any other type throws ClassCastException, which
                // the catch below handles.
                constant.setValueString((String) row.getValue());
                DaoCore.updateEntity(constant);
            }
        } catch (Exception e) {
            Log.e("AppFarmacieTerapie", "Could not load the catalog " + CATALOG_ASSET, e);
        }
    }

    /* Catalog: each list is a new one, callers sort it in place. */

    public List<MyCategory> getAllCategories() {
        MyUtils.logCurrentMethod("MyDataManager:getAllCategories");
        return new ArrayList<>(categories);
    }

    public MyCategory getCategoryById(String categoryID) {
        MyUtils.logCurrentMethod("MyDataManager:getCategoryById");
        for (MyCategory category : categories) {
            // Compared with categoryID.equals, so a null argument finds nothing. Disabled
            // categories were never kept, so asking for one also returns null.
            if (category.details.categoryID.equals(categoryID)) {
                return category;
            }
        }
        return null;
    }

    public List<MyProduct> getAllProducts() {
        MyUtils.logCurrentMethod("MyDataManager:getAllProducts");
        return new ArrayList<>(products);
    }

    public MyProduct getProductById(String productID) {
        MyUtils.logCurrentMethod("MyDataManager:getProductById");
        for (MyProduct product : products) {
            if (product.details.productID.equals(productID)) {
                return product;
            }
        }
        return null;
    }

    public List<MyProduct> getAllProductsForCategory(String categoryID) {
        MyUtils.logCurrentMethod("MyDataManager:getAllProductsForCategory");
        List<MyProduct> list = new ArrayList<>();
        for (MyProduct product : products) {
            // categoryIDs holds several ids joined by ARRAY_IDS_SEPARATOR, and the match is on
            // whole ids. For example, a product listed under 3 and 12 matches 12 but not 1.
            if (Arrays.asList(product.details.categoryIDs.split(MyAppConstants.ARRAY_IDS_SEPARATOR)).contains(categoryID)) {
                list.add(product);
            }
        }
        return list;
    }

    public MyConstants getConstants(String constantsID) {
        MyUtils.logCurrentMethod("MyDataManager:getConstants");
        // Null until initialize has stored this key, or when the asset does not contain it.
        return DaoCore.fetchEntityWithEntityID(MyConstants.class, constantsID);
    }

    /* User data */

    // With nobody logged in (before login, after logout) no stored row matches.
    static String loggedUserID() {
        String userID = MyApp.loginManager.getUserLoggedId();
        // An empty string instead of null, because the value is bound as a query argument, which
        // SQLite rejects when null, and is also joined into favorite ids.
        return userID == null ? "" : userID;
    }

    public List<MyTherapies> getAllTherapies() {
        MyUtils.logCurrentMethod("MyDataManager:getAllTherapies");
        // Returns only ENABLED rows of the current user. No orderBy is given, so callers sort the
        // result themselves.
        return DaoCore.fetchEntities(MyTherapies.class, "userID = ? AND status = ?", null, loggedUserID(), MyAppConstants.STATUS_ENABLED);
    }

    public MyTherapies getTherapyById(String therapyID) {
        MyUtils.logCurrentMethod("MyDataManager:getTherapyById");
        // Looked up by entityID alone, with no user or status filter, so a disabled therapy is
        // returned as well.
        return DaoCore.fetchEntityWithEntityID(MyTherapies.class, therapyID);
    }

    public List<MyFavorite> allFavorites() {
        MyUtils.logCurrentMethod("MyDataManager:allFavorites");
        return DaoCore.fetchEntities(MyFavorite.class, "userID = ? AND status = ?", null, loggedUserID(), MyAppConstants.STATUS_ENABLED);
    }

    // One row per user and element, so toggling again updates the same favorite.
    private String favoriteID(String elementID, String elementType) {
        // For example, user u1, type product and element 42 give the id u1_product_42.
        return loggedUserID() + "_" + elementType + "_" + elementID;
    }

    public boolean isFavorite(String elementID, String elementType) {
        MyUtils.logCurrentMethod("MyDataManager:isFavorite");
        MyFavorite favorite = DaoCore.fetchEntityWithEntityID(MyFavorite.class, favoriteID(elementID, elementType));
        // A stored row whose status is anything other than ENABLED counts as not a favorite.
        return favorite != null && MyAppConstants.STATUS_ENABLED.equals(favorite.getStatus());
    }

    public void setFavorite(String elementID, String elementType, String status) {
        MyUtils.logCurrentMethod("MyDataManager:setFavorite");
        // Whether the row is reused or newly created, every column is set below, so the REPLACE in
        // updateEntity loses nothing.
        MyFavorite favorite = DaoCore.fetchOrCreateEntityWithEntityID(MyFavorite.class, favoriteID(elementID, elementType));
        favorite.setUserID(loggedUserID());
        favorite.setElementID(elementID);
        favorite.setElementType(elementType);
        favorite.setStatus(status);
        DaoCore.updateEntity(favorite);
        // Runs after the local write, so the local change is already stored whatever the network
        // call does.
        MyApp.networkManager.usersManager.updateMyUserFavorite(favorite, null);
    }

    /**
     * Reads the user's node: a known user is saved locally by checkUser; a user with no node
     * yet gets the profile written.
     */
    public void initializeProfileJustLoggedIn(final CompletionListener completion) {
        MyUtils.logCurrentMethod("MyDataManager:initializeProfileJustLoggedIn");
        // Passes the raw id from loginManager, not the empty-string fallback of loggedUserID.
        MyApp.networkManager.usersManager.checkUser(MyApp.loginManager.getUserLoggedId(), new CompletionListenerWithDataAndError<MyUser, MyError>() {
            @Override
            public void onDone(MyUser user) {
                completion.onDone();
            }

            @Override
            public void onDoneWithError(MyUser user, MyError error) {
                // Only the empty-snapshot code leads to writing a new profile, and completion is
                // handed on to that write. Any other error reaches the caller with its message.
                if (error.code == MyErrors.ERROR_CODE_SNAPSHOT_EMPTY) {
                    MyApp.networkManager.usersManager.updateMyUserProfileWithCompletion(completion);
                } else {
                    completion.onDoneWithError(error.message);
                }
            }
        });
    }
}
