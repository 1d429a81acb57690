/*
 * Turns an alarm broadcast into a notification. The reminder's id, text and priority arrive as
 * extras under the three keys declared below, and MyUtils writes them when it schedules the alarm.
 * The channel is created before each post because Android 8 and later need one.
 */
package com.meldazo.aisal.myutils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.meldazo.aisal.R;

/**
 * Receives the alarms set by MyUtils.setInternalReminder and shows the reminder text as a
 * notification.
 */
public class MyReminderReceiver extends BroadcastReceiver {

    /**
     * These extra keys are shared with MyUtils.setInternalReminder. If one is renamed on only one
     * side, the notification loses its text, its priority or its own id.
     */
    public static final String KEY_REMINDER_ID = "KEY_REMINDER_ID";
    public static final String KEY_REMINDER_TEXT = "KEY_REMINDER_TEXT";
    public static final String KEY_REMINDER_PRIORITY = "KEY_REMINDER_PRIORITY";
    private static final String CHANNEL_ID = "therapy_reminders";

    @Override
    public void onReceive(Context context, Intent intent) {
        MyUtils.logCurrentMethod("MyReminderReceiver:onReceive");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel that already exists leaves it unchanged, so this can run on every
        // broadcast. From Android 8, the channel's high importance decides how the notification is
        // shown, not setPriority.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.strlocPageTitle_Therapies), NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.tabbar_therapies_on)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(intent.getStringExtra(KEY_REMINDER_TEXT))
                .setPriority(intent.getIntExtra(KEY_REMINDER_PRIORITY, NotificationCompat.PRIORITY_DEFAULT))
                .setAutoCancel(true);
        // One notification per reminder id, so reminders shown together do not replace each other.
        manager.notify(intent.getIntExtra(KEY_REMINDER_ID, 0), builder.build());
    }
}
