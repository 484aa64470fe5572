/*
 * Offers the store page for this app's own id through MainActivity's redirect dialog, with a
 * rating prompt.
 */
package dl.cartoon.frames.activity;

import android.view.View;

class RateAppListener implements android.view.View.OnClickListener {
    final MainActivity mainActivity;

    RateAppListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void onClick(View view) {
        // getPackageName returns the application id, which becomes the id query parameter.
        String url = "https://play.google.com/store/apps/details?id=" + mainActivity.getPackageName();
        mainActivity.showRedirectDialog(url, "Rate this app", "If you enjoy using this app. would you like to taking a moment to rate it? It won't take more then a minute. Thank you for your support!");
    }
}
