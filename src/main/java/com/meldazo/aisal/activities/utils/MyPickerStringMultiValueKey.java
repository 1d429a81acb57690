/*
 * Activity that shows a tappable list built from parallel id and label arrays passed as intent
 * extras, in single or multi selection mode. The current selection is held only in the idSelected
 * string: one id in single mode, comma-joined ids in multi mode. selected updates that string and
 * isSelected reads it. Each row tap calls selected and then refresh, which rebuilds the whole list
 * so the checkmarks follow the string. Saving returns idSelected unchanged under
 * BUNDLE_RESULT_KEY_STRING with RESULT_OK, so the caller gets the same format it passed in through
 * BUNDLE_KEY_SELECTED_ID.
 */
package com.meldazo.aisal.activities.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldazo.aisal.R;
import com.meldazo.aisal.activities.system.MyBaseActivity;
import com.meldazo.aisal.mygui.MyTableRow;
import com.meldazo.aisal.mygui.MyTableSection;
import com.meldazo.aisal.myutils.MyUtils;

public class MyPickerStringMultiValueKey extends MyBaseActivity{
    /**
     * Ids and labels are parallel arrays: the label at index i is shown for the id at index i.
     */
    public static final String BUNDLE_KEY_IDS       = "BUNDLE_KEY_IDS";
    public static final String BUNDLE_KEY_VALUES    = "BUNDLE_KEY_VALUES";
    /**
     * Ids listed here are still shown and selectable, only drawn in dark gray.
     */
    public static final String BUNDLE_KEY_IDS_INVALID   = "BUNDLE_KEY_IDS_INVALID";

    public static final String BUNDLE_KEY_TITLE_PAGE        = "BUNDLE_KEY_TITLE_PAGE";
    /**
     * Initial selection, in the same format that is returned: one id, or a comma-joined list in
     * multi mode.
     */
    public static final String BUNDLE_KEY_SELECTED_ID      = "BUNDLE_KEY_SELECTED_ID";
    public static final String BUNDLE_KEY_MULTI_SELECTION_ENABLED      = "BUNDLE_KEY_MULTI_SELECTION_ENABLED";

    public static final String BUNDLE_RESULT_KEY_STRING    = "BUNDLE_RESULT_KEY_STRING";

    // View
    protected TextView titleLabel;
    private LinearLayout tableView;
    private Button saveButton;

    // Data
    public  String titlePage    = "";
    /**
     * An empty default means refresh builds no rows when the caller sends no ids.
     */
    private String[] ids    = new String[0];
    private String[] values = null;

    /**
     * Null means no id is treated as invalid; isInvalid checks for this.
     */
    private String[] invalidIds = null;

    private boolean isMultiSelectionEnabled = false;


    // Comma-separated list of the selected ids when multi selection is enabled
    private String idSelected = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_picker_multi_selection);
        Bundle b = getIntent().getExtras();


        // Every extra is optional and keeps its field default when absent.
        if(b.containsKey(BUNDLE_KEY_IDS)){
            ids = b.getStringArray(BUNDLE_KEY_IDS);
        }
        if(b.containsKey(BUNDLE_KEY_VALUES)){
            values = b.getStringArray(BUNDLE_KEY_VALUES);
        }
        if(b.containsKey(BUNDLE_KEY_IDS_INVALID)){
            invalidIds = b.getStringArray(BUNDLE_KEY_IDS_INVALID);
        }
        if(b.containsKey(BUNDLE_KEY_TITLE_PAGE)){
            titlePage = b.getString(BUNDLE_KEY_TITLE_PAGE);
        }
        if(b.containsKey(BUNDLE_KEY_SELECTED_ID)){
            idSelected = b.getString(BUNDLE_KEY_SELECTED_ID);
        }
        if(b.containsKey(BUNDLE_KEY_MULTI_SELECTION_ENABLED)){
            isMultiSelectionEnabled = b.getBoolean(BUNDLE_KEY_MULTI_SELECTION_ENABLED);
        }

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

    protected void initialize(){

        tableView = findViewById(R.id.my_table_container);

        saveButton = findViewById(R.id.my_picker_save_button);

    }

    /**
     * Wires the save button, then builds the list for the first time.
     */
    public void initViews(){

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveClicked();
            }
        });

        refresh();
    }


    /**
     * Single mode replaces the selection, so tapping the already-selected row keeps it selected.
     * Multi mode toggles: with idSelected "a,b,c", tapping "b" rebuilds the string without b to
     * give "a,c". Tapping "d" appends it to give "a,b,c,d".
     */
    private void selected(String id){
        if(!isMultiSelectionEnabled){
            idSelected = id;
        }else{
            if(isSelected(id)){
                String[] split = idSelected.split(",");
                String newIds = "";
                for(int i = 0; i < split.length; i++){
                    String splitId = split[i];
                    if(!id.equals(splitId)){
                        // The first kept id starts the string without a leading comma; later ones
                        // are joined with ",".
                        if(MyUtils.isStringEmptyOrNull(newIds)){
                            newIds = splitId;
                        }else{
                            newIds = newIds + "," + splitId;
                        }
                    }
                }
                idSelected = newIds;
            }else{
                // An empty selection takes the id alone, which avoids a leading comma.
                if(MyUtils.isStringEmptyOrNull(idSelected)){
                    idSelected = id;
                }else{
                    idSelected = idSelected + "," + id;
                }
            }
        }
    }

    /**
     * Multi mode compares whole comma-separated tokens, so idSelected "12,3" does not count "1" as
     * selected. Single mode needs an exact match of the whole string.
     */
    private boolean isSelected(String id){
        if(MyUtils.isStringEmptyOrNull(idSelected)){
            return false;
        }
        if(!isMultiSelectionEnabled){
            return id.equals(idSelected);
        }else{
            String[] split = idSelected.split(",");
            for(int i = 0; i < split.length; i++){
                String splitId = split[i];
                if(id.equals(splitId)){
                    return true;
                }
            }
            return false;
        }
    }



    /**
     * Clears the container first, so each call replaces the list instead of stacking a new section
     * under the old one.
     */
    private void refresh() {
        tableView.removeAllViews();

        MyTableSection mts = new MyTableSection(mContext);
        for (int i = 0; i < ids.length; i++) {
            // final lets the click listener capture the row's own id.
            final String id     = ids[i];
            // The values array must hold at least ids.length entries, because it is indexed with
            // the same position.
            String value        = values[i];

            MyTableRow mtr = new MyTableRow(mContext);
            mtr.setText(value);
            // Invalid ids only change the text colour; the click listener below is attached to
            // them as well.
            if(isInvalid(id)){
                mtr.setTextColor(Color.DKGRAY);
            }
            mtr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected(id);

                    // Rebuilding after each tap redraws every checkmark from the updated
                    // idSelected.
                    refresh();
                }
            });
            if (isSelected(id)) {
                mtr.showCheckmark();
            } else {
                mtr.hideCheckmark();
            }

            mts.addRow(mtr);
        }

        tableView.addView(mts.getMainContainer());
    }



    /**
     * Returns the selection string as it stands, which may be empty. No keyboard handling is
     * needed because this screen has no text input.
     */
    protected void saveClicked(){
        String toReturn = idSelected;

        Intent resultIntent = new Intent();
        Bundle b = new Bundle();
        b.putString(BUNDLE_RESULT_KEY_STRING, toReturn);
        resultIntent.putExtras(b);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }


    /**
     * Linear scan with equals over invalidIds; a null list or null id counts as not invalid.
     */
    private boolean isInvalid(String id){
        if(invalidIds == null || id == null){
            return false;
        }
        for(int i = 0; i < invalidIds.length; i++){
            String anId = invalidIds[i];
            if(id.equals(anId)){
                return true;
            }
        }
        return false;
    }
}
