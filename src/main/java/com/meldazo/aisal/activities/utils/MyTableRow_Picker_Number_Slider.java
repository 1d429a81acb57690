/*
 * Table row holding a title, a subtitle, a value text and a SeekBar, inflated from
 * my_row_picker_num_slider. setElement sets the texts and the slider range and position. Slider
 * changes go to a listener the caller supplies. valSelected only shows the number from the last
 * setElement call, so the caller must refresh it as the user drags.
 */
package com.meldazo.aisal.activities.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meldazo.aisal.R;
import com.meldazo.aisal.mygui.MyTableRow;

public class MyTableRow_Picker_Number_Slider extends MyTableRow{

    protected TextView  title;
    protected TextView  subtitle;
    protected TextView  valSelected;
    protected SeekBar   seekBar;

    private int min, max;

    public MyTableRow_Picker_Number_Slider(Context context){
        super(context);
    }

    @Override
    protected void inflate(){
        // Inflated with no parent; the table attaches it afterwards.
        mainContainer = LayoutInflater.from(context).inflate(R.layout.my_row_picker_num_slider, null);
    }
    @Override
    protected void init(){
        // Transparent background so the table's background shows behind the row.
        mainContainer.setBackgroundColor(Color.TRANSPARENT);

        title               = mainContainer.findViewById(R.id.my_row_title);
        subtitle            = mainContainer.findViewById(R.id.my_row_sub_title);

        valSelected         = mainContainer.findViewById(R.id.my_row_seekbar_result);
        seekBar             = mainContainer.findViewById(R.id.my_row_seekbar);
    }

    /**
     * setMax runs before setProgress because SeekBar clamps progress to the current max. With the
     * default max of 100 and value 150, setting progress first would store 100 even after max
     * became 200.
     */
    public void setElement(String titleString, String subtitleString,  int value, int max){
        title.setText(titleString);
        subtitle.setText(subtitleString);
        // The value text is written once here; dragging the slider does not update it by itself.
        valSelected.setText("" + value);

        seekBar.setMax(max);
        seekBar.setProgress(value);
    }

    /**
     * The listener goes straight to the SeekBar, replacing any earlier one.
     */
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener){
        seekBar.setOnSeekBarChangeListener(listener);
    }
}
