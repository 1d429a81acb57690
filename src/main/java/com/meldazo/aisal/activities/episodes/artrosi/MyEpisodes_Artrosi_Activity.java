/*
 * Shows the arthrosis episodes of one calendar month as a list and as a line chart, and lets the
 * user step between months, delete an episode or open the add screen. onResume calls refresh,
 * which relabels the three month headers and then calls refreshDataEpisodesList. That method
 * filters all episodes through MyUtils.isMonth, hands the result to the adapter and passes the
 * same list to refreshGraph. The shown month lives only in _currentMonthShown as a zero-based
 * Calendar month, so month steps, deletions and returns from the add screen all re-run this chain.
 */
package com.meldazo.aisal.activities.episodes.artrosi;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldazo.aisal.R;
import com.meldazo.aisal.activities.system.MyBaseActivity;
import com.meldazo.aisal.dao.MyEpisodes;
import com.meldazo.aisal.dao.core.MyEpisodeDetailsManager;
import com.meldazo.aisal.dao.episodes.MyEpisodeDetails_Artrosi;
import com.meldazo.aisal.myutils.MyUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyEpisodes_Artrosi_Activity extends MyBaseActivity {

    private TextView _currentMonth,_prevMonth,_nextMonth;
    /**
     * Zero-based month index, 0 for January to 11 for December, kept in that range by the
     * wrap-around in the click handlers; no year is tracked.
     */
    private int _currentMonthShown;
    private RecyclerView _listView;
    /**
     * Created on the first refreshDataEpisodesList call and reused afterwards.
     */
    private MyEpisodes_Artrosi_ListRecAdapter _adapter;
    private LineChart _lineChart;
    private View _graphView;
    /**
     * Episode whose row opened the popup menu, kept until the delete item is chosen.
     */
    private MyEpisodes episodeSelected;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_activity_episodes_artrosi);
        initViews();
        setTitle(MyUtils.getString(R.string.strlocPageTitle_Episodes));
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Runs on first display and again when the add screen finishes, so a newly saved episode
        // appears without a manual reload.
        refresh();
    }

    protected void initViews(){
        Date currDate=new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currDate);
        // Starts on the current month; Calendar.MONTH is zero-based, so March gives 2.
        _currentMonthShown=calendar.get(Calendar.MONTH);

        _lineChart=findViewById(R.id.my_episodes_graph_linechart);
        _currentMonth=findViewById(R.id.my_episodes_month_curr);
        _prevMonth=findViewById(R.id.my_episodes_month_prev);
        _nextMonth=findViewById(R.id.my_episodes_month_next);
        _listView=findViewById(R.id.my_list_table_container);
        _graphView=findViewById(R.id.my_episodes_graph);

        _prevMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping back from January wraps to December: 0 - 1 = -1 becomes 11.
                _currentMonthShown--;
                if(_currentMonthShown<0)
                    _currentMonthShown=11;
                refresh();
            }
        });

        _nextMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping forward from December wraps to January: 11 + 1 = 12 becomes 0.
                _currentMonthShown++;
                if(_currentMonthShown>11)
                    _currentMonthShown=0;
                refresh();
            }
        });

    }

    private void refresh(){
        // The year is only used to format month names
        Calendar myCal=Calendar.getInstance();
        myCal.set(2020,_currentMonthShown,1);

        // Neighbour indices use the same wrap as the click handlers, so with January shown the
        // previous label reads December, and with December shown the next label reads January.
        int t_prevMonth=_currentMonthShown-1;
        if(t_prevMonth<0)
            t_prevMonth=11;

        Calendar myCalPrev=Calendar.getInstance();
        // Only the month matters for the MMMM pattern, so the day value has no effect on the
        // label.
        myCalPrev.set(2020, t_prevMonth,5);

        int t_nextMonth=_currentMonthShown+1;
        if(t_nextMonth>11)
            t_nextMonth=0;
        Calendar myCalNext=Calendar.getInstance();
        myCalNext.set(2020,t_nextMonth,5);

        SimpleDateFormat monthDate = new SimpleDateFormat("MMMM");
        String prev_monthName = monthDate.format(myCalPrev.getTime());
        String next_monthName = monthDate.format(myCalNext.getTime());
        String monthName = monthDate.format(myCal.getTime());

        _currentMonth.setText(monthName);
        _prevMonth.setText(prev_monthName);
        _nextMonth.setText(next_monthName);

        refreshDataEpisodesList();

    }

    private void refreshDataEpisodesList(){
        // Keeps the episodes whose date MyUtils.isMonth matches to the shown month index; a new
        // filtered list is built on each call.
        List<MyEpisodes> allEpisodes=MyEpisodeDetailsManager.getInstance().getAllEpisodesForArtrosi();
        List<MyEpisodes> myEpisodes=new ArrayList<>();
        for(int i=0;i<allEpisodes.size();i++)
            if(MyUtils.isMonth(allEpisodes.get(i).getEpisodeDate(),_currentMonthShown))
                myEpisodes.add(allEpisodes.get(i));
        // The first call builds the adapter, layout manager and divider once; later calls only
        // swap the items, so no extra divider decoration is added on each refresh.
        if(_adapter==null){
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            _adapter=new MyEpisodes_Artrosi_ListRecAdapter(mContext,myEpisodes,this);
            _listView.setAdapter(_adapter);
            _listView.setLayoutManager(layoutManager);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(_listView.getContext(),
                    layoutManager.getOrientation());
            _listView.addItemDecoration(dividerItemDecoration);
        }else{
            _adapter.setItems(myEpisodes);
            // setItems only changes the data, so this notification is what redraws the rows.
            _adapter.notifyDataSetChanged();
        }

        // The chart and the list are built from the same filtered list, so they show the same
        // episodes.
        refreshGraph(myEpisodes);
    }

    private void refreshGraph(List<MyEpisodes> list){
        Typeface tfBold=Typeface.createFromAsset(getAssets(),"fonts/custom_bold.otf");

        ArrayList<Entry> morningPainValues = new ArrayList<>();
        ArrayList<Entry> dayPainValues = new ArrayList<>();
        ArrayList<Entry> morningRigidityValues = new ArrayList<>();
        // Walks the list from its last element to its first, adding one point per episode to each
        // of the three series.
        for(int i=list.size()-1;i>=0;i--){
            MyEpisodeDetails_Artrosi details= MyEpisodeDetailsManager.getInstance().getDetailsForArtrosi(list.get(i));
            long morningPain=details.intensitaDoloreMattino;
            long dayPain=details.intensitaDoloreGiorno;
            long morningRigidity=details.rigiditaMattino;

            Calendar cal = Calendar.getInstance();
            cal.setTime(list.get(i).getEpisodeDate());
            // The x coordinate is the day of the month, so an episode dated the 14th plots at x=14
            // in all three series.
            int dayOfMonth=cal.get(Calendar.DAY_OF_MONTH);

            morningPainValues.add(new Entry(dayOfMonth, morningPain));
            dayPainValues.add(new Entry(dayOfMonth, dayPain));
            morningRigidityValues.add(new Entry(dayOfMonth, morningRigidity));
        }

        int morningRigidityColor=Color.parseColor("#cd3939");
        int morningPainColor=Color.parseColor("#2b9fd0");
        int dayPainColor=Color.parseColor("#569059");

        // The three series share line, circle and value settings and differ only in colour and
        // legend label.
        LineDataSet morningPainSet = new LineDataSet(morningPainValues,MyUtils.getString(R.string.strlocEpisodesArtrosi_PainMorning));

        morningPainSet.setLineWidth(1.75f);
        morningPainSet.setCircleRadius(5f);
        morningPainSet.setCircleHoleRadius(2.5f);
        morningPainSet.setColor(morningPainColor);
        morningPainSet.setCircleColor(morningPainColor);
        morningPainSet.setHighLightColor(morningPainColor);
        morningPainSet.setDrawValues(false);
        morningPainSet.setValueTypeface(tfBold);

        LineDataSet dayPainSet = new LineDataSet(dayPainValues,MyUtils.getString(R.string.strlocEpisodesArtrosi_PainDay));

        dayPainSet.setLineWidth(1.75f);
        dayPainSet.setCircleRadius(5f);
        dayPainSet.setCircleHoleRadius(2.5f);
        dayPainSet.setColor(dayPainColor);
        dayPainSet.setCircleColor(dayPainColor);
        dayPainSet.setHighLightColor(dayPainColor);
        dayPainSet.setDrawValues(false);
        dayPainSet.setValueTypeface(tfBold);

        LineDataSet morningRigiditySet = new LineDataSet(morningRigidityValues,MyUtils.getString(R.string.strlocEpisodesArtrosi_RigidityMorning));

        morningRigiditySet.setLineWidth(1.75f);
        morningRigiditySet.setCircleRadius(5f);
        morningRigiditySet.setCircleHoleRadius(2.5f);
        morningRigiditySet.setColor(morningRigidityColor);
        morningRigiditySet.setCircleColor(morningRigidityColor);
        morningRigiditySet.setHighLightColor(morningRigidityColor);
        morningRigiditySet.setDrawValues(false);
        morningRigiditySet.setValueTypeface(tfBold);

        LineData data = new LineData();
        data.addDataSet(morningPainSet);
        data.addDataSet(dayPainSet);
        data.addDataSet(morningRigiditySet);

        _lineChart.getDescription().setEnabled(false);
        _lineChart.setDrawGridBackground(true);
        // Touch, drag and zoom are off, so the chart is display only.
        _lineChart.setTouchEnabled(false);
        _lineChart.setDragEnabled(false);
        _lineChart.setScaleEnabled(false);
        _lineChart.setPinchZoom(false);
        _lineChart.setBackgroundColor(Color.WHITE);

        // Each call passes a fresh LineData, which replaces the previous month's series.
        _lineChart.setData(data);
        _lineChart.getLegend().setEnabled(true);

        _lineChart.getAxisLeft().setEnabled(true);
        // With the range fixed at 0 to 10, 11 labels put one label on each whole score 0, 1, …,
        // 10, matching the 0–10 clamp on the add screen.
        _lineChart.getAxisLeft().setLabelCount(11);
        _lineChart.getAxisLeft().setAxisMaximum(10f);
        _lineChart.getAxisLeft().setAxisMinimum(0f);
        _lineChart.getAxisLeft().setDrawTopYLabelEntry(true);
        _lineChart.getAxisLeft().setDrawZeroLine(true);
        _lineChart.getAxisLeft().setDrawGridLines(true);
        _lineChart.getAxisLeft().setGranularityEnabled(true);
        _lineChart.getAxisRight().setEnabled(false);

        _lineChart.getXAxis().setEnabled(true);
        // The x range is fixed at 1–31, so every day of any month fits and all months share the
        // same scale.
        _lineChart.getXAxis().setAxisMaximum(31f);
        _lineChart.getXAxis().setAxisMinimum(1f);
        _lineChart.animateX(500);

    }

    /**
     * Public so other classes can call it. It records the episode, then builds a one-item menu
     * whose group 1 and id 0 are the values onPopupMenuItemSelected checks.
     */
    public void showPopupOptions(MyEpisodes sel, View v) {
        episodeSelected=sel;
        PopupMenu popupMenu = new PopupMenu(this, v);
        popupMenu.getMenu().add(1,0,0,getString(R.string.strlocEpisodes_Menu_Delete));
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                onPopupMenuItemSelected(item);
                return true;
            }
        });
        popupMenu.show();
    }

    private void onPopupMenuItemSelected(MenuItem item) {
        // Only the delete entry (group 1, id 0) does anything; any other item is ignored.
        if(item.getGroupId()==1&&item.getItemId()==0){
            // The stored episode is disabled, then the list and chart are rebuilt without it.
            MyEpisodeDetailsManager.getInstance().deleteEpisode(episodeSelected);
            refresh();
            return;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.my_add_menu,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every options item opens the add screen, whatever item was chosen; the new episode shows
        // up through onResume once that screen finishes.
        Intent i=new Intent(mContext,MyEpisodes_Artrosi_AddEpisode.class);
        startActivity(i);
        return super.onOptionsItemSelected(item);
    }

}
