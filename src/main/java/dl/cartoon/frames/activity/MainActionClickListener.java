package dl.cartoon.frames.activity;

import android.view.View;

class MainActionClickListener implements android.view.View.OnClickListener {
    final MainActivity mainActivity;

    MainActionClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * Forwards the click to onMainActionClicked; the view is not read.
     */
    public void onClick(View view) {
        mainActivity.onMainActionClicked();
    }
}
