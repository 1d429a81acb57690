package com.meldazo.aisal.mypush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.firebase.messaging.FirebaseMessaging;
import com.meldazo.aisal.AppTestSupport;
import com.meldazo.aisal.mysystem.MyApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Set;

/** Push topics: what MyPushManager records and what it asks the messaging stand-in for. */
@RunWith(RobolectricTestRunner.class)
public class MyPushManagerTest {

    private MyPushManager push;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startApp();
        push = new MyPushManager();
        push.initialize();
        push.logout();
        topics().clear();
    }

    private static String recorded() {
        return MyApp.getSharedPreferences().getString("KEY_ALL_PUSH_SUBSCRIPTIONS", "");
    }

    // The stand-in keeps the topics the way the push server would; the real client shows no list.
    @SuppressWarnings("unchecked")
    private static Set<String> topics() throws Exception {
        Field field = FirebaseMessaging.class.getDeclaredField("topics");
        field.setAccessible(true);
        return (Set<String>) field.get(FirebaseMessaging.getInstance());
    }

    @Test
    public void pushTokenSubscribesTheFixedTopics() throws Exception {
        push.initializePushToken("token-1");

        assertEquals("token-1", push.getPushToken());
        assertEquals("default,news", recorded());
        assertTrue(topics().contains("default") && topics().contains("news"));
    }

    @Test
    public void topicListEditing() throws Exception {
        for (String topic : new String[]{"a", "news", "news_it", "news", "b"}) {
            push.registerForPushChannel(topic);
        }
        assertEquals("a,news,news_it,b", recorded()); // "news" twice, recorded once

        push.unRegisterForPushChannel("news"); // in the middle, next to news_it
        assertEquals("a,news_it,b", recorded());
        assertFalse(topics().contains("news"));

        push.registerForPushChannel("news"); // news_it being recorded does not count as news
        assertEquals("a,news_it,b,news", recorded());
        assertTrue(topics().contains("news"));

        push.unRegisterForPushChannel("a"); // first
        push.unRegisterForPushChannel("news"); // last
        assertEquals("news_it,b", recorded());
        assertEquals(Set.of("news_it", "b"), topics());

        push.logout(); // clears the record only: b is subscribed again
        topics().remove("b");
        push.registerForPushChannel("b");
        assertEquals("b", recorded());
        assertTrue(topics().contains("b"));
    }
}
