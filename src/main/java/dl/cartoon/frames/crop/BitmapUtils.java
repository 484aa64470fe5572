/*
 * Holds a static rotation helper that builds a new bitmap through a Matrix.
 */
package dl.cartoon.frames.crop;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Bitmap helpers for the crop screen.
 */
public class BitmapUtils {

    /**
     * Returns a copy of source turned by degrees (clockwise when positive); a quarter turn swaps
     * width and height.
     */
    public static Bitmap rotate(Bitmap source, float degrees) {
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        // createBitmap sizes the result to the rotated bounds, and true filters the resampled
        // pixels.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix,
                true);
    }
}
