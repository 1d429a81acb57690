/*
 * Binds one episode's details into a RecyclerView row: a formatted date plus four labelled,
 * coloured lines for morning pain, day pain, morning rigidity and anti-inflammatory use. The
 * details come from MyEpisodeDetailsManager for the episode passed to setElement. A tap on the row
 * hands that same episode and the tapped view to the activity's showPopupOptions. Views are looked
 * up once in init and reused each time the holder is rebound.
 */
package com.meldazo.aisal.activities.episodes.artrosi;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldazo.aisal.R;
import com.meldazo.aisal.dao.MyEpisodes;
import com.meldazo.aisal.dao.core.MyEpisodeDetailsManager;
import com.meldazo.aisal.dao.episodes.MyEpisodeDetails_Artrosi;
import com.meldazo.aisal.myutils.MyUtils;

import java.text.SimpleDateFormat;

public class MyTableRow_Artrosi extends RecyclerView.ViewHolder {

    protected Context context;
    protected View mainContainer;

    protected TextView dataEpisodio ;
    protected TextView doloreMattutino;
    protected TextView doloreGiorno;
    protected TextView rigiditaMattutina ;
    protected TextView antiInfiammatori ;

    // activity that handles the row click
    protected MyEpisodes_Artrosi_Activity activity;

    public MyTableRow_Artrosi(View view, Context ctx) {
        super(view);

        mainContainer = view;
        // The holder is stored as the view's tag so code that has only the row view can reach its
        // holder.
        mainContainer.setTag(this);

        context = ctx;
        if(view == null)
            inflate();

        // init looks up the text views inside mainContainer, so it must run after mainContainer is
        // set.
        init();
    }

    protected void inflate() {
        mainContainer = LayoutInflater.from(context).inflate(R.layout.my_table_row_artrosi, null);
    }

    protected void init()
    {
        mainContainer.setBackgroundColor(Color.TRANSPARENT);

        dataEpisodio = mainContainer.findViewById(R.id.my_row_dataepisodio);
        doloreMattutino = mainContainer.findViewById(R.id.my_row_doloremattino);
        doloreGiorno = mainContainer.findViewById(R.id.my_row_doloregiorno);
        rigiditaMattutina = mainContainer.findViewById(R.id.my_row_rigiditamattino);
        antiInfiammatori = mainContainer.findViewById(R.id.my_row_antiinfiammatori);

    }

    public void setElement(final MyEpisodes myEpisode, MyEpisodes_Artrosi_Activity myAct) {
        // set activity
        activity = myAct;

        // details
        MyEpisodeDetails_Artrosi details = MyEpisodeDetailsManager.getInstance().getDetailsForArtrosi(myEpisode);

        // The pattern gives a two-digit day, the month name spelled out in the device's default
        // locale, and a four-digit year.
        String sDate = new SimpleDateFormat("dd MMMM yyyy").format(details.dataEpisodio);
        dataEpisodio.setText(sDate);

        // set text colors

        int morningRigidityColor = Color.parseColor("#cd3939");
        int morningPainColor = Color.parseColor("#2b9fd0");
        int dayPainColor = Color.parseColor("#569059");

        doloreMattutino.setTextColor(morningPainColor);
        // Each line reads as the localized label, a spaced colon and the raw value, so a morning
        // pain of 3 shows as the label followed by " : 3".
        doloreMattutino.setText(MyUtils.getString(R.string.strlocEpisodesArtrosi_PainMorning) + " : " + details.intensitaDoloreMattino);

        doloreGiorno.setTextColor(dayPainColor);
        doloreGiorno.setText(MyUtils.getString(R.string.strlocEpisodesArtrosi_PainDay) + " : " + details.intensitaDoloreGiorno);

        rigiditaMattutina.setTextColor(morningRigidityColor);
        rigiditaMattutina.setText(MyUtils.getString(R.string.strlocEpisodesArtrosi_RigidityMorning) + " : " + details.rigiditaMattino);

        antiInfiammatori.setTextColor(Color.BLACK);
        // The boolean is shown as the fixed words SI or NO after the label, not as a localized
        // string.
        if(details.antinfiammatoriUtilizzati)
            antiInfiammatori.setText(MyUtils.getString(R.string.strlocEpisodesArtrosi_Antiinflammatory) + " : SI");
        else
            antiInfiammatori.setText(MyUtils.getString(R.string.strlocEpisodesArtrosi_Antiinflammatory) + " : NO");

        // The listener is replaced on each bind, so a recycled row opens the popup for the episode
        // it currently shows and not for one it showed before.
        mainContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                activity.showPopupOptions(myEpisode, view);
            }
        });
    }
}
