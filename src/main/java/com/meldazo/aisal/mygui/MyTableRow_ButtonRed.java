package com.meldazo.aisal.mygui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.meldazo.aisal.R;
import com.meldazo.aisal.myutils.MyUtils;

/**
 * Row that is a single red button. The button is the row's root view, so the row's click
 * listener fires when the button is tapped.
 */
public class MyTableRow_ButtonRed extends MyTableRow {

    public MyTableRow_ButtonRed(Context context) {
        super(context);
    }

    @Override
    protected void inflate() {
        mainContainer = LayoutInflater.from(context).inflate(R.layout.my_table_row_button_red, null);
    }

    public void setButtonText(String text) {
        MyUtils.logCurrentMethod("MyTableRow_ButtonRed:setButtonText");
        ((TextView) mainContainer).setText(text);
    }
}
