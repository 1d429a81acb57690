/*
 * Robolectric tests of the arthrosis episode diary, driven the way a user would. Episodes are
 * added through the list's menu and the add screen. They are then read back from the episode
 * manager, the month list, the three-line chart and the database node under the signed-in user.
 * addEpisode relies on the add screen's row layout. Row 0 is the date, rows 2, 4 and 6 are the
 * seekbars for morning pain, morning stiffness and day pain, and row 8 is the anti-inflammatory
 * answer.
 */
package com.meldazo.aisal.activities.episodes.artrosi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.meldazo.aisal.AppTestSupport;
import com.meldazo.aisal.R;
import com.meldazo.aisal.dao.MyEpisodes;
import com.meldazo.aisal.dao.core.MyEpisodeDetailsManager;
import com.meldazo.aisal.dao.elements.user.MyUserEpisodes;
import com.meldazo.aisal.dao.episodes.MyEpisodeDetails_Artrosi;
import com.meldazo.aisal.myutils.MyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** Arthrosis episodes: the month screen, the add screen and the rules under them. */
@RunWith(RobolectricTestRunner.class)
public class MyEpisodesArtrosiTest {

    /**
     * JUnit makes a new instance for each test, so each test reads the clock as it starts. Only
     * the year and month are used from it.
     */
    private final Calendar today = Calendar.getInstance();

    @Test
    public void addScreenStoresTheEpisodeAndSyncsIt() {
        AppTestSupport.startApp();
        String uid = AppTestSupport.loginNewUser();
        ActivityController<MyEpisodes_Artrosi_Activity> list = Robolectric.buildActivity(MyEpisodes_Artrosi_Activity.class).setup();

        // Adds day 3 of this month with morning pain 7, stiffness 4, day pain 9 and
        // anti-inflammatories set to yes. The confirm click ends the add screen.
        MyEpisodes_Artrosi_AddEpisode add = addEpisode(list, today.get(Calendar.YEAR), today.get(Calendar.MONTH), 3, 7, 4, 9, true);

        LinearLayout rows = add.findViewById(R.id.my_table_container);
        Calendar picked = Calendar.getInstance();
        picked.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), 3);
        // Row 0 shows the picked date as dd/MM, with leading zeros.
        assertEquals(new SimpleDateFormat("dd/MM").format(picked.getTime()), text(rows.getChildAt(0), R.id.my_row_value));
        // Row 4 is the stiffness seekbar, and its result label shows 4.
        assertEquals("4", text(rows.getChildAt(4), R.id.my_row_seekbar_result));
        assertEquals(View.VISIBLE, rows.getChildAt(8).findViewById(R.id.my_row_container_true).getVisibility());
        assertTrue(add.isFinishing());

        List<MyEpisodes> stored = MyEpisodeDetailsManager.getInstance().getAllEpisodesForArtrosi();
        assertEquals(1, stored.size());
        MyEpisodes ep = stored.get(0);
        MyEpisodeDetails_Artrosi d = MyEpisodeDetailsManager.getInstance().getDetailsForArtrosi(ep);
        // The seekbar order is morning, stiffness, day, but this string reads morning, day,
        // stiffness, so it is 7 9 4.
        assertEquals("7 9 4 true", d.intensitaDoloreMattino + " " + d.intensitaDoloreGiorno + " " + d.rigiditaMattino + " " + d.antinfiammatoriUtilizzati);
        assertTrue(MyUtils.isSameDay(picked.getTime(), d.dataEpisodio));

        // The episode is written under prod/users/<uid>/episodes/<episodeID> and read back as a
        // map of its fields.
        Map<String, Object> node = AppTestSupport.readDatabase("prod/users/" + uid + "/episodes/" + ep.getEpisodeID());
        assertEquals("ARTROSI ENABLED", node.get("categoryID") + " " + node.get("status"));
        assertEquals(ep.getDetails(), node.get("details"));
        // The stored date is the JSON text form, not a number, so it must equal getDateToJson of
        // the same date.
        assertEquals(MyUtils.getDateToJson(ep.getEpisodeDate()), node.get("episodeDate"));
    }

    @Test
    public void monthScreenWrapsAndShowsOnlyThatMonthsEpisodesInListAndChart() {
        AppTestSupport.startApp();
        AppTestSupport.loginNewUser();
        ActivityController<MyEpisodes_Artrosi_Activity> list = Robolectric.buildActivity(MyEpisodes_Artrosi_Activity.class).setup();
        int year = today.get(Calendar.YEAR);
        // Adds two January episodes this year and one December episode from last year, so both
        // months sit next to each other whatever today's month is.
        addEpisode(list, year, Calendar.JANUARY, 10, 1, 2, 3, false);
        addEpisode(list, year, Calendar.JANUARY, 25, 6, 5, 4, true);
        addEpisode(list, year - 1, Calendar.DECEMBER, 20, 8, 8, 8, false);
        MyEpisodes_Artrosi_Activity screen = list.get();

        // Steps forward until the middle label names December. Twelve steps always reach it; from
        // March it takes nine. The label shows only the month name, so the year of the December
        // reached is not checked.
        for (int i = 0; i < 12 && !monthName(Calendar.DECEMBER).equals(text(screen, R.id.my_episodes_month_curr)); i++)
            screen.findViewById(R.id.my_episodes_month_next).performClick();
        assertMonths(screen, Calendar.NOVEMBER, Calendar.DECEMBER, Calendar.JANUARY);
        // December charts only the day-20 episode, with x as the day of the month and y as morning
        // pain 8.
        assertEquals("[20.0:8.0]", points(screen, 0));

        screen.findViewById(R.id.my_episodes_month_next).performClick();
        assertMonths(screen, Calendar.DECEMBER, Calendar.JANUARY, Calendar.FEBRUARY);
        // January's two episodes give three sets. Set 0 holds morning pain (1, 6), set 1 day pain
        // (3, 4) and set 2 stiffness (2, 5), each at its day of the month.
        assertEquals("[10.0:1.0, 25.0:6.0]", points(screen, 0));
        assertEquals("[10.0:3.0, 25.0:4.0]", points(screen, 1));
        assertEquals("[10.0:2.0, 25.0:5.0]", points(screen, 2));
        RecyclerView rv = layout(screen);
        // Two rows, newest first. Row 0 is the day-25 episode, shown with its long date and its
        // morning pain of 6.
        assertEquals(2, rv.getChildCount());
        Calendar newest = Calendar.getInstance();
        newest.set(year, Calendar.JANUARY, 25);
        assertEquals(new SimpleDateFormat("dd MMMM yyyy").format(newest.getTime()), text(rv.getChildAt(0), R.id.my_row_dataepisodio));
        assertEquals(screen.getString(R.string.strlocEpisodesArtrosi_PainMorning) + " : 6", text(rv.getChildAt(0), R.id.my_row_doloremattino));

        screen.findViewById(R.id.my_episodes_month_prev).performClick();
        assertMonths(screen, Calendar.NOVEMBER, Calendar.DECEMBER, Calendar.JANUARY);
        // Going back to December leaves one item. It is counted through the adapter because the
        // recycler has not been laid out again.
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void deletingAnEpisodeFromItsPopupDisablesItSyncsItAndItLeavesTheScreen() {
        AppTestSupport.startApp();
        String uid = AppTestSupport.loginNewUser();
        ActivityController<MyEpisodes_Artrosi_Activity> list = Robolectric.buildActivity(MyEpisodes_Artrosi_Activity.class).setup();
        addEpisode(list, today.get(Calendar.YEAR), today.get(Calendar.MONTH), 1, 5, 5, 5, false);
        MyEpisodes ep = MyEpisodeDetailsManager.getInstance().getAllEpisodesForArtrosi().get(0);

        // Laying the list out creates the row to click. Clicking it opens a popup whose first item
        // is delete.
        layout(list.get()).getChildAt(0).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals(list.get().getString(R.string.strlocEpisodes_Menu_Delete), popup.getMenu().getItem(0).getTitle().toString());
        // The popup's listener is called directly with the delete item, and idle then runs what
        // the delete posts.
        Shadows.shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        AppTestSupport.idle();

        // Deleting keeps the database node but marks it DISABLED, and the manager, the list and
        // the chart all drop the episode.
        assertEquals(0, MyEpisodeDetailsManager.getInstance().getAllEpisodesForArtrosi().size());
        assertEquals("DISABLED", AppTestSupport.<Map<String, Object>>readDatabase("prod/users/" + uid + "/episodes/" + ep.getEpisodeID()).get("status"));
        assertEquals(0, layout(list.get()).getAdapter().getItemCount());
        assertEquals("[]", points(list.get(), 0));
    }

    @Test
    public void episodeDetailsAndUserEpisodesRoundTripThroughJson() {
        AppTestSupport.startApp();
        String uid = AppTestSupport.loginNewUser();
        MyEpisodeDetails_Artrosi details = new MyEpisodeDetails_Artrosi();
        // The last three digits, 123 ms, check that milliseconds survive the JSON round trip. The
        // values 0 and 10 must also come back unchanged.
        details.dataEpisodio = new Date(1589000000123L);
        details.intensitaDoloreMattino = 3;
        details.intensitaDoloreGiorno = 10;
        details.rigiditaMattino = 0;
        details.antinfiammatoriUtilizzati = true;
        MyEpisodes ep = new MyEpisodes();
        ep.setEpisodeID("ep_1");
        ep.setCategoryID("ARTROSI");
        ep.setEpisodeDate(details.dataEpisodio);
        ep.setStatus("ENABLED");
        ep.setDetails(details.getDetailsToSave());

        MyUserEpisodes out = new MyUserEpisodes();
        out.setFromEpisodes(Collections.singletonList(ep));
        MyUserEpisodes in = new MyUserEpisodes();
        // out is serialised with getJson and parsed into a new object, so in receives only what
        // the JSON carries.
        in.setFromJson(out.getJson());
        // Saving for the user puts the episode into the manager that the next lines read from.
        in.saveOnDB(uid);

        MyEpisodes back = MyEpisodeDetailsManager.getInstance().getAllEpisodesForArtrosi().get(0);
        // The entity id must equal the episode id set earlier, "ep_1".
        assertEquals("ep_1 " + details.dataEpisodio.getTime(), back.getEntityID() + " " + back.getEpisodeDate().getTime());
        MyEpisodeDetails_Artrosi d = MyEpisodeDetailsManager.getInstance().getDetailsForArtrosi(back);
        assertEquals(details.getDictionary(), d.getDictionary());
    }

    /** Opens the add screen from the list's menu, fills it the way a user does and confirms. */
    private MyEpisodes_Artrosi_AddEpisode addEpisode(ActivityController<MyEpisodes_Artrosi_Activity> list, int y, int m, int d,
                                                     int morning, int rigidity, int day, boolean antiInflammatory) {
        // The add screen is built from the intent that the menu click started, so it gets the
        // list's extras.
        Shadows.shadowOf(list.get()).clickMenuItem(R.id.add);
        Intent intent = Shadows.shadowOf(list.get()).getNextStartedActivity();
        MyEpisodes_Artrosi_AddEpisode add = Robolectric.buildActivity(MyEpisodes_Artrosi_AddEpisode.class, intent).setup().get();
        LinearLayout rows = add.findViewById(R.id.my_table_container);
        // Row 0's change button opens a date picker, and setting its date and pressing OK fills
        // row 0.
        rows.getChildAt(0).findViewById(R.id.my_row_change_button).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // m is a zero-based Calendar month.
        picker.updateDate(y, m, d);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the date listener posted before the seekbars are set.
        AppTestSupport.idle();
        // Value k goes to the seekbar in row 2 + 2k, which gives rows 2, 4 and 6. Tapping row 8
        // once sets the anti-inflammatory answer to yes.
        int[] values = {morning, rigidity, day};
        for (int k = 0; k < 3; k++)
            ((SeekBar) rows.getChildAt(2 + 2 * k).findViewById(R.id.my_row_seekbar)).setProgress(values[k]);
        if (antiInflammatory)
            rows.getChildAt(8).performClick();
        // The confirm button stores the episode and finishes the add screen.
        add.findViewById(R.id.my_row_button).performClick();
        AppTestSupport.idle();
        // Pausing and resuming the list runs its resume step again, and the callers expect the new
        // episode to appear there.
        list.pause().resume();
        return add;
    }

    private static void assertMonths(MyEpisodes_Artrosi_Activity screen, int prev, int curr, int next) {
        assertEquals(monthName(prev) + " " + monthName(curr) + " " + monthName(next),
                text(screen, R.id.my_episodes_month_prev) + " " + text(screen, R.id.my_episodes_month_curr) + " "
                        + text(screen, R.id.my_episodes_month_next));
    }

    private static String monthName(int month) {
        Calendar c = Calendar.getInstance();
        // Day 5 exists in every month. The name uses the default locale, and the screen's labels
        // are compared against it.
        c.set(2020, month, 5);
        return new SimpleDateFormat("MMMM").format(c.getTime());
    }

    /** The chart's data set at index as "x:y" points. */
    private static String points(MyEpisodes_Artrosi_Activity screen, int set) {
        // Index 0 is morning pain, 1 is day pain and 2 is stiffness. x is printed as a float, so
        // day 20 appears as 20.0.
        LineDataSet data = ((LineChart) screen.findViewById(R.id.my_episodes_graph_linechart)).getData().getDataSets().get(set);
        StringBuilder s = new StringBuilder();
        for (Entry e : data.getEntries())
            s.append(s.length() == 0 ? "" : ", ").append(e.getX()).append(':').append(e.getY());
        return "[" + s + "]";
    }

    private static RecyclerView layout(MyEpisodes_Artrosi_Activity screen) {
        RecyclerView rv = screen.findViewById(R.id.my_list_table_container);
        // A RecyclerView creates child views only during layout, so it is measured and laid out at
        // a fixed 1000 by 3000 pixels before its rows are read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 3000);
        return rv;
    }

    private static String text(Object parent, int id) {
        // Accepts either a view or an activity and reads the TextView with that id.
        View v = parent instanceof View ? ((View) parent).findViewById(id) : ((android.app.Activity) parent).findViewById(id);
        return ((TextView) v).getText().toString();
    }

}
