/*
 * Checks CropOverlay's geometry on a 300x200 image, using an identity matrix so that screen and
 * image coordinates are the same. growBy moves the edges named by its flags and moveBy shifts the
 * whole rectangle. Both keep the crop inside the image and no smaller than the last growBy
 * argument, 25. With aspect locking on, the original ratio is kept, which can force the other
 * dimension to change.
 */
package dl.cartoon.frames.crop;

import static org.junit.Assert.assertEquals;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CropOverlayTest {
    CropOverlay o = new CropOverlay(new View(RuntimeEnvironment.getApplication()));

    void setup(RectF crop, boolean aspect) {
        o.setup(new Matrix(), new Rect(0, 0, 300, 200), crop, false, aspect);
    }

    @Test
    public void resizeStopsAtImageEdgesAndMinimum() {
        setup(new RectF(70, 20, 230, 180), false);
        // Left moves from 70 to −30 and is clamped to 0. Bottom moves from 180 to 280 and is
        // clamped to 200.
        o.growBy(CropOverlay.GROW_LEFT_EDGE, -100, 0, 25);
        o.growBy(CropOverlay.GROW_BOTTOM_EDGE, 0, 100, 25);
        assertEquals(new Rect(0, 20, 230, 200), o.getCropRect());
        // Right shrinks by 500 and top moves down by 500. Both stop at the 25-pixel minimum,
        // giving right = 0 + 25 and top = 200 − 25 = 175.
        o.growBy(CropOverlay.GROW_RIGHT_EDGE | CropOverlay.GROW_TOP_EDGE, -500, 500, 25);
        assertEquals(new Rect(0, 175, 25, 200), o.getCropRect());
        // The move is clamped at the image's top-left corner, so the 25x25 box ends at (0, 0) and
        // does not shrink.
        o.moveBy(-50, -500);
        assertEquals(new Rect(0, 0, 25, 25), o.getCropRect());
    }

    @Test
    public void resizeKeepsAspectInsideImage() {
        setup(new RectF(70, 40, 230, 160), true);
        // The box starts at 160x120, a 4:3 ratio. Right moves from 230 to 330 and is clamped to
        // 300, giving a width of 230. Height follows at 230 × 0.75 = 172.5, spread around the
        // centre line at 100, so top is 13.75 and bottom is 186.25.
        o.growBy(CropOverlay.GROW_RIGHT_EDGE, 100, 0, 25);
        assertEquals(new RectF(70, 13.75F, 300, 186.25F), o.cropRect);
        // Moving top down by 150 hits the 25 minimum height. The ratio then sets the width to 25 ×
        // 4 / 3 ≈ 33.33.
        o.growBy(CropOverlay.GROW_TOP_EDGE, 0, 150, 25);
        assertEquals(25, o.cropRect.height(), 0.01);
        assertEquals(33.33, o.cropRect.width(), 0.01);
    }
}
