/*
 * Shows the saved image and waits for a share button. The button's text and tag are stored in
 * appName and appPackage before ShareImageTask calls shareImage in the background. shareImage
 * reports its outcome as a string that the task turns into a toast, so the strings it returns must
 * match the task's cases.
 */
package dl.cartoon.frames.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dl.cartoon.frames.R;
import dl.cartoon.frames.utils.AppState;

import java.io.File;

/**
 * Shows the image at AppState.savedImagePath and shares it, through ShareImageTask, to a named
 * app or to any app through the system chooser.
 */
public class ShareActivity extends Activity {
    /**
     * Name of the app chosen last, shown in the not-installed message.
     */
    String appName;
    ProgressDialog progressDialog;
    /**
     * Package of the app chosen last; null shares through the chooser.
     */
    private String appPackage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        ((ImageView) findViewById(R.id.imgShare)).setImageBitmap(BitmapFactory.decodeFile(AppState.savedImagePath));
        findViewById(R.id.btnCloseShare).setOnClickListener(new CloseShareListener(this));
    }

    /**
     * Click handler of the share buttons, set by android:onClick in the layout. The button's word
     * is the app name and its tag the app's package; a button without a tag shares to any app.
     */
    public void onShareClick(View v) {
        appName = ((TextView) v).getText().toString();
        // getTag returns null for a button without a tag, and that null later selects the chooser.
        appPackage = (String) v.getTag();
        new ShareImageTask(this).execute(AppState.savedImagePath);
    }

    /**
     * Runs off the UI thread. Returns "image_null" when the file is missing and "not_installed"
     * when the chosen app is not installed; otherwise starts ACTION_SEND with the image and
     * returns "shared".
     */
    String shareImage(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return "image_null";
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        // The stream is a file URI of the same path.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        if (appPackage == null) {
            intent = Intent.createChooser(intent, getString(R.string.share_via));
        } else {
            try {
                // getPackageInfo throws NameNotFoundException for a package that is not installed;
                // the returned info is not used.
                getPackageManager().getPackageInfo(appPackage, 0);
            } catch (PackageManager.NameNotFoundException e) {
                return "not_installed";
            }
            // setPackage limits the send to the chosen app, so no chooser appears.
            intent.setPackage(appPackage);
        }
        startActivity(intent);
        return "shared";
    }
}
