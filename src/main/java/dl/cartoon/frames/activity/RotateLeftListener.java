/*
 * Rotates the crop photo by -90 degrees and replaces the activity's bitmap with the result.
 */
package dl.cartoon.frames.activity;

import android.view.View;

import dl.cartoon.frames.crop.BitmapUtils;
import dl.cartoon.frames.crop.RotateBitmap;

class RotateLeftListener implements android.view.View.OnClickListener {
    final CropPhotoActivity activity;

    RotateLeftListener(CropPhotoActivity cropPhotoActivity) {
        activity = cropPhotoActivity;
    }

    public void onClick(View view) {
        activity.bitmap = BitmapUtils
                .rotate(activity.bitmap, -90F);

        RotateBitmap rotateBitmap = new RotateBitmap(
                activity.bitmap);

        // The view is reset onto the rotated bitmap before detection runs.
        activity.imageView.setImageRotateBitmapResetBase(rotateBitmap, true);
        // run is called directly on the click thread to rebuild crop overlays for the new
        // orientation.
        activity.faceDetectionRunnable.run();
    }

}
