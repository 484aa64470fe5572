/*
 * Keeps a crop rectangle in image pixels and uses matrix, the image-to-view transform, to draw it
 * and to test touches in view pixels. getHit turns a touch into a set of grabbed-edge bits or
 * MOVE. handleMotion converts the finger's view-pixel step back through the inverse matrix and
 * hands it to moveBy or growBy, both of which keep the rectangle inside imageRect. setup must run
 * before drawing or touch handling, since cropRect and imageRect start unset.
 */
package dl.cartoon.frames.crop;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * One crop rectangle drawn over a CropImageView. The rectangle is kept in image pixels, inside
 * imageRect; the matrix maps it to the view for drawing and touches.
 */
public class CropOverlay {
    /**
     * GROW_NONE is 1, so it never equals a combination of the edge bits 2 to 16 or MOVE 32; getHit
     * turns an empty result into it.
     */
    static final int GROW_NONE = 1;
    static final int GROW_LEFT_EDGE = 2;
    static final int GROW_RIGHT_EDGE = 4;
    static final int GROW_TOP_EDGE = 8;
    static final int GROW_BOTTOM_EDGE = 16;
    static final int MOVE = 32;

    /** How near an edge, in view pixels, a touch grabs it. */
    private static final float HYSTERESIS = 20F;
    /** The smallest side the rectangle can be resized to, in view pixels. */
    private static final float MIN_SIZE = 25F;

    private final View view;
    final Matrix matrix = new Matrix();
    private Rect imageRect;
    RectF cropRect;
    private boolean circle;
    private boolean maintainAspectRatio;
    /**
     * Width over height of the rectangle at setup; for example, 300 by 200 gives 1.5.
     */
    private float aspectRatio;
    private boolean focused;
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dimPaint = new Paint();

    public CropOverlay(View view) {
        this.view = view;
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(3F);
        dimPaint.setColor(0x88000000);
    }

    /**
     * cropRect is kept at its width:height ratio when maintainAspectRatio is set; circle draws it
     * as an oval.
     */
    public void setup(Matrix m, Rect imageRect, RectF cropRect, boolean circle,
            boolean maintainAspectRatio) {
        matrix.set(m);
        this.imageRect = imageRect;
        this.cropRect = cropRect;
        this.circle = circle;
        this.maintainAspectRatio = maintainAspectRatio;
        aspectRatio = cropRect.width() / cropRect.height();
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    /** The crop rectangle in image pixels. */
    public Rect getCropRect() {
        // Casting truncates each edge: left 10.7 and right 110.2 become 10 and 110, so the width
        // can differ by one from cropRect's.
        return new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right,
                (int) cropRect.bottom);
    }

    private RectF getDrawRect() {
        RectF rect = new RectF(cropRect);
        matrix.mapRect(rect);
        return rect;
    }

    /**
     * A focused overlay dims the view around it and is outlined in white, others in grey.
     */
    void draw(Canvas canvas) {
        RectF rect = getDrawRect();
        Path path = new Path();
        if (circle) {
            path.addOval(rect, Path.Direction.CW);
        } else {
            path.addRect(rect, Path.Direction.CW);
        }
        if (focused) {
            Path outside = new Path(path);
            // With EVEN_ODD, the area covered by both the shape and the full-view rectangle is
            // left out, so only the outside is dimmed.
            outside.setFillType(Path.FillType.EVEN_ODD);
            outside.addRect(0, 0, view.getWidth(), view.getHeight(), Path.Direction.CW);
            canvas.drawPath(outside, dimPaint);
        }
        outlinePaint.setColor(focused ? Color.WHITE : Color.GRAY);
        canvas.drawPath(path, outlinePaint);
    }

    /**
     * Which edges a touch at view point (x, y) grabs (GROW_ flags), MOVE inside, else GROW_NONE.
     */
    int getHit(float x, float y) {
        RectF r = getDrawRect();
        // These bands let an edge be grabbed only along its length plus HYSTERESIS, not anywhere
        // on its extended line.
        boolean vertical = y >= r.top - HYSTERESIS && y < r.bottom + HYSTERESIS;
        boolean horizontal = x >= r.left - HYSTERESIS && x < r.right + HYSTERESIS;
        int edge = 0;
        // For a draw rect with left 100, right 300, top 100 and bottom 200, a touch at (110, 150)
        // gives GROW_LEFT_EDGE, and one at (105, 105) gives left plus top, value 10.
        if (vertical && Math.abs(r.left - x) < HYSTERESIS) {
            edge |= GROW_LEFT_EDGE;
        }
        if (vertical && Math.abs(r.right - x) < HYSTERESIS) {
            // A rectangle under 40 pixels wide can flag both left and right at once; growBy then
            // favours left.
            edge |= GROW_RIGHT_EDGE;
        }
        if (horizontal && Math.abs(r.top - y) < HYSTERESIS) {
            edge |= GROW_TOP_EDGE;
        }
        if (horizontal && Math.abs(r.bottom - y) < HYSTERESIS) {
            edge |= GROW_BOTTOM_EDGE;
        }
        if (edge == 0 && r.contains(x, y)) {
            edge = MOVE;
        }
        return edge == 0 ? GROW_NONE : edge;
    }

    /**
     * Moves (edge MOVE) or resizes the rectangle by a finger move of (dx, dy) view pixels.
     */
    void handleMotion(int edge, float dx, float dy) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] delta = {dx, dy, MIN_SIZE, 0};
        // mapVectors skips translation, and the second vector carries MIN_SIZE along x. With a
        // scale of 2 view pixels per image pixel, dx 10 becomes 5 and MIN_SIZE becomes 12.5. If
        // matrix cannot be inverted, inverse stays the identity it was created as.
        inverse.mapVectors(delta);
        if (edge == MOVE) {
            moveBy(delta[0], delta[1]);
        } else {
            growBy(edge, delta[0], delta[1], delta[2]);
        }
        view.invalidate();
    }

    /** Moves by (dx, dy) image pixels, stopping at the image's edges. */
    void moveBy(float dx, float dy) {
        // Moves first, then pushes back inside: a rectangle at 300..400 in an image 0..400 wide,
        // moved by 60 to 360..460, is offset by -60 back to 300..400.
        cropRect.offset(dx, dy);
        cropRect.offset(Math.max(0, imageRect.left - cropRect.left),
                Math.max(0, imageRect.top - cropRect.top));
        cropRect.offset(Math.min(0, imageRect.right - cropRect.right),
                Math.min(0, imageRect.bottom - cropRect.bottom));
    }

    /**
     * Moves the grabbed edges by (dx, dy) image pixels while the opposite edges stay; an axis with
     * no grabbed edge keeps its centre. The size stays between minSize and what fits in the image,
     * and at the aspect ratio when asked.
     */
    void growBy(int edge, float dx, float dy, float minSize) {
        boolean left = (edge & GROW_LEFT_EDGE) != 0;
        boolean right = (edge & GROW_RIGHT_EDGE) != 0;
        boolean top = (edge & GROW_TOP_EDGE) != 0;
        boolean bottom = (edge & GROW_BOTTOM_EDGE) != 0;

        // Only one edge per axis counts: left wins over right, and top over bottom.
        float width = cropRect.width() + (left ? -dx : right ? dx : 0);
        float height = cropRect.height() + (top ? -dy : bottom ? dy : 0);
        if (maintainAspectRatio) {
            if (left || right) {
                // With a held ratio, the axis with a grabbed edge drives the other; for example,
                // width 150 at ratio 1.5 gives height 100.
                height = width / aspectRatio;
            } else {
                width = height * aspectRatio;
            }
        }

        float anchorX = left ? cropRect.right : right ? cropRect.left : cropRect.centerX();
        float anchorY = top ? cropRect.bottom : bottom ? cropRect.top : cropRect.centerY();
        // A centre-anchored axis can grow only to twice its smaller distance to the image edge;
        // for example, centre 150 in 0..400 allows 300.
        float maxWidth = left ? anchorX - imageRect.left : right ? imageRect.right - anchorX
                : 2 * Math.min(anchorX - imageRect.left, imageRect.right - anchorX);
        float maxHeight = top ? anchorY - imageRect.top : bottom ? imageRect.bottom - anchorY
                : 2 * Math.min(anchorY - imageRect.top, imageRect.bottom - anchorY);

        // The minimum checks run before the maximum checks, so when the image is smaller than
        // minSize the maximum wins. When the ratio is held, each check also recomputes the other
        // side.
        if (width < minSize) {
            width = minSize;
            height = maintainAspectRatio ? width / aspectRatio : height;
        }
        if (height < minSize) {
            height = minSize;
            width = maintainAspectRatio ? height * aspectRatio : width;
        }
        // For example, with left at 100 and the right edge dragged to width 250 while
        // imageRect.right is 320, maxWidth 220 caps the width at 220, so the rectangle ends at
        // 320.
        if (width > maxWidth) {
            width = maxWidth;
            height = maintainAspectRatio ? width / aspectRatio : height;
        }
        if (height > maxHeight) {
            height = maxHeight;
            width = maintainAspectRatio ? height * aspectRatio : width;
        }

        float newLeft = left ? anchorX - width : right ? anchorX : anchorX - width / 2;
        float newTop = top ? anchorY - height : bottom ? anchorY : anchorY - height / 2;
        cropRect.set(newLeft, newTop, newLeft + width, newTop + height);
    }
}
