/*
 * Finds the app's launcher activity through the package manager and starts it the way a user
 * launch does. The editor tests use it, and it also serves a screenshot run: launch draws the
 * settled window into a bitmap and writes it as a PNG.
 */
package com.ixlefen.maker.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start, not a test: mvn test -Dtest=Launch starts the app's launcher activity under Robolectric and
 * writes its window to target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    /**
     * starts the package's MAIN/LAUNCHER activity as Android does (created, shown, focused) and lets it settle
     */
    static <T extends Activity> T start(Intent extras) throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // This is null when no MAIN/LAUNCHER activity is declared, and the lines below then throw
        // NullPointerException.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (extras != null) {
            // Extras are merged into the launch intent, such as the File extra that reopens a
            // saved face.
            intent.putExtras(extras);
        }
        // Unchecked: T is whatever the caller assigns, so a mismatch surfaces as
        // ClassCastException at the call site.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start, post-create, resume and visible, and the window is then given
        // focus as on a device.
        T activity = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
        // One second of looper time lets delayed posts, like a delayed intro overlay, run before
        // the activity is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    @Test
    public void launch() throws Exception {
        View window = start(null).getWindow().getDecorView();
        // createBitmap throws if the decor view still has zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must exist or the
        // stream throws FileNotFoundException.
        File file = new File("target/launch.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The launched screen is in " + file.getAbsolutePath());
    }
}
