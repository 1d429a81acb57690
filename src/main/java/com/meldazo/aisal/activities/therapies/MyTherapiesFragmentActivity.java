/*
 * Fragment that lists all therapies under three totals: therapy count, overall adherence and
 * missed doses. refresh runs when the view is created and again on every resume. It sums due and
 * taken doses over all therapies, sorts them, and then either creates the recycler adapter the
 * first time or hands the new list to the existing one. The options menu opens the therapy editor.
 */
package com.meldazo.aisal.activities.therapies;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldazo.aisal.R;
import com.meldazo.aisal.activities.system.MyFragment;
import com.meldazo.aisal.dao.MyTherapies;
import com.meldazo.aisal.dao.core.MyTherapyDiaryManager;
import com.meldazo.aisal.mysystem.MyApp;
import com.meldazo.aisal.myutils.MyTherapiesSorter;

import java.util.Collections;
import java.util.List;

public class MyTherapiesFragmentActivity extends MyFragment
{
    private Context mContext;
    private RecyclerView listView;
    private RelativeLayout mainContainer;
    /**
     * Created on the first refresh and reused afterwards, so later refreshes only swap its items.
     */
    private MyTherapiesListRecAdapter adapter;
    protected TextView therapyCountText;
    protected TextView adherenceText;
    protected TextView missedDosesText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        mainContainer = (RelativeLayout) inflater.inflate(R.layout.my_activity_therapies, container, false);
        mContext = getContext();
        setHasOptionsMenu(true);

        listView = mainContainer.findViewById(R.id.my_list_table_container);
        therapyCountText = mainContainer.findViewById(R.id.my_therapies_result_1);
        adherenceText = mainContainer.findViewById(R.id.my_therapies_result_2);
        missedDosesText = mainContainer.findViewById(R.id.my_therapies_result_3);

        // Runs before the view is returned, and onResume runs it again, so the first display
        // computes the totals twice.
        refresh();

        return mainContainer;
    }

    @Override
    public void onResume() {
        super.onResume();

        refresh();
    }

    private void refresh()
    {
        List<MyTherapies> allTherapies = MyApp.dataManager.getAllTherapies();
        therapyCountText.setText(""+allTherapies.size());
        long total=0;
        long totalTaken=0;
        // Due and taken doses are summed across every therapy, so adherence is weighted by dose
        // count rather than averaged per therapy: 9 of 10 plus 1 of 10 gives 50%.
        for (int i=0;i<allTherapies.size();i++)
        {
            MyTherapies th = allTherapies.get(i);
            long dosesDue = MyTherapyDiaryManager.getInstance().totalTimesUpToToday(th);
            long dosesTaken = MyTherapyDiaryManager.getInstance().totalTimesTakenUpToToday(th);
            total +=dosesDue;
            totalTaken +=dosesTaken;
        }
        float adh=((float)totalTaken/(float)total)*100;
        // With no doses due at all the ratio would be NaN, so it is shown as 0.
        if (total==0)
            adh=0;
        // One decimal place here, unlike the whole percent on each card.
        adherenceText.setText(String.format("%.1f%%", adh));
        if (adh < 50)
            adherenceText.setTextColor(Color.RED);
        else if (adh < 75)
            adherenceText.setTextColor(Color.parseColor("#FF8E3F"));
        else
            adherenceText.setTextColor(Color.parseColor("#18C13F"));
        // Missed doses are total due minus total taken, across all therapies.
        long missedDoses = total-totalTaken;
        missedDosesText.setText(""+missedDoses);

        // Sorted before reaching the adapter, so the list order follows the sorter's rule.
        Collections.sort(allTherapies, new MyTherapiesSorter(1));
        if (adapter==null){
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
            adapter = new MyTherapiesListRecAdapter(mContext, allTherapies);
            listView.setAdapter(adapter);
            listView.setLayoutManager(layoutManager);
        }else{
            // Later refreshes copy the new list into the adapter and redraw all rows.
            adapter.setItems(allTherapies);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void initialize()
    {

    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater)
    {
        inflater.inflate(R.menu.my_add_menu, menu);
        super.onCreateOptionsMenu(menu,inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Any menu selection opens the editor with no therapy ID, whichever item was chosen.
        item.getItemId();
        Intent n;

        n = new Intent(mContext,MyTherapyModifierActivity.class);
        startActivity(n);

        return super.onOptionsItemSelected(item);
    }


}
