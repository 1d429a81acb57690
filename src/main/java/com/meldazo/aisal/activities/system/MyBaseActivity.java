/*
 * Base activity with shared helpers for screens: a deferred action-bar title, table separators, a
 * full-screen busy indicator that blocks touches, and keyboard hiding. A title stored with
 * setTitle reaches the action bar only at the next onResume. The indicator is created once,
 * attached to the view with id my_root_view if one exists, and then reused. Showing it sets
 * FLAG_NOT_TOUCHABLE on the window and hideActivityIndicator clears it, so every show needs a
 * matching hide before the screen accepts touches again.
 */
package com.meldazo.aisal.activities.system;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.meldazo.aisal.R;
import com.meldazo.aisal.mygui.MyActivityIndicator;

public class MyBaseActivity extends AppCompatActivity {
    /**
     * Set to this in onCreate, so it is null before then.
     */
    protected Context mContext;

    /**
     * Starts empty, so onResume sets an empty action-bar title unless setTitle ran first.
     */
    protected String title = "";

    protected MyActivityIndicator activityIndicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
    }

    @Override
    protected void onResume() {
        super.onResume();

        //START SET TITLE
        setActionBarTitle(title);
        //END SET TITLE
    }

    protected void setActionBarTitle(String title) {
        // The action bar can be absent depending on the activity's theme, so the title is skipped
        // rather than dereferenced.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Because a String argument picks this overload over Activity.setTitle(CharSequence), it only
     * stores the text; the action bar changes at the next onResume.
     */
    protected void setTitle(String title) {
        this.title = title;
    }

    protected void addSectionSeparator(LinearLayout container) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflating with a null parent ignores the layout attributes on the separator's root, so
        // the container supplies default layout params.
        View view = inflater.inflate(R.layout.my_table_section_separator, null);

        container.addView(view);
    }

    protected void addRowSeparator(LinearLayout container) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.my_table_row_separator, null);

        container.addView(view);
    }

    protected void showActivityIndicator(String text) {

        final MyBaseActivity activity = this;

        // Posting to the main looper lets background threads call this; the indicator therefore
        // appears later, not when the method returns.
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            public void run() {

                if (activityIndicator == null) {
                    activityIndicator = new MyActivityIndicator(activity);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    activityIndicator.getView().setLayoutParams(params);

                    View root = MyBaseActivity.this.findViewById(R.id.my_root_view);

                    // Without a my_root_view the indicator is still created and shown but never
                    // attached, while touches are still blocked.
                    if (root != null) {
                        ((ViewGroup) root).addView(activityIndicator.getView());
                    }
                }

                activityIndicator.show(text);

                // The window ignores all touches until hideActivityIndicator clears this flag.
                MyBaseActivity.this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        });
    }

    /**
     * With blocking true the indicator is built and shown at once on the calling thread, which
     * must be the main thread because it touches views; false falls back to the posted version.
     */
    protected void showActivityIndicator(String text, boolean blocking) {
        if (blocking) {

            if (activityIndicator == null) {
                activityIndicator = new MyActivityIndicator(this);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                activityIndicator.getView().setLayoutParams(params);

                View root = MyBaseActivity.this.findViewById(R.id.my_root_view);

                if (root != null) {
                    ((ViewGroup) root).addView(activityIndicator.getView());
                }
            }

            activityIndicator.show(text);

            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            showActivityIndicator(text);
        }
    }

    protected void hideActivityIndicator() {
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            public void run() {

                if (activityIndicator!= null) {
                    activityIndicator.hide();
                }

                // Cleared even when no indicator exists, so calling hide alone restores touch
                // input.
                MyBaseActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        });
    }

    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Get the currently focused view
        View view = getCurrentFocus();
        // With nothing focused, a new unattached view stands in so there is an object to take a
        // window token from.
        if (view == null) {
            view = new View(MyBaseActivity.this);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
