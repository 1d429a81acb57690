/*
 * Saves a therapy through the therapy screens and reads the alarms scheduled with the shadow alarm
 * manager. It expects one alarm per day and timing, and a resave or delete cancels the earlier
 * alarms. A separate test calls setInternalReminder directly. It checks that a past time schedules
 * nothing, and that delivering a future alarm's intent makes the receiver post a notification
 * under the given ID with the given text.
 */
package com.meldazo.aisal.myutils;

import static com.meldazo.aisal.AppTestSupport.idle;
import static org.junit.Assert.*;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.meldazo.aisal.AppTestSupport;
import com.meldazo.aisal.R;
import com.meldazo.aisal.activities.therapies.MyTherapiesTest;
import com.meldazo.aisal.activities.therapies.MyTherapyDetailsActivity;
import com.meldazo.aisal.activities.therapies.MyTherapyModifierActivity;
import com.meldazo.aisal.dao.MyTherapies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** Reminders scheduled by the therapy screen's save, cancelled on resave and delete; a fired alarm shows its notification. */
@RunWith(RobolectricTestRunner.class)
public class MyRemindersTest {

    /**
     * The shadow of the application's AlarmManager lists the alarms that are currently scheduled.
     */
    private static ShadowAlarmManager alarms() {
        Application app = RuntimeEnvironment.getApplication();
        return Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** The scheduled alarm times, as "dd/MM HH:mm" in time order, each checked to carry the reminder text. */
    private static List<String> scheduled(MyTherapies th) {
        List<Long> times = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            // The saved intent of each alarm's PendingIntent must carry the therapy's reminder
            // text, so the text check runs for every alarm.
            Intent fired = Shadows.shadowOf(alarm.operation).getSavedIntent();
            assertEquals(th.getReminderDailyText(), fired.getStringExtra(MyReminderReceiver.KEY_REMINDER_TEXT));
            times.add(alarm.getTriggerAtMs());
        }
        // The times are sorted so that the comparison does not depend on the order in which alarms
        // were scheduled.
        Collections.sort(times);
        List<String> shown = new ArrayList<>();
        for (long t : times) shown.add(new SimpleDateFormat("dd/MM HH:mm").format(new Date(t)));
        return shown;
    }

    private static String at(MyTherapies th, int day, String time) {
        // Builds the expected entry for a day offset from the start date. For example, day 1 with
        // "11:00" gives the date one day after the start as "dd/MM " followed by "11:00".
        return new SimpleDateFormat("dd/MM ").format(new Date(th.getStartDate().getTime() + day * MyUtils.getOneDayMilliseconds())) + time;
    }

    @Test
    public void saveSchedulesOneAlarmPerDayAndTimingAndResaveOrDeleteCancelsOld() {
        AppTestSupport.startApp();
        AppTestSupport.loginNewUser();
        MyTherapies th = MyTherapiesTest.saveTherapy(null, 1, 2, 2);   // from tomorrow, 2 days at 11:00 and 12:00
        // Two days with two timings each give four alarms in time order.
        assertEquals(List.of(at(th, 0, "11:00"), at(th, 0, "12:00"), at(th, 1, "11:00"), at(th, 1, "12:00")), scheduled(th));

        Intent edit = new Intent(RuntimeEnvironment.getApplication(), MyTherapyModifierActivity.class)
                .putExtra(MyTherapyModifierActivity.BUNDLE_KEY_THERAPY_ID, th.getTherapyID());
        // Resaving the same therapy with one day must leave only that day's two alarms, so the
        // four earlier ones were cancelled.
        th = MyTherapiesTest.saveTherapy(edit, 1, 1, 2);
        assertEquals(List.of(at(th, 0, "11:00"), at(th, 0, "12:00")), scheduled(th));

        Intent details = new Intent(RuntimeEnvironment.getApplication(), MyTherapyDetailsActivity.class)
                .putExtra(MyTherapyDetailsActivity.BUNDLE_KEY_THERAPY_ID, th.getTherapyID());
        MyTherapyDetailsActivity d = Robolectric.buildActivity(MyTherapyDetailsActivity.class, details).setup().get();
        // Deleting the therapy from its details menu must cancel every remaining alarm.
        Shadows.shadowOf(d).clickMenuItem(R.id.delete);
        idle();
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void firedAlarmShowsItsTextAsNotification() {
        Application app = RuntimeEnvironment.getApplication();
        // A time a minute in the past is refused with false, and no alarm is scheduled.
        assertFalse(MyUtils.setInternalReminder(app, new Date(System.currentTimeMillis() - 60000), 2, "passato", 1));
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        // The last argument, 7, is the ID that the fired notification is later looked up by.
        assertTrue(MyUtils.setInternalReminder(app, new Date(System.currentTimeMillis() + 60000), 2, "È ora di assumere Gel!", 7));

        // the alarm's broadcast reaches the receiver the manifest declares
        app.sendBroadcast(Shadows.shadowOf(alarms().getNextScheduledAlarm().operation).getSavedIntent());
        idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is fetched by the ID 7 given when scheduling, and its content text must
        // equal the reminder text.
        Notification shown = Shadows.shadowOf(nm).getNotification(7);
        assertEquals("È ora di assumere Gel!", Shadows.shadowOf(shown).getContentText().toString());
    }
}
