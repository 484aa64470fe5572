/*
 * Displays a bitmap through its own image matrix: setBaseMatrix fits and centres the bitmap for
 * the current view size, suppMatrix collects the later moves, and getImageViewMatrix joins the two
 * into displayMatrix for setImageMatrix. Every change recomputes the joined matrix and sets it
 * again: a new bitmap, a new layout or a call to center. Because of that, base and supp stay
 * independent of each other. getImageMatrix hands out the shared displayMatrix object, so a caller
 * holding it sees later changes.
 */
package dl.cartoon.frames.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose image matrix maps image pixels to the view: a base matrix that fits the
 * bitmap into the view, centred, followed by a supplementary matrix of moves (see center).
 */
public class ImageViewTouchBase extends ImageView {
    /**
     * Depends only on the bitmap and the view size; setBaseMatrix rebuilds it, and moves never
     * touch it.
     */
    protected final Matrix baseMatrix = new Matrix();
    /**
     * Applied after baseMatrix and kept across a new bitmap unless resetSupp clears it.
     */
    protected final Matrix suppMatrix = new Matrix();
    /**
     * Reused for every combination, so getImageMatrix and getImageViewMatrix return the same
     * object.
     */
    private final Matrix displayMatrix = new Matrix();
    protected RotateBitmap bitmapDisplayed;
    /** Whether a bitmap smaller than the view is enlarged to fill it; otherwise it keeps scale 1. */
    public boolean scaleUp;

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type makes ImageView draw with the matrix given to setImageMatrix
        // instead of its own fitting.
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * The base matrix depends on the view size, so it is computed again on every layout.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (bitmapDisplayed != null) {
            setBaseMatrix(bitmapDisplayed.getBitmap());
            setImageMatrix(getImageViewMatrix());
        }
    }

    public void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
        setImageRotateBitmapResetBase(new RotateBitmap(bitmap), resetSupp);
    }

    /**
     * Shows the bitmap fitted to the view; resetSupp also drops earlier moves.
     */
    public void setImageRotateBitmapResetBase(RotateBitmap bitmap, boolean resetSupp) {
        bitmapDisplayed = bitmap;
        setImageBitmap(bitmap.getBitmap());
        setBaseMatrix(bitmap.getBitmap());
        if (resetSupp) {
            suppMatrix.reset();
        }
        setImageMatrix(getImageViewMatrix());
    }

    // Before the first layout the view is 0 x 0 and the scale is 0; onLayout sets it again.
    private void setBaseMatrix(Bitmap bitmap) {
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        // Example: a 300 x 200 bitmap in a 600 x 300 view gives min(2, 1.5) = 1.5, so the image
        // fills the height.
        float scale = Math.min(getWidth() / width, getHeight() / height);
        if (!scaleUp) {
            scale = Math.min(scale, 1F);
        }
        baseMatrix.setScale(scale, scale);
        // With scale 1.5 the image is 450 x 300, which leaves (600 - 450) / 2 = 75 on the left and
        // 0 on top.
        baseMatrix.postTranslate((getWidth() - width * scale) / 2F,
                (getHeight() - height * scale) / 2F);
    }

    /**
     * The matrix from image pixels to the view. ImageView's own gives identity until the first
     * layout, while this one is the one set last.
     */
    @Override
    public Matrix getImageMatrix() {
        return displayMatrix;
    }

    protected Matrix getImageViewMatrix() {
        // Base first, then supp: postConcat applies supp after the fit, so supp moves are in view
        // pixels.
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    /** The zoom on top of the fitted size: 1 when not zoomed. */
    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        // Only the x scale is read; a supp matrix holding only the moves center adds keeps it at
        // 1.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Moves the image so that, on each asked axis, it is centred when smaller than the view and
     * leaves no gap at an edge when larger.
     */
    public void center(boolean horizontal, boolean vertical) {
        Bitmap bitmap = bitmapDisplayed.getBitmap();
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The bitmap's bounds in view pixels, under both matrices.
        getImageViewMatrix().mapRect(rect);

        float deltaX = 0;
        float deltaY = 0;
        if (horizontal) {
            deltaX = centerDelta(rect.left, rect.right, getWidth());
        }
        if (vertical) {
            deltaY = centerDelta(rect.top, rect.bottom, getHeight());
        }
        suppMatrix.postTranslate(deltaX, deltaY);
        setImageMatrix(getImageViewMatrix());
    }

    private static float centerDelta(float start, float end, int viewSize) {
        // Example for a 600-wide view: an image spanning 100 to 400 (300 wide) gets (600 - 300) /
        // 2 - 100 = 50 and ends up spanning 150 to 450.
        if (end - start < viewSize) {
            return (viewSize - (end - start)) / 2F - start;
        } else if (start > 0) {
            return -start;
        } else if (end < viewSize) {
            // The image is larger than the view but leaves a gap at the end, so its end is moved
            // to the view edge.
            return viewSize - end;
        }
        // The image is larger and already covers the whole view, so it does not move.
        return 0;
    }
}
