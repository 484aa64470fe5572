/*
 * Plain holder that caches one grid cell's progress bar, image and container views, tied to the
 * FrameGridAdapter that made it.
 */
package dl.cartoon.frames.activity;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Holds the views of one FrameGridAdapter cell. owner is the adapter that created it.
 */
class FrameViewHolder {
    final FrameGridAdapter owner;
    ProgressBar progressBar;
    ImageView imageView;
    FrameLayout frameLayout;

    FrameViewHolder(FrameGridAdapter frameGridAdapter) {
        this.owner = frameGridAdapter;
    }
}
