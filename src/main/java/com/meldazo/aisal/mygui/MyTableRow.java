/*
 * Builds one row view for the table screens. The constructor calls inflate and then init, so
 * subclasses choose their layout by overriding inflate and can set up views in init. The other
 * methods find views in mainContainer by id on each call and change text, color, visibility or the
 * click listener. A subclass layout must contain every id that a called setter uses.
 */
package com.meldazo.aisal.mygui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meldazo.aisal.R;
import com.meldazo.aisal.myutils.MyUtils;

/**
 * Base table row: a label, a checkmark and a disclosure sign. Subclasses override inflate() to
 * bring their own layout, so the setters look their views up only when called.
 */
public class MyTableRow {

    protected Context context;
    protected View mainContainer;

    public MyTableRow(Context context) {
        // Set before inflate runs, because overridden inflate methods read context. Subclass field
        // initializers have not run yet at this point.
        this.context = context;
        inflate();
        init();
    }

    protected void inflate() {
        mainContainer = LayoutInflater.from(context).inflate(R.layout.my_table_row, null);
    }

    /**
     * Hook that runs after inflate; empty in this class.
     */
    protected void init() {
    }

    public View getView() {
        return mainContainer;
    }

    public void setText(String text) {
        MyUtils.logCurrentMethod("MyTableRow:setText");
        ((TextView) mainContainer.findViewById(R.id.my_table_row_label)).setText(text);
    }

    public void setTextColor(int color) {
        MyUtils.logCurrentMethod("MyTableRow:setTextColor");
        ((TextView) mainContainer.findViewById(R.id.my_table_row_label)).setTextColor(color);
    }

    public void showCheckmark() {
        MyUtils.logCurrentMethod("MyTableRow:showCheckmark");
        mainContainer.findViewById(R.id.my_table_row_checkmark).setVisibility(View.VISIBLE);
    }

    public void hideCheckmark() {
        MyUtils.logCurrentMethod("MyTableRow:hideCheckmark");
        mainContainer.findViewById(R.id.my_table_row_checkmark).setVisibility(View.GONE);
    }

    public void showDisclosureIndicator() {
        MyUtils.logCurrentMethod("MyTableRow:showDisclosureIndicator");
        mainContainer.findViewById(R.id.my_table_row_disclosure).setVisibility(View.VISIBLE);
    }

    public void hideDisclosureIndicator() {
        MyUtils.logCurrentMethod("MyTableRow:hideDisclosureIndicator");
        mainContainer.findViewById(R.id.my_table_row_disclosure).setVisibility(View.GONE);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        MyUtils.logCurrentMethod("MyTableRow:setOnClickListener");
        // Set on the root view, so a tap anywhere in the row calls the listener.
        mainContainer.setOnClickListener(listener);
    }
}
