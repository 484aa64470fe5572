/*
 * Runs the crop-and-save step on click. Any exception it throws closes the crop screen instead of
 * reaching the click dispatcher.
 */
package dl.cartoon.frames.activity;

import android.view.View;

class CropClickListener implements android.view.View.OnClickListener {
    final CropPhotoActivity activity;

    CropClickListener(CropPhotoActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        try {
            activity.cropAndSave();
        } catch (Exception ex) {
            activity.finish();
        }
    }

}
