/*
 * Tests the profile initialisation that runs right after login, and the profile tab of the main
 * screen. initializeProfile wraps the data manager call, drains pending work and fails if the
 * completion did not run or reported an error. The first test seeds a user's node in the database
 * and checks that it is copied into the local user store and the therapy list, then checks that a
 * user without a node gets one written from local values. The second test edits name, surname and
 * phone through the one-line picker screen, checks the email row, then logs out.
 */
package com.meldazo.aisal.activities.profile;

import static com.meldazo.aisal.AppTestSupport.idle;
import static com.meldazo.aisal.AppTestSupport.loginNewUser;
import static com.meldazo.aisal.AppTestSupport.readDatabase;
import static com.meldazo.aisal.AppTestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.meldazo.aisal.R;
import com.meldazo.aisal.activities.login.MyLoginActivity;
import com.meldazo.aisal.activities.system.MyMainActivity;
import com.meldazo.aisal.activities.utils.MyPickerOneLineString;
import com.meldazo.aisal.dao.MyTherapies;
import com.meldazo.aisal.interfaces.CompletionListener;
import com.meldazo.aisal.login.MyLoginUser;
import com.meldazo.aisal.mysystem.MyApp;
import com.meldazo.aisal.mysystem.MyAppConstants;
import com.meldazo.aisal.myutils.MyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** After-login profile initialisation and the profile tab. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {

    /**
     * Keys and values alternate, so map("a", 1, "b", 2) gives {a=1, b=2}; an odd count throws on
     * the last key.
     */
    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static void initializeProfile() {
        // Kept in an array so the anonymous listener can set it; it stays false if onDone has not
        // run by the end of idle().
        boolean[] done = {false};
        MyApp.dataManager.initializeProfileJustLoggedIn(new CompletionListener() {
            @Override
            public void onDone() {
                done[0] = true;
            }

            @Override
            public void onDoneWithError(String message) {
                // Throwing here makes the error path fail the test.
                throw new AssertionError("profile not initialised: " + message);
            }
        });
        idle();
        assertTrue("the completion was not called", done[0]);
    }

    @Test
    public void knownUserNodeIsSavedLocallyAndNewUserGetsTheProfileWritten() {
        startApp();
        MyLoginUser loginUser = MyApp.loginManager.loginUser;
        String uid = loginNewUser();
        // A therapy in database shape: counts as Long values, and the start date in the JSON form
        // MyUtils produces.
        Map<String, Object> therapy = map("therapyID", "t-" + uid, "productID", "p1", "timesDaily", 2L,
                "durationDays", 7L, "status", MyAppConstants.STATUS_ENABLED, "startDate", MyUtils.getDateToJson(new Date()));
        // Written with no completion listener; the idle() inside initializeProfile runs the
        // pending write along with the profile read.
        FirebaseDatabase.getInstance().getReference("prod/users/" + uid).updateChildren(map(
                "profile", map("userID", uid, "name", "Mario", "surname", "Bianchi", "phone", "3451112233"),
                "therapies", map("t-" + uid, therapy)), null);

        initializeProfile();

        // The loaded profile is copied into MyLoginUser under the uid.
        assertEquals("Mario", loginUser.getName(uid));
        assertEquals("Bianchi", loginUser.getSurname(uid));
        assertEquals("3451112233", loginUser.getPhone(uid));
        List<MyTherapies> therapies = MyApp.dataManager.getAllTherapies();
        assertEquals(1, therapies.size());
        assertEquals("p1", therapies.get(0).getProductID());
        // timesDaily was written as 2L and is read back as an Integer of 2.
        assertEquals(2, (int) therapies.get(0).getTimesDaily());

        // This user has no node in the database; only a name is saved locally before
        // initialisation.
        String newUid = loginNewUser();
        loginUser.saveName("Lucia", newUid, false);
        initializeProfile();
        // Map equality means the written profile holds exactly these five keys: the local name,
        // empty surname and phone, and the account email.
        Map<String, Object> written = readDatabase("prod/users/" + newUid + "/profile");
        assertEquals(map("userID", newUid, "name", "Lucia", "surname", "", "phone", "",
                "email", loginUser.getEmail(newUid)), written);
    }

    /**
     * Sections are the even-indexed children of the container; the first row of section 0 is the
     * name, 1 the surname, 2 the phone, 3 the email and 4 the logout row.
     */
    private static View row(View profile, int section) {
        ViewGroup container = profile.findViewById(R.id.my_table_container);
        return ((ViewGroup) container.getChildAt(2 * section).findViewById(R.id.my_table_section_table)).getChildAt(0);
    }

    private static String label(View row) {
        return ((TextView) row.findViewById(R.id.my_table_row_label)).getText().toString();
    }

    @Test
    public void profileTabEditsTheRowsShowsTheEmailAndLogsOut() {
        MyMainActivity main = startApp();
        String uid = loginNewUser();
        MyLoginUser loginUser = MyApp.loginManager.loginUser;
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(4).select();
        idle();
        View profile = null;
        // Picks out the profile fragment's view among the main screen's fragments.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyProfileFragmentActivity) {
                profile = f.getView();
            }
        }
        ShadowActivity shadow = org.robolectric.Shadows.shadowOf(main);
        // Empties the queue of started intents, so that the next read returns the picker opened by
        // a row tap.
        while (shadow.getNextStartedActivity() != null) {
            // the login and permission requests opened at the start
        }

        String[] values = {"Giulia", "Verdi", "3209876543"};
        int[] labels = {R.string.strlocProfileNameLabel, R.string.strlocProfileSurnameLabel, R.string.strlocProfilePhoneLabel};
        String[] keys = {"name", "surname", "phone"};
        // For each row: tap it, build the picker from the started intent, check its title, type
        // and save, hand the result back, then check the row label and the database field.
        for (int i = 0; i < 3; i++) {
            row(profile, i).performClick();
            Intent intent = shadow.getNextStartedActivity();
            Activity picker = Robolectric.buildActivity(MyPickerOneLineString.class, intent).setup().get();
            assertEquals(main.getString(labels[i]), ((TextView) picker.findViewById(R.id.my_picker_title)).getText().toString());
            ((EditText) picker.findViewById(R.id.my_picker_string)).setText(values[i]);
            picker.findViewById(R.id.my_picker_save_button).performClick();
            ShadowActivity pickerShadow = org.robolectric.Shadows.shadowOf(picker);
            // Delivers the picker's result code and intent to the main screen as an activity
            // result; without this step the main screen never receives the edited value.
            shadow.receiveResult(intent, pickerShadow.getResultCode(), pickerShadow.getResultIntent());
            idle();

            assertEquals(values[i], label(row(profile, i)));
            assertEquals(values[i], readDatabase("prod/users/" + uid + "/profile/" + keys[i]));
        }
        assertEquals(values[0], loginUser.getName(uid));
        assertEquals(values[1], loginUser.getSurname(uid));
        assertEquals(values[2], loginUser.getPhone(uid));
        // The email row shows the auth account's email.
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getEmail(), label(row(profile, 3)));

        // The logout row signs out, starts the login screen and sets auto-login off for this uid,
        // so the next login screen does not sign the user back in.
        row(profile, 4).performClick();
        idle();
        assertEquals(MyLoginActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("USER_AUTO_LOGIN_OFF", loginUser.getAutoLogin(uid));
    }
}
