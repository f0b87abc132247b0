// Stand-in for jim.h.common.android.lib.zxing.integrator.IntentIntegrator (the bundled QR scanner
// library, which no registry serves). It has no scanner screen of its own: it asks for a scan
// with the standard scan action and the library's request code, so the result reaches the
// activity's onActivityResult as the library's would. The config only tunes the real scanner
// screen, so it is not read.
package jim.h.common.android.lib.zxing.integrator;

import android.app.Activity;
import android.content.Intent;

import jim.h.common.android.lib.zxing.config.ZXingLibConfig;

public final class IntentIntegrator {
    public static final int REQUEST_CODE = 0x0000c0de; // 49374

    public static void initiateScan(Activity activity, ZXingLibConfig config) {
        Intent intent = new Intent("com.google.zxing.client.android.SCAN");
        intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
