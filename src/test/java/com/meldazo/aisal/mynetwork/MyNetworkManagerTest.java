/*
 * Drives the connection state by writing .info/connected and checks three things. It checks the
 * connected flag and the connect/disconnect events posted on the EventBus, and that a favourite is
 * written under prod/users/<uid>. It also checks that writes attempted offline report an error and
 * leave the user node empty, while the value stays on the device. Finally, it checks that the
 * handler list keeps one handler per reference and that removing it detaches the listener. The
 * read helper and setConnected both run idle() so that listeners have fired before assertions.
 */
package com.meldazo.aisal.mynetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.meldazo.aisal.AppTestSupport;
import com.meldazo.aisal.interfaces.CompletionListenerWithDataAndError;
import com.meldazo.aisal.mynotification.NotificationUserConnected;
import com.meldazo.aisal.mynotification.NotificationUserDisconnected;
import com.meldazo.aisal.mysystem.MyApp;
import com.meldazo.aisal.mysystem.MyError;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Connectivity and sync, offline writes, and the listener bookkeeping of MyNetworkManager. */
@RunWith(RobolectricTestRunner.class)
public class MyNetworkManagerTest {

    /** Records the connectivity events the app posts. */
    public static class Events {
        /**
         * Events are kept in arrival order; the tests look only at the last one.
         */
        public final List<String> got = new ArrayList<>();

        @Subscribe
        public void on(NotificationUserConnected event) {
            got.add("connected");
        }

        @Subscribe
        public void on(NotificationUserDisconnected event) {
            got.add("disconnected");
        }
    }

    /** Counts what a value listener hears. */
    private static class Hearing implements ValueEventListener {
        final List<Object> heard = new ArrayList<>();

        @Override
        public void onDataChange(DataSnapshot snapshot) {
            // Each delivered snapshot's value is recorded, so a single-value read adds exactly one
            // entry.
            heard.add(snapshot.getValue());
        }

        @Override
        public void onCancelled(DatabaseError error) {
        }
    }

    // The database stand-in outlives the test: it is always left online.
    @After
    public void backOnline() {
        // Resets the connection after every test, whether it passed or failed.
        setConnected(true);
    }

    private static void setConnected(boolean connected) {
        // Connectivity is switched by writing the connected child of .info. idle() lets the app's
        // listener update isConnected and post its event before the caller asserts.
        FirebaseDatabase.getInstance().getReference(".info")
                .updateChildren(Collections.singletonMap("connected", connected), null);
        AppTestSupport.idle();
    }

    /**
     * A one-shot read: a fresh listener, idle() to deliver, then the first value. The value is
     * null when nothing is stored at the path, as checked for the user node offline.
     */
    private static Object read(String path) {
        Hearing once = new Hearing();
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(once);
        AppTestSupport.idle();
        return once.heard.get(0);
    }

    @Test
    public void connectedFlagEventsAndWritesUnderTheUser() {
        AppTestSupport.startApp();
        String uid = AppTestSupport.loginNewUser();
        assertTrue(MyApp.networkManager.isConnected());

        Events events = new Events();
        // The subscriber is unregistered in finally, so a failed assertion does not leave it
        // receiving events in later code.
        EventBus.getDefault().register(events);
        try {
            setConnected(false);
            assertFalse(MyApp.networkManager.isConnected());
            // Only the last event is checked, since events posted while the app started may
            // already be in the list.
            assertEquals("disconnected", events.got.get(events.got.size() - 1));
            setConnected(true);
            assertTrue(MyApp.networkManager.isConnected());
            assertEquals("connected", events.got.get(events.got.size() - 1));
        } finally {
            EventBus.getDefault().unregister(events);
        }

        // Turning a category's favourite on writes a child under the user's favorites. Its key is
        // not known to the test, so the single value is taken through the iterator.
        MyApp.dataManager.getCategoryById("ARTROSI").setFavoriteON();
        AppTestSupport.idle();
        Map<?, ?> favorites = (Map<?, ?>) read("prod/users/" + uid + "/favorites");
        Map<?, ?> favorite = (Map<?, ?>) favorites.values().iterator().next();
        assertEquals(1, favorites.size());
        assertEquals("ARTROSI", favorite.get("elementID"));
        assertEquals("ENABLED", favorite.get("status"));
    }

    @Test
    public void offlineWritesAreRefused() {
        AppTestSupport.startApp();
        String uid = AppTestSupport.loginNewUser();
        setConnected(false);

        List<MyError> errors = new ArrayList<>();
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("prod/users/" + uid + "/profile");
        // While offline this update must report through onDoneWithError; onDone would fail the
        // test.
        MyApp.networkManager.updateChildValuesOnRef(ref, Collections.singletonMap("name", "Ada"),
                new CompletionListenerWithDataAndError<DatabaseReference, MyError>() {
                    @Override
                    public void onDone(DatabaseReference data) {
                        throw new AssertionError("written while offline");
                    }

                    @Override
                    public void onDoneWithError(DatabaseReference data, MyError error) {
                        errors.add(error);
                    }
                });
        MyApp.loginManager.loginUser.saveName("Ada", uid, true); // the profile screen's save
        MyApp.dataManager.getCategoryById("ARTROSI").setFavoriteON();
        AppTestSupport.idle();

        // Exactly one error is expected: only the direct update was given a listener. saveName and
        // setFavoriteON add none here.
        assertEquals(1, errors.size());
        assertEquals(0, errors.get(0).code);
        // None of the three offline writes reached the server, so the whole user node reads as
        // null.
        assertNull(read("prod/users/" + uid));
        assertEquals("Ada", MyApp.loginManager.loginUser.getName(uid)); // kept on the device
    }

    @Test
    public void handlerBookkeeping() {
        AppTestSupport.startApp();
        List<MyNetworkDataHandler> list = new ArrayList<>();
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("prod/users/handlers/profile");
        Hearing first = new Hearing();
        Hearing second = new Hearing();
        ref.addValueEventListener(first);
        // Adding a second listener for the same reference and handler type returns the existing
        // handler. The list stays at one entry and the first listener remains its value.
        MyNetworkDataHandler handler = MyApp.networkManager.addHandlerToList(list, first, ref, "HANDLER_TYPE_UPDATE");
        assertSame(handler, MyApp.networkManager.addHandlerToList(list, second, ref, "HANDLER_TYPE_UPDATE"));
        assertSame(first, handler.handlerValue);
        assertEquals(1, list.size());
        // idle() delivers the initial value to the first listener; the count taken afterwards is
        // the baseline for the removal check.
        AppTestSupport.idle();
        int heard = first.heard.size();

        // Removal is keyed by the reference's path. The unchanged count afterwards shows that the
        // listener was detached too, while the read below shows that the write itself still
        // landed.
        MyApp.networkManager.removeHandlerFromList(list, ref.getPath());
        ref.updateChildren(Collections.singletonMap("name", "Ada"), null);
        AppTestSupport.idle();
        assertTrue(list.isEmpty());
        assertEquals(heard, first.heard.size());
        assertEquals("Ada", ((Map<?, ?>) read("prod/users/handlers/profile")).get("name"));
    }
}
