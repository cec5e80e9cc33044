/*
 * Builds SplashActivity from a launcher intent. It then keeps building whichever activity the
 * current one started until none is pending. After letting the last one settle, it draws every
 * window view into one bitmap and writes it as a PNG. Native graphics mode and the fixed
 * qualifiers give real rendering at 360x640dp, xhdpi.
 */
package com.taltarel.find;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.taltarel.find.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the app in its host from the launcher intent against the
 * replacement server, follows the activities it starts, and writes a picture of the screen to
 * target/screenshots/screen.png. Not part of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreenTest {

    @Test
    public void start() throws Exception {
        Host.server();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.taltarel.find");
        Activity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Each started intent is built and set up in turn; only the last activity reached is
        // drawn.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, next).setup().get();
        }
        // The settle time is 1500 ms unless the system property shot.settle.ms overrides it. The
        // loop idles every 20 ms so posted and asynchronous work can land.
        long end = System.currentTimeMillis() + Long.getLong("shot.settle.ms", 1500);
        while (System.currentTimeMillis() < end) {
            Host.idle();
            Thread.sleep(20);
        }
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a window not yet laid out would have
        // width or height 0 here.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // WindowManagerGlobal is a hidden class, reached by reflection. Its window views are drawn
        // in list order onto the white canvas, so popups and dialogs are included.
        Object wmg = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        for (Object root : (List<?>) wmg.getClass().getMethod("getWindowViews").invoke(wmg)) {
            ((View) root).draw(canvas);
        }
        // The path is relative to the working directory; mkdirs() returns false when the folder
        // already exists, and that result is ignored.
        File dir = new File("target/screenshots");
        dir.mkdirs();
        File file = new File(dir, "screen.png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screenshot: " + file.getAbsolutePath() + " (" + activity.getClass().getSimpleName() + ")");
    }
}
