/*
 * Robolectric tests of the main activity, driven through its lifecycle with an ActivityController
 * and observed through its ShadowActivity, which records the permission requests made and the
 * activities started. The first test checks that storage is requested first, that the camera is
 * requested only after the storage answer and a resume, and that nothing is requested again once
 * the camera is denied. The second test checks that a logout through MyApp.loginManager starts the
 * login screen only while the activity is started.
 */
package com.meldazo.aisal.activities.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.Manifest;
import android.content.pm.PackageManager;

import com.meldazo.aisal.activities.login.MyLoginActivity;
import com.meldazo.aisal.mysystem.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The main screen: the permissions it asks for and the logout events it hears. */
@RunWith(RobolectricTestRunner.class)
public class MyMainActivityTest {

    /**
     * Grant result handed to onRequestPermissionsResult to act out a user refusing a permission.
     */
    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    @Test
    public void permissionsAreAskedOneAtATimeAndNotAgainAfterADenial() {
        // Toasts are recorded across the whole run, so resetting here means the null check below
        // sees only what this setup showed.
        ShadowToast.reset();
        ActivityController<MyMainActivity> controller = Robolectric.buildActivity(MyMainActivity.class).setup();
        MyMainActivity main = controller.get();
        ShadowActivity shadow = Shadows.shadowOf(main);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        assertNull("the camera was asked while the storage request was pending", ShadowToast.getTextOfLatestToast());

        // Denying storage and then pausing and resuming is what leads the activity to ask for the
        // camera; the request codes are passed as given.
        main.onRequestPermissionsResult(112, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{DENIED});
        controller.pause().resume();
        assertEquals(Manifest.permission.CAMERA, shadow.getLastRequestedPermission().requestedPermissions[0]);

        main.onRequestPermissionsResult(115, new String[]{Manifest.permission.CAMERA}, new int[]{DENIED});
        // The last request is kept so that assertSame below proves the resume after the camera
        // denial made no new request.
        ShadowActivity.PermissionsRequest last = shadow.getLastRequestedPermission();
        controller.pause().resume();
        assertSame(last, shadow.getLastRequestedPermission());
    }

    @Test
    public void logoutOpensTheLoginOnlyWhileTheScreenIsStarted() {
        ActivityController<MyMainActivity> controller = Robolectric.buildActivity(MyMainActivity.class).setup();
        ShadowActivity shadow = Shadows.shadowOf(controller.get());

        // Stopped, the activity is no longer started, and clearing the queue leaves only what the
        // logout itself might start.
        controller.pause().stop();
        shadow.clearNextStartedActivities();
        MyApp.loginManager.logout(null);
        assertNull(shadow.getNextStartedActivity());

        // Restart and resume bring the activity back to started, so the same logout must now open
        // the login screen.
        controller.restart().resume();
        shadow.clearNextStartedActivities();
        MyApp.loginManager.logout(null);
        assertEquals(MyLoginActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
