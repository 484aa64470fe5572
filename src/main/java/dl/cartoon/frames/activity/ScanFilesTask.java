/*
 * Lists every entry in the folder on external storage named after the app, with no filter on type,
 * and feeds the absolute paths into the gallery adapter. onPreExecute fixes the folder and empties
 * the adapter. doInBackground publishes each path, onProgressUpdate appends it on the UI thread,
 * and onPostExecute refreshes the grid once and notifies LibraryActivity.
 */
package dl.cartoon.frames.activity;

import android.os.AsyncTask;
import android.os.Environment;

import dl.cartoon.frames.R;

import java.io.File;

public class ScanFilesTask extends AsyncTask<Void, String, Void> {
    final LibraryActivity libraryActivity;
    File directory;
    GalleryAdapter adapter;

    public ScanFilesTask(LibraryActivity libraryActivity, GalleryAdapter adapter) {
        this.libraryActivity = libraryActivity;
        this.adapter = adapter;
    }

    protected void onPreExecute() {
        directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + libraryActivity.getString(R.string.app_name) + "/");
        adapter.clearPaths();
        super.onPreExecute();
    }

    protected Void doInBackground(Void... unused) {
        // listFiles returns null when the folder is missing or unreadable. In that case nothing is
        // published and the grid ends up empty.
        File[] files = directory.listFiles();

        if (files != null) {
            int size = files.length;
            int i = 0;

            while (i < size) {
                File file = files[i];
                publishProgress(file.getAbsolutePath());
                // Cancellation is checked after each publish. A cancelled task skips
                // onPostExecute.
                if (isCancelled()) {
                    return null;
                } else {
                    i++;
                }
            }

        }
        return null;
    }

    protected void onProgressUpdate(String... progress) {
        // Paths are appended on the UI thread, one per call, without notifying the view.
        adapter.addPath(progress[0]);
        super.onProgressUpdate(progress);
    }

    protected void onPostExecute(Void unused) {
        adapter.notifyDataSetChanged();
        libraryActivity.onImagesLoaded();
        super.onPostExecute(unused);
    }
}
