/*
 * Starts a fresh edit by clearing the shared photo and resetting the selected frame position to 0
 * before MainActivity.startEditing runs.
 */
package dl.cartoon.frames.activity;

import android.view.View;

class MainResetClickListener implements View.OnClickListener {
    final MainActivity mainActivity;

    MainResetClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void onClick(View view) {
        dl.cartoon.frames.utils.AppState.photoBitmap = null;
        dl.cartoon.frames.utils.AppState.selectedFramePosition = 0;
        mainActivity.startEditing();
    }
}
