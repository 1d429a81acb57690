/*
 * Wraps an inflated overlay layout. The caller adds getView() to its own view hierarchy; show then
 * sets the message and makes the overlay visible, and hide sets it to GONE again.
 */
package com.meldazo.aisal.mygui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meldazo.aisal.R;
import com.meldazo.aisal.myutils.MyUtils;

/**
 * Full-screen overlay with a spinner and a message. It starts hidden (GONE).
 */
public class MyActivityIndicator {

    protected View mainContainer;

    public MyActivityIndicator(Context context) {
        // Inflated without a parent, so nothing appears until the caller adds the view.
        mainContainer = LayoutInflater.from(context).inflate(R.layout.my_activity_indicator, null);
    }

    public View getView() {
        return mainContainer;
    }

    public void show(String text) {
        MyUtils.logCurrentMethod("MyActivityIndicator:show");
        ((TextView) mainContainer.findViewById(R.id.my_activity_indicator_text)).setText(text);
        mainContainer.setVisibility(View.VISIBLE);
    }

    public void hide() {
        MyUtils.logCurrentMethod("MyActivityIndicator:hide");
        mainContainer.setVisibility(View.GONE);
    }
}
