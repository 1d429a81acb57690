/*
 * Inflates a section layout and keeps its header and row container. addRow appends each row's view
 * to the container in call order, and getMainContainer returns the whole section for the caller to
 * place on a screen.
 */
package com.meldazo.aisal.mygui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldazo.aisal.R;
import com.meldazo.aisal.myutils.MyUtils;

/**
 * A group of rows under an optional header. The header stays hidden until setHeader is called.
 */
public class MyTableSection {

    protected View mainContainer;
    protected TextView header;
    protected LinearLayout table;

    public MyTableSection(Context context) {
        mainContainer = LayoutInflater.from(context).inflate(R.layout.my_table_section, null);
        // The views are looked up once here, unlike in MyTableRow's setters.
        header = mainContainer.findViewById(R.id.my_table_section_header);
        table = mainContainer.findViewById(R.id.my_table_section_table);
    }

    public View getMainContainer() {
        return mainContainer;
    }

    public LinearLayout getTable() {
        return table;
    }

    public void setHeader(String text) {
        MyUtils.logCurrentMethod("MyTableSection:setHeader");
        header.setText(text);
        header.setVisibility(View.VISIBLE);
    }

    public void addRow(MyTableRow row) {
        MyUtils.logCurrentMethod("MyTableSection:addRow");
        // A view can have only one parent, so adding the same row twice, or to a second section,
        // throws.
        table.addView(row.getView());
    }
}
