/*
 * Shows one therapy in full: its summary card at the top, then one section per therapy day, newest
 * first, each listing the dose times with taken or not-taken marks. The therapy ID comes from the
 * launching intent. refresh rebuilds the whole screen on every resume and after every tap. Tapping
 * a dose flips its status, saves the diary and rebuilds. The menu either opens the editor for this
 * therapy or deletes it and closes the screen.
 */
package com.meldazo.aisal.activities.therapies;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.meldazo.aisal.R;
import com.meldazo.aisal.activities.system.MyBaseActivity;
import com.meldazo.aisal.dao.MyTherapies;
import com.meldazo.aisal.dao.core.MyTherapyDiaryManager;
import com.meldazo.aisal.dao.therapy.MyTherapyDiary;
import com.meldazo.aisal.dao.therapy.MyTherapyDiaryElement;
import com.meldazo.aisal.mygui.MyTableSection;
import com.meldazo.aisal.mysystem.MyApp;
import com.meldazo.aisal.myutils.MyUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyTherapyDetailsActivity extends MyBaseActivity
{
    public static final String BUNDLE_KEY_THERAPY_ID = "BUNDLE_KEY_THERAPY_ID";
    /**
     * Stays empty when the launching intent carries no ID.
     */
    protected String therapyId = "";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_activity_therapy_details);
        Bundle b = getIntent().getExtras();
        // Only the therapy ID is read from the extras.
        if (b.containsKey(BUNDLE_KEY_THERAPY_ID))
            therapyId = b.getString(BUNDLE_KEY_THERAPY_ID);
        setTitle(MyUtils.getString(R.string.strlocPageTitle_Therapy));
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        refresh();
    }

    private void refresh()
    {
        final MyTherapies therapy = MyApp.dataManager.getTherapyById(therapyId);

        LinearLayout container = findViewById(R.id.my_table_container);
        // Everything is cleared first because refresh rebuilds the full screen rather than
        // updating single rows.
        container.removeAllViews();

        MyTableRow_Therapy2 therapyRow = new MyTableRow_Therapy2(mContext);
        therapyRow.setTherapy(therapy);

        container.addView(therapyRow.getView());
        addSectionSeparator(container);

        // --- add dates:
        final MyTherapyDiary diary = MyTherapyDiaryManager.getInstance().getTherapyDiary(therapy);
        // Days run from last to first, so for a three-day therapy d takes 2, 1, 0 and the latest
        // date is listed at the top.
        for(int d = therapy.getDurationDays().intValue()-1; d >= 0; d--)
        {
            // Each date is the start plus d whole days in milliseconds; for example, d = 2 falls
            // two days after the start.
            Date day = new Date(therapy.getStartDate().getTime() + MyUtils.getOneDayMilliseconds() * d);
            // The header shows the weekday, day of month and month name in the device's default
            // locale.
            String dateStr = new SimpleDateFormat("EEEE dd MMMM").format(day);

            MyTableSection section = new MyTableSection(mContext);
            section.setHeader(dateStr);
            String[] allTiming = MyTherapyDiaryManager.getInstance().getAllTherapyTiming(therapy);

            for (int t = 0; t < allTiming.length; t++)
            {
                // Each dose slot is located by therapy, date and slot number, then looked up in
                // the diary loaded once per refresh.
                final String diaryElementId = MyTherapyDiaryManager.getInstance().getDiaryElementID(therapy, day, t);
                final MyTherapyDiaryElement el = MyTherapyDiaryManager.getInstance().getDiaryElementByID(diaryElementId, diary);

                MyTableRow_DiaryTiming rowTiming = new MyTableRow_DiaryTiming(mContext);
                rowTiming.setElement(therapy, el);

                section.addRow(rowTiming);

                // --- onclick
                rowTiming.setOnClickListener(
                        new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // A tap toggles between the two statuses. The captured element
                                // comes from the shared diary, so saving that diary keeps the
                                // change, and refresh redraws the marks.
                                if (el.status.equals("ENABLED"))
                                    el.status = "DISABLED";
                                else
                                    el.status = "ENABLED";

                                MyTherapyDiaryManager.getInstance().saveTherapy(therapy, diary);
                                refresh();
                            }

                        }
                );

            }

            container.addView(section.getMainContainer());
            // separator
            addSectionSeparator(container);
        }



        // separator
        addSectionSeparator(container);
        addSectionSeparator(container);
        addSectionSeparator(container);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.my_modify_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == R.id.modify)
        {
            Intent n = new Intent(mContext,MyTherapyModifierActivity.class);
            Bundle b = new Bundle();
            // The editor receives the same ID key that opened this screen.
            b.putString(BUNDLE_KEY_THERAPY_ID, therapyId);
            n.putExtras(b);
            startActivity(n);
        }
        else if (id == R.id.delete)
        {
            MyTherapies th = MyApp.dataManager.getTherapyById(therapyId);
            // Deletion goes through the diary manager, and finish then closes the screen.
            MyTherapyDiaryManager.getInstance().deleteTherapy(th);
            finish();
        }


        return super.onOptionsItemSelected(item);
    }
}
