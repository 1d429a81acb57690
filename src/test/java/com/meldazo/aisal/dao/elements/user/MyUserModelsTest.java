/*
 * Logs a new user in, writes a profile, one therapy, one episode and one favourite through the
 * network user manager, then blanks the name on the device. It then reads the node back with
 * checkUser and checks that the returned MyUser holds each section and that the device stores hold
 * the read-back values. The order of steps matters: idle() after the writes lets them land before
 * the name is blanked. The idle() after checkUser lets the callback fill the list before
 * read.get(0) is taken.
 */
package com.meldazo.aisal.dao.elements.user;

import static org.junit.Assert.assertEquals;

import com.meldazo.aisal.AppTestSupport;
import com.meldazo.aisal.dao.MyEpisodes;
import com.meldazo.aisal.dao.MyFavorite;
import com.meldazo.aisal.dao.MyTherapies;
import com.meldazo.aisal.dao.core.MyEpisodeDetailsManager;
import com.meldazo.aisal.interfaces.CompletionListenerWithDataAndError;
import com.meldazo.aisal.login.MyLoginUser;
import com.meldazo.aisal.mynetwork.MyNetworkUserManager;
import com.meldazo.aisal.mysystem.MyApp;
import com.meldazo.aisal.mysystem.MyError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The user sections round-trip: what the update methods write under prod/users/<uid> is read
 * back whole by checkUser, through MyUser and its sections, and saved on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class MyUserModelsTest {

    @Test
    public void userNodeWrittenByTheUpdatesIsReadBackAndSaved() {
        AppTestSupport.startApp();
        String uid = AppTestSupport.loginNewUser();
        MyLoginUser loginUser = MyApp.loginManager.loginUser;
        MyNetworkUserManager users = MyApp.networkManager.usersManager;
        // The end date is six days (6 × 86,400,000 ms) after the start. Both dates have a nonzero
        // millisecond part, so the later equality checks fail if the round trip drops
        // milliseconds.
        Date start = new Date(1700000000123L);
        Date end = new Date(1700000000123L + 6 * 86400000L);

        // Name, surname and phone are saved for uid first, so the profile update that follows has
        // them to send. The null listener means nothing waits on the result; idle() at the end of
        // the writes does that instead.
        loginUser.saveName("Ada", uid, false);
        loginUser.saveSurname("Rossi", uid, false);
        loginUser.savePhone("3331234567", uid, false);
        users.updateMyUserProfileWithCompletion(null);
        // entities built but not stored: only the read-back stores them on the device
        MyTherapies therapy = new MyTherapies();
        therapy.setTherapyID("th_1");
        therapy.setProductID("P1");
        // The diary is a JSON text that is later compared by equality, so the stored string must
        // come back character for character.
        therapy.setDiary("{\"elements\":{}}");
        therapy.setDurationDays(7);
        therapy.setTimesDaily(2);
        therapy.setReminderDailyEnabled("YES");
        therapy.setReminderDailyText("Prendi P1");
        therapy.setReminderDailyTimings("08:00,20:00");
        therapy.setReminderEmptyEnabled("NO");
        therapy.setStartDate(start);
        therapy.setEndDate(end);
        therapy.setStatus("ENABLED");
        users.updateMyUserTherapy(therapy, null);
        MyEpisodes episode = new MyEpisodes();
        episode.setEpisodeID("ep_1");
        episode.setCategoryID("ARTROSI");
        episode.setDetails("{\"pain\":4}");
        episode.setEpisodeDate(end);
        episode.setStatus("ENABLED");
        users.updateMyUserEpisode(episode, null);
        MyFavorite favorite = new MyFavorite();
        // The favourite's entity ID combines the uid, the element type and the product ID. The
        // saved favourite is later matched on this exact string.
        favorite.setEntityID(uid + "_ELEMENT_TYPE_PRODUCT_P1");
        favorite.setElementID("P1");
        favorite.setElementType("ELEMENT_TYPE_PRODUCT");
        favorite.setStatus("ENABLED");
        users.updateMyUserFavorite(favorite, null);
        // Runs the pending work so all four writes have completed before the device copy of the
        // name is cleared.
        AppTestSupport.idle();
        loginUser.saveName("", uid, false); // forgotten on the device

        // A list holds the result because the anonymous listener can only touch effectively final
        // locals. If onDone never runs, read.get(0) throws and the test fails.
        List<MyUser> read = new ArrayList<>();
        users.checkUser(uid, new CompletionListenerWithDataAndError<MyUser, MyError>() {
            @Override
            public void onDone(MyUser user) {
                read.add(user);
            }

            @Override
            public void onDoneWithError(MyUser user, MyError error) {
                // The error path fails the test at once and reports the error code.
                throw new AssertionError("no user node, error " + error.code);
            }
        });
        AppTestSupport.idle();

        MyUser user = read.get(0);
        assertEquals(uid, user.profile.userID);
        assertEquals("Rossi", user.profile.surname);
        // Exactly one element is expected in each section, since a single therapy, episode and
        // favourite were written.
        assertEquals(1, user.therapies.elements.size());
        assertEquals(1, user.episodes.elements.size());
        assertEquals(1, user.favorites.elements.size());
        assertEquals(7, user.therapies.elements.get(0).durationDays);

        // The name was blanked on the device after the writes, so "Ada" here can only have come
        // from the read-back.
        assertEquals("Ada", loginUser.getName(uid));
        assertEquals("3331234567", loginUser.getPhone(uid));
        List<MyTherapies> therapies = MyApp.dataManager.getAllTherapies();
        assertEquals(1, therapies.size());
        MyTherapies saved = therapies.get(0);
        assertEquals("th_1", saved.getTherapyID());
        assertEquals("P1", saved.getProductID());
        assertEquals(therapy.getDiary(), saved.getDiary());
        assertEquals(Integer.valueOf(7), saved.getDurationDays());
        assertEquals(Integer.valueOf(2), saved.getTimesDaily());
        // The four reminder fields are joined into one string so that a single assertion shows
        // them all when any one differs.
        assertEquals("YES Prendi P1 08:00,20:00 NO", saved.getReminderDailyEnabled() + " " + saved.getReminderDailyText()
                + " " + saved.getReminderDailyTimings() + " " + saved.getReminderEmptyEnabled());
        assertEquals(start, saved.getStartDate());
        assertEquals(end, saved.getEndDate());
        // The episode is looked up through the category list because it was written with category
        // ID ARTROSI.
        MyEpisodes savedEpisode = MyEpisodeDetailsManager.getInstance().getAllEpisodesForArtrosi().get(0);
        assertEquals("ep_1", savedEpisode.getEpisodeID());
        assertEquals(episode.getDetails(), savedEpisode.getDetails());
        assertEquals(end, savedEpisode.getEpisodeDate());
        MyFavorite savedFavorite = MyApp.dataManager.allFavorites().get(0);
        assertEquals(favorite.getEntityID(), savedFavorite.getEntityID());
        assertEquals("P1", savedFavorite.getElementID());
        assertEquals("ELEMENT_TYPE_PRODUCT", savedFavorite.getElementType());
    }
}
