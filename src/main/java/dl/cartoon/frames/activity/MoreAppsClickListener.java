/*
 * Asks, through MainActivity's redirect dialog, whether to open the more-apps URL held in
 * AppState. This is the same prompt the exit dialog shows.
 */
package dl.cartoon.frames.activity;

import android.view.View;

class MoreAppsClickListener implements android.view.View.OnClickListener {
    final MainActivity mainActivity;

    MoreAppsClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void onClick(View view) {
        mainActivity.showRedirectDialog(dl.cartoon.frames.utils.AppState.moreAppsUrl, "More Apps", "Do you want to redirect to our other apps?");
    }
}
