/*
 * Wraps a bitmap in a Runnable so CropPhotoActivity.applyBitmap can be passed to any code that
 * accepts a Runnable.
 */
package dl.cartoon.frames.activity;

import android.graphics.Bitmap;

class ApplyBitmapRunnable implements Runnable {
    final CropPhotoActivity activity;
    final Bitmap bitmap;

    ApplyBitmapRunnable(CropPhotoActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    public void run() {
        activity.applyBitmap(bitmap);
    }
}
