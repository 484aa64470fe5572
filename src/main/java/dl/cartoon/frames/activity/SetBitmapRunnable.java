/*
 * UI-side half of a handoff. It swaps a new bitmap into the crop view and the activity, recentres
 * the view when it is not zoomed, and releases the waiting thread through the latch.
 */
package dl.cartoon.frames.activity;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

class SetBitmapRunnable implements Runnable {
    final WaitForBitmapRunnable task;
    final Bitmap bitmap;
    final CountDownLatch latch;

    SetBitmapRunnable(WaitForBitmapRunnable task, Bitmap bitmap, CountDownLatch latch) {
        this.task = task;
        this.bitmap = bitmap;
        this.latch = latch;
    }

    public void run() {
        // The swap is skipped for null or for the bitmap the activity already holds.
        if (bitmap != task.activity.bitmap && bitmap != null) {
            task.activity.imageView.setImageBitmapResetBase(bitmap,
                    true);
            // The old bitmap is recycled only after the view has switched to the new one.
            task.activity.bitmap.recycle();
            task.activity.bitmap = bitmap;
        }

        if (task.activity.imageView.getScale() == 1.0F) {
            task.activity.imageView.center(true, true);
        }

        // This line is reached on every path through run, so the waiter is released even when
        // nothing was swapped.
        latch.countDown();
    }
}
