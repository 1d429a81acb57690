/*
 * Holds the app-wide Context and the data, login and network managers in static fields, starts
 * them in configure, and keeps per-user flags in one private SharedPreferences file. configure
 * must run before any other method here, because getSharedPreferences reads ctx. The per-user keys
 * take whatever id the login manager reports at the moment of the call.
 */
package com.meldazo.aisal.mysystem;

import android.content.Context;
import android.content.SharedPreferences;

import com.meldazo.aisal.dao.DaoCore;
import com.meldazo.aisal.dao.core.MyDataManager;
import com.meldazo.aisal.login.MyLoginManager;
import com.meldazo.aisal.mynetwork.MyNetworkManager;
import com.meldazo.aisal.myutils.MyUtils;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;

public class MyApp {

    public static Context ctx;

    public static MyDataManager dataManager = new MyDataManager();
    public static MyLoginManager loginManager = new MyLoginManager();
    public static MyNetworkManager networkManager = new MyNetworkManager();


    /**
     * The Firebase persistence setting only takes effect if it is made before the database
     * instance is used anywhere else, so it comes first. DaoCore.init then runs before the three
     * managers start, in data, network, login order.
     */
    public static void configure(Context context) {
        MyApp.ctx = context;

        FirebaseDatabase.getInstance().setPersistenceEnabled(false);
        FirebaseAuth.getInstance();

        FirebaseMessaging.getInstance();

        DaoCore.init(ctx);

        dataManager.initialize();
        networkManager.initialize();
        loginManager.initialize();
    }

    public static SharedPreferences getSharedPreferences() {
        return ctx.getSharedPreferences("AFT_KEY_PREFERENCES", Context.MODE_PRIVATE);
    }

    /**
     * The key is a fixed prefix plus the user id, so id "u1" gives AFT_FIRST_OPENING_DONE_u1 and
     * each user keeps a separate flag. commit writes synchronously.
     */
    public static void setFirstOpeningDone() {
        String userLoggedId = loginManager.getUserLoggedId();
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString("AFT_FIRST_OPENING_DONE_"+userLoggedId, "YES");
        editor.commit();
    }

    /**
     * Only the exact string YES counts as done. A missing key reads as the default NO, so a user
     * never marked gets false.
     */
    public static boolean isFirstOpeningDone() {
        String userLoggedId = loginManager.getUserLoggedId();
        MyUtils.logCurrentMethod("MyApp:isFirstOpeningDone");
        String isFirstOpening = getSharedPreferences().getString("AFT_FIRST_OPENING_DONE_"+userLoggedId, "NO");
        if ("YES".equals(isFirstOpening)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stored per user, in the same way as the first-opening flag.
     */
    public static void saveTotalReminders(int reminders) {
        String userLoggedId = loginManager.getUserLoggedId();
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putInt("AFT_TOTAL_REMINDERS_"+userLoggedId, reminders);
        editor.commit();
    }

    /**
     * A user with no saved count reads 0.
     */
    public static int getTotalReminders() {
        String userLoggedId = loginManager.getUserLoggedId();
        MyUtils.logCurrentMethod("MyApp:getTotalReminders");
        return getSharedPreferences().getInt("AFT_TOTAL_REMINDERS_"+userLoggedId, 0);
    }

}
