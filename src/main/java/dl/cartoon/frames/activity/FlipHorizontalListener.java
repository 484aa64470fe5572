/*
 * Mirrors the crop photo left to right, replaces the activity's bitmap with the mirrored copy, and
 * resets the image view onto it.
 */
package dl.cartoon.frames.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import dl.cartoon.frames.crop.RotateBitmap;

class FlipHorizontalListener implements android.view.View.OnClickListener {
    final CropPhotoActivity activity;

    FlipHorizontalListener(CropPhotoActivity cropPhotoActivity) {
        activity = cropPhotoActivity;
    }

    public void onClick(View view) {
        Matrix matrix = new Matrix();
        // Scaling x by -1 mirrors around x = 0. createBitmap places the result back at positive
        // coordinates.
        matrix.preScale(-1F, 1.0F);
        activity.bitmap = Bitmap.createBitmap(activity.bitmap, 0, 0,
                activity.bitmap.getWidth(), activity.bitmap.getHeight(), matrix, false);

        RotateBitmap rotateBitmap = new RotateBitmap(
                activity.bitmap);

        activity.imageView.setImageRotateBitmapResetBase(rotateBitmap, true);

        // run is called directly, so detection runs on this click's thread and rebuilds overlays
        // for the flipped image.
        activity.faceDetectionRunnable.run();
    }

}
