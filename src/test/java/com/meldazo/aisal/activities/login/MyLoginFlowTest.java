/*
 * Drives the login, forgot-password, registration and privacy policy screens with Robolectric,
 * checking toast texts, started intents, the auth service's current user and the user's profile
 * node in the database. The helpers build a screen, type into EditTexts by id, tap the shared
 * confirm button and return the latest toast; setUp clears the static registration flag and starts
 * the app before each test. Two shadow classes take effect only in the tests that list them in
 * @Config: one makes every single-value database read fail, and the other makes sign-in and
 * account creation fail with a chosen exception, so the error paths can be checked.
 */
package com.meldazo.aisal.activities.login;

import static com.meldazo.aisal.AppTestSupport.PASSWORD;
import static com.meldazo.aisal.AppTestSupport.idle;
import static com.meldazo.aisal.AppTestSupport.newEmail;
import static com.meldazo.aisal.AppTestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseNetworkException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthEmailException;
import com.google.firebase.auth.FirebaseAuthException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.meldazo.aisal.AppTestSupport;
import com.meldazo.aisal.R;
import com.meldazo.aisal.interfaces.CompletionListenerWithDataAndError;
import com.meldazo.aisal.mysystem.MyError;
import com.meldazo.aisal.mysystem.MyApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;

/** Login, forgot password, registration, privacy policy and their rules. */
@RunWith(RobolectricTestRunner.class)
public class MyLoginFlowTest {

    @Before
    public void setUp() {
        // JUST_REGISTERED is static and would otherwise carry over from an earlier test in the
        // same process; the failed-registration test asserts that it stays false.
        MyRegistrationActivity.JUST_REGISTERED = false;
        startApp();
    }

    /**
     * Formats an app string resource with the given arguments, so that toasts are compared against
     * the resource text rather than hard-coded wording.
     */
    private static String str(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /**
     * Leaves an existing account with a fresh email and the shared PASSWORD, with nobody signed
     * in.
     */
    private static String newAccount() {
        String email = newEmail();
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, PASSWORD);
        FirebaseAuth.getInstance().signOut();
        return email;
    }

    private static MyLoginActivity loginScreen() {
        // setup() runs create, start and resume; the idle() that follows drains queued work such
        // as auto-login, so the returned screen already reflects it.
        MyLoginActivity login = Robolectric.buildActivity(MyLoginActivity.class).setup().get();
        idle();
        return login;
    }

    /** Types into the fields (null leaves one as it is), taps the button, returns the toast. */
    private static String submit(Activity screen, int[] ids, String... texts) {
        // Reset so that a toast from an earlier submit is not returned; when this submit shows no
        // toast, the result is null.
        ShadowToast.reset();
        for (int i = 0; i < ids.length; i++) {
            // A null text skips its field, so earlier text stays; for example, the third login
            // check keeps the email typed by the second.
            if (texts[i] != null) {
                ((EditText) screen.findViewById(ids[i])).setText(texts[i]);
            }
        }
        screen.findViewById(R.id.my_button_confirm).performClick();
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Field ids in the same order in which submit receives the texts.
     */
    private static final int[] LOGIN = {R.id.my_login_email_input, R.id.my_login_pwd_input};
    private static final int[] REGISTRATION = {R.id.my_registration_name_input, R.id.my_registration_surname_input,
            R.id.my_registration_email_input, R.id.my_registration_phone_input, R.id.my_registration_pwd_input};

    @Test
    public void loginSignsInLoadsProfileAndClosesOverTheTabs() {
        String email = newAccount();
        MyLoginActivity login = loginScreen();

        submit(login, LOGIN, email, PASSWORD);

        // A finishing login screen shows that sign-in succeeded and the screen gave way to the
        // main tabs.
        assertTrue("the login screen did not close", login.isFinishing());
        String uid = MyApp.loginManager.getUserLoggedId();
        assertEquals(email, FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertEquals(email, MyApp.loginManager.loginUser.getEmail(uid));
        // the profile step ran: a new user's profile node was written
        assertEquals(email, AppTestSupport.readDatabase("prod/users/" + uid + "/profile/email"));
    }

    @Test
    public void forgotPasswordDialogSendsTheRequestAndReportsTheOutcome() {
        String email = newAccount();
        MyLoginActivity login = loginScreen();
        // Each case pairs the typed email with the expected toast: a blank email is rejected as
        // invalid, the registered email gets the success message, and an unknown email gets the
        // error title text.
        String[][] cases = {
                {" ", str(R.string.strlocLoginEmailInvalid)},
                {email, str(R.string.strlocLoginForgotPasswordAlertSuccessMessage)},
                {newEmail(), str(R.string.strlocAlertErrorTitle)}};
        for (String[] c : cases) {
            ShadowToast.reset();
            login.findViewById(R.id.my_login_forgot_password).performClick();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) Shadows.shadowOf(dialog).getView()).setText(c[0]);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals("email '" + c[0] + "'", c[1], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void registrationCreatesTheAccountAndReturnsToLoginPrefilled() {
        MyLoginActivity start = loginScreen();
        start.findViewById(R.id.my_login_registration).performClick();
        // Tapping the registration link must start the registration screen, which is then built
        // from that very intent.
        Intent next = Shadows.shadowOf(start).getNextStartedActivity();
        assertEquals(MyRegistrationActivity.class.getName(), next.getComponent().getClassName());
        MyRegistrationActivity registration = Robolectric.buildActivity(MyRegistrationActivity.class, next).setup().get();
        String email = newEmail();

        // Texts in REGISTRATION order: name, surname, email, phone, password.
        String toast = submit(registration, REGISTRATION, "Anna", "Rossi", email, "3331234567", PASSWORD);

        assertEquals(str(R.string.strlocRegistrationSuccess), toast);
        assertTrue(registration.isFinishing());
        // Registration leaves the new account as the last logged-in user, so the saved surname and
        // phone can be read under that id.
        String uid = MyApp.loginManager.loginUser.getLastUserIdLoggedIn();
        assertEquals("Rossi", MyApp.loginManager.loginUser.getSurname(uid));
        assertEquals("3331234567", MyApp.loginManager.loginUser.getPhone(uid));
        // A login screen built after registration must start with the email and password filled in
        // from the registration.
        MyLoginActivity login = Robolectric.buildActivity(MyLoginActivity.class).setup().get();
        assertEquals(email, ((TextView) login.findViewById(R.id.my_login_email_input)).getText().toString());
        assertEquals(PASSWORD, ((TextView) login.findViewById(R.id.my_login_pwd_input)).getText().toString());
        // the password was handed on once and is kept neither in memory nor on the device
        assertEquals("", MyRegistrationActivity.JUST_REGISTERED_PWD);
        assertFalse(MyApp.getSharedPreferences().getAll().containsValue(PASSWORD));
    }

    @Test
    public void privacyPolicyOpensFromRegistration() {
        MyRegistrationActivity registration = Robolectric.buildActivity(MyRegistrationActivity.class).setup().get();

        registration.findViewById(R.id.my_login_privacy_policy).performClick();

        Intent next = Shadows.shadowOf(registration).getNextStartedActivity();
        assertEquals(MyPrivacyPolicyActivity.class.getName(), next.getComponent().getClassName());
        Activity policy = Robolectric.buildActivity(MyPrivacyPolicyActivity.class, next).setup().get();
        String text = ((TextView) policy.findViewById(R.id.my_details_text)).getText().toString();
        // Checking both the opening and a numbered section heading confirms that the full policy
        // text is loaded, not just its first line.
        assertTrue(text.startsWith("Il “Regolamento Europeo 2016/679"));
        assertTrue(text.contains("\n10. MODALITÀ DI TRATTAMENTO DEI DATI"));
    }

    @Test
    public void loginChecksEmailThenPasswordLength() {
        MyLoginActivity login = loginScreen();
        String pwdInvalid = str(R.string.strlocLoginPasswordInvalid, 6, 15);
        // The message is formatted with the bounds 6 and 15; checking for both numbers shows that
        // the format arguments are actually used.
        assertTrue(pwdInvalid.contains("6") && pwdInvalid.contains("15"));

        // Blank email fails first, then 5 characters is below the minimum of 6 and 16 is above the
        // maximum of 15; no sign-in happens, so the current user stays null.
        assertEquals(str(R.string.strlocLoginEmailInvalid), submit(login, LOGIN, "  ", PASSWORD));
        assertEquals(pwdInvalid, submit(login, LOGIN, newEmail(), "12345"));
        assertEquals(pwdInvalid, submit(login, LOGIN, null, "1234567890123456"));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(login.isFinishing());
    }

    @Test
    public void loginErrorsGiveTheirMessages() {
        String email = newAccount();
        MyLoginActivity login = loginScreen();

        // A wrong password and an unknown account must give different messages.
        assertEquals(str(R.string.strlocLoginErrorPasswordWrong), submit(login, LOGIN, email, "sbagliata"));
        assertEquals(str(R.string.strlocLoginErrorAccountNotFound), submit(login, LOGIN, newEmail(), PASSWORD));
        assertFalse(login.isFinishing());
    }

    @Test
    public void registrationChecksFieldsInOrderAndRejectsAnEmailInUse() {
        MyRegistrationActivity registration = Robolectric.buildActivity(MyRegistrationActivity.class).setup().get();
        // Valid values in field order; the email belongs to an existing account, so the final
        // submit meets the email-in-use rejection.
        String[] values = {"Anna", "Rossi", newAccount(), "3331234567", PASSWORD};
        int[] errors = {R.string.strlocRegistrationNameError, R.string.strlocRegistrationSurnameError,
                R.string.strlocRegistrationEmailError, R.string.strlocRegistrationPhoneError};
        // All fields start blank and the password has 3 characters; each pass expects the error of
        // the first field still invalid and then fills that field, for example pass 0 expects the
        // name error and sets the name, and after four passes only the short password remains.
        String[] typed = {" ", " ", " ", " ", "abc"};
        for (int i = 0; i < errors.length; i++) {
            assertEquals(str(errors[i]), submit(registration, REGISTRATION, typed));
            typed[i] = values[i];
        }
        assertEquals(str(R.string.strlocLoginPasswordInvalid, 6, 15), submit(registration, REGISTRATION, typed));
        typed[4] = values[4];

        // With every field valid, only the rejection of the already-used email is left.
        assertEquals(str(R.string.strlocRegistrationError_EmailAlreadyInUse), submit(registration, REGISTRATION, typed));
        assertFalse(registration.isFinishing());
        // The failed registration leaves the flag unset.
        assertFalse(MyRegistrationActivity.JUST_REGISTERED);
    }

    @Test
    public void lastUserIsLoggedInAutomaticallyUntilLogout() {
        String uid = AppTestSupport.loginNewUser();
        // no password is kept on the device: the session the auth service keeps across restarts signs in
        assertFalse(MyApp.getSharedPreferences().getAll().containsValue(PASSWORD));

        // The login screen signs the last user in by itself and finishes at once.
        MyLoginActivity login = loginScreen();
        assertTrue("auto-login did not sign in", login.isFinishing());
        assertEquals(uid, MyApp.loginManager.getUserLoggedId());

        // After logout, a new login screen stays open with the last user's email prefilled and an
        // empty password.
        MyApp.loginManager.logout(null);
        login = loginScreen();
        assertFalse("signed in again after logout", login.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(MyApp.loginManager.loginUser.getEmail(uid),
                ((TextView) login.findViewById(R.id.my_login_email_input)).getText().toString());
        assertEquals("", ((TextView) login.findViewById(R.id.my_login_pwd_input)).getText().toString());
    }

    @Test
    public void storagePermissionIsAskedOnceNotOnEveryResume() {
        ActivityController<MyLoginActivity> controller = Robolectric.buildActivity(MyLoginActivity.class).setup();
        // The storage permission is requested during the first start.
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(controller.get()).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        ShadowToast.reset();

        // Pausing and resuming would produce a new permission request if one were made on every
        // resume.
        controller.pause().resume();

        // The same request object means no new request was recorded.
        assertSame(asked, Shadows.shadowOf(controller.get()).getLastRequestedPermission());
        assertNull("a request made while one is pending is refused at once", ShadowToast.getTextOfLatestToast());
    }

    /** Database whose reads are refused, as the real one refuses a read it does not permit. */
    @Implements(DatabaseReference.class)
    public static class ShadowRefusedRead {
        @Implementation
        protected void addListenerForSingleValueEvent(ValueEventListener listener) throws Exception {
            Constructor<DatabaseError> error = DatabaseError.class.getDeclaredConstructor(int.class, String.class);
            error.setAccessible(true);
            listener.onCancelled(error.newInstance(-3, "Permission denied"));
        }
    }

    /**
     * The shadow applies only to this test; instrumentedPackages lets Robolectric shadow a library
     * class outside the Android framework.
     */
    @Test
    @Config(shadows = ShadowRefusedRead.class, instrumentedPackages = "com.google.firebase.database")
    public void refusedProfileReadIsReportedAndTheLoginStaysOpen() {
        String email = newAccount();
        MyLoginActivity login = loginScreen();

        // The profile read that follows sign-in fails, so the login reports the connection error
        // and stays open.
        assertEquals(str(R.string.strlocErrorConnection), submit(login, LOGIN, email, PASSWORD));
        assertFalse(login.isFinishing());
    }

    /** Auth whose requests fail with the given exception, for the failures the stand-in never raises. */
    @Implements(FirebaseAuth.class)
    public static class ShadowFailingAuth {
        /**
         * Static because Robolectric creates the shadow instances itself; both methods fail with
         * this exception, set by the test before each pair of calls.
         */
        static Exception failure;

        @Implementation
        protected Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
            // Tasks.forException returns an already-failed task, so the listener sees the failure
            // once pending work is drained.
            return Tasks.forException(failure);
        }

        @Implementation
        protected Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
            return Tasks.forException(failure);
        }
    }

    @Test
    @Config(shadows = ShadowFailingAuth.class, instrumentedPackages = "com.google.firebase.auth")
    public void networkLoginManagerMapsEachFailureType() {
        // Each row holds the exception, the expected code suffix at login and the expected code
        // suffix at registration; for example, an invalid user gives USER_NOT_FOUND at login but
        // WRONG_LOGIN at registration, a collision gives USER_ALREADY_EXISTS only at registration,
        // and a non-Firebase exception gives NETWROK_ERROR at both.
        Object[][] cases = {
                {new FirebaseNetworkException("rete"), "NETWROK_ERROR", "NETWROK_ERROR"},
                {new FirebaseAuthEmailException("email"), "INVALID_EMAIL", "INVALID_EMAIL"},
                {new FirebaseAuthInvalidUserException("utente"), "USER_NOT_FOUND", "WRONG_LOGIN"},
                {new FirebaseAuthInvalidCredentialsException("password"), "WRONG_LOGIN", "WRONG_LOGIN"},
                {new FirebaseAuthUserCollisionException("in uso"), "WRONG_LOGIN", "USER_ALREADY_EXISTS"},
                {new FirebaseAuthException("altro"), "WRONG_LOGIN", "WRONG_LOGIN"},
                {new IllegalStateException("altro"), "NETWROK_ERROR", "NETWROK_ERROR"}};
        for (Object[] c : cases) {
            ShadowFailingAuth.failure = (Exception) c[0];
            // Slot 0 receives the login outcome and slot 1 the registration outcome; idle() must
            // run before the asserts, because the listeners fire only when pending work is
            // drained.
            String[] codes = new String[2];
            MyApp.networkManager.loginManager.login("a@esempio.it", PASSWORD, errorInto(codes, 0));
            MyApp.networkManager.loginManager.registerNewUser("Anna", "Rossi", "a@esempio.it", PASSWORD, errorInto(codes, 1));
            idle();
            String type = c[0].getClass().getSimpleName();
            assertEquals(type + " at login", "MyLC_AUTH_ERROR_CODE_" + c[1], codes[0]);
            assertEquals(type + " at registration", "MyLC_AUTH_ERROR_CODE_" + c[2], codes[1]);
        }
    }

    /**
     * Writes into codes[i] either "signed in" on success, which makes the assert fail with a
     * readable value, or the error's message.
     */
    private static CompletionListenerWithDataAndError<String, MyError> errorInto(String[] codes, int i) {
        return new CompletionListenerWithDataAndError<String, MyError>() {
            @Override
            public void onDone(String userId) {
                codes[i] = "signed in";
            }

            @Override
            public void onDoneWithError(String data, MyError error) {
                codes[i] = error.message;
            }
        };
    }
}
