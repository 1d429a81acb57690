/*
 * Table row that shows a label next to one of two child containers, one for true and one for
 * false. It overrides the MyTableRow hooks to inflate my_row_picker_boolean and look up its views,
 * and setElement switches which container is visible.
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

public class MyTableRow_Picker_Boolean extends MyTableRow{

    protected TextView label;

    protected LinearLayout trueContainer;
    protected LinearLayout falseContainer;


    public MyTableRow_Picker_Boolean(Context context){
        super(context);
    }

    @Override
    protected void inflate(){
        // Inflated without a parent; the row is attached later through its main container.
        mainContainer = LayoutInflater.from(context).inflate(R.layout.my_row_picker_boolean, null);
    }
    @Override
    protected void init(){
        // A transparent background lets the surrounding table's background show through.
        mainContainer.setBackgroundColor(Color.TRANSPARENT);

        // init looks up children inside mainContainer, so it relies on inflate having set it
        // first.
        label           = mainContainer.findViewById(R.id.my_row_label);

        trueContainer   = mainContainer.findViewById(R.id.my_row_container_true);
        falseContainer   = mainContainer.findViewById(R.id.my_row_container_false);

    }



    /**
     * Exactly one of the two containers stays visible; GONE also removes the hidden one from
     * layout, so it takes no space.
     */
    public void setElement(String labelString, boolean value){
        label.setText(labelString);

        if(value){
            trueContainer.setVisibility(View.VISIBLE);
            falseContainer.setVisibility(View.GONE);
        }else{
            trueContainer.setVisibility(View.GONE);
            falseContainer.setVisibility(View.VISIBLE);
        }



    }
}
