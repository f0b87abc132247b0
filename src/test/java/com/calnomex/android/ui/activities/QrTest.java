/*
 * Checks the user's own QR code and the scan flow. The shown QR image is decoded from its pixels
 * with ZXing and compared with the username. A scan is simulated by handing the main screen a
 * scanner result that holds a username, and the friend's unread count on the server shows whether
 * a wave went out, both with the wave-on-scan preference on and with it off.
 */
package com.calnomex.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnomex.android.AppTest;
import com.calnomex.android.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** My QR code, and scanning someone's code to open their profile and wave. */
public class QrTest extends AppTest {

    /** The text the shown QR image reads as. */
    private static String read(ImageView view) throws Exception {
        // The QR image is set after the screen opens, so the drawable is a BitmapDrawable only
        // once it has been generated.
        waitUntil(() -> view.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // The stride equals the width, so pixels are packed row by row, the layout
        // RGBLuminanceSource expects.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // HybridBinarizer turns luminance into black and white for QRCodeReader. decode throws
        // when it finds no code, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the QR image is read from its pixels
    public void myQrCodeShowsFromTheMenuAndFromAProfile() throws Exception {
        Account account = register("Hal Rios");
        signIn(account);
        MainActivity main = home();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_my_qr));
        QrActivity qr = open(QrActivity.class, main);
        assertEquals(account.username, read((ImageView) qr.findViewById(R.id.loaded_qr)));

        ((View) main.findViewById(R.id.drawer_display_picture).getParent()).performClick(); // the drawer header
        PublicProfileActivity profile = open(PublicProfileActivity.class, main);
        ListView rows = (ListView) profile.findViewById(R.id.list);
        waitUntil(() -> rows.getCount() == 3); // the header, Stream and Show QR code
        // Position 2 is Show QR code, after the header at 0 and Stream at 1.
        rows.performItemClick(null, 2, 0);
        assertEquals(QrActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    /** Scans the friend's code from the main menu and opens the profile the result names. */
    private void scan(Account friend) throws Exception {
        MainActivity main = home();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_scan));
        IntentForResult scanner = shadowOf(main).getNextStartedActivityForResult();
        // The scanner is started for a result with this request code and action, and the result
        // below is routed back by that request code.
        assertEquals(49374, scanner.requestCode);
        assertEquals("com.google.zxing.client.android.SCAN", scanner.intent.getAction());
        // The result carries only the username, which is enough to open that profile.
        shadowOf(main).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", friend.username));
        PublicProfileActivity profile = open(PublicProfileActivity.class, main);
        waitUntil(() -> ((TextView) profile.findViewById(R.id.name)).getText().toString().equals(friend.name));
    }

    private static int waves(Account account) throws Exception {
        return call("get/notifications/", account.token, "limit", "count")
                .getAsJsonObject("totalUnread").getAsJsonArray("results").get(4).getAsInt();
    }

    @Test
    public void scanningACodeOpensThatProfileAndWavesWhenThePreferenceIsOn() throws Exception {
        Account friend = register("Ida Cruz");
        signIn(register("Jon Paz"));
        scan(friend);
        String waved = RuntimeEnvironment.getApplication().getString(R.string.toast_waved);
        // The toast text comes from resources, so the check matches whatever the app shows.
        waitForToast(waved);
        assertEquals(1, waves(friend));

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(RuntimeEnvironment.getApplication().getString(R.string.pref_wave_on_qr_scan), false).commit();
        scan(friend);
        // No toast is expected when the preference is off, so settle replaces waiting for one.
        settle();
        assertEquals(1, waves(friend));
    }
}
