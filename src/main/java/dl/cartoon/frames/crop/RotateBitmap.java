/*
 * Wraps a bitmap for ImageViewTouchBase, which reads it back through getBitmap; the reference
 * never changes after construction.
 */
package dl.cartoon.frames.crop;

import android.graphics.Bitmap;

/**
 * A bitmap as handed to ImageViewTouchBase, already turned the way it is to be shown.
 */
public class RotateBitmap {
    private final Bitmap bitmap;

    public RotateBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
