/*
 * Boots the app from its manifest's launcher entry, draws the first screen off-screen at a fixed
 * size and saves it as a PNG file. The launcher activity is resolved through the package manager
 * and built with Robolectric. settle lets its first requests answer before the decor view is
 * measured, laid out and drawn into a bitmap. The activity's name is printed at the end.
 */
package com.calnomex.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: run by name (`mvn -B test -Dtest=StartApp`), not part of `mvn test`. It starts the
 * replacement servers, launches the launcher activity named in the manifest and writes a
 * screenshot of its first screen to target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        // setPackage limits the lookup to this app's own launcher activity.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        // Gives the intent the resolved component, so the activity is started with an explicit
        // intent, as a launcher would start it.
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // asSubclass throws ClassCastException if the resolved class is not an Activity.
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
        settle();

        View root = activity.getWindow().getDecorView();
        // Measures the decor view at exactly 480 by 800 pixels and then lays it out at that size,
        // so the bitmap below matches the view's bounds.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // Under the native graphics mode set on the class, the canvas renders real pixels into the
        // bitmap.
        root.draw(new Canvas(bitmap));
        // target/ is resolved against the working directory, which is the project root when run
        // through mvn.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + info.activityInfo.name + "; screenshot: target/start-screen.png");
    }
}
