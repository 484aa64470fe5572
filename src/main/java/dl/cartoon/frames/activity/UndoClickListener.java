/*
 * Closes both galleries and puts the activity's currentBitmap into AppState.photoBitmap and the
 * preview.
 */
package dl.cartoon.frames.activity;

import android.view.View;

import dl.cartoon.frames.utils.AppState;

class UndoClickListener implements View.OnClickListener {
    final EditPhotoActivity activity;

    UndoClickListener(EditPhotoActivity activity) {
        this.activity = activity;
    }

    /**
     * Commits the working bitmap as the shared photo. With no current bitmap, the preview stays
     * as it was.
     */
    @Override
    public void onClick(View v) {
        // Both galleries close first, whether or not a bitmap is committed.
        activity.overlayGallery.setVisibility(View.GONE);
        activity.effectGallery.setVisibility(View.GONE);
        // A null currentBitmap leaves AppState.photoBitmap untouched.
        if(activity.currentBitmap!=null){
            AppState.photoBitmap = activity.currentBitmap;
            activity.previewImage.setImageBitmap(AppState.photoBitmap);
        }
    }
}
