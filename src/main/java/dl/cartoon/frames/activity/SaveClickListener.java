package dl.cartoon.frames.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import dl.cartoon.frames.R;
import dl.cartoon.frames.utils.AppState;

class SaveClickListener implements View.OnClickListener {

    final EditPhotoActivity activity;

    SaveClickListener(EditPhotoActivity activity) {
        this.activity = activity;
    }

    /**
     * Saves the shared photo, or returns it to the caller when the screen was not opened as an
     * editor.
     */
    @Override
    public void onClick(View v) {
        activity.overlayGallery.setVisibility(View.GONE);
        activity.effectGallery.setVisibility(View.GONE);
        if (AppState.photoBitmap != null) {
            if (activity.isEditor) {
                if (activity.saveBitmapToGallery(AppState.photoBitmap)) {
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.msg_saveToSD), Toast.LENGTH_SHORT).show();
                }
            } else {
                // The result intent carries no data. The image stays only in
                // AppState.photoBitmap.
                activity.setResult(Activity.RESULT_OK, new Intent());
                activity.onBackPressed();
            }
        } else
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.msg_imgNotFound), Toast.LENGTH_SHORT).show();

    }
}
