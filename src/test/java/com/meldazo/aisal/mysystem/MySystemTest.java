/*
 * Checks three things: the main-theme colour read from the stored constants, and its defaults when
 * a constant is blank or absent. It checks that the device UUID is 32 lowercase hex characters and
 * unchanged after a restart. It checks that MyApp's first-opening flag and reminder count are kept
 * per logged-in user, so a new user starts from false and 0.
 */
package com.meldazo.aisal.mysystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.meldazo.aisal.AppTestSupport;
import com.meldazo.aisal.dao.DaoCore;
import com.meldazo.aisal.dao.MyConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Colours from the constants, the device id and MyApp's per-user flags and counters. */
@RunWith(RobolectricTestRunner.class)
public class MySystemTest {

    @Test
    public void coloursDeviceIdAndPerUserValues() {
        AppTestSupport.startApp();
        MyAppColors colors = MyAppColors.getInstance();
        colors.updateColors();
        assertEquals(Color.parseColor("#3F7FBF"), colors.colorMainTheme); // the catalog's constant

        String uuid = MySystem.getUUID();
        // The UUID is also passed as the failure message, so a mismatch shows the actual value.
        assertTrue(uuid, uuid.matches("[0-9a-f]{32}"));
        // Starting the app again must return the same UUID, so it is stored rather than generated
        // on each start.
        AppTestSupport.startApp();
        assertEquals(uuid, MySystem.getUUID());

        AppTestSupport.loginNewUser();
        assertFalse(MyApp.isFirstOpeningDone());
        MyApp.setFirstOpeningDone();
        MyApp.saveTotalReminders(4);
        assertTrue(MyApp.isFirstOpeningDone());
        assertEquals(4, MyApp.getTotalReminders());

        AppTestSupport.loginNewUser(); // another user has its own
        assertFalse(MyApp.isFirstOpeningDone());
        assertEquals(0, MyApp.getTotalReminders());
    }

    @Test
    public void coloursDefaultWhenAConstantIsAbsentOrBlank() {
        AppTestSupport.startApp();
        MyConstants mainTheme = DaoCore.fetchEntityWithEntityID(MyConstants.class, "KEY_SERVER_COLOR_MAIN_THEME");
        mainTheme.setValueString("  ");
        DaoCore.updateEntity(mainTheme);

        MyAppColors colors = MyAppColors.getInstance();
        colors.updateColors();
        // A constant holding only spaces counts as missing, and the built-in default colour is
        // used.
        assertEquals(Color.parseColor("#63b5e5"), colors.colorMainTheme);
        assertEquals(Color.WHITE, colors.colorTopBarText); // no such constant in the catalog
        assertEquals(Color.parseColor("#bee4f9"), colors.colorNewsBackground);
    }
}
