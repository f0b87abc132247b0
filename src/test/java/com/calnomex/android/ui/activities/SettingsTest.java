/*
 * Drives the settings screen, opened from the main menu, against the stub server. openSettings
 * registers and signs in a fresh account, can seed its notification settings, and keeps the
 * account and the activity controller in fields that every other helper relies on, so each test
 * must call it first. Leaving the screen is simulated with the controller's pause, which is what
 * triggers saving. Results are checked through toasts, the server's stored settings, local
 * Settings and fresh logins.
 */
package com.calnomex.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.DialogPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calnomex.android.AppTest;
import com.calnomex.android.R;
import com.calnomex.android.api.exception.InvalidUserCredentials;
import com.calnomex.android.api.request.Api;
import com.calnomex.android.api.request.UserManager;
import com.calnomex.android.api.response.user.LoginResponse;
import com.calnomex.android.core.Settings;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.Scanner;

/** The settings screen (from the main menu), its password dialog, the language screen and help. */
public class SettingsTest extends AppTest {

    /**
     * Set by openSettings; storedSettings, login and the tests read its token, email and password.
     */
    private Account mAccount;
    /**
     * Kept so tests can pause the screen, which is when changes are saved.
     */
    private ActivityController<SettingsActivity> mController;

    /** Signs a new account in, opens settings from the main menu and waits for them to load. */
    private SettingsActivity openSettings(String... notificationSettings) throws Exception {
        mAccount = register("Sol Vega");
        // Only the first value is used, as a JSON string; any further ones are ignored.
        if (notificationSettings.length > 0) {
            call("put/settings/", mAccount.token, "notificationSettings", notificationSettings[0]);
        }
        signIn(mAccount);
        MainActivity main = home();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_settings));
        // Built with a controller rather than launch, so the test keeps hold of its lifecycle.
        mController = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // The dialog showing while the stored settings load is gone once they have arrived.
        // Reading preferences earlier would give their defaults.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return mController.get();
    }

    /** Taps the preference's row in the list, as the user does. */
    private static Preference tap(PreferenceActivity screen, int key) {
        // The preference is looked up by its key string resource.
        return tap(screen, screen.findPreference(screen.getString(key)));
    }

    private static Preference tap(PreferenceActivity screen, Preference preference) {
        ListView list = screen.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matched by identity. A preference not in the list gets no click but is still
            // returned.
            if (list.getAdapter().getItem(i) == preference) {
                list.performItemClick(null, i, 0);
            }
        }
        settle();
        return preference;
    }

    private static Preference titled(PreferenceActivity screen, String title) {
        ListView list = screen.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // getTitle is a CharSequence, so contentEquals compares the text. The first match
            // wins, and no match fails with the title.
            if (item instanceof Preference && title.contentEquals(((Preference) item).getTitle())) {
                return (Preference) item;
            }
        }
        throw new AssertionError(title);
    }

    private JsonObject storedSettings() throws Exception {
        return call("get/settings/", mAccount.token);
    }

    private Object login(String password) {
        // Whatever reaches the callback comes back, and the tests tell it apart with instanceof:
        // LoginResponse on success, InvalidUserCredentials on refusal.
        return await(callback -> UserManager.asyncLogin(mAccount.email, password, null, callback));
    }

    private void changePassword(String old, String fresh, String again) {
        // Tapping the row opens the dialog, whose three fields are filled below.
        DialogPreference preference = (DialogPreference) tap(mController.get(), titled(mController.get(), "Change password"));
        AlertDialog dialog = (AlertDialog) preference.getDialog();
        ((EditText) dialog.findViewById(R.id.old_password)).setText(old);
        ((EditText) dialog.findViewById(R.id.new_password)).setText(fresh);
        ((EditText) dialog.findViewById(R.id.password_check)).setText(again);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void checkBoxesShowTheStoredNotificationSettings() throws Exception {
        SettingsActivity settings = openSettings("{\"likesNotifyEmail\":false,\"calnoMexNotifyEmail\":false,"
                + "\"type1HollaNotifyEmail\":true,\"personInteractNotifyEmail\":true}");
        // The JSON fields pair with the boxes as these assertions show: likesNotifyEmail with
        // likes, calnoMexNotifyEmail with waves, type1HollaNotifyEmail with hollas, and
        // personInteractNotifyEmail with comments.
        assertFalse(((CheckBoxPreference) settings.findPreference(settings.getString(R.string.pref_notify_likes))).isChecked());
        assertFalse(((CheckBoxPreference) settings.findPreference(settings.getString(R.string.pref_notify_waves))).isChecked());
        assertTrue(((CheckBoxPreference) settings.findPreference(settings.getString(R.string.pref_notify_hollas))).isChecked());
        assertTrue(((CheckBoxPreference) settings.findPreference(settings.getString(R.string.pref_notify_comments))).isChecked());
        assertTrue(settings.findPreference(settings.getString(R.string.pref_username)).isEnabled());
    }

    @Test
    public void aToggledNotificationIsSavedOnLeaving() throws Exception {
        SettingsActivity settings = openSettings();
        // The likes box starts checked on a fresh account, so one tap leaves it unchecked.
        assertFalse(((CheckBoxPreference) tap(settings, R.string.pref_notify_likes)).isChecked());
        // The save happens on leaving, not on the tap.
        mController.pause();
        waitForToast("Saved.");
        JsonObject stored = storedSettings().getAsJsonObject("notificationSettings");
        assertFalse(stored.get("likesNotifyEmail").getAsBoolean());
        // Fields that were not touched keep their stored values.
        assertTrue(stored.get("type1HollaNotifyEmail").getAsBoolean());
    }

    /** Types the name in the Username preference and leaves the screen. */
    private EditTextPreference rename(String name) {
        EditTextPreference username = (EditTextPreference) tap(mController.get(), R.string.pref_username);
        username.getEditText().setText(name);
        ((AlertDialog) username.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        mController.pause();
        return username;
    }

    @Test
    public void anEditedUsernameIsSent() throws Exception {
        openSettings();
        EditTextPreference username = rename("renamed" + mAccount.id);
        // The summary shows the new name before the save is confirmed.
        assertEquals("renamed" + mAccount.id, username.getSummary());
        waitForToast("Saved.");
        assertEquals("renamed" + mAccount.id, storedSettings().getAsJsonObject("user").get("username").getAsString());
        // The new name is stored locally in Settings as well as on the server.
        assertEquals("renamed" + mAccount.id, new Settings(username.getContext()).getUsername());
    }

    @Test
    public void aRefusedUsernameLeavesTheNextStartOnTheUser() throws Exception {
        Account other = register("Rita Paz");
        SettingsActivity settings = openSettings();
        // Another account already holds this username, so the server refuses it.
        rename(other.username);
        waitForToast("Something went wrong. Please try again.");
        // The next start: a new Api with the stored session and no user id, as HollaApplication makes it.
        Api.getInstance().logout();
        Api.getInstance(settings).setAccessToken(mAccount.token);
        assertEquals("Sol Vega", ((TextView) home().findViewById(R.id.drawer_username)).getText().toString());
        // After the refusal, the drawer and the username summary still show the account's own
        // values, so the refused name was not kept.
        assertEquals(mAccount.username, launch(SettingsActivity.class, null).findPreference(settings.getString(R.string.pref_username)).getSummary());
    }

    @Test
    public void theNewPasswordSignsInAndTheOldOneDoesNot() throws Exception {
        openSettings();
        changePassword(mAccount.password, "newSecret2", "newSecret2");
        waitForToast("Password changed.");
        assertTrue(login("newSecret2") instanceof LoginResponse);
        // The old password is refused once the change is through.
        assertTrue(login(mAccount.password) instanceof InvalidUserCredentials);
    }

    @Test
    public void aWrongCurrentPasswordIsShownAndChangesNothing() throws Exception {
        openSettings();
        changePassword("wrong", "newSecret2", "newSecret2");
        waitForToast("Invalid user's credentials.");
        // The current password still works, so nothing was changed.
        assertTrue(login(mAccount.password) instanceof LoginResponse);
    }

    @Test
    public void aNewLanguageIsStoredAndBackRestartsTheApp() throws Exception {
        SettingsActivity settings = openSettings();
        tap(settings, titled(settings, "Language"));
        Intent next = shadowOf(settings).getNextStartedActivity();
        LanguagePreferenceActivity language = Robolectric.buildActivity(LanguagePreferenceActivity.class, next).setup().get();
        DialogPreference list = (DialogPreference) tap(language, R.string.pref_lang);
        // Item 1 is the entry stored as es, as checked below.
        shadowOf((AlertDialog) list.getDialog()).clickOnItem(1);
        // The language takes effect only while this box is in the state this tap gives it; tapping
        // it again below brings English back.
        tap(language, R.string.pref_lang_ignore_android);
        assertEquals("es", PreferenceManager.getDefaultSharedPreferences(language).getString(language.getString(R.string.pref_lang), null));

        language.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent restart = shadowOf(language).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), restart.getComponent().getClassName());
        // The restart clears the task, so every screen is rebuilt in the new language.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(language.isFinishing());
        assertTrue(text(home().findViewById(R.id.drawer_list)).contains("Interacciones"));
        RoboMenu menu = new RoboMenu();
        // A newly built home shows both the menu and the drawer in Spanish.
        assertTrue(home().onCreateOptionsMenu(menu) && "Ajustes".contentEquals(menu.findItem(R.id.menu_settings).getTitle()));
        tap(language, R.string.pref_lang_ignore_android);
        assertTrue(text(home().findViewById(R.id.drawer_list)).contains("Interactions"));
    }

    @Test
    public void helpShowsTheHelpPages() throws Exception {
        SettingsActivity settings = openSettings();
        tap(settings, titled(settings, "Help"));
        HelpActivity help = launch(HelpActivity.class, shadowOf(settings).getNextStartedActivity());
        String url = shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadedUrl();
        // The system property decides which page the help screen loads.
        assertEquals(System.getProperty("holla.help.url"), url);
        // The \A delimiter makes Scanner return the whole page as a single token.
        assertTrue(new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next().contains("<dt>Strolling</dt>"));
    }
}
