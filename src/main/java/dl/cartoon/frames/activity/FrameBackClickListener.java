/*
 * Forwards a click on its view to FrameActivity.onBackPressed, the frame screen's counterpart of
 * the editor's back listener.
 */
package dl.cartoon.frames.activity;

import android.view.View;

/**
 * when click on back
 */
class FrameBackClickListener implements View.OnClickListener {
    final FrameActivity activity;

    FrameBackClickListener(FrameActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
