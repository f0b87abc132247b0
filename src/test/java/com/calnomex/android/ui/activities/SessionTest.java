/*
 * Covers sign-in through the login form, the access token kept in Settings, log out, and the
 * drawer's sections. Each test starts from a freshly registered account. Token checks read a new
 * Settings right after the screen acts, and drawer checks read the fragment placed in
 * content_frame after each click.
 */
package com.calnomex.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calnomex.android.AppTest;
import com.calnomex.android.R;
import com.calnomex.android.core.Settings;
import com.calnomex.android.ui.fragments.StrollingFragment;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

/** Sign in, the stored session, log out and the drawer. */
public class SessionTest extends AppTest {

    private LoginActivity typeAndSignIn(Account account, String password) {
        // Launched with no intent, as at app start. The account's email goes into the
        // login_username field.
        LoginActivity login = launch(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.login_username)).setText(account.email);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    @Test
    public void goodPasswordOpensHomeWithTheUserAndStrolling() throws Exception {
        Account account = register("Ana Lopez");
        LoginActivity login = typeAndSignIn(account, account.password);
        // Either a started activity or a finishing login marks the end of a successful sign-in, so
        // the token can be checked afterwards.
        waitUntil(() -> shadowOf(login).getNextStartedActivity() != null || login.isFinishing());
        assertNotNull(new Settings(login).getAccessToken());

        MainActivity main = home();
        TextView name = (TextView) main.findViewById(R.id.drawer_username);
        assertEquals("Ana Lopez", name.getText().toString());
        // Strolling is the section home opens on.
        assertTrue(main.mCurrentFragment instanceof StrollingFragment);
    }

    @Test
    public void wrongPasswordShowsTheMessageAndStays() throws Exception {
        Account account = register("Bo Diaz");
        LoginActivity login = typeAndSignIn(account, "wrong");
        TextView error = (TextView) login.findViewById(R.id.login_error);
        waitUntil(() -> error.getText().length() > 0);
        assertEquals("Invalid user's credentials.", error.getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
        // A failed sign-in stores no token.
        assertNull(new Settings(login).getAccessToken());
    }

    @Test
    public void storedTokenSkipsTheForm() throws Exception {
        signIn(register("Cy Ruiz"));
        LoginActivity login = launch(LoginActivity.class, null);
        // With a stored token the form is skipped at once, with no wait: the main screen is
        // started and login finishes.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void logOutClearsTheTokenAndClosesHome() throws Exception {
        signIn(register("Di Soto"));
        MainActivity main = home();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_logout));
        // Log out acts synchronously. The token is gone and home is finishing right after the menu
        // call.
        assertNull(new Settings(main).getAccessToken());
        assertTrue(main.isFinishing());
    }

    @Test
    public void eachDrawerEntryOpensItsSection() throws Exception {
        signIn(register("Eva Mora"));
        MainActivity main = home();
        ListView drawer = (ListView) main.findViewById(R.id.drawer_list);
        String[] expected = {"InteractionsFragment", "NotificationsFragment", "StrollingFragment", "AlbumListFragment",
                "FeedsFragment", "MessagesFragment", "ProximityFragment", "NeighborsFragment", "FriendsFragment",
                "SearchFragment"};
        // Positions 1 to 10 map to expected[position - 1]; position 0 is not a section.
        for (int position = 1; position <= 10; position++) {
            drawer.performItemClick(null, position, 0);
            settle();
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            assertEquals(expected[position - 1], shown.getClass().getSimpleName());
        }
        // Position 11 starts the settings screen instead of swapping the fragment.
        drawer.performItemClick(null, 11, 0);
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
