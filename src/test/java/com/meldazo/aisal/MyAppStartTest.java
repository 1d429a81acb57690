/*
 * Finds the launcher activity from the package manager and starts it under Robolectric. It checks
 * the main screen's five tabs through the title in each tab's custom view, in order. It then
 * drains the intents started during startup until one names a component, and expects that one to
 * be the login screen.
 */
package com.meldazo.aisal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.meldazo.aisal.activities.login.MyLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start, as its host does it: the activity named by the manifest's launcher intent
 * is launched; it shows the five tabs and opens the login screen over them.
 * Also the README's start command: mvn -q test -Dtest=MyAppStartTest
 */
@RunWith(RobolectricTestRunner.class)
public class MyAppStartTest {

    @Test
    public void launcherActivityShowsFiveTabsAndOpensLogin() throws Exception {
        // getLaunchIntentForPackage resolves the manifest activity with the MAIN action and the
        // LAUNCHER category. It returns null when none is declared.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("no launcher activity in the manifest", launch);
        // The class is loaded by name from the intent's component, so the test follows whatever
        // the manifest declares.
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);

        // setup takes the activity through create, start and resume. Idling the main looper then
        // runs work posted during startup.
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();
        ShadowLooper.idleMainLooper();

        ViewPager pager = activity.findViewById(R.id.container);
        assertEquals(5, pager.getAdapter().getCount());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        String[] expected = {
                activity.getString(R.string.strlocPageTitle_Categories), activity.getString(R.string.strlocPageTitle_Favorites),
                activity.getString(R.string.strlocPageTitle_Therapies), activity.getString(R.string.strlocPageTitle_Products),
                activity.getString(R.string.strlocPageTitle_Profile)};
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            // Each tab uses a custom view, and its title is read from the tab_title text inside
            // that view.
            TextView title = tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_title);
            assertEquals(expected[i], title.getText().toString());
            shown.append(title.getText()).append(' ');
        }

        // onResume also asks for the storage permission; the login is among the started screens
        Intent next;
        do {
            next = Shadows.shadowOf(activity).getNextStartedActivity();
            // getNextStartedActivity returns null once every started intent has been consumed, so
            // an empty queue fails here.
            assertNotNull("the login screen was not opened", next);
        } while (next.getComponent() == null);
        assertEquals(MyLoginActivity.class.getName(), next.getComponent().getClassName());
        // Prints a one-line summary of the launched activity, the tab titles and the screen in
        // front.
        System.out.println("Avviata " + main.getSimpleName() + " con le schede: " + shown.toString().trim()
                + "; in primo piano: " + next.getComponent().getShortClassName());
    }
}
