/*
 * Drives CropPhotoActivity on a 300 x 200 JPEG under Robolectric with native graphics. open starts
 * the activity with the path, the scale flag and an aspect, then waits until a crop rectangle is
 * selected. drag maps an image point to view pixels and sends a down, a move and an up. The tests
 * check the starting rectangle, moving it, cropping into the file, rotation, cancelling, a missing
 * file and picking one of several rectangles by a tap.
 */
package dl.cartoon.frames.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import dl.cartoon.frames.R;
import dl.cartoon.frames.TestUtil;
import dl.cartoon.frames.crop.CropOverlay;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropPhotoActivityTest {
    /**
     * The same file is both the crop's input and its output.
     */
    File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "p.jpg");
    CropPhotoActivity a;

    CropPhotoActivity open(int ax, int ay) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CropPhotoActivity.class)
                .putExtra("image-path", image.getPath()).putExtra("scale", true)
                .putExtra("aspectX", ax).putExtra("aspectY", ay);
        a = Robolectric.buildActivity(CropPhotoActivity.class, i).setup().get();
        // When the image is missing, the activity is already finishing after setup and no
        // rectangle would appear, so the wait is skipped.
        if (!a.isFinishing()) TestUtil.idleUntil(() -> a.selectedOverlay != null);
        return a;
    }

    /** Touches the view at image point (x, y) and drags dx view pixels. */
    void drag(float x, float y, float dx) {
        float[] p = {x, y};
        // Maps p in place from image pixels to the view pixel over that point.
        a.imageView.getImageMatrix().mapPoints(p);
        for (int act : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Action 0 is ACTION_DOWN, which touches the start point; the move and the up both
            // land dx to the right.
            a.imageView.dispatchTouchEvent(MotionEvent.obtain(0, 0, act, p[0] + (act == 0 ? 0 : dx), p[1], 0));
        }
    }

    @Test
    public void movedCentreRectangleIsCroppedToFile() throws Exception {
        TestUtil.writeImage(image, 300, 200);
        open(0, 0);
        // A 160 x 160 rectangle centred on 300 x 200: left (300 - 160) / 2 = 70 and top (200 -
        // 160) / 2 = 20.
        assertEquals(new Rect(70, 20, 230, 180), a.selectedOverlay.getCropRect());
        drag(150, 100, 500);
        // The 500-pixel drag is more than the room to the right, so the rectangle stops with its
        // right side at the image edge, 300.
        assertEquals(new Rect(140, 20, 300, 180), a.selectedOverlay.getCropRect());
        a.findViewById(R.id.btnCrop).performClick();
        // -1 is RESULT_OK.
        assertEquals(-1, shadowOf(a).getResultCode());
        assertEquals(image.getPath(), shadowOf(a).getResultIntent().getStringExtra("image-path"));
        Bitmap out = BitmapFactory.decodeFile(image.getPath());
        assertEquals(160, out.getWidth());
        assertEquals(160, out.getHeight());
    }

    @Test
    public void rotateSwapsSidesAndRecentres() throws Exception {
        TestUtil.writeImage(image, 300, 200);
        open(0, 0).findViewById(R.id.btnRotateLeft).performClick();
        TestUtil.idle();
        // A quarter turn swaps the sides, and the rectangle is centred again on 200 x 300: left 20
        // and top 70.
        assertEquals(300, a.bitmap.getHeight());
        assertEquals(new Rect(20, 70, 180, 230), a.imageView.overlays.get(0).getCropRect());
        a.findViewById(R.id.btnRotateRight).performClick();
        a.findViewById(R.id.btnFlip).performClick();
        // Turning back restores width 300, and the flip keeps the size.
        assertEquals(300, a.bitmap.getWidth());
    }

    @Test
    public void cancelAndMissingFileFinish() throws Exception {
        TestUtil.writeImage(image, 300, 200);
        open(0, 0).findViewById(R.id.btnCancelCrop).performClick();
        // 0 is RESULT_CANCELED.
        assertEquals(0, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        image.delete();
        assertTrue(open(0, 0).isFinishing());
    }

    @Test
    public void centreRectangleTakesAspectAndTapChoosesAmongFaces() throws Exception {
        TestUtil.writeImage(image, 300, 200);
        // Aspect 4:3 gives 160 x 120 around the centre, so the top is (200 - 120) / 2 = 40.
        assertEquals(new Rect(70, 40, 230, 160), open(4, 3).selectedOverlay.getCropRect());
        a.aspectX = 3;
        a.aspectY = 4;
        a.faceDetectionRunnable.cropCenter();
        // Aspect 3:4 gives 120 x 160, so the left is (300 - 120) / 2 = 90.
        assertEquals(new Rect(90, 20, 210, 180), a.imageView.overlays.get(0).getCropRect());
        CropOverlay face = new CropOverlay(a.imageView);
        face.setup(a.imageView.getImageMatrix(), new Rect(0, 0, 300, 200), new RectF(0, 0, 40, 40), false, false);
        a.imageView.addOverlay(face);
        a.multipleFaces = true;
        // A drag of 0 is a tap at image point (20, 20), which lies inside the added 40 x 40
        // rectangle and outside the centre one, so the added rectangle becomes selected.
        drag(20, 20, 0);
        assertSame(face, a.selectedOverlay);
    }
}
