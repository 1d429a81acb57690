package com.meldazo.aisal.mygui;

import android.content.Context;
import android.view.LayoutInflater;

import com.meldazo.aisal.R;

/**
 * Row whose label wraps onto as many lines as it needs, with a disclosure sign shown by default.
 */
public class MyTableRowAuto extends MyTableRow {

    public MyTableRowAuto(Context context) {
        super(context);
    }

    @Override
    protected void inflate() {
        mainContainer = LayoutInflater.from(context).inflate(R.layout.my_table_row_auto, null);
    }
}
