/*
 * Base class for the app's Robolectric tests, giving them static helpers. startServers points the
 * app's URL properties at local replacement servers. register and befriend create state on the
 * server through plain form posts. signIn copies a token into the app's Settings and Api
 * singleton, and launch, home, section and open drive activities. Nearly every helper ends in
 * waitUntil, which idles the main looper so the async client's callbacks get delivered, and which
 * fails the test after about twenty seconds.
 */
package com.calnomex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.request.Api;
import com.calnomex.android.core.Settings;
import com.calnomex.android.stubserver.HollaServer;
import com.calnomex.android.stubserver.PlacesServer;
import com.calnomex.android.stubserver.VideoServer;
import com.calnomex.android.ui.activities.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

/**
 * The shared set-up of the app's tests: the replacement servers (started once, before any app class
 * reads its settings), accounts made through the server's register/, signing in as LoginActivity
 * does, and waiting for the async client's callbacks on the main looper; and what the screens' tests
 * share: home and its drawer sections, a row's texts, a picture picked from the gallery.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Counter added to each registered e-mail, so names repeated within one run still give
     * distinct addresses.
     */
    private static final AtomicInteger sAccounts = new AtomicInteger();

    /** A 1x1 picture, as a PNG. */
    public static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    /** An account on the replacement server. */
    public static class Account {
        /**
         * password has a fixed default; register fills in every other field.
         */
        public String name, email, username, password = "secret1", token;
        public int id;
    }

    @BeforeClass
    public static void startServers() throws IOException {
        // Each start() returns a server's base URL; the app reads these properties when it builds
        // request URLs, as PlacesSettings.getBaseUrl does for places.api.url.
        System.setProperty("holla.api.url", HollaServer.start());
        System.setProperty("places.api.url", PlacesServer.start());
        System.setProperty("youtube.api.url", VideoServer.start());
        // The image base is the video base with its feeds/api/videos part removed.
        System.setProperty("youtube.img.url", VideoServer.start().replace("feeds/api/videos", ""));
        // The help page base is the API base with api/call/ replaced by mobile/help.
        System.setProperty("holla.help.url", HollaServer.start().replace("api/call/", "mobile/help"));
    }

    @After
    public void dropSession() {
        // Api is a static singleton: each test's application starts from a fresh one.
        if (Api.getInstance() != null) {
            Api.getInstance().logout();
        }
    }

    /** Idles the main looper until the condition holds; fails after twenty seconds. */
    public static void waitUntil(Callable<Boolean> condition) {
        try {
            // 1000 rounds with a 20 ms sleep give the twenty-second limit. Idling comes first, so
            // callbacks posted since the last round run before the condition is checked.
            for (int i = 0; i < 1000; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Exceptions from the condition or from the sleep are rethrown as test failures.
            throw new AssertionError(e);
        }
        // Reached only when no round saw the condition hold.
        assertTrue("timed out waiting", false);
    }

    /** Lets pending requests finish: idles the main looper for a short while. */
    public static void settle() {
        // Wall-clock deadline: with 20 ms sleeps the looper is idled about twenty times.
        final long end = System.currentTimeMillis() + 400;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** Posts a form to the replacement server and returns its "response". */
    public static JsonObject call(String path, String token, String... keysAndValues) throws IOException {
        // The access token always goes first and is empty when none is given, so every body starts
        // with accessToken=.
        StringBuilder body = new StringBuilder("accessToken=" + (token == null ? "" : URLEncoder.encode(token, "UTF-8")));
        // Arguments alternate key and value, and an odd count throws
        // ArrayIndexOutOfBoundsException on the last key. Values are URL-encoded; keys are sent as
        // written.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.append('&').append(keysAndValues[i]).append('=').append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        // The path is appended to the Holla server's base URL; for example, register/ gives
        // <base>register/.
        HttpURLConnection connection = (HttpURLConnection) new URL(HollaServer.start() + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            // The \A delimiter makes next() return the whole body as one token.
            JsonObject reply = JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
            // Fails the test, showing the path and the full reply, whenever the server reports
            // success false.
            assertTrue(path + ": " + reply, reply.get("success").getAsBoolean());
            // A response that is absent, JSON null or not an object, such as an array, gives null.
            return reply.get("response") != null && reply.get("response").isJsonObject() ? reply.getAsJsonObject("response") : null;
        }
    }

    /** Registers a new account (living in Mexico City, interested in music) and logs it in on the server. */
    public static Account register(String name) throws IOException {
        Account account = new Account();
        account.name = name;
        account.email = name.toLowerCase().replaceAll("[^a-z]", "") + sAccounts.incrementAndGet() + "@mail.example";
        // register/ and login/ are sent with an app token that auth/ hands out first.
        String appToken = call("auth/", null, "appID", "test", "apiKey", "test").get("accessToken").getAsString();
        call("register/", appToken, "fullName", name, "email", account.email, "password", account.password,
                "birthday", "01-02-1990", "sex", "1", "currentLocation", "1", "hometown", "1",
                "relationshipStatus", "1", "interests", "1");
        JsonObject login = call("login/", appToken, "username", account.email, "password", account.password);
        // login/ answers with the user token and the numeric ID; the username comes only from
        // fetching the user afterwards.
        account.token = login.get("accessToken").getAsString();
        account.id = login.get("ID").getAsInt();
        account.username = call("get/user/", account.token, "userID", String.valueOf(account.id)).get("username").getAsString();
        return account;
    }

    /** Stores the account's session as LoginActivity does after a good password. */
    public static void signIn(Account account) {
        // Both the stored setting and the live Api singleton get the token, so screens that read
        // either one see a signed-in user.
        new Settings(RuntimeEnvironment.getApplication()).setAccessToken(account.token);
        Api api = Api.getInstance(RuntimeEnvironment.getApplication());
        api.setAccessToken(account.token);
        api.setCurrentUserId(account.id);
    }

    /** Starts an activity as the system would, and lets its first requests finish. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible before
        // settle lets its requests answer.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller.get();
    }

    /** Waits for the reply a call hands its callback: the response, "ok" for none, or the exception. */
    public static Object await(Consumer<ApiCallback> call) {
        // A one-slot array lets the anonymous callback store a result that the lambda below can
        // read.
        final Object[] result = new Object[1];
        call.accept(new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                // A null response becomes "ok", so the wait below, which needs a non-null slot,
                // still ends.
                result[0] = response == null ? "ok" : response;
            }

            @Override
            public void onException(Exception e) {
                result[0] = e;
            }
        });
        // If the callback is never called, the wait fails after the usual twenty seconds.
        waitUntil(() -> result[0] != null);
        return result[0];
    }

    /** The friend asks and the account accepts; returns the friend. */
    public static Account befriend(Account account, Account friend) throws IOException {
        // The friend sends the request to the account, so the account is the one that accepts it.
        call("put/sendFriendRequest/", friend.token, "userID", String.valueOf(account.id));
        call("put/acceptFriendRequest/", account.token, "userID", String.valueOf(friend.id));
        return friend;
    }

    /** Opens home, once its first section is in. */
    public static MainActivity home() {
        MainActivity main = launch(MainActivity.class, null);
        // Waits until a fragment occupies content_frame, since the first section can arrive after
        // setup returns.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) != null);
        return main;
    }

    /** Opens a drawer section and returns its fragment. */
    public static Fragment section(MainActivity main, int position) {
        ((ListView) main.findViewById(R.id.drawer_list)).performItemClick(null, position, 0);
        // The click above passes no view and id 0, so the drawer's listener only sees the
        // position; settle then lets the new section load.
        settle();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Opens the activity the screen started last, which must be of the type. */
    public static <T extends Activity> T open(Class<T> type, Activity from) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each call moves on to
        // the next started activity.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails if the screen started something else; if nothing was started, next is null and
        // this throws NullPointerException.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return launch(type, next);
    }

    /** Starts an activity for a result (home's), as startActivityForResult does. */
    public static <T extends Activity> T launchForResult(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // Set before setup, so getCallingActivity already returns home's component during
        // onCreate.
        shadowOf(controller.get()).setCallingActivity(new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class));
        controller.setup();
        settle();
        return controller.get();
    }

    public static void waitForToast(String text) {
        // Only the latest toast is compared, so an earlier toast with the same text stops matching
        // once another one follows.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static View firstRow(AbsListView list) {
        // Waits for the adapter to produce at least one row view.
        waitUntil(() -> list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    /** The texts a row shows, each followed by a space. */
    public static String text(View row) {
        // Depth-first: a TextView gives its text and a space, a ViewGroup gives its children's
        // texts in child order, and any other view gives nothing. A row holding a TextView "Title"
        // and a layout with "Body" gives "Title Body ".
        if (row instanceof TextView) {
            return ((TextView) row).getText() + " ";
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; row instanceof ViewGroup && i < ((ViewGroup) row).getChildCount(); i++) {
            text.append(text(((ViewGroup) row).getChildAt(i)));
        }
        return text.toString();
    }

    /**
     * Waits for the row's thumbnail to show a video's picture from the replacement feed, not the small
     * placeholder (480 pixels wide, which the image helper halves on this screen).
     */
    public static void waitForVideoThumbnail(View row) {
        ImageView view = (ImageView) row.findViewById(R.id.thumbnail);
        waitUntil(() -> view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 240);
    }

    public static String text(View parent, int id) {
        // Throws ClassCastException if the view with that id is not a TextView, and
        // NullPointerException if the parent has none.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A picture as the phone's gallery hands it to the app: a content Uri the resolver reads as a PNG. */
    public static Uri pickedPicture(Context context) {
        Uri picture = Uri.parse("content://gallery/1");
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        // The supplier is called on every open, so each read starts from the first byte of PNG.
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(PNG));
        return picture;
    }

    /** The phone's gallery: says its pictures are PNGs (their bytes come from the content resolver). */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/png"; }
        /**
         * query returns nothing, and insert, delete and update change nothing; only getType and
         * the resolver's registered stream are used.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
