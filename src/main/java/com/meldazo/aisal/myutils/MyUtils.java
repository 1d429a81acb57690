/*
 * Static helpers used across the app. They read typed values out of loosely typed maps built from
 * JSON or database snapshots, and convert dates to and from the JSON text form. They also test
 * days and months, give spans in milliseconds and look up resources through the application
 * context. The map readers return an empty string, zero or false when a key is missing. Reminders
 * pair setInternalReminder with cancelInternalReminder through a PendingIntent keyed by the
 * reminder id, which MyReminderReceiver later turns into a notification.
 */
package com.meldazo.aisal.myutils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.firebase.database.DataSnapshot;
import com.meldazo.aisal.mysystem.MyApp;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MyUtils {

    private static final String TAG = "AppFarmacieTerapie";
    // Dates in the JSON models: keeps the milliseconds and the zone, so a save and reload match.
    private static final String JSON_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    public static void logCurrentMethod(String method) {
        Log.d(TAG, method);
    }

    /* Maps */

    public static String getMapString(Map<String, Object> map, String key) {
        // A missing key and a null value both give "", so callers cannot tell them apart. Other
        // values go through toString, so 5L gives "5".
        Object value = map.get(key);
        return value == null ? "" : value.toString();
    }

    public static String getMapString_NotEmpty(Map<String, Object> map, String key, String defaultValue) {
        String value = getMapString(map, key);
        return value.isEmpty() ? defaultValue : value;
    }

    /**
     * Numbers are truncated to long, so 3.9 gives 3. Text is parsed as a decimal, so "12.5" gives
     * 12. Null or unparsable text gives 0.
     */
    public static long getMapNumber(Map<String, Object> map, String key) {
        Object value = map.get(key);
        if (value instanceof Number) return ((Number) value).longValue();
        try {
            return value == null ? 0 : Double.valueOf(value.toString()).longValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean getMapBoolean(Map<String, Object> map, String key) {
        Object value = map.get(key);
        if (value instanceof Boolean) return (Boolean) value;
        // Only a Boolean or text equal to "true" (ignoring case) counts as true. "1", "yes" and
        // null all give false.
        return value != null && Boolean.parseBoolean(value.toString());
    }

    /**
     * Copies the object into a HashMap and converts nested objects and arrays recursively through
     * jsonValue. The result holds only maps, lists, JSON primitives and null.
     */
    public static Map<String, Object> jsonToMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, jsonValue(json.get(key)));
        }
        return map;
    }

    private static Object jsonValue(Object value) throws JSONException {
        if (value instanceof JSONObject) return jsonToMap((JSONObject) value);
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) list.add(jsonValue(array.get(i)));
            return list;
        }
        // JSONObject.NULL becomes a Java null, so the map readers treat it like a missing key.
        return value == JSONObject.NULL ? null : value;
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> getMapFromSnapshot(DataSnapshot snapshot) {
        // Firebase returns a node that has children as a map keyed by child name, with nested
        // nodes as nested maps.
        return (Map<String, Object>) snapshot.getValue();
    }

    /* Dates */

    public static String getDateToJson(Date date) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        // Locale.US keeps the digits fixed whatever the device language is, and the zone is
        // written as a numeric offset such as +0200.
        return new SimpleDateFormat(JSON_DATE_FORMAT, Locale.US).format(date);
    }

    public static Date getDateFromJson(String str) {
        // Null, empty or whitespace-only text gives null without logging. Text in any other layout
        // is logged and also gives null.
        if (StringUtils.isBlank(str)) return null;
        try {
            return new SimpleDateFormat(JSON_DATE_FORMAT, Locale.US).parse(str);
        } catch (ParseException e) {
            Log.e(TAG, "Could not parse date: \"" + str + "\"");
            return null;
        }
    }

    public static boolean isSameDay(Date date1, Date date2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(date2);
        // Both dates are read in the default time zone. The year is compared too, so the same day
        // of the year in two different years does not match.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    // month is zero-based (Calendar.MONTH); the year is not compared.
    public static boolean isMonth(Date date, int month) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.MONTH) == month;
    }

    public static long getOneHourMilliseconds() {
        // This is 3,600,000. The long literal keeps the multiplication in long arithmetic.
        return 60L * 60 * 1000;
    }

    public static long getOneDayMilliseconds() {
        return 24 * getOneHourMilliseconds();
    }

    public static long getDaysMilliseconds(int days) {
        // days is widened to long before the multiplication, so 30 days gives 2,592,000,000
        // without int overflow.
        return days * getOneDayMilliseconds();
    }

    public static String getCurrentTimestampString() {
        return String.valueOf(System.currentTimeMillis());
    }

    /* Strings and resources */

    public static boolean isStringEmptyOrNull(String str) {
        return str == null || str.isEmpty();
    }

    public static String getString(int resId) {
        // MyApp.ctx must be set before any call.
        return MyApp.ctx.getString(resId);
    }

    public static int getDrawableResourceIdByName(String name) {
        // Looks up a name among this app's drawables. getIdentifier returns 0 when no drawable has
        // that name.
        return MyApp.ctx.getResources().getIdentifier(name, "drawable", MyApp.ctx.getPackageName());
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    public static void openUrl(Context context, String url) {
        logCurrentMethod("MyUtils:openUrl");
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /* Reminders */

    // priority: the notification priority (NotificationCompat.PRIORITY_*).
    public static boolean setInternalReminder(Context context, Date date, int priority, String text, int id) {
        logCurrentMethod("MyUtils:setInternalReminder");
        // A null date or a date already past schedules nothing and returns false, so callers can
        // tell whether a reminder was set.
        if (date == null || date.before(new Date())) {
            return false;
        }
        Intent intent = new Intent(context, MyReminderReceiver.class);
        intent.putExtra(MyReminderReceiver.KEY_REMINDER_ID, id);
        intent.putExtra(MyReminderReceiver.KEY_REMINDER_TEXT, text);
        intent.putExtra(MyReminderReceiver.KEY_REMINDER_PRIORITY, priority);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP fires at the wall-clock time and wakes the device. Setting an alarm with an
        // equal PendingIntent, meaning the same id, replaces the earlier alarm.
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, date.getTime(), getReminderPendingIntent(context, id, intent));
        return true;
    }

    public static void cancelInternalReminder(Context context, int id) {
        logCurrentMethod("MyUtils:cancelInternalReminder");
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // An intent without extras is enough here, because PendingIntent matching ignores extras.
        // It compares the target class and the request code, which is the reminder id.
        alarmManager.cancel(getReminderPendingIntent(context, id, new Intent(context, MyReminderReceiver.class)));
    }

    // The request code is the reminder id, so cancelling with the same id finds the same alarm.
    private static PendingIntent getReminderPendingIntent(Context context, int id, Intent intent) {
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // FLAG_IMMUTABLE exists from Android 6, and newer Android versions require every
        // PendingIntent to state whether it is mutable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) flags |= PendingIntent.FLAG_IMMUTABLE;
        return PendingIntent.getBroadcast(context, id, intent, flags);
    }
}
