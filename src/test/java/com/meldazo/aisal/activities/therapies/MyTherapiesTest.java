/*
 * Robolectric tests of the therapies tab, the therapy creator and modifier, the product chooser
 * and the details screen, plus static helpers that MyTherapyDiaryManagerTest reuses. Each test
 * fixes a noon time zone, signs out of FirebaseAuth, sets up the main activity and logs in a fresh
 * user; tearDown restores the zone. saveTherapy fills the modifier through its table rows and
 * returns the stored therapy. elements and take read and write the diary through
 * MyTherapyDiaryManager. therapiesTab, drainUntil and sections find the tab view, the intent
 * started for a screen and the section views of a table.
 */
package com.meldazo.aisal.activities.therapies;

import static com.meldazo.aisal.AppTestSupport.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.auth.FirebaseAuth;
import com.meldazo.aisal.AppTestSupport;
import com.meldazo.aisal.R;
import com.meldazo.aisal.activities.products.MyProductChooserActivity;
import com.meldazo.aisal.activities.system.MyMainActivity;
import com.meldazo.aisal.dao.MyTherapies;
import com.meldazo.aisal.dao.core.MyTherapyDiaryManager;
import com.meldazo.aisal.dao.therapy.MyTherapyDiary;
import com.meldazo.aisal.dao.therapy.MyTherapyDiaryElement;
import com.meldazo.aisal.mysystem.MyApp;
import com.meldazo.aisal.myutils.MyUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/** Therapies tab, creator/modifier, product chooser, therapy details. */
@RunWith(RobolectricTestRunner.class)
public class MyTherapiesTest {

    /**
     * The default zone is JVM-wide, so the one replaced in setUp is kept here and put back in
     * tearDown for later tests.
     */
    private TimeZone savedZone;
    private ActivityController<MyMainActivity> main;
    private String uid;

    @Before
    public void setUp() {
        // The zone is set before any activity is built, so every date the app computes during the
        // test uses it.
        savedZone = useNoonZone();
        FirebaseAuth.getInstance().signOut();
        main = Robolectric.buildActivity(MyMainActivity.class).setup();
        idle();
        // The new user's id builds the database paths that the tests read the synced therapies
        // from.
        uid = AppTestSupport.loginNewUser();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(savedZone);
    }

    /** A zone without DST where it is now 12:xx, so the 02:00 start of a day and "today" never straddle midnight. */
    public static TimeZone useNoonZone() {
        TimeZone saved = TimeZone.getDefault();
        // Milliseconds since the epoch divided into hours, modulo 24, give the current UTC hour, 0
        // to 23.
        long utcHour = System.currentTimeMillis() / 3600000L % 24;
        // The offset is 12 minus that hour: at 15 UTC this gives "GMT-03:00", at 0 UTC
        // "GMT+12:00", so local time is 12:xx; a fixed GMT offset has no DST.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+03d:00", 12 - utcHour)));
        return saved;
    }

    /**
     * Fills the therapy screen opened by intent (null: the creator from the tab's add menu) and saves it:
     * start moved to today + days with the date picker, duration and times daily reached with the +/- buttons.
     */
    public static MyTherapies saveTherapy(Intent intent, int days, int durationDays, int timesDaily) {
        // Without extras the modifier opens in create mode, since no therapy id is passed.
        if (intent == null) intent = new Intent(RuntimeEnvironment.getApplication(), MyTherapyModifierActivity.class);
        MyTherapyModifierActivity m = Robolectric.buildActivity(MyTherapyModifierActivity.class, intent).setup().get();
        ViewGroup table = m.findViewById(R.id.my_table_container);
        // Row 2 of the table is the start date; its change button opens a DatePickerDialog,
        // fetched below as the latest dialog.
        table.getChildAt(2).findViewById(R.id.my_row_change_button).performClick();
        // Counted from now in the noon zone, so an offset of -2 is two days ago and never crosses
        // midnight.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, which is also what DatePickerDialog.updateDate takes.
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Rows 4 and 6 hold the duration in days and the times per day.
        press(table.getChildAt(4), durationDays);
        press(table.getChildAt(6), timesDaily);
        // The bottom button saves; the activity finishing is the sign that the save went through.
        m.findViewById(R.id.my_row_button).performClick();
        idle();
        assertTrue(m.isFinishing());
        // When editing, the id comes from the intent; when creating, the greatest id in string
        // order is taken as the new therapy, starting from "" so that any id beats it.
        String id = intent.getStringExtra(MyTherapyModifierActivity.BUNDLE_KEY_THERAPY_ID);
        if (id == null) {
            id = "";
            for (MyTherapies t : MyApp.dataManager.getAllTherapies()) {
                if (t.getTherapyID().compareTo(id) > 0) id = t.getTherapyID();
            }
        }
        return MyApp.dataManager.getTherapyById(id);
    }

    /**
     * Taps plus while the shown value is below the target and minus while it is above; the target
     * must be reachable by the buttons, or the loop never ends.
     */
    private static void press(View row, int target) {
        while (number(row) != target) {
            row.findViewById(number(row) < target ? R.id.my_row_plus_button : R.id.my_row_minus_button).performClick();
        }
    }

    private static int number(View row) {
        // Reads the row's value anew on each call, since every tap changes it; text that is not an
        // integer throws NumberFormatException.
        return Integer.parseInt(text(row, R.id.my_row_value));
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The diary's elements in day and slot order. */
    public static List<MyTherapyDiaryElement> elements(MyTherapies t) {
        // Sorts in place the list the manager returns: by day, then by slot index within the day,
        // so position 1 is the first day's second dose.
        List<MyTherapyDiaryElement> list = MyTherapyDiaryManager.getInstance().getTherapyDiary(t).elements;
        list.sort(Comparator.comparing((MyTherapyDiaryElement e) -> e.timingDate).thenComparingLong(e -> e.index));
        return list;
    }

    /** Marks the first n doses taken and saves the diary as the details screen does. */
    public static void take(MyTherapies t, int n) {
        // A new diary is filled from the sorted elements, so "first n" follows day and slot order;
        // an n above the element count throws IndexOutOfBoundsException.
        MyTherapyDiary diary = new MyTherapyDiary();
        diary.elements.addAll(elements(t));
        for (int i = 0; i < n; i++) diary.elements.get(i).status = "ENABLED";
        MyTherapyDiaryManager.getInstance().saveTherapy(t, diary);
    }


    /**
     * Pops started intents until one targets the given screen, skipping any without a component;
     * if none matches, the queue empties and the null next throws.
     */
    private static Intent drainUntil(ShadowActivity shadow, Class<?> screen) {
        Intent next;
        do next = shadow.getNextStartedActivity(); while (next.getComponent() == null || !next.getComponent().getClassName().equals(screen.getName()));
        return next;
    }

    /** The therapies tab (third page) after the user moves to it. */
    public static View therapiesTab(MyMainActivity activity) {
        ((ViewPager) activity.findViewById(R.id.container)).setCurrentItem(2);
        // Page index 2 is the third tab; idling lets the pager create its fragment before the
        // fragment manager is searched.
        idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyTherapiesFragmentActivity) return f.getView();
        }
        // Returns null when no therapies fragment is attached.
        return null;
    }

    /**
     * Keeps only the children that hold a section header: the categories in the chooser, the days
     * in the details screen.
     */
    private static List<View> sections(ViewGroup container) {
        List<View> list = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).findViewById(R.id.my_table_section_header) != null) list.add(container.getChildAt(i));
        }
        return list;
    }


    @Test
    public void therapiesTabShowsTotalsCardsAndOpensCreatorAndDetails() {
        // One therapy started two days ago with seven days and one dose a day is on its third day,
        // with three doses due and none taken.
        MyMainActivity activity = main.get();
        View tab = therapiesTab(activity);
        TextView adherence = tab.findViewById(R.id.my_therapies_result_2);
        // With no therapies the count is 0 and adherence shows 0.0% in red, formatted the way the
        // tab formats it.
        assertEquals("0", text(tab, R.id.my_therapies_result_1));
        assertEquals(String.format("%.1f%%", 0f), adherence.getText().toString());
        assertEquals(Color.RED, adherence.getCurrentTextColor());

        shadowOf(activity).clickMenuItem(R.id.add);
        // The add menu item starts the creator; drainUntil skips whatever else was started before
        // it.
        Intent add = drainUntil(shadowOf(activity), MyTherapyModifierActivity.class);
        assertNull(add.getExtras());
        MyTherapies th = saveTherapy(add, -2, 7, 1);   // third day: 3 doses due, none taken
        // Pausing and resuming the main activity before the tab is read again, so the totals
        // reflect the saved therapy.
        main.pause().resume();
        idle();

        assertEquals("1", text(tab, R.id.my_therapies_result_1));
        assertEquals("3", text(tab, R.id.my_therapies_result_3));
        View card = ((RecyclerView) tab.findViewById(R.id.my_list_table_container)).getChildAt(0);
        // The chooser row was left untouched, so the card shows the first listed product.
        assertEquals(MyApp.dataManager.getAllProducts().get(0).details.productName, text(card, R.id.my_therapy_product_name));
        assertEquals(String.format(MyUtils.getString(R.string.strlocTherapies_Cell_therapyDayValue), 3, 7), text(card, R.id.my_therapy_days));
        assertEquals(String.format(MyUtils.getString(R.string.strlocTherapies_Cell_therapyAdherenceDaysValue), 0, 3), text(card, R.id.my_therapy_day_current));

        card.findViewById(R.id.my_therapy_background).performClick();
        // Tapping the card starts the details screen with the therapy's id as extra.
        Intent details = drainUntil(shadowOf(activity), MyTherapyDetailsActivity.class);
        assertEquals(th.getTherapyID(), details.getStringExtra(MyTherapyDetailsActivity.BUNDLE_KEY_THERAPY_ID));
    }

    @Test
    public void creatorTakesChosenProductAndValuesAndSavesSyncedTherapy() {
        MyTherapyModifierActivity m = Robolectric.buildActivity(MyTherapyModifierActivity.class).setup().get();
        ViewGroup table = m.findViewById(R.id.my_table_container);
        // Row 0's change button starts the product chooser for a result; its intent is captured to
        // build the chooser and return the answer.
        table.getChildAt(0).findViewById(R.id.my_row_change_button).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(m).getNextStartedActivityForResult();

        // Product chooser: tap the last product of the last category; its id goes back to the creator
        MyProductChooserActivity chooser = Robolectric.buildActivity(MyProductChooserActivity.class, pick.intent).setup().get();
        // The last category section and its last product row are tapped, so the chosen product is
        // the one named in that row.
        List<View> cats = sections(chooser.findViewById(R.id.my_table_container));
        ViewGroup rows = cats.get(cats.size() - 1).findViewById(R.id.my_table_section_table);
        View row = rows.getChildAt(rows.getChildCount() - 1);
        String chosenName = text(row, R.id.my_row_product_product_name);
        row.performClick();
        // The chooser finishes on the tap, leaving the product id in its result intent.
        assertTrue(chooser.isFinishing());
        Intent result = shadowOf(chooser).getResultIntent();
        String productId = result.getStringExtra(MyProductChooserActivity.BUNDLE_KEY_PRODUCT_ID);
        assertEquals(chosenName, MyApp.dataManager.getProductById(productId).details.productName);
        // Delivers the chooser's result code and intent back to the creator as if the chooser had
        // returned.
        shadowOf(m).receiveResult(pick.intent, shadowOf(chooser).getResultCode(), result);
        assertEquals(chosenName, text(table.getChildAt(0), R.id.my_row_product_product_name));

        // Duration 8 days and 2 doses a day, so the reminders block gets two time rows.
        press(table.getChildAt(4), 8);
        press(table.getChildAt(6), 2);
        ViewGroup timings = m.findViewById(R.id.my_table_container_reminders);
        // Child 2 shows 12:00 before the change, and its new time ends up second in the saved
        // list, as "9:5" without zero padding.
        assertEquals("12:00", text(timings.getChildAt(2), R.id.my_table_row_details));
        timings.getChildAt(2).performClick();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(9, 5);
        timePicker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Row 8 toggles the reminders block: the first tap hides it and the second shows it again,
        // so reminders are saved ENABLED.
        table.getChildAt(8).performClick();
        assertEquals(View.GONE, timings.getVisibility());
        table.getChildAt(8).performClick();
        assertEquals(View.VISIBLE, timings.getVisibility());
        m.findViewById(R.id.my_row_button).performClick();
        idle();
        assertTrue(m.isFinishing());

        List<MyTherapies> all = MyApp.dataManager.getAllTherapies();
        assertEquals(1, all.size());
        MyTherapies th = all.get(0);
        // All five values are joined into one string so a single assertion reports any of them:
        // product, duration, doses, timings with the first kept at 11:00, reminder state.
        assertEquals(productId + " 8 2 11:00,9:5 ENABLED", th.getProductID() + " " + th.getDurationDays() + " "
                + th.getTimesDaily() + " " + th.getReminderDailyTimings() + " " + th.getReminderDailyEnabled());
        List<MyTherapyDiaryElement> diary = elements(th);
        // Element 1, the first day's second dose, carries the edited time.
        assertEquals("9:5", diary.get(1).timing);
        // A new diary starts with every dose not taken.
        for (MyTherapyDiaryElement el : diary) assertEquals("DISABLED", el.status);
        // The synced copy under the user's therapies node must match the local product id and
        // diary string.
        Map<String, Object> synced = AppTestSupport.readDatabase("prod/users/" + uid + "/therapies/" + th.getTherapyID());
        assertEquals(productId, synced.get("productID"));
        assertEquals(th.getDiary(), synced.get("diary"));
    }

    @Test
    public void detailsListDaysToggleDoseOpenModifierAndDelete() {
        // Started yesterday, three days, two doses a day: yesterday and today give four doses due.
        MyTherapies th = saveTherapy(null, -1, 3, 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyTherapyDetailsActivity.class)
                .putExtra(MyTherapyDetailsActivity.BUNDLE_KEY_THERAPY_ID, th.getTherapyID());
        MyTherapyDetailsActivity d = Robolectric.buildActivity(MyTherapyDetailsActivity.class, intent).setup().get();
        ViewGroup container = d.findViewById(R.id.my_table_container);
        // Days are listed latest first: section 0 is the start plus two days and section 2 is the
        // start day.
        List<View> days = sections(container);
        assertEquals(3, days.size());
        // Uses the default locale and the noon zone, as the screen's headers do.
        SimpleDateFormat header = new SimpleDateFormat("EEEE dd MMMM");
        assertEquals(header.format(new Date(th.getStartDate().getTime() + 2 * MyUtils.getOneDayMilliseconds())),
                text(days.get(0), R.id.my_table_section_header));
        assertEquals(header.format(th.getStartDate()), text(days.get(2), R.id.my_table_section_header));

        // tap the second dose of the first day
        ((ViewGroup) days.get(2).findViewById(R.id.my_table_section_table)).getChildAt(1).performClick();
        idle();
        MyTherapies stored = MyApp.dataManager.getTherapyById(th.getTherapyID());
        // Only the tapped dose, the first day's second, turned ENABLED, and the diary was synced
        // to the database too.
        assertEquals("DISABLED ENABLED", elements(stored).get(0).status + " " + elements(stored).get(1).status);
        assertEquals(stored.getDiary(), AppTestSupport.<Map<String, Object>>readDatabase("prod/users/" + uid + "/therapies/" + th.getTherapyID()).get("diary"));
        // The dose row is looked up again after the tap, and its taken mark is now visible.
        View dose = ((ViewGroup) sections(container).get(2).findViewById(R.id.my_table_section_table)).getChildAt(1);
        assertEquals(View.VISIBLE, dose.findViewById(R.id.my_row_diary_timing_taken).getVisibility());
        // The header card at child 0 shows one dose taken of the four due.
        assertEquals(String.format(MyUtils.getString(R.string.strlocTherapies_Cell_therapyAdherenceDaysValue), 1, 4),
                text(container.getChildAt(0), R.id.my_therapy_day_current));

        // The modify menu item starts the modifier with the therapy's id.
        shadowOf(d).clickMenuItem(R.id.modify);
        Intent modify = drainUntil(shadowOf(d), MyTherapyModifierActivity.class);
        assertEquals(th.getTherapyID(), modify.getStringExtra(MyTherapyModifierActivity.BUNDLE_KEY_THERAPY_ID));

        // Delete finishes the screen and removes the therapy locally, while the database node is
        // kept with status DISABLED.
        shadowOf(d).clickMenuItem(R.id.delete);
        idle();
        assertTrue(d.isFinishing());
        assertTrue(MyApp.dataManager.getAllTherapies().isEmpty());
        assertEquals("DISABLED", AppTestSupport.<Map<String, Object>>readDatabase("prod/users/" + uid + "/therapies/" + th.getTherapyID()).get("status"));
    }
}
