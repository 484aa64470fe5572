/*
 * Helpers for Robolectric tests with a paused main looper. idle runs the queued main-thread work,
 * and idleUntil alternates that with short sleeps so background tasks have time to post their
 * results. writeImage makes the input files.
 */
package dl.cartoon.frames;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** Shared test steps: running the paused main looper, and making image files. */
public class TestUtil {
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper, letting background threads work, until cond holds (10 s at most). */
    public static void idleUntil(BooleanSupplier cond) throws InterruptedException {
        // 500 rounds of 20 ms give the 10 s limit.
        for (int i = 0; i < 500 && !cond.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        // A last idle runs work posted during the final sleep before the check.
        idle();
        assertTrue("condition not reached", cond.getAsBoolean());
    }

    /** Writes a w x h solid blue JPEG at file, making its folder. */
    public static File writeImage(File file, int w, int h) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // A solid colour keeps the pixels the same after any crop or rotation.
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
