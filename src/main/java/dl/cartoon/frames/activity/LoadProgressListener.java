/*
 * Turns each loader progress report into a percentage on the cell's bar, so current 512 of total
 * 2048 gives round(25.0) = 25. Float division means a total of zero does not throw.
 */
package dl.cartoon.frames.activity;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

class LoadProgressListener implements ImageLoadingProgressListener {
    final FrameGridAdapter adapter;
    final FrameViewHolder holder;

    LoadProgressListener(FrameGridAdapter adapter, FrameViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
        holder.progressBar.setProgress(Math.round(100.0f * current / total));
    }
}
