/*
 * Wraps ShareActivity.shareImage in an AsyncTask. onPreExecute shows a progress dialog,
 * doInBackground shares the first path argument, and onPostExecute turns the result string into a
 * toast and dismisses the dialog. The dialog lives in the activity's progressDialog field so that
 * both ends of the task reach the same instance.
 */
package dl.cartoon.frames.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import dl.cartoon.frames.R;

/**
 * Runs shareImage off the UI thread behind a progress dialog the user cannot cancel, and reports
 * failures as toasts.
 */
class ShareImageTask extends AsyncTask<String, String, String> {
    final ShareActivity shareActivity;

    ShareImageTask(ShareActivity shareActivity) {
        this.shareActivity = shareActivity;
    }

    protected void onPreExecute() {
        super.onPreExecute();
        shareActivity.progressDialog = new ProgressDialog(shareActivity);
        shareActivity.progressDialog.setMessage("Please wait...");
        // Not cancelable, so back does not close it while sharing runs.
        shareActivity.progressDialog.setCancelable(false);
        shareActivity.progressDialog.show();
    }

    protected String doInBackground(String... strings) {
        // "false" is kept when shareImage throws, so that case shows the generic error toast.
        String result = "false";
        try {
            // Only the first argument is read; calling execute with no arguments throws here and
            // leaves result as "false".
            String path = strings[0];
            result = shareActivity.shareImage(path);
        } catch (Exception ex) {
            // The exception is only logged at debug level; the user sees the generic toast
            // instead.
            Log.d("ShareImageTask", "" + ex);
        }
        return result;
    }

    protected void onPostExecute(String s) {
        // -1 matches no case of the second switch, so "shared" reaches the end with no toast.
        byte messageType = -1;
        try {
            // Result mapping: "image_null" shows not-found, "not_installed" shows appName plus
            // not-installed, and "false" shows the generic error. Any other value shows nothing. A
            // null string makes the switch throw, and the catch shows the generic error.
            switch (s) {
                case "false":
                    messageType = 2;
                    break;
                case "not_installed":
                    messageType = 1;
                    break;
                case "image_null":
                    messageType = 0;
                    break;
            }

            switch (messageType) {
                case 0:
                    Toast.makeText(shareActivity.getApplicationContext(), shareActivity.getString(R.string.msg_imgNotFound), Toast.LENGTH_SHORT).show();
                    break;

                case 1:
                    // The message is the tapped button's text, a space, then the not-installed
                    // string.
                    Toast.makeText(shareActivity.getApplicationContext(), shareActivity.appName + " " + shareActivity.getString(R.string.msg_notInstalled), Toast.LENGTH_SHORT).show();
                    break;

                case 2:
                    Toast.makeText(shareActivity.getApplicationContext(), shareActivity.getString(R.string.msg_wentWrong), Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }


        } catch (Exception ex) {
            // Also reached when a toast call throws.
            ex.printStackTrace();
            Toast.makeText(shareActivity.getApplicationContext(), shareActivity.getString(R.string.msg_wentWrong), Toast.LENGTH_SHORT).show();
        }
        // The dialog is dismissed on every path, including after the catch.
        if (shareActivity.progressDialog.isShowing()) {
            shareActivity.progressDialog.dismiss();
        }
    }
}
