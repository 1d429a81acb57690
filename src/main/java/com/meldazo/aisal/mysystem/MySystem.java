/*
 * Gives a per-install device id kept in MyApp's shared preferences, created on the first request
 * and reused afterwards. MyApp.configure must run first.
 */
package com.meldazo.aisal.mysystem;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class MySystem {


    public static Context context;

    //UUID
    private static final String UUID_KEY = "DEVICE_UUID";

    /**
     * synchronized, so two first calls cannot store different ids. A stored value of length 0 or 1
     * gets replaced. A new id is 32 hex digits: the 36-character UUID string minus its four
     * hyphens.
     */
    public synchronized static String getUUID() {
        SharedPreferences prefs = MyApp.getSharedPreferences();
        if (prefs.contains(UUID_KEY)) {
            String stored = prefs.getString(UUID_KEY, "");
            if (stored != null && stored.length() > 1) {
                return stored;
            }
        }
        String uuid = UUID.randomUUID().toString().replace("-", "");
        SharedPreferences.Editor e = prefs.edit();
        e.putString(UUID_KEY, uuid);
        e.commit();
        return uuid;
    }

}
