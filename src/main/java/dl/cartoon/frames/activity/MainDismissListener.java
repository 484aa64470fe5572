/*
 * Dialog button handler that only dismisses its dialog and leaves MainActivity's state as it was.
 */
package dl.cartoon.frames.activity;

import android.content.DialogInterface;

class MainDismissListener implements android.content.DialogInterface.OnClickListener {
    final MainActivity mainActivity;

    MainDismissListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
