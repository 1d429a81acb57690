/*
 * Collects one new arthrosis episode (a date, three 0–10 scores and an anti-inflammatory yes/no)
 * and saves it. The values live in the underscore fields, which onCreate seeds before initViews
 * builds the rows. Each listener updates its field and then calls refresh, which rewrites all five
 * rows from those fields. The confirm button calls saveEpisode, which copies the fields into a
 * MyEpisodes record and a MyEpisodeDetails_Artrosi record, stores both and closes the screen.
 */
package com.meldazo.aisal.activities.episodes.artrosi;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meldazo.aisal.R;
import com.meldazo.aisal.activities.system.MyBaseActivity;
import com.meldazo.aisal.activities.utils.MyTableRow_Picker_Boolean;
import com.meldazo.aisal.activities.utils.MyTableRow_Picker_Date;
import com.meldazo.aisal.activities.utils.MyTableRow_Picker_Number_Slider;
import com.meldazo.aisal.dao.DaoCore;
import com.meldazo.aisal.dao.MyEpisodes;
import com.meldazo.aisal.dao.core.MyEpisodeDetailsManager;
import com.meldazo.aisal.dao.episodes.MyEpisodeDetails_Artrosi;
import com.meldazo.aisal.mysystem.MyApp;
import com.meldazo.aisal.myutils.MyUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyEpisodes_Artrosi_AddEpisode extends MyBaseActivity {

    private TextView confirmBtn;
    protected int REQUEST_CODE_CHANGE_DATE=903;
    private MyTableRow_Picker_Date episodeDateRow;
    private MyTableRow_Picker_Number_Slider doloreMattutinoRow, doloreGiornoRow, rigiditaMattutinaRow;
    private MyTableRow_Picker_Boolean antiinfiammatoriEnabledRow;

    private Date _episodeDate;
    /**
     * Slider scores, each clamped to 0–10 by its listener and starting at 2.
     */
    private int _doloreMattutina,_doloreGiorno,_rigiditaMattutina;
    private boolean _antiinfiammatori;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_activity_episodes_add_artrosi);
        setTitle(MyUtils.getString(R.string.strlocPageTitle_Episodes));

        // Defaults must be set before initViews, because its final refresh formats _episodeDate
        // and shows these values.
        _episodeDate=new Date();
        _rigiditaMattutina=2;
        _doloreMattutina=2;
        _doloreGiorno=2;
        _antiinfiammatori=false;

        initViews();
    }

    protected void initViews() {
        LinearLayout bodyContainer=findViewById(R.id.my_table_container);
        // Clearing the container first leaves the rows added below as its only children, in that
        // order.
        bodyContainer.removeAllViews();

        confirmBtn=findViewById(R.id.my_row_button);

        episodeDateRow=new MyTableRow_Picker_Date(mContext);
        antiinfiammatoriEnabledRow=new MyTableRow_Picker_Boolean(mContext);
        doloreMattutinoRow=new MyTableRow_Picker_Number_Slider(mContext);
        rigiditaMattutinaRow=new MyTableRow_Picker_Number_Slider(mContext);
        doloreGiornoRow=new MyTableRow_Picker_Number_Slider(mContext);

        bodyContainer.addView(episodeDateRow.getView());
        addRowSeparator(bodyContainer);
        bodyContainer.addView(doloreMattutinoRow.getView());
        addRowSeparator(bodyContainer);
        bodyContainer.addView(rigiditaMattutinaRow.getView());
        addRowSeparator(bodyContainer);
        bodyContainer.addView(doloreGiornoRow.getView());
        addRowSeparator(bodyContainer);
        bodyContainer.addView(antiinfiammatoriEnabledRow.getView());
        addRowSeparator(bodyContainer);

        episodeDateRow.setOnChangeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickStartDate();
            }
        });

        antiinfiammatoriEnabledRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click flips the stored flag; refresh then shows the new state.
                _antiinfiammatori=!_antiinfiammatori;
                refresh();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveEpisode();
            }
        });

        doloreMattutinoRow.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress is clamped to 0–10 before it is used, so a reported 12 would be
                // stored as 10.
                _doloreMattutina=progress;
                if(_doloreMattutina<0)
                    _doloreMattutina=0;
                if(_doloreMattutina>10)
                    _doloreMattutina=10;

                refresh();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        doloreGiornoRow.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same 0–10 clamp as the morning pain slider.
                _doloreGiorno=progress;
                if(_doloreGiorno<0)
                    _doloreGiorno=0;
                if(_doloreGiorno>10)
                    _doloreGiorno=10;

                refresh();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        rigiditaMattutinaRow.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same 0–10 clamp for the morning rigidity score.
                _rigiditaMattutina=progress;
                if(_rigiditaMattutina<0)
                    _rigiditaMattutina=0;
                if(_rigiditaMattutina>10)
                    _rigiditaMattutina=10;

                refresh();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        refresh();
    }

    /**
     * Rebuilds every row's text and value from the fields, so it can follow any single change;
     * each slider is given 10 as its maximum.
     */
    protected void refresh(){
        // The date row shows day and month only, so 7 March becomes 07/03.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM");
        String dateTxt=sdf.format(_episodeDate);
        episodeDateRow.setElement(MyUtils.getString(R.string.strlocEpisodesArtrosi_Creator_EpisodeDate),dateTxt);

        doloreMattutinoRow.setElement(MyUtils.getString(R.string.strlocEpisodesArtrosi_Creator_PainMorning),MyUtils.getString(R.string.strlocEpisodesArtrosi_Creator_PainMorning_Details),_doloreMattutina,10);
        doloreGiornoRow.setElement(MyUtils.getString(R.string.strlocEpisodesArtrosi_Creator_PainDay),MyUtils.getString(R.string.strlocEpisodesArtrosi_Creator_PainDay_Details),_doloreGiorno,10);
        rigiditaMattutinaRow.setElement(MyUtils.getString(R.string.strlocEpisodesArtrosi_Creator_RigidityMorning),MyUtils.getString(R.string.strlocEpisodesArtrosi_Creator_RigidityMorning_Details),_rigiditaMattutina,10);
        antiinfiammatoriEnabledRow.setElement(MyUtils.getString(R.string.strlocEpisodesArtrosi_Creator_Antiinflammatory),_antiinfiammatori);
    }

    protected void saveEpisode(){
        MyEpisodes mEp=new MyEpisodes();
        mEp.setUserID(MyApp.loginManager.getUserLoggedId());
        // The same value, ep_ followed by the current timestamp string, serves as both entity ID
        // and episode ID.
        String t_ID="ep_"+MyUtils.getCurrentTimestampString();
        mEp.setCategoryID("ARTROSI");
        mEp.setEntityID(t_ID);
        mEp.setEpisodeDate(_episodeDate);
        mEp.setEpisodeID(t_ID);
        mEp.setStatus("ENABLED");

        MyEpisodeDetails_Artrosi mDet=new MyEpisodeDetails_Artrosi();
        mDet.antinfiammatoriUtilizzati=_antiinfiammatori;
        mDet.dataEpisodio=_episodeDate;
        mDet.intensitaDoloreGiorno=_doloreGiorno;
        mDet.intensitaDoloreMattino=_doloreMattutina;
        mDet.rigiditaMattino=_rigiditaMattutina;

        // The episode record is created first, and then the details are saved against that same
        // MyEpisodes object.
        DaoCore.createEntity(mEp);
        MyEpisodeDetailsManager.getInstance().saveDetailsForArtrosi(mEp,mDet);

        // Closing returns to the previous screen; the list activity reloads in onResume and shows
        // the new episode there.
        finish();
    }

    protected void pickStartDate(){
        Calendar calendar = Calendar.getInstance();
        // The dialog opens on the date already chosen; Calendar months are zero-based, as
        // DatePickerDialog expects.
        calendar.setTime(_episodeDate);
        int t_year=calendar.get(Calendar.YEAR);
        int t_month=calendar.get(Calendar.MONTH);
        int t_dayOfMonth=calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog picker=new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar c=Calendar.getInstance();
                // Calendar.getInstance carries the current time of day, so only the year, month
                // and day come from the picker.
                c.set(year,month,dayOfMonth);
                _episodeDate=c.getTime();
                refresh();
            }
        }, t_year, t_month, t_dayOfMonth);
        picker.show();
    }
}
