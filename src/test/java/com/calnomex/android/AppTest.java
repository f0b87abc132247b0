package com.calnomex.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.calnomex.android.api.request.Api;
import com.calnomex.android.core.Settings;
import com.calnomex.android.stubserver.HollaServer;
import com.calnomex.android.stubserver.PlacesServer;
import com.calnomex.android.stubserver.VideoServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The shared set-up of the app's tests: the replacement servers (started once, before any app class
 * reads its settings), accounts made through the server's register/, signing in as LoginActivity
 * does, and waiting for the async client's callbacks on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static final AtomicInteger sAccounts = new AtomicInteger();

    /** An account on the replacement server. */
    public static class Account {
        public String name, email, username, password = "secret1", token;
        public int id;
    }

    @BeforeClass
    public static void startServers() throws IOException {
        System.setProperty("holla.api.url", HollaServer.start());
        System.setProperty("places.api.url", PlacesServer.start());
        System.setProperty("youtube.api.url", VideoServer.start());
    }

    @After
    public void dropSession() {
        // Api is a static singleton: each test's application starts from a fresh one.
        if (Api.getInstance() != null) {
            Api.getInstance().logout();
        }
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    public static void waitUntil(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 500; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        assertTrue("timed out waiting", false);
    }

    /** Lets pending requests finish: idles the main looper for a short while. */
    public static void settle() {
        final long end = System.currentTimeMillis() + 400;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** Posts a form to the replacement server and returns its "response". */
    public static JsonObject call(String path, String token, String... keysAndValues) throws IOException {
        StringBuilder body = new StringBuilder("accessToken=" + (token == null ? "" : URLEncoder.encode(token, "UTF-8")));
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.append('&').append(keysAndValues[i]).append('=').append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(HollaServer.start() + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            JsonObject reply = JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
            assertTrue(path + ": " + reply, reply.get("success").getAsBoolean());
            return reply.get("response") != null && reply.get("response").isJsonObject() ? reply.getAsJsonObject("response") : null;
        }
    }

    /** Registers a new account (living in Mexico City, interested in music) and logs it in on the server. */
    public static Account register(String name) throws IOException {
        Account account = new Account();
        account.name = name;
        account.email = name.toLowerCase().replaceAll("[^a-z]", "") + sAccounts.incrementAndGet() + "@mail.example";
        String appToken = call("auth/", null, "appID", "test", "apiKey", "test").get("accessToken").getAsString();
        call("register/", appToken, "fullName", name, "email", account.email, "password", account.password,
                "birthday", "01-02-1990", "sex", "1", "currentLocation", "1", "hometown", "1",
                "relationshipStatus", "1", "interests", "1");
        JsonObject login = call("login/", appToken, "username", account.email, "password", account.password);
        account.token = login.get("accessToken").getAsString();
        account.id = login.get("ID").getAsInt();
        account.username = call("get/user/", account.token, "userID", String.valueOf(account.id)).get("username").getAsString();
        return account;
    }

    /** Stores the account's session as LoginActivity does after a good password. */
    public static void signIn(Account account) {
        new Settings(RuntimeEnvironment.getApplication()).setAccessToken(account.token);
        Api api = Api.getInstance(RuntimeEnvironment.getApplication());
        api.setAccessToken(account.token);
        api.setCurrentUserId(account.id);
    }

    /** Starts an activity as the system would, and lets its first requests finish. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller.get();
    }
}
