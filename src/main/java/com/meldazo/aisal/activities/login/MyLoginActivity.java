/*
 * Runs the login screen: it prefills the email and password, checks manual input, logs in through
 * MyApp.loginManager and finishes itself once MyApp.dataManager has loaded the profile. On each
 * resume it rebinds the views and asks once for storage write permission. It then tries an
 * automatic login if the last user's auto-login setting is on, and calls simpleCheckVersion if
 * not. A manual login goes through OnLoginButtonClicked, checkVersion, loginStep2 and loginSuccess
 * in that order, and results from the managers are posted to the main thread before views are
 * touched. A forgot-password dialog sends an address to the login manager.
 */
package com.meldazo.aisal.activities.login;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.meldazo.aisal.R;
import com.meldazo.aisal.activities.system.MyBaseActivity;
import com.meldazo.aisal.interfaces.CompletionListener;
import com.meldazo.aisal.mysystem.MyApp;
import com.meldazo.aisal.mysystem.MySystem;
import com.meldazo.aisal.myutils.MyUtils;

import org.apache.commons.lang3.StringUtils;

public class MyLoginActivity extends MyBaseActivity {

    private EditText emailInput, pwdInput;
    private Button confirmButton;
    private TextView forgotPwdButton, registrationSwitchButton;

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult to
     * recognise the answer to this request.
     */
    private static final int REQUEST_WRITE_STORAGE = 112;
    /**
     * This is an instance field, so a recreated activity starts at false and may ask again.
     */
    private boolean storagePermissionRequested = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_activity_login);
        initViews();

        // initialize stuff
        initialize();
    }

    @Override
    protected void onResume() {
        // Each resume reruns initViews before it clears the just-registered password, so a new
        // user's credentials fill the form on the first resume only; later resumes fall back to
        // the last logged-in user and overwrite whatever was typed.
        super.onResume();

        // re-init views
        initViews();
        // the password of a user who just registered is handed on once, then not kept
        MyRegistrationActivity.JUST_REGISTERED_PWD = "";

        // check permissions: asked once while this screen lives, not again on each resume
        boolean hasPermission = (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        if (!hasPermission && !storagePermissionRequested) {
            storagePermissionRequested = true;
            // The answer arrives asynchronously in onRequestPermissionsResult; onResume goes
            // straight on to the login check without waiting.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
        }

        // auto login if enabled for the last user
        String lastId = MyApp.loginManager.loginUser.getLastUserIdLoggedIn();
        // Auto-login also needs a stored session user ID, which tryAutoLogin checks; without one
        // nothing happens and the prefilled form stays.
        if(MyApp.loginManager.loginUser.getAutoLogin(lastId).equals("USER_AUTO_LOGIN_ON"))
        {
            // try to auto-login
            tryAutoLogin();
        }
        else {
            // simple check version -- no activity indicator here!!
            simpleCheckVersion();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE: {
                // An empty grantResults array means the request was interrupted, so it is treated
                // like a denial, and a long toast warns that writing to storage is needed.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // nessun bisogno
                } else {
                    Toast.makeText(MySystem.context, "Se non viene concesso di scrivere su SD l'applicazione non funzionerà correttamente", Toast.LENGTH_LONG).show();
                    return;
                }
            }

        }
    }

    /**
     * Called from both onCreate and onResume, so it looks up the views and sets listeners every
     * time; each setOnClickListener call replaces the earlier listener rather than adding another.
     */
    private void initViews() {

        emailInput = findViewById(R.id.my_login_email_input);

        pwdInput = findViewById(R.id.my_login_pwd_input);


        confirmButton = findViewById(R.id.my_button_confirm);

        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                OnLoginButtonClicked();
            }
        });

        registrationSwitchButton = findViewById(R.id.my_login_registration);

        registrationSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // switch to registration
                Intent myIntent = new Intent(MySystem.context, MyRegistrationActivity.class);
                MyLoginActivity.this.startActivity(myIntent);
            }
        });

        // only if just registered
        if(MyRegistrationActivity.JUST_REGISTERED && !MyUtils.isStringEmptyOrNull(MyRegistrationActivity.JUST_REGISTERED_EMAIL) && !MyUtils.isStringEmptyOrNull(MyRegistrationActivity.JUST_REGISTERED_PWD)) {
            // just registered user: automatically set the texts in edit texts
            emailInput.setText(MyRegistrationActivity.JUST_REGISTERED_EMAIL);
            pwdInput.setText(MyRegistrationActivity.JUST_REGISTERED_PWD);
        }
        else {
            // normal - last user logged in
            String lastId = MyApp.loginManager.loginUser.getLastUserIdLoggedIn();
            // The prefill uses the stored email and password of the last user ID recorded as
            // logged in.
            emailInput.setText(MyApp.loginManager.loginUser.getEmail(lastId));
            pwdInput.setText(MyApp.loginManager.loginUser.getPwd(lastId));
        }

        forgotPwdButton = findViewById(R.id.my_login_forgot_password);
        forgotPwdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog's single EditText collects the address; a blank entry shows an
                // invalid-email toast and sends nothing.
                AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
                alert.setTitle(getString(R.string.strlocLoginForgotPasswordAlertTitle));
                alert.setMessage(getString(R.string.strlocLoginForgotPasswordAlertMessage));

                // Set an EditText view to get user input
                final EditText input = new EditText(mContext);
                alert.setView(input);
                alert.setPositiveButton(getString(R.string.strlocLoginForgotPasswordAlertButtonRecover), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String emailStr = input.getText().toString();

                        // check if empty
                        if (StringUtils.isBlank(emailStr)) {
                            String msg = getString(R.string.strlocLoginEmailInvalid);
                            Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                            return;
                        }

                        // invia richiesta
                        MyApp.loginManager.forgotPassword(emailStr, new CompletionListener() {
                            @Override
                            public void onDone() {
                                String msg = getString(R.string.strlocLoginForgotPasswordAlertSuccessMessage);
                                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onDoneWithError(String err) {
                                // Only a generic error title is shown; the err text from the login
                                // manager is not displayed.
                                String msg = getString(R.string.strlocAlertErrorTitle);
                                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                });

                // Cancel
                alert.setNegativeButton(MyUtils.getString(R.string.strlocAlertButtonCancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Canceled.
                    }
                });

                alert.show();
            }
        });
    }
    private void tryAutoLogin()
    {
        // No password is stored for this: the auth service keeps the last user's session
        if (!MyUtils.isStringEmptyOrNull(MyApp.loginManager.getUserLoggedId())) {
            // With a session user present, login skips the credentials and goes straight to
            // loading the profile.
            loginSuccess();
        }
    }
    /**
     * Loads the logged-in user's profile under an activity indicator. Success closes this screen,
     * while failure hides the indicator and leaves the user on the form with a connection error
     * toast.
     */
    private void loginSuccess()
    {
        // load all
        showActivityIndicator("");

        MyApp.dataManager.initializeProfileJustLoggedIn(new CompletionListener() {
            @Override
            public void onDone() {
                // Posting to the main looper lets the callback touch views from whatever thread
                // dataManager reports on.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        authenticationFinished();
                    }
                });
            }

            @Override
            public void onDoneWithError(final String err) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        hideActivityIndicator();
                        Toast.makeText(mContext, MyUtils.getString(R.string.strlocErrorConnection), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    private void authenticationFinished()
    {
        hideActivityIndicator();
        // finish removes the login screen once the profile has loaded; back presses do nothing on
        // this screen, so this is how it closes after a login.
        this.finish();
    }

    private void OnLoginButtonClicked()
    {
        String emailStr = emailInput.getText().toString();

        // check if empty
        if(StringUtils.isBlank(emailStr))
        {
            String msg = getString(R.string.strlocLoginEmailInvalid);
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
            return;
        }

        // The password must be 6 to 15 characters inclusive: 5 or 16 characters are rejected while
        // 6 and 15 pass, and the same two bounds are filled into the error message.
        String pwdStr = pwdInput.getText().toString();

        // check if empty or invalid length
        if(StringUtils.isBlank(pwdStr) || pwdStr.length() > 15 || pwdStr.length() < 6)
        {
            String msg = String.format(getString(R.string.strlocLoginPasswordInvalid),
                    6, 15);

            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
            return;
        }

        // This indicator is hidden by loginStep2 on a login error, or later by
        // authenticationFinished or by the error path of loginSuccess.
        showActivityIndicator(getString(R.string.strlocLoggingIn));

        // check version
        checkVersion(emailStr, pwdStr);
    }

    private void checkVersion(final String emailStr, final String pwdStr)
    {
        // checkVersion forwards the credentials unchanged to loginStep2.
        loginStep2(emailStr, pwdStr);
    }

    private void loginStep2(String emailStr, String pwdStr) {
        // On success the flow moves on to loginSuccess to load the profile, so the indicator from
        // OnLoginButtonClicked stays up through both steps.
        MyApp.loginManager.login(emailStr, pwdStr, new CompletionListener() {
            @Override
            public void onDone() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        loginSuccess();
                    }
                });
            }

            @Override
            public void onDoneWithError(final String err) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        hideActivityIndicator();

                        String msg = getString(R.string.strlocErrorConnection);

                        // The invalid-email and wrong-login codes both map to the wrong-password
                        // message and user-not-found maps to account-not-found; any other code
                        // keeps the connection error.
                        if (err.equals("MyLC_AUTH_ERROR_CODE_INVALID_EMAIL") || err.equals("MyLC_AUTH_ERROR_CODE_WRONG_LOGIN")) {
                            msg = MyUtils.getString(R.string.strlocLoginErrorPasswordWrong);
                        } else if (err.equals("MyLC_AUTH_ERROR_CODE_USER_NOT_FOUND")) {
                            msg = MyUtils.getString(R.string.strlocLoginErrorAccountNotFound);
                        }

                        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    private void simpleCheckVersion()
    {

    }

    // INIZIALIZZA Dati generali
    private void initialize()
    {

    }

    // do nothing on Back Pressed
    @Override
    public void onBackPressed() {

    }
}
