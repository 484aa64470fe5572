/*
 * Hands the activity's current bitmap to the handler thread, waits until it has been applied, then
 * runs face detection.
 */
package dl.cartoon.frames.activity;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

class WaitForBitmapRunnable implements Runnable {
    final CropPhotoActivity activity;

    WaitForBitmapRunnable(CropPhotoActivity cropPhotoActivity) {
        this.activity = cropPhotoActivity;
    }

    public void run() {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        Bitmap bitmap = activity.bitmap;
        activity.handler.post(new SetBitmapRunnable(this, bitmap, countDownLatch));

        // block until the bitmap has been set on the UI thread
        try {
            // This blocks the calling thread. It must not run on the handler's own thread, or the
            // posted runnable never runs and this call waits forever.
            countDownLatch.await();
        } catch (InterruptedException e) {
            // An interrupt becomes an unchecked exception, so face detection is skipped.
            throw new RuntimeException(e);
        }

        activity.faceDetectionRunnable.run();
    }
}
