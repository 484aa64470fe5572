/*
 * Opens MainActivity's gallery-or-camera picker when the photo editor button is tapped; it holds
 * only the activity reference.
 */
package dl.cartoon.frames.activity;

import android.view.View;

class PhotoEditorClickListener implements android.view.View.OnClickListener {
    final MainActivity mainActivity;

    PhotoEditorClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * Forwards the click to showPickerDialog; the view is not read.
     */
    public void onClick(View view) {
        mainActivity.showPickerDialog();
    }
}
