/*
 * Collects a new user's name, surname, email, phone and password and registers the account through
 * the app's login manager. onCreate builds the layout and initViews wires the three buttons and
 * prefills the fields from the last logged-in user. A tap on confirm validates the fields, shows a
 * busy indicator and passes through checkVersion to registrationStep2, which calls registerNewUser
 * asynchronously. Both callbacks post their UI work to the main looper: success records the
 * credentials in the public static fields, shows a toast and closes the screen, while failure
 * clears the flag, hides the indicator and shows a message chosen from the error code.
 */
package com.meldazo.aisal.activities.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.meldazo.aisal.R;
import com.meldazo.aisal.activities.system.MyBaseActivity;
import com.meldazo.aisal.interfaces.CompletionListenerWithDataAndError;
import com.meldazo.aisal.mysystem.MyApp;
import com.meldazo.aisal.mysystem.MyError;
import com.meldazo.aisal.myutils.MyUtils;

import org.apache.commons.lang3.StringUtils;

public class MyRegistrationActivity extends MyBaseActivity {

    /**
     * These are static, so they outlive this activity and other screens can read them after
     * finish(). Only the success callback sets the email and password, and the login screen clears
     * the password once it has taken it. The error callback resets the flag but leaves the last
     * email in place.
     */
    public static boolean JUST_REGISTERED = false;
    public static String JUST_REGISTERED_EMAIL = "";
    public static String JUST_REGISTERED_PWD = "";

    private EditText emailInput;
    private EditText pwdInput;
    private EditText nameInput;
    private EditText surnameInput;
    private EditText phoneInput;
    private Button confirmButton;
    private TextView loginSwitchButton;
    private TextView privacyPolicyButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews, because every findViewById lookup there reads
        // views from this layout.
        setContentView(R.layout.my_activity_registration);

        setTitle(getString(R.string.strlocRegistrationRegisterTitle));

        initViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Binds each input and button to its layout view and attaches click handlers, then fills the
     * five fields from the stored data for the last logged-in user id, including the password
     * field from getPwd.
     */
    private void initViews() {

        nameInput = findViewById(R.id.my_registration_name_input);
        surnameInput = findViewById(R.id.my_registration_surname_input);
        emailInput = findViewById(R.id.my_registration_email_input);
        pwdInput = findViewById(R.id.my_registration_pwd_input);
        phoneInput = findViewById(R.id.my_registration_phone_input);

        confirmButton = findViewById(R.id.my_button_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnRegistrationButtonClicked();
            }
        });

        loginSwitchButton = findViewById(R.id.my_registration_login);
        loginSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing returns to whichever screen opened registration, with nothing recorded
                // in the static fields.
                finish();
            }
        });

        privacyPolicyButton = findViewById(R.id.my_login_privacy_policy);
        privacyPolicyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClick_PrivacyPolicy();
            }
        });

        // Prefills the fields from the stored data of the last user who logged in, so a retry
        // does not need retyping; no password is stored, so that field stays empty.
        String lastUserID = MyApp.loginManager.loginUser.getLastUserIdLoggedIn();

        emailInput.setText(MyApp.loginManager.loginUser.getEmail(lastUserID));
        pwdInput.setText(MyApp.loginManager.loginUser.getPwd(lastUserID));

        nameInput.setText(MyApp.loginManager.loginUser.getName(lastUserID));
        surnameInput.setText(MyApp.loginManager.loginUser.getSurname(lastUserID));
        phoneInput.setText(MyApp.loginManager.loginUser.getPhone(lastUserID));

    }

    /**
     * Opens the privacy policy on top of this screen, so back returns here with the typed values
     * intact.
     */
    private void onClick_PrivacyPolicy() {

        Intent intent = new Intent(this, MyPrivacyPolicyActivity.class);
        startActivity(intent);

    }

    /**
     * Checks run in the order name, surname, email, phone, password, and the first one that fails
     * shows its own toast and returns, so at most one error appears per tap. isBlank also rejects
     * input made only of spaces.
     */
    private void OnRegistrationButtonClicked() {

        // - Get name
        //
        String _name = nameInput.getText().toString();
        if (StringUtils.isBlank(_name))
        {
            int duration = Toast.LENGTH_LONG;
            Toast toast = Toast.makeText(this, getString(R.string.strlocRegistrationNameError), duration);
            toast.show();
            return;
        }

        // - Get surname
        //
        String _surname = surnameInput.getText().toString();
        if (StringUtils.isBlank(_surname))
        {
            int duration = Toast.LENGTH_LONG;
            Toast toast = Toast.makeText(this, getString(R.string.strlocRegistrationSurnameError), duration);
            toast.show();
            return;
        }

        // - Get email
        //
        String _email = emailInput.getText().toString();
        if (StringUtils.isBlank(_email))
        {
            int duration = Toast.LENGTH_LONG;
            Toast toast = Toast.makeText(this, getString(R.string.strlocRegistrationEmailError), duration);
            toast.show();
            return;
        }

        // - Get phone
        //
        String _phone = phoneInput.getText().toString();
        if (StringUtils.isBlank(_phone))
        {
            int duration = Toast.LENGTH_LONG;
            Toast toast = Toast.makeText(this, getString(R.string.strlocRegistrationPhoneError), duration);
            toast.show();
            return;
        }

        // - Get password
        //
        String _pwd = pwdInput.getText().toString();
        // Length is measured on the untrimmed text, and 6 to 15 characters inclusive pass. For
        // example, "abc12" has 5 characters and is rejected, while "  abcd" has 6 and passes. The
        // same bounds are formatted into the message.
        if ((StringUtils.isBlank(_pwd)) || (_pwd.length() > 15) || (_pwd.length() < 6))
        {
            int duration = Toast.LENGTH_LONG;
            Toast toast = Toast.makeText(this, String.format(getString(R.string.strlocLoginPasswordInvalid), 6, 15), duration);
            toast.show();
            return;
        }

        // - Validations are ok
        //
        final String _finEmail = _email.trim();
        final String _finName = _name.trim();
        final String _finSurname = _surname.trim();
        final String _finPhone = _phone.trim();

        // The indicator stays up until a callback arrives; only the error path hides it, and on
        // success the screen finishes instead.
        showActivityIndicator(getString(R.string.strlocRegistrationRegistrationHud));

        checkVersion(_finName, _finSurname, _finEmail, _pwd, _finPhone);

    }

    /**
     * Hides the indicator before finishing, so no busy overlay is left when the screen closes.
     */
    private void loginAuthenticationFinished() {

        hideActivityIndicator();

        finish();

    }

    /**
     * Shows an indicator with empty text, then a long toast from the app context, then closes the
     * screen so the previous one is shown.
     */
    private void loginSuccess(String userId) {

        showActivityIndicator("");

        Toast.makeText(mContext, MyUtils.getString(R.string.strlocRegistrationSuccess), Toast.LENGTH_LONG).show();
        finish();

    }

    private void checkVersion(final String _name,
                              final String _surname,
                              final String _finEmail,
                              final String _pwd,
                              final String _phone) {

        // Forwards all five values to registrationStep2 unchanged.
        registrationStep2(_name, _surname, _finEmail, _pwd, _phone);

    }

    private void registrationStep2(final String _name,
                                   final String _surname,
                                   final String _finEmail,
                                   final String _pwd,
                                   final String _phone) {

        // The listener reports either the new user id or a MyError. Each branch wraps its UI work
        // in a Handler on the main looper, so toasts, indicator changes and finish run on the UI
        // thread whichever thread delivers the result.
        MyApp.loginManager.registerNewUser(_name, _surname, _finEmail, _pwd, _phone, new CompletionListenerWithDataAndError<String, MyError>() {
            @Override
            public void onDone(final String userId) {

                // These static fields are set directly in the callback, before the posted runnable
                // runs, so they already hold the new credentials when loginSuccess closes the
                // screen.
                JUST_REGISTERED = true;
                JUST_REGISTERED_EMAIL = _finEmail;
                JUST_REGISTERED_PWD = _pwd;

                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loginSuccess(userId);
                    }
                });

            }

            @Override
            public void onDoneWithError(String _userUID, final MyError error) {

                // Only the flag is reset here; the static email and password keep whatever values
                // they last had.
                JUST_REGISTERED = false;

                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        hideActivityIndicator();

                        String errorMessage = getString(R.string.strlocErrorConnection);

                        // The error is matched on the exact text of error.message. Both the
                        // user-already-exists code and the invalid-email code show the
                        // email-in-use message, and any other text falls back to the connection
                        // error.
                        if (error.message.equals("MyLC_AUTH_ERROR_CODE_USER_ALREADY_EXISTS")) {
                            errorMessage = MyUtils.getString(R.string.strlocRegistrationError_EmailAlreadyInUse);
                        } else if (error.message.equals("MyLC_AUTH_ERROR_CODE_INVALID_EMAIL")) {
                            errorMessage = MyUtils.getString(R.string.strlocRegistrationError_EmailAlreadyInUse);
                        } else {
                            errorMessage = getString(R.string.strlocErrorConnection);
                        }

                        Toast.makeText(mContext, errorMessage, Toast.LENGTH_LONG).show();

                    }
                });
            }
        });

    }

}
