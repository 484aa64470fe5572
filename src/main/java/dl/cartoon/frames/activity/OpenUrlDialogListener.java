/*
 * Confirm handler for redirect dialogs. It opens the stored URL with an ACTION_VIEW intent, so the
 * system picks the handling app, then dismisses.
 */
package dl.cartoon.frames.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenUrlDialogListener implements android.content.DialogInterface.OnClickListener {
    final MainActivity mainActivity;
    final String url;

    OpenUrlDialogListener(MainActivity mainActivity, String url) {
        this.mainActivity = mainActivity;
        this.url = url;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // If no app handles the intent, startActivity throws ActivityNotFoundException and the
        // dismiss below does not run.
        mainActivity.startActivity(intent);
        dialogInterface.dismiss();
    }
}
