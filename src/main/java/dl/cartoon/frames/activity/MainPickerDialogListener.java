/*
 * Turns the photo editor's gallery-or-camera choice into a call to the matching MainActivity
 * method, which starts that activity for a result.
 */
package dl.cartoon.frames.activity;

import android.content.DialogInterface;

class MainPickerDialogListener implements android.content.DialogInterface.OnClickListener {
    final MainActivity mainActivity;

    MainPickerDialogListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * Choice 0 opens the gallery; any other index opens the camera.
     */
    public void onClick(DialogInterface dialogInterface, int which) {
        // Index 0 is the first item of showPickerDialog's list.
        if (which == 0) {
            mainActivity.openGallery();
        } else {
            mainActivity.openCamera();
        }
    }
}
