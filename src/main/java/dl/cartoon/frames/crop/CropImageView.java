/*
 * Draws CropOverlay objects over the image and routes touches to them. A down event stores the
 * edge or body under the finger in motionEdge. Each move passes the finger's step since the last
 * event to the selected overlay, and any other action ends the drag. The selection itself lives in
 * CropPhotoActivity, which this view reaches through its context.
 */
package dl.cartoon.frames.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import dl.cartoon.frames.activity.CropPhotoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The crop screen's image with its crop overlays. A touch on the focused overlay moves or resizes
 * it; while the activity has several faces to pick from, a touch on any overlay chooses it first.
 */
public class CropImageView extends ImageViewTouchBase {
    public final List<CropOverlay> overlays = new ArrayList<CropOverlay>();
    /**
     * GROW_NONE between gestures; a getHit flag while a drag is under way.
     */
    private int motionEdge = CropOverlay.GROW_NONE;
    /**
     * The previous event's point, so each move applies only the step since the last event.
     */
    private float lastX;
    private float lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOverlay(CropOverlay overlay) {
        overlays.add(overlay);
        invalidate();
    }

    // The image matrix may change on layout; the overlays follow it.
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (CropOverlay overlay : overlays) {
            overlay.matrix.set(getImageMatrix());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (CropOverlay overlay : overlays) {
            overlay.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Assumes the view sits in a CropPhotoActivity; any other context fails this cast.
        CropPhotoActivity activity = (CropPhotoActivity) getContext();
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (activity.multipleFaces) {
                    for (CropOverlay overlay : overlays) {
                        if (overlay.getHit(x, y) != CropOverlay.GROW_NONE) {
                            choose(activity, overlay);
                            break;
                        }
                    }
                }
                if (activity.selectedOverlay != null) {
                    // Tested after choose, so one touch can both pick a face and start dragging
                    // it.
                    motionEdge = activity.selectedOverlay.getHit(x, y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (motionEdge != CropOverlay.GROW_NONE) {
                    // For example, lastX 100 and x 112 give a 12-pixel step to the right in view
                    // coordinates.
                    activity.selectedOverlay.handleMotion(motionEdge, x - lastX, y - lastY);
                }
                break;
            default:
                // Up, cancel and second-finger events land here and stop the drag.
                motionEdge = CropOverlay.GROW_NONE;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    private void choose(CropPhotoActivity activity, CropOverlay chosen) {
        for (CropOverlay overlay : overlays) {
            // Exactly one overlay ends up focused, and only that one gets the dim and the white
            // outline.
            overlay.setFocused(overlay == chosen);
        }
        activity.selectedOverlay = chosen;
        invalidate();
    }
}
