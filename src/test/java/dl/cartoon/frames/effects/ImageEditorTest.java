/*
 * Checks ImageEditor's pixel filters on tiny hand-built ARGB bitmaps, reading every output pixel
 * back in row order. The point filters act on each channel separately, keep alpha and clamp to
 * 0–255. The convolution filters are fed a uniform white image, which only stays white if edges
 * are repeated and sums are clamped. A 3x1 black-to-white step checks emboss and engrave. Flip is
 * checked in two directions on a 2x2 grid.
 */
package dl.cartoon.frames.effects;

import static org.junit.Assert.assertArrayEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageEditorTest {
    private final ImageEditor e = new ImageEditor();

    private static Bitmap bmp(int w, int... px) {
        // Creates a w-wide bitmap from px in row order, so its height is px.length / w. Calling
        // bmp(2, 1, 2, 3, 4) gives the grid [1 2 / 3 4].
        return Bitmap.createBitmap(px, w, px.length / w, Bitmap.Config.ARGB_8888);
    }

    private static int[] px(Bitmap b) {
        int[] p = new int[b.getWidth() * b.getHeight()];
        b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return p;
    }

    @Test
    public void pointFiltersKeepAlphaAndClamp() {
        Bitmap b = bmp(2, 0x80102030, 0xFFFF0000);
        // Invert replaces each colour channel c with 255 − c, so 0x10 becomes 0xEF while alpha
        // stays 0x80.
        assertArrayEquals(new int[]{0x80EFDFCF, 0xFF00FFFF}, px(e.applyInvert(b)));
        // Pure red becomes 0x4C, which is 76, equal to 0.299 × 255 rounded down. The same grey is
        // written to all three channels.
        assertArrayEquals(new int[]{0x801D1D1D, 0xFF4C4C4C}, px(e.applyGrayscale(b)));
        // Brightness adds 80 to each channel: 0x10 becomes 0x60, 0x00 becomes 0x50, and 0xFF stays
        // 0xFF after clamping.
        assertArrayEquals(new int[]{0x80607080, 0xFFFF5050}, px(e.applyBrightness(b, 80)));
        assertArrayEquals(new int[]{0x80002030, 0xFF000000}, px(e.applyTint(b, Color.CYAN)));
        // With 64, each channel is rounded down to a multiple of 64: 0x30 (48) becomes 0 and 0xFF
        // (255) becomes 0xC0 (192).
        assertArrayEquals(new int[]{0x80000000, 0xFFC00000}, px(e.applyColorDepth(b, 64)));
        // In these expectations only blue changes, going from 0x30 to 0x90. Pure red comes out
        // unchanged.
        assertArrayEquals(new int[]{0x80102090, 0xFFFF0000}, px(e.applyShading(b, 3, 2f)));
    }

    @Test
    public void convolutionRepeatsEdgesAndClamps() {
        int[] white = {-1, -1, -1, -1};
        assertArrayEquals(white, px(e.applySmooth(bmp(2, white))));
        assertArrayEquals(white, px(e.applyBlur(bmp(2, white), 2)));
        assertArrayEquals(white, px(e.applyMeanRemoval(bmp(2, white))));
        Bitmap edge = bmp(3, Color.BLACK, Color.BLACK, Color.WHITE);
        assertArrayEquals(new int[]{0xFF808080, Color.WHITE, Color.WHITE}, px(e.applyEmboss(edge)));
        assertArrayEquals(new int[]{0xFF808080, Color.BLACK, Color.BLACK}, px(e.applyEngrave(edge)));
    }

    @Test
    public void flipMirrorsByType() {
        Bitmap b = bmp(2, 1, 2, 3, 4);
        // Type 1 mirrors left to right, giving [2 1 / 4 3]. Type 2 mirrors top to bottom, giving
        // [3 4 / 1 2].
        assertArrayEquals(new int[]{2, 1, 4, 3}, px(e.applyFlip(b, 1)));
        assertArrayEquals(new int[]{3, 4, 1, 2}, px(e.applyFlip(b, 2)));
    }
}
