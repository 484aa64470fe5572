/*
 * Forwards a click on its view to EditPhotoActivity.onBackPressed, so the button acts like the
 * system back key.
 */
package dl.cartoon.frames.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final EditPhotoActivity activity;

    BackClickListener(EditPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
