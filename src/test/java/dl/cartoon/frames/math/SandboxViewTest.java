/*
 * Feeds SandboxView synthetic touch events and checks, via its matrix, where photo points are
 * shown after fitting, dragging, a two-finger pinch-and-turn and lifting one finger.
 */
package dl.cartoon.frames.math;

import static android.view.MotionEvent.*;
import static org.junit.Assert.assertArrayEquals;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SandboxViewTest {
    /**
     * In the 200x200 layout below, this 100x50 bitmap fits at scale 2, 100 tall, with 50 above it.
     */
    SandboxView v = new SandboxView(RuntimeEnvironment.getApplication(),
            Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));

    /** An event with one pointer per (x, y) pair. */
    void touch(int action, float... xy) {
        // Pointer ids follow argument order, starting at 0.
        int n = xy.length / 2;
        PointerProperties[] pp = new PointerProperties[n];
        PointerCoords[] pc = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            pp[i] = new PointerProperties();
            pp[i].id = i;
            pc[i] = new PointerCoords();
            pc[i].x = xy[2 * i];
            pc[i].y = xy[2 * i + 1];
        }
        v.onTouchEvent(MotionEvent.obtain(0, 0, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** Checks where the photo's points (x, y pairs) are shown. */
    void shows(float[] photo, float... view) {
        // mapPoints overwrites its array, so a copy keeps the caller's photo points.
        float[] p = photo.clone();
        v.matrix.mapPoints(p);
        assertArrayEquals(view, p, 0.01f);
    }

    @Test
    public void fitsThenMovesScalesAndRotates() {
        v.layout(0, 0, 200, 200);
        shows(new float[] {0, 0, 100, 50}, 0, 50, 200, 150);
        touch(ACTION_DOWN, 10, 10);
        touch(ACTION_MOVE, 30, 40);
        // The drag moves (20,30), so photo (0,0) goes from (0,50) to (20,80).
        shows(new float[] {0, 0}, 20, 80);
        // the photo points under two fingers stay under them as they spread and turn
        touch(ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, 30, 40, 130, 40);
        touch(ACTION_MOVE, 30, 40, 30, 240);
        // Fingers (30,40) and (130,40) lay over photo (5,-20) and (55,-20); they end 200 apart and
        // turned a quarter.
        shows(new float[] {5, -20, 55, -20}, 30, 40, 30, 240);
        // the finger left moves on from where it is
        touch(ACTION_POINTER_UP, 30, 40, 30, 240);
        touch(ACTION_MOVE, 30, 250);
        shows(new float[] {55, -20}, 30, 250);
    }
}
