/*
 * Handles a two-item source picker: index 0 opens the gallery, and every other index opens the
 * camera.
 */
package dl.cartoon.frames.activity;

import android.content.DialogInterface;

class EditFrameDialogListener implements android.content.DialogInterface.OnClickListener {
    final EditFrameActivity activity;

    EditFrameDialogListener(EditFrameActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        if (which == 0) {
            activity.openGallery();
        } else {
            activity.openCamera();
        }
    }
}
