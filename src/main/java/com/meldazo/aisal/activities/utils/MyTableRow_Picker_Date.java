/*
 * Table row for a date-style setting: it shows a label, a value text and a change control from
 * my_row_picker_date. The row only displays strings it is given through setElement. Taps on the
 * change container are handed to a listener the caller supplies, and that caller is responsible
 * for updating the value shown.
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

public class MyTableRow_Picker_Date extends MyTableRow{

    protected TextView label;
    protected TextView valSelected;
    protected TextView btnChange;

    protected LinearLayout btnChangeContainer;

    public MyTableRow_Picker_Date(Context context){
        super(context);
    }

    @Override
    protected void inflate(){
        // Inflated with no parent view; the table attaches mainContainer later.
        mainContainer = LayoutInflater.from(context).inflate(R.layout.my_row_picker_date, null);
    }
    @Override
    protected void init(){
        // A transparent background keeps the table's own background visible behind the row.
        mainContainer.setBackgroundColor(Color.TRANSPARENT);

        // These lookups search inside mainContainer, which inflate must already have set.
        label           = mainContainer.findViewById(R.id.my_row_label);
        valSelected     = mainContainer.findViewById(R.id.my_row_value);
        btnChange       = mainContainer.findViewById(R.id.my_row_change);

        btnChangeContainer   = mainContainer.findViewById(R.id.my_row_change_button);

    }

    /**
     * Both texts are shown as given; the row does no date formatting or parsing.
     */
    public void setElement(String labelString, String valueString){
        label.setText(labelString);
        valSelected.setText(valueString);
    }


    /**
     * Only the change-button container becomes clickable.
     */
    public void setOnChangeClickListener(View.OnClickListener listener){
        // Replaces any listener already set on the container.
        btnChangeContainer.setOnClickListener(listener);
    }
}
