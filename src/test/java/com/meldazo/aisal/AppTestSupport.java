package com.meldazo.aisal;

import com.google.firebase.auth.FirebaseAuth;
import com.meldazo.aisal.activities.system.MyMainActivity;
import com.meldazo.aisal.mysystem.MyApp;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.UUID;

/**
 * Shared steps of the tests: the app's start and a signed-in user. The auth and database
 * stand-ins are singletons that outlive a test, so each test starts signed out and uses new emails.
 */
public final class AppTestSupport {

    public static final String PASSWORD = "segreta1";

    private AppTestSupport() {
    }

    /** Starts the app the way its launcher does (MyMainActivity, which configures MyApp), signed out. */
    public static MyMainActivity startApp() {
        FirebaseAuth.getInstance().signOut();
        MyMainActivity activity = Robolectric.buildActivity(MyMainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Runs what is posted to the main looper (auth and database callbacks land there). */
    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    public static String newEmail() {
        return "u" + UUID.randomUUID().toString().substring(0, 8) + "@esempio.it";
    }

    /** A new account signed in through the app's login manager; returns its uid. */
    public static String loginNewUser() {
        String email = newEmail();
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, PASSWORD);
        FirebaseAuth.getInstance().signOut();
        MyApp.loginManager.login(email, PASSWORD, null);
        idle();
        return MyApp.loginManager.getUserLoggedId();
    }

    /** The node at path in the database stand-in (a map for nodes), read as the app reads it. */
    @SuppressWarnings("unchecked")
    public static <T> T readDatabase(String path) {
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return (T) value[0];
    }
}
