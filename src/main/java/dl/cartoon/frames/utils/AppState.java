/*
 * Static fields only, so the values last as long as the process and are lost when it ends; every
 * screen reads and writes them directly, with no locking.
 */
package dl.cartoon.frames.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Values shared by the screens for the life of the process: the photo being edited, the chosen
 * frame and its grid position, and the last saved image handed to the share screen.
 */
public class AppState {
    public static Bitmap photoBitmap;
    public static Bitmap frameBitmap;
    public static String savedImagePath;
    public static int selectedFramePosition;
    public static String moreAppsUrl = "https://play.google.com/store/search?q=photo%20frames&c=apps";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // False both when there is no active network and when one exists but is not connected.
        return info != null && info.isConnected();
    }
}
