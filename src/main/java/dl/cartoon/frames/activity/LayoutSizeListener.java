/*
 * Sizes the frame area once, after the first layout pass, from its measured width and the m1 frame
 * image's proportions.
 */
package dl.cartoon.frames.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewTreeObserver;

import dl.cartoon.frames.R;

class LayoutSizeListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener {
    final EditFrameActivity activity;

    LayoutSizeListener(EditFrameActivity activity) {
        this.activity = activity;
    }

    public void onGlobalLayout() {
        // The listener removes itself first, so later layout passes, including the one caused by
        // the height change, do not run it again.
        activity.saveLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        activity.frameWidth = activity.saveLayout.getMeasuredWidth();
        // The decoded bitmap supplies the frame's dimensions. Example: width 1080 with a 600x800
        // image gives a height of 1080 * 800 / 600 = 1440.
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.m1);
        activity.frameImage.setImageResource(R.drawable.m1);
        // keep the frame's aspect ratio at the measured width
        activity.saveLayout.getLayoutParams().height = (activity.frameWidth * bitmap.getHeight()) / bitmap.getWidth();
    }
}
