/*
 * Shared click handler for the exit dialog's buttons, chosen by view id. Ids it does not know are
 * ignored.
 */
package dl.cartoon.frames.activity;

import android.view.View;

import dl.cartoon.frames.R;

class ExitButtonsClickListener implements android.view.View.OnClickListener {
    final MainActivity mainActivity;

    ExitButtonsClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cadbtnNo:
                mainActivity.exitDialog.dismiss();
                break;

            case R.id.cadbtnMore:
                // The exit dialog is not dismissed here, so it stays open under the redirect
                // prompt.
                mainActivity.showRedirectDialog(dl.cartoon.frames.utils.AppState.moreAppsUrl, "More Apps", "Do you want to redirect to our other apps?");
                break;

            case R.id.cadbtnYes:
                // The dialog is dismissed before finish so its window does not outlive the
                // activity.
                mainActivity.exitDialog.dismiss();
                mainActivity.finish();
                break;

            default:
                break;
        }
    }
}
