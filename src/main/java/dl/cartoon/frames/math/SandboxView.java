/*
 * Keeps a single Matrix that maps the photo into the view, updates it from touch events with post
 * operations in view pixels, and redraws with it. The last fields hold the gesture's reference
 * point: either one finger's position, or the midpoint, span and angle of two fingers. Each move
 * applies the change since that reference and then stores the new one. Pointer down and up events
 * reset the reference, so a finger joining or leaving causes no jump.
 */
package dl.cartoon.frames.math;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the photo inside the frame and lets the user place it: one finger moves it, two fingers
 * scale and rotate it about their midpoint. The photo starts fitted and centred in the view. The
 * bitmap is null when the photo could not be decoded; the view then shows nothing.
 */
public class SandboxView extends View {
    private final Bitmap bitmap;
    /** Maps the photo's pixels to the view. */
    final Matrix matrix = new Matrix();
    private float lastX;
    private float lastY;
    /**
     * Stays zero until a pinch starts; a zero span skips scaling rather than dividing by it.
     */
    private float lastDistance;
    private float lastAngle;

    public SandboxView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first size places the photo; later sizes keep where the user put it.
        if (bitmap != null && oldw == 0 && oldh == 0) {
            // Example: a 1000 x 500 photo in a 400 x 400 view gives scale 0.4, so a 400 x 200
            // image placed (400 - 200) / 2 = 100 down.
            float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The first finger starts a one-finger drag from this point.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch; a third or later finger keeps the
                // reference taken from the first two.
                if (event.getPointerCount() == 2) {
                    startPinch(event, 0, 1);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The fingers left on the screen go on from where they are: one moves the photo,
                // two start a new pinch (they become pointers 0 and 1 of the next event).
                int up = event.getActionIndex();
                if (event.getPointerCount() == 2) {
                    lastX = event.getX(1 - up);
                    lastY = event.getY(1 - up);
                } else {
                    // Example with three fingers: lifting index 1 makes indices 0 and 2 the new
                    // pinch, and lifting index 2 leaves 0 and 1.
                    startPinch(event, up == 0 ? 1 : 0, up <= 1 ? 2 : 1);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float midX = (event.getX(0) + event.getX(1)) / 2;
                    float midY = (event.getY(0) + event.getY(1)) / 2;
                    float distance = distance(event, 0, 1);
                    float angle = angle(event, 0, 1);
                    // Translation comes first, then scaling and rotation about the new midpoint,
                    // so the photo point under the fingers follows them.
                    matrix.postTranslate(midX - lastX, midY - lastY);
                    if (lastDistance > 0) {
                        matrix.postScale(distance / lastDistance, distance / lastDistance, midX, midY);
                    }
                    // The atan2 angles are already in degrees, as postRotate takes them.
                    matrix.postRotate(angle - lastAngle, midX, midY);
                    lastX = midX;
                    lastY = midY;
                    lastDistance = distance;
                    lastAngle = angle;
                } else {
                    // With one pointer left, getX() reads that finger, the one whose position was
                    // stored when the other lifted.
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                // Every move redraws, even when nothing changed.
                invalidate();
                break;
            default:
                break;
        }
        // Returning true keeps this view receiving the rest of the gesture after ACTION_DOWN.
        return true;
    }

    /**
     * Takes pointers a and b's midpoint, span and angle as the start of a pinch; while two or more
     * fingers are down, lastX and lastY hold the midpoint of the first two.
     */
    private void startPinch(MotionEvent event, int a, int b) {
        lastX = (event.getX(a) + event.getX(b)) / 2;
        lastY = (event.getY(a) + event.getY(b)) / 2;
        lastDistance = distance(event, a, b);
        lastAngle = angle(event, a, b);
    }

    private static float distance(MotionEvent event, int a, int b) {
        // The span between the two pointers in view pixels.
        return (float) Math.hypot(event.getX(b) - event.getX(a), event.getY(b) - event.getY(a));
    }

    private static float angle(MotionEvent event, int a, int b) {
        return (float) Math.toDegrees(Math.atan2(event.getY(b) - event.getY(a), event.getX(b) - event.getX(a)));
    }
}
