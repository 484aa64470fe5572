/*
 * Drives the progress bar of one grid cell through a load: it resets the bar to zero and shows it
 * when loading starts, and hides it when loading completes or fails. A hidden bar is what
 * FrameItemClickListener checks before opening a frame, so both end callbacks hide it.
 */
package dl.cartoon.frames.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadStartListener extends SimpleImageLoadingListener {
    final FrameGridAdapter adapter;
    final FrameViewHolder holder;


    ImageLoadStartListener(FrameGridAdapter adapter, FrameViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

        holder.progressBar.setProgress(0);
        holder.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        holder.progressBar.setVisibility(View.GONE);
    }
}
