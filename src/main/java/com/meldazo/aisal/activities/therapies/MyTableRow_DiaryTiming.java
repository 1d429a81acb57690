/*
 * Builds one row of the therapy diary: a dose time label plus either a taken or a not-taken
 * indicator, chosen by a diary element's status. inflate supplies the row layout and init caches
 * its child views, and setElement relies on those cached views when it fills the row.
 */
package com.meldazo.aisal.activities.therapies;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldazo.aisal.R;
import com.meldazo.aisal.dao.MyTherapies;
import com.meldazo.aisal.dao.core.MyTherapyDiaryManager;
import com.meldazo.aisal.dao.therapy.MyTherapyDiaryElement;
import com.meldazo.aisal.mygui.MyTableRow;

public class MyTableRow_DiaryTiming extends MyTableRow
{
    protected TextView timing;
    protected LinearLayout takenContainer;
    protected LinearLayout notTakenContainer;
    protected MyTherapyDetailsActivity thDetails;

    public MyTableRow_DiaryTiming(Context cxt)
    {
        super(cxt);
    }

    protected void inflate()
    {
        mainContainer = LayoutInflater.from(context).inflate(R.layout.my_row_diary_timing, null);
    }

    protected void init()
    {
        mainContainer.setBackgroundColor(Color.TRANSPARENT);

        timing = mainContainer.findViewById(R.id.my_row_diary_timing_value);
        takenContainer = mainContainer.findViewById(R.id.my_row_diary_timing_taken);
        notTakenContainer = mainContainer.findViewById(R.id.my_row_diary_timing_notaken);
    }

    public void setElement(MyTherapies theTherapy, MyTherapyDiaryElement el)
    {
        String[] allTiming = MyTherapyDiaryManager.getInstance().getAllTherapyTiming(theTherapy);
        // The element's index picks its time from the therapy's timing list, so it must lie within
        // that array; for example, index 2 with three timings shows the third one.
        String timingStr = allTiming[(int) el.index];
        timing.setText(timingStr);
        // Only the exact status "ENABLED" counts as taken, and any other status shows the
        // not-taken indicator. Both branches set the two containers to opposite visibility, so
        // exactly one of them shows.
        if (el.status.equals("ENABLED")){
            takenContainer.setVisibility(View.VISIBLE);
            notTakenContainer.setVisibility(View.GONE);
        }else{
            takenContainer.setVisibility(View.GONE);
            notTakenContainer.setVisibility(View.VISIBLE);
        }
    }
}
