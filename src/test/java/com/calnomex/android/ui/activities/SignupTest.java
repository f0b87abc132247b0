/*
 * Exercises the two screens reached from the sign-in screen against the server: the
 * forgotten-password form and the sign-up form. Each test taps a button on a freshly launched
 * sign-in screen, opens the screen that tap starts, and waits until the shared Api instance holds
 * an access token before it types anything. The sign-up test then goes through the suggestion
 * fields, the date picker and the form's refusals, submits the form, and proves the account exists
 * by signing in with it on a new sign-in screen.
 */
package com.calnomex.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.calnomex.android.AppTest;
import com.calnomex.android.R;
import com.calnomex.android.api.request.Api;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Password reset and sign-up, both reached from the sign-in screen. */
public class SignupTest extends AppTest {

    /** Taps the sign-in screen's button with this text and opens the screen it starts. */
    private static <T extends Activity> T fromLogin(Class<T> type, int buttonText) {
        LoginActivity login = launch(LoginActivity.class, null);
        ArrayList<View> found = new ArrayList<View>();
        // findViewsWithText matches the visible text of every view under the decor view, so the
        // resource passed in must be the button's shown label; found.get(0) throws if nothing
        // matches.
        login.getWindow().getDecorView().findViewsWithText(found, login.getString(buttonText), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        T screen = open(type, login);
        // Both screens' calls take the app token, fetched as the screen opens.
        waitUntil(() -> Api.getInstance().getAccessToken() != null);
        return screen;
    }

    /**
     * The cast to TextView lets this fill EditText and AutoCompleteTextView alike; setText also
     * notifies the field's text watchers, as a key press would.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * Reads the displayed text, which is how the result label and the date button are checked.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void forgotPasswordSendsForAKnownAddressAndShowsTheServersMessageOtherwise() throws Exception {
        // The account is created first so that the second attempt below uses an address the server
        // knows.
        Account account = register("Fay Ortiz");
        ForgotPasswordActivity forgot = fromLogin(ForgotPasswordActivity.class, R.string.login_forgot_password);
        Button submit = (Button) forgot.findViewById(R.id.submit_button);

        type(forgot, R.id.email_address, "nobody@mail.example");
        submit.performClick();
        // For an unknown address the button is enabled again once the reply arrives, so its state
        // marks the end of the call.
        waitUntil(submit::isEnabled);
        assertEquals("This e-mail is not registered", text(forgot, R.id.result));

        type(forgot, R.id.email_address, account.email);
        submit.performClick();
        // On success the button stays disabled and its label changes, so waiting on isEnabled here
        // would never end; the test waits for the label instead.
        waitUntil(() -> "Sent.".equals(submit.getText().toString()));
        assertEquals(forgot.getString(R.string.password_reset_email), text(forgot, R.id.result));
        assertFalse(submit.isEnabled());
    }

    @Test
    public void signUpSuggestsValidatesAndRegistersAnAccountThatCanSignIn() throws Exception {
        SignupActivity signup = fromLogin(SignupActivity.class, R.string.login_sign_up);

        // J4, J5: each suggestion field lists what the server finds for the typed text.
        String[][] fields = {{"Me", "Mexico City"}, {"Guad", "Guadalajara"}, {"Mus", "Music"}};
        // ids lines up with the rows of fields: entry i is the field that gets the typed prefix
        // fields[i][0] and must offer fields[i][1].
        int[] ids = {R.id.current_location_edit, R.id.hometown_edit, R.id.interest_edit};
        for (int i = 0; i < ids.length; i++) {
            AutoCompleteTextView field = (AutoCompleteTextView) signup.findViewById(ids[i]);
            field.setText(fields[i][0]);
            // The adapter is null until the first server reply for the typed text has been set on
            // the field.
            waitUntil(() -> field.getAdapter() != null);
            ListAdapter shown = field.getAdapter();
            ArrayList<Object> names = new ArrayList<Object>();
            for (int n = 0; n < shown.getCount(); n++) names.add(shown.getItem(n));
            // Concatenating the list with an empty string puts every offered suggestion into the
            // failure message.
            assertTrue(names + "", names.contains(fields[i][1]));
            field.setText(fields[i][1]);
        }
        // Lets any lookups still running after the last setText finish before the dialog is
        // opened.
        settle();

        // J6: the picker writes the chosen date on the button.
        signup.findViewById(R.id.dob_button).performClick();
        settle();
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) signup.getSupportFragmentManager()
                .findFragmentByTag("date")).getDialog();
        // DatePicker months start at 0, so (1991, 2, 7) is 7 March 1991, and the button shows
        // month-day-year: "03-07-1991".
        picker.updateDate(1991, 2, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> text(signup, R.id.dob_button).equals("03-07-1991"));

        // J7: a missing field and the unticked terms are refused with their messages.
        type(signup, R.id.last_name_edit, "Vega");
        type(signup, R.id.email_edit, "gil.vega@mail.example");
        type(signup, R.id.password_edit, "secret1");
        type(signup, R.id.password_edit_check, "secret1");
        Button create = (Button) signup.findViewById(R.id.create_account_button);
        // The first name is still empty, so this click is refused and the error text is set on
        // that field instead of calling the server.
        create.performClick();
        assertEquals("This field is required.", ((EditText) signup.findViewById(R.id.first_name_edit)).getError().toString());
        type(signup, R.id.first_name_edit, "Gil");
        // Every field is now filled but the terms box is unticked, so the refusal comes as a
        // toast.
        create.performClick();
        assertEquals(signup.getString(R.string.validation_accept_terms), ShadowToast.getTextOfLatestToast());

        signup.findViewById(R.id.tandccheck).performClick();
        create.performClick();
        // Registration finishes the screen only after the server accepts the account, so
        // isFinishing marks that success.
        waitUntil(signup::isFinishing);
        assertEquals(signup.getString(R.string.account_created), ShadowToast.getTextOfLatestToast());

        // The new account signs in on the sign-in screen.
        LoginActivity login = launch(LoginActivity.class, null);
        type(login, R.id.login_username, "gil.vega@mail.example");
        type(login, R.id.login_password, "secret1");
        login.findViewById(R.id.login_button).performClick();
        waitUntil(login::isFinishing);
        // A successful sign-in finishes the sign-in screen and starts MainActivity, read from the
        // shadow's record of started intents.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
