/*
 * Robolectric tests of the rules under the therapy screens: the red, orange and green adherence
 * bands and the tab totals, the diary rebuilt after a duration change, when a therapy counts as
 * ended, and the round trips of a diary through JSON and of the user's therapies node through JSON
 * into the local store. Each test runs in the noon zone with a started app and a fresh user, and
 * builds therapies with the MyTherapiesTest helpers.
 */
package com.meldazo.aisal.dao.core;

import static com.meldazo.aisal.activities.therapies.MyTherapiesTest.elements;
import static com.meldazo.aisal.activities.therapies.MyTherapiesTest.saveTherapy;
import static com.meldazo.aisal.activities.therapies.MyTherapiesTest.take;
import static com.meldazo.aisal.activities.therapies.MyTherapiesTest.text;
import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldazo.aisal.AppTestSupport;
import com.meldazo.aisal.R;
import com.meldazo.aisal.activities.system.MyMainActivity;
import com.meldazo.aisal.activities.therapies.MyTherapiesTest;
import com.meldazo.aisal.activities.therapies.MyTherapyModifierActivity;
import com.meldazo.aisal.dao.DaoCore;
import com.meldazo.aisal.dao.MyTherapies;
import com.meldazo.aisal.dao.elements.user.MyUserTherapies;
import com.meldazo.aisal.dao.therapy.MyTherapyDiary;
import com.meldazo.aisal.dao.therapy.MyTherapyDiaryElement;
import com.meldazo.aisal.mysystem.MyApp;
import com.meldazo.aisal.myutils.MyUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.stream.Collectors;

/** Rules under the therapy jobs: adherence bands and totals, the diary rebuild, the diary and user-therapy round trips. */
@RunWith(RobolectricTestRunner.class)
public class MyTherapyDiaryManagerTest {

    /**
     * Band colors expected on the adherence backgrounds and the overall result, beside Color.RED
     * for none taken.
     */
    private static final int ORANGE = Color.parseColor("#FF8E3F");
    private static final int GREEN = Color.parseColor("#18C13F");
    private TimeZone savedZone;
    private MyMainActivity main;
    private String uid;

    @Before
    public void setUp() {
        savedZone = MyTherapiesTest.useNoonZone();
        main = AppTestSupport.startApp();
        uid = AppTestSupport.loginNewUser();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(savedZone);
    }

    @Test
    public void adherenceBandsOnCardsAndTabTotals() {
        take(saveTherapy(null, -1, 7, 1), 1);   // 1 of 2 due: 50%, orange
        take(saveTherapy(null, -1, 7, 2), 3);   // 3 of 4: 75%, green
        saveTherapy(null, 0, 7, 1);             // 0 of 1: red
        take(saveTherapy(null, -2, 7, 1), 2);   // 2 of 3: 67%, orange
        // Four therapies with 1+2+1+3 = 10 doses due and 1+3+0+2 = 6 taken.
        View tab = MyTherapiesTest.therapiesTab(main);

        TextView overall = tab.findViewById(R.id.my_therapies_result_2);
        assertEquals("4", text(tab, R.id.my_therapies_result_1));
        // 600f / 10 = 60.0, so the overall shows 60.0% and falls in the orange band.
        assertEquals(String.format("%.1f%%", 600f / 10), overall.getText().toString());   // 6 of 10
        assertEquals(ORANGE, overall.getCurrentTextColor());
        assertEquals("4", text(tab, R.id.my_therapies_result_3));

        Set<String> cards = new HashSet<>();
        RecyclerView list = tab.findViewById(R.id.my_list_table_container);
        RecyclerView.Adapter<RecyclerView.ViewHolder> cardsAdapter = list.getAdapter();
        for (int i = 0; i < cardsAdapter.getItemCount(); i++) {   // bound as the list binds them, visible or not
            // Holders are created and bound straight through the adapter, so every card is checked
            // even when the list would not lay it out.
            RecyclerView.ViewHolder holder = cardsAdapter.onCreateViewHolder(list, 0);
            cardsAdapter.onBindViewHolder(holder, i);
            View card = holder.itemView;
            String adherence = text(card, R.id.my_therapy_adherence);
            // "0%" maps to red, "75%" to green and the rest, 50% and 67%, to orange; the adherence
            // text is the failure message.
            int band = adherence.equals("0%") ? Color.RED : adherence.equals("75%") ? GREEN : ORANGE;
            assertEquals(adherence, new PorterDuffColorFilter(band, PorterDuff.Mode.SRC_ATOP),
                    card.findViewById(R.id.my_therapy_adherence_container).getBackground().getColorFilter());
            cards.add(text(card, R.id.my_therapy_day_current) + " " + adherence);
        }
        // Compared as a set because the order of the cards is not checked.
        assertEquals(Set.of("Dosi assunte: 1 su 2 50%", "Dosi assunte: 3 su 4 75%", "Dosi assunte: 0 su 1 0%",
                "Dosi assunte: 2 su 3 67%"), cards);
    }

    @Test
    public void diaryRebuildAfterDurationChangeKeepsTakenDoses() {
        // Started yesterday, two days, two doses a day: four doses in the diary.
        MyTherapies th = saveTherapy(null, -1, 2, 2);
        take(th, 3);   // day 1 both, day 2 the first
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), MyTherapyModifierActivity.class)
                .putExtra(MyTherapyModifierActivity.BUNDLE_KEY_THERAPY_ID, th.getTherapyID());
        // Extending to four days keeps the three taken doses, and the added ones start not taken.
        th = saveTherapy(edit, -1, 4, 2);
        List<MyTherapyDiaryElement> diary = elements(th);
        assertEquals(List.of("ENABLED", "ENABLED", "ENABLED", "DISABLED", "DISABLED", "DISABLED"),
                diary.subList(0, 6).stream().map(e -> e.status).collect(Collectors.toList()));
        // In day and slot order, element 6 is the fourth day's first dose.
        String lastDayDose = diary.get(6).elementID;

        // Cutting the duration to one day drops the later elements, so that dose's id is no longer
        // found, while the first day's taken dose stays ENABLED.
        th = saveTherapy(edit, -1, 1, 2);
        MyTherapyDiary shortened = MyTherapyDiaryManager.getInstance().getTherapyDiary(th);
        assertNull(MyTherapyDiaryManager.getInstance().getDiaryElementByID(lastDayDose, shortened));
        assertEquals("ENABLED", elements(th).get(1).status);
    }

    @Test
    public void therapyEndsAfterItsLastDayAndItsDiaryHoldsOnlyItsDays() {
        MyTherapyDiaryManager manager = MyTherapyDiaryManager.getInstance();
        // Starting two days ago with three days, the last day is today, so not ended; starting
        // three days ago, it was yesterday, so ended.
        MyTherapies lastDayToday = saveTherapy(null, -2, 3, 1);
        MyTherapies ended = saveTherapy(null, -3, 3, 1);
        assertFalse(manager.isTherapyEnded(lastDayToday));
        assertTrue(manager.isTherapyEnded(ended));
        // The last day is the start plus two days, shown in the "Conclusa il" text.
        String lastDay = new SimpleDateFormat("dd MMMM").format(new Date(ended.getStartDate().getTime() + 2 * MyUtils.getOneDayMilliseconds()));
        assertEquals("Conclusa il " + lastDay, manager.getIntervalDaysOfTherapy(ended));
        take(ended, elements(ended).size());
        // With every dose taken the counts stop at the therapy's three days.
        assertEquals(3, manager.totalTimesTakenUpToToday(ended));   // all taken: 3 of 3 (100%), no extra day
        assertEquals(3, manager.totalTimesUpToToday(ended));
    }

    @Test
    public void diaryJsonAndUserTherapiesDictionaryRoundTrip() {
        MyTherapies th = saveTherapy(null, -1, 3, 2);
        // Element 1 is marked taken so the round trip must carry a status other than the default.
        MyTherapyDiary built = MyTherapyDiaryManager.getInstance().createEmptyDiary(th);
        built.elements.get(1).status = "ENABLED";
        MyTherapyDiary copy = new MyTherapyDiary();
        copy.setFromJson(built.getJson());
        assertEquals(describe(built), describe(copy));

        // as the user's node is written and read back: therapies keyed by id, then stored locally
        String before = describe(th);
        // The user's node is built from every stored therapy and read back from its JSON.
        MyUserTherapies sent = new MyUserTherapies();
        sent.setFromTherapies(MyApp.dataManager.getAllTherapies());
        MyUserTherapies received = new MyUserTherapies();
        received.setFromJson(sent.getJson());
        // The local therapy is changed before saveOnDB so the comparison shows the received data
        // overwrote it.
        th.setDiary("");
        th.setStatus("DISABLED");
        DaoCore.updateEntity(th);
        received.saveOnDB(uid);
        assertEquals(before, describe(MyApp.dataManager.getTherapyById(th.getTherapyID())));
    }

    /**
     * Rows are sorted so two diaries compare equal whatever their element order.
     */
    private static String describe(MyTherapyDiary diary) {
        List<String> rows = new ArrayList<>();
        for (MyTherapyDiaryElement el : diary.elements) {
            rows.add(el.elementID + "|" + el.timing + "|" + el.timingDate.getTime() + "|" + el.status + "|" + el.index);
        }
        Collections.sort(rows);
        return rows.toString();
    }

    /**
     * Every stored field of the therapy joined into one string, so one comparison covers them all.
     */
    private static String describe(MyTherapies t) {
        return t.getTherapyID() + "|" + t.getProductID() + "|" + t.getDiary() + "|" + t.getDurationDays() + "|" + t.getTimesDaily()
                + "|" + t.getReminderDailyEnabled() + "|" + t.getReminderDailyText() + "|" + t.getReminderDailyTimings()
                + "|" + t.getReminderEmptyEnabled() + "|" + t.getStartDate().getTime() + "|" + t.getEndDate().getTime() + "|" + t.getStatus();
    }
}
