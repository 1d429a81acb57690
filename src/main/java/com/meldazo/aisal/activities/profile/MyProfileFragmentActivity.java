/*
 * Shows the logged-in user's name, surname, phone and email as a vertical stack of table sections,
 * with a logout button below them. refresh empties the table container and rebuilds every section
 * from MyApp.loginManager. It runs when the view is created and again on every resume, and it
 * keeps the new name, surname, phone and email rows in fields. Tapping name, surname or phone
 * opens MyPickerOneLineString with the current value. onActivityResult then saves the returned
 * string through loginUser and writes it into the matching stored row without a rebuild. The
 * request codes link each launch to its result branch.
 */
package com.meldazo.aisal.activities.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.meldazo.aisal.R;
import com.meldazo.aisal.activities.system.MyFragment;
import com.meldazo.aisal.activities.utils.MyPickerOneLineString;
import com.meldazo.aisal.interfaces.CompletionListener;
import com.meldazo.aisal.mygui.MyTableRow;
import com.meldazo.aisal.mygui.MyTableRowAuto;
import com.meldazo.aisal.mygui.MyTableRow_ButtonRed;
import com.meldazo.aisal.mygui.MyTableSection;
import com.meldazo.aisal.mysystem.MyApp;

public class MyProfileFragmentActivity extends MyFragment {

    /**
     * Taken from getContext in onCreateView; every section builder passes it to row and section
     * constructors, so it must be set before refresh runs.
     */
    private Context mContext;

    private RelativeLayout mainContainer;

    /**
     * Rebuilt and reassigned on each refresh, so onActivityResult always updates the rows
     * currently on screen.
     */
    private MyTableRow rowName;
    private MyTableRow rowSurname;
    private MyTableRow rowPhone;
    private MyTableRow rowEmail;

    /**
     * Both openActivityForResult and onActivityResult test these in if/else chains, so each value
     * must be distinct or one field's result would be saved as another.
     */
    protected int REQUEST_CODE_CHANGE_NAME = 901;
    protected int REQUEST_CODE_CHANGE_SURNAME = 902;
    protected int REQUEST_CODE_CHANGE_PHONE = 903;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_activity_profile, container, false);

        // The cast requires the layout root to be a RelativeLayout; refresh looks up
        // my_table_container inside it.
        mainContainer = (RelativeLayout)view;

        // Set before refresh because the builders it calls use mContext immediately.
        mContext = getContext();

        //START GUI
        refresh();
        //END GUI

        return view;
    }

    /**
     * Empty implementation of the hook MyFragment.onCreate calls; this screen needs no setup
     * before its view exists.
     */
    @Override
    protected void initialize() {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on resume re-reads every value from loginUser, so changes saved while another
        // screen was in front appear here. On first display, onCreateView and onResume both call
        // refresh.
        refresh();
    }

    private void refresh(){
        LinearLayout container = mainContainer.findViewById(R.id.my_table_container);
        // Clearing first keeps repeated refresh calls from stacking duplicate sections.
        container.removeAllViews();

        // Order on screen is name, surname, phone, email and logout, each followed by a separator,
        // with two separators at the end.
        container.addView(getSectionName().getMainContainer());
        addSectionSeparator(container);
        container.addView(getSectionSurname().getMainContainer());
        addSectionSeparator(container);
        container.addView(getSectionPhone().getMainContainer());

        addSectionSeparator(container);

        container.addView(getSectionEmail().getMainContainer());

        addSectionSeparator(container);

        container.addView(getButtonLogout().getMainContainer());

        addSectionSeparator(container);
        addSectionSeparator(container);
    }

    /**
     * The button calls loginManager.logout. Neither completion callback acts on this screen.
     */
    private MyTableSection getButtonLogout(){

        MyTableSection section = new MyTableSection(mContext);

        MyTableRow_ButtonRed row = new MyTableRow_ButtonRed(mContext);
        row.setButtonText("LOGOUT");
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApp.loginManager.logout(new CompletionListener() {
                    @Override
                    public void onDone() {

                    }

                    @Override
                    public void onDoneWithError(String message) {

                    }
                });
            }
        });

        section.addRow(row);

        // Makes the section's table background transparent behind the button row.
        section.getTable().setBackgroundColor(Color.TRANSPARENT);

        return section;
    }

    /**
     * Read-only row: the disclosure indicator is hidden and no click listener is set, so tapping
     * it starts no picker.
     */
    private MyTableSection getSectionEmail(){

        MyTableSection section = new MyTableSection(mContext);

        section.setHeader(getString(R.string.strlocProfileEmailLabel));

        MyTableRowAuto row = new MyTableRowAuto(mContext);
        row.hideDisclosureIndicator();
        row.setText(MyApp.loginManager.loginUser.getEmail(MyApp.loginManager.getUserLoggedId()));

        section.addRow(row);

        rowEmail = row;

        return section;
    }

    private MyTableSection getSectionName(){

        MyTableSection section = new MyTableSection(mContext);

        section.setHeader(getString(R.string.strlocProfileNameLabel));

        MyTableRowAuto row = new MyTableRowAuto(mContext);
        // The indicator marks this row as editable; a tap launches the picker with
        // REQUEST_CODE_CHANGE_NAME.
        row.showDisclosureIndicator();
        row.setText(MyApp.loginManager.loginUser.getName(MyApp.loginManager.getUserLoggedId()));

        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivityForResult(REQUEST_CODE_CHANGE_NAME);
            }
        });

        section.addRow(row);

        rowName = row;

        return section;
    }

    private MyTableSection getSectionSurname(){

        MyTableSection section = new MyTableSection(mContext);

        section.setHeader(getString(R.string.strlocProfileSurnameLabel));

        MyTableRowAuto row = new MyTableRowAuto(mContext);
        row.showDisclosureIndicator();
        row.setText(MyApp.loginManager.loginUser.getSurname(MyApp.loginManager.getUserLoggedId()));

        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivityForResult(REQUEST_CODE_CHANGE_SURNAME);
            }
        });

        section.addRow(row);

        rowSurname = row;

        return section;
    }

    private MyTableSection getSectionPhone(){

        MyTableSection section = new MyTableSection(mContext);

        section.setHeader(getString(R.string.strlocProfilePhoneLabel));

        MyTableRowAuto row = new MyTableRowAuto(mContext);
        row.showDisclosureIndicator();
        row.setText(MyApp.loginManager.loginUser.getPhone(MyApp.loginManager.getUserLoggedId()));

        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivityForResult(REQUEST_CODE_CHANGE_PHONE);
            }
        });

        section.addRow(row);

        rowPhone = row;

        return section;
    }

    /**
     * Each branch sends the picker three strings: the field's current value as the starting value,
     * the field's placeholder string as the page title, and its label. For example, 903 opens the
     * picker prefilled with the current phone. A code matching no branch starts nothing.
     */
    protected void openActivityForResult(int requestCode) {

        Intent intent;
        Bundle data;

        if (requestCode == REQUEST_CODE_CHANGE_NAME) {

            intent = new Intent(mContext, MyPickerOneLineString.class);

            data = new Bundle();
            data.putString("BUNDLE_KEY_STARTING_VALUE", MyApp.loginManager.loginUser.getName(MyApp.loginManager.getUserLoggedId()));
            data.putString("BUNDLE_KEY_TITLE_PAGE", getString(R.string.strlocProfileNamePlaceHolder));
            data.putString("BUNDLE_KEY_TITLE_STRING", getString(R.string.strlocProfileNameLabel));

            intent.putExtras(data);
            // Starting from the fragment routes the result back to this fragment's
            // onActivityResult with the same request code.
            startActivityForResult(intent, requestCode);
        }
        else if (requestCode == REQUEST_CODE_CHANGE_SURNAME) {

            intent = new Intent(mContext, MyPickerOneLineString.class);

            data = new Bundle();
            data.putString("BUNDLE_KEY_STARTING_VALUE", MyApp.loginManager.loginUser.getSurname(MyApp.loginManager.getUserLoggedId()));
            data.putString("BUNDLE_KEY_TITLE_PAGE", getString(R.string.strlocProfileSurnamePlaceHolder));
            data.putString("BUNDLE_KEY_TITLE_STRING", getString(R.string.strlocProfileSurnameLabel));

            intent.putExtras(data);
            startActivityForResult(intent, requestCode);
        }
        else if (requestCode == REQUEST_CODE_CHANGE_PHONE) {

            intent = new Intent(mContext, MyPickerOneLineString.class);

            data = new Bundle();
            data.putString("BUNDLE_KEY_STARTING_VALUE", MyApp.loginManager.loginUser.getPhone(MyApp.loginManager.getUserLoggedId()));
            data.putString("BUNDLE_KEY_TITLE_PAGE", getString(R.string.strlocProfilePhonePlaceHolder));
            data.putString("BUNDLE_KEY_TITLE_STRING", getString(R.string.strlocProfilePhoneLabel));

            intent.putExtras(data);
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled or other non-OK result returns before any field is saved, and the row keeps
        // its old text.
        if(resultCode!= Activity.RESULT_OK)return;

        if(requestCode == REQUEST_CODE_CHANGE_NAME){

            // The picker returns the edited text under BUNDLE_RESULT_KEY_STRING.
            String retval = data.getExtras().getString("BUNDLE_RESULT_KEY_STRING");

            // Saves first, then sets the stored row's text, so the screen matches the saved value
            // without a full refresh.
            MyApp.loginManager.loginUser.saveName(retval, MyApp.loginManager.getUserLoggedId(), true);
            rowName.setText(retval);
        }
        else if(requestCode == REQUEST_CODE_CHANGE_SURNAME){

            String retval = data.getExtras().getString("BUNDLE_RESULT_KEY_STRING");

            MyApp.loginManager.loginUser.saveSurname(retval, MyApp.loginManager.getUserLoggedId(), true);
            rowSurname.setText(retval);
        }
        else if(requestCode == REQUEST_CODE_CHANGE_PHONE){

            String retval = data.getExtras().getString("BUNDLE_RESULT_KEY_STRING");

            MyApp.loginManager.loginUser.savePhone(retval, MyApp.loginManager.getUserLoggedId(), true);
            rowPhone.setText(retval);
        }
    }

}
