/*
 * Runs one fetch of the frame list off the main thread and hands the result back on it.
 * doInBackground reads the whole body into memory as UTF-8. onPostExecute parses that body and,
 * only when parsing succeeds, stores it and opens the grid. The URL is read once, when the task is
 * built.
 */
package dl.cartoon.frames.utils;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.Toast;

import dl.cartoon.frames.R;
import dl.cartoon.frames.activity.EditFrameActivity;
import dl.cartoon.frames.activity.FrameActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Downloads the frame list, a JSON array of objects with "img_url", from the URL setting: the
 * default preference frame_list_url, else the string resource of that name. The text is stored
 * under Q_ARRAY_SET, where FrameActivity reads it, and parsed into EditFrameActivity.frameArray;
 * then the frame grid opens for request 12. A failed fetch or parse shows a message and opens
 * nothing. The int argument is not used.
 */
@SuppressWarnings("deprecation")
public class FrameLoadTask extends AsyncTask<Void, Void, String> {
    final EditFrameActivity activity;
    final SharedPreferences preferences;
    final String listUrl;

    public FrameLoadTask(EditFrameActivity activity, int unused) {
        this.activity = activity;
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // A stored preference wins over the built-in resource.
        listUrl = preferences.getString("frame_list_url", activity.getString(R.string.frame_list_url));
    }

    /**
     * Returns the body of the list, or null when the request fails.
     */
    @Override
    protected String doInBackground(Void... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(listUrl).openConnection();
            // Try-with-resources closes the stream before finally disconnects the connection.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                EditFrameActivity.copyStream(in, out);
                // An error HTTP status makes getInputStream throw IOException, which is caught
                // below and treated as a failure.
                return out.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String text) {
        JSONArray list = null;
        if (text != null) {
            try {
                list = new JSONArray(text);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Null covers both a failed fetch and text that is not a JSON array.
        if (list == null) {
            Toast.makeText(activity, activity.getString(R.string.msg_frameListFailed), Toast.LENGTH_SHORT).show();
            return;
        }
        // These values are stored only after parsing succeeds, so the preference never holds text
        // that failed to parse.
        EditFrameActivity.frameArray = list;
        preferences.edit().putString("Q_ARRAY_SET", text).apply();
        activity.startActivityForResult(new Intent(activity, FrameActivity.class), 12);
    }
}
