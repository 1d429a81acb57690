/*
 * Table row for a numeric setting: a label, the current value, and plus and minus controls, all
 * from my_row_picker_num. setElement writes the label and number. The plus and minus containers
 * only forward taps to listeners the caller provides. The row never changes the number itself, so
 * a caller has to call setElement again after each step for the display to change.
 */
package com.meldazo.aisal.activities.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldazo.aisal.R;
import com.meldazo.aisal.mygui.MyTableRow;

public class MyTableRow_Picker_Number extends MyTableRow{

    protected TextView label;
    protected TextView valSelected;
    protected TextView btnChangePlus;
    protected TextView btnChangeMinus;

    protected LinearLayout btnChangePlusContainer;
    protected LinearLayout btnChangeMinusContainer;


    public MyTableRow_Picker_Number(Context context){
        super(context);
    }

    @Override
    protected void inflate(){
        // Inflated with no parent; the row's main container is attached by the table later.
        mainContainer = LayoutInflater.from(context).inflate(R.layout.my_row_picker_num, null);
    }
    @Override
    protected void init(){
        // Transparent, so the table background shows through.
        mainContainer.setBackgroundColor(Color.TRANSPARENT);

        label               = mainContainer.findViewById(R.id.my_row_label);
        valSelected         = mainContainer.findViewById(R.id.my_row_value);

        btnChangePlus       = mainContainer.findViewById(R.id.my_row_plus);
        btnChangeMinus      = mainContainer.findViewById(R.id.my_row_minus);

        // Click listeners are set on these containers rather than on the plus and minus text
        // views, so the whole container area takes the tap.
        btnChangePlusContainer      = mainContainer.findViewById(R.id.my_row_plus_button);
        btnChangeMinusContainer     = mainContainer.findViewById(R.id.my_row_minus_button);

    }

    /**
     * String concatenation turns the long into decimal text, for example -5 becomes "-5".
     */
    public void setElement(String labelString, long value){
        label.setText(labelString);
        valSelected.setText("" + value);
    }

    /**
     * Each setter replaces the previous listener on its container; the caller decides the step
     * size and any limits.
     */
    public void setOnClickPlusListener(View.OnClickListener listener){
        btnChangePlusContainer.setOnClickListener(listener);
    }
    public void setOnClickMinusListener(View.OnClickListener listener){
        btnChangeMinusContainer.setOnClickListener(listener);
    }
}
