/*
 * Activity that edits a text value: the caller passes a heading, a page title and a starting value
 * as intent extras, and the activity shows them in the my_picker_string layout. The code matches
 * MyPickerOneLineString line for line apart from that layout. Saving, from the button or the
 * action-bar item, goes through saveClicked. That method hides the keyboard and returns the text
 * under BUNDLE_RESULT_KEY_STRING with RESULT_OK. setKeyboardType lets subclasses adjust the input
 * field before it is filled.
 */
package com.meldazo.aisal.activities.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meldazo.aisal.R;
import com.meldazo.aisal.activities.system.MyBaseActivity;

public class MyPickerString extends MyBaseActivity{
    protected TextView titleLabel;
    protected TextView titleTextView;

    protected EditText textInserted;

    protected Button saveButton;


    /**
     * Empty-string defaults are kept when the caller leaves out the matching extra.
     */
    protected String titleString    = "";
    protected String titlePage      = "";
    protected String startingValue  = "";



    /**
     * Optional extra keys for the launching intent.
     */
    public static final String BUNDLE_KEY_TITLE_STRING      = "BUNDLE_KEY_TITLE_STRING";
    public static final String BUNDLE_KEY_TITLE_PAGE        = "BUNDLE_KEY_TITLE_PAGE";
    public static final String BUNDLE_KEY_STARTING_VALUE    = "BUNDLE_KEY_STARTING_VALUE";

    /**
     * Result-intent key for the edited text.
     */
    public static final String BUNDLE_RESULT_KEY_STRING    = "BUNDLE_RESULT_KEY_STRING";


    // ============= System methods

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_picker_string);
        Bundle b = getIntent().getExtras();
        // Each extra is copied only if present, so callers may send any subset.
        if(b.containsKey(BUNDLE_KEY_TITLE_STRING)){
            titleString = b.getString(BUNDLE_KEY_TITLE_STRING);
        }
        if(b.containsKey(BUNDLE_KEY_TITLE_PAGE)){
            titlePage = b.getString(BUNDLE_KEY_TITLE_PAGE);
        }
        if(b.containsKey(BUNDLE_KEY_STARTING_VALUE)){
            startingValue = b.getString(BUNDLE_KEY_STARTING_VALUE);
        }

        // Order matters: initViews fills the views that initialize has just looked up.
        initialize();
        initViews();

        setTitle(titlePage);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Finds the views and sets the hint, then calls the setKeyboardType hook on the already-bound
     * field.
     */
    protected void initialize(){
        titleTextView   = findViewById(R.id.my_picker_title);

        textInserted    = findViewById(R.id.my_picker_string);

        saveButton      = findViewById(R.id.my_picker_save_button);

        textInserted.setHint("Scrivere qui ...");
        setKeyboardType();
    }
    public void initViews(){
        titleTextView.setText(titleString);
        textInserted.setText(startingValue);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveClicked();
            }
        });
    }

    // Hook for subclasses that need a specific input type
    protected void setKeyboardType(){
    }


    /**
     * Common save path for the button and menu item: it returns the current text and finishes the
     * activity.
     */
    protected void saveClicked(){

        // hide keyboard
        View view = getCurrentFocus();
        // No focused view means no soft-keyboard window to dismiss.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // Text is returned unmodified; an empty field yields an empty string.
        String toReturn = textInserted.getText().toString();

        Intent resultIntent = new Intent();
        Bundle b = new Bundle();
        b.putString(BUNDLE_RESULT_KEY_STRING, toReturn);
        resultIntent.putExtras(b);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }





    // =============== Navigation bar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Item id 999 must equal the id tested in onOptionsItemSelected for the action-bar save to
        // work.
        menu.add(0, 999, 10, this.getString(R.string.strlocSave)).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Other menu items are left to the base class.
        if(item.getItemId() == 999){
            saveClicked();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
