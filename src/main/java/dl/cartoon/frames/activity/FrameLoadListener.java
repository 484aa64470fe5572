/*
 * Receives the result of loading a full frame image. On success the bitmap becomes the shared
 * AppState.frameBitmap and the activity leaves with RESULT_OK and an empty intent, so the caller
 * reads the frame from AppState rather than from the intent. On failure only a short message
 * appears and the activity stays open.
 */
package dl.cartoon.frames.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import dl.cartoon.frames.R;
import dl.cartoon.frames.utils.AppState;

class FrameLoadListener extends SimpleImageLoadingListener {
    final FrameActivity activity;

    FrameLoadListener(FrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        AppState.frameBitmap = loadedImage;

        activity.setResult(Activity.RESULT_OK, new Intent());
        activity.onBackPressed();
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
        Toast.makeText(activity.getBaseContext(), activity.getString(R.string.msg_imgNotFoundNeedNet), Toast.LENGTH_SHORT).show();
    }
}
