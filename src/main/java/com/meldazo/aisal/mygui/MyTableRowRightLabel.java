/*
 * Reuses MyTableRow's setters with its own layout, which must contain the label id they use, and
 * adds setTextDetails for the right-hand value view.
 */
package com.meldazo.aisal.mygui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.meldazo.aisal.R;
import com.meldazo.aisal.myutils.MyUtils;

/**
 * Row with the label on the left and a value on the right.
 */
public class MyTableRowRightLabel extends MyTableRow {

    public MyTableRowRightLabel(Context context) {
        super(context);
    }

    @Override
    protected void inflate() {
        // Called from MyTableRow's constructor, before this class's constructor body runs.
        mainContainer = LayoutInflater.from(context).inflate(R.layout.my_table_row_right_label, null);
    }

    public void setTextDetails(String text) {
        MyUtils.logCurrentMethod("MyTableRowRightLabel:setTextDetails");
        ((TextView) mainContainer.findViewById(R.id.my_table_row_details)).setText(text);
    }
}
