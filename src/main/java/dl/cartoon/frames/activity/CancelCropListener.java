/*
 * Cancel button handler that reports RESULT_CANCELED and closes the crop screen.
 */
package dl.cartoon.frames.activity;

import android.app.Activity;
import android.view.View;

class CancelCropListener implements android.view.View.OnClickListener {
    final CropPhotoActivity activity;

    CancelCropListener(CropPhotoActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // The result is set before finish so the calling activity receives it.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
