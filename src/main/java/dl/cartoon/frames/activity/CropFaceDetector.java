/*
 * Finds faces in the photo being cropped and places crop rectangles over them in the image view.
 * run reads the view's image matrix and, when detectFaces is set, detects faces on a copy scaled
 * down to at most 256 px wide. It then inverts scale so that it maps small-copy coordinates back
 * to full size, and posts FaceDetectResultRunnable to the activity's handler. That runnable calls
 * cropToFace once per face found, or cropCenter when none are found. faceCount, faces, scale and
 * imageMatrix carry state from run to those later calls.
 */
package dl.cartoon.frames.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.FaceDetector;

import dl.cartoon.frames.crop.CropOverlay;

class CropFaceDetector implements Runnable {
    final CropPhotoActivity activity;
    /**
     * Number of faces findFaces reported, from 0 up to faces.length.
     */
    int faceCount;
    /**
     * This value first holds the downscale factor, then its inverse after run. Example: a 1024 px
     * wide bitmap gives 0.25, then 4.0.
     */
    float scale;
    /**
     * Capacity 3 caps how many faces one pass can report.
     */
    FaceDetector.Face[] faces;
    /**
     * The view's matrix is captured at detection time and handed to every overlay built
     * afterwards.
     */
    Matrix imageMatrix;

    CropFaceDetector(CropPhotoActivity cropPhotoActivity) {
        this.activity = cropPhotoActivity;
        scale = 1.0F;
        faces = new FaceDetector.Face[3];
    }

    final void cropToFace(FaceDetector.Face face) {
        PointF midPoint = new PointF();
        face.getMidPoint(midPoint);

        // This step runs after the inversion, so the eye distance is converted to full-size
        // pixels. Example: eyesDistance 20 with scale 4 gives (int)80 * 2 = 160.
        int rectSize = (int) (face.eyesDistance() * scale) * 2;

        // map the face position from the downscaled bitmap back to the full image
        midPoint.x *= scale;
        midPoint.y *= scale;

        int midX = (int) midPoint.x;
        int midY = (int) midPoint.y;

        CropOverlay overlay = new CropOverlay(activity.imageView);

        int width = activity.bitmap.getWidth();
        int height = activity.bitmap.getHeight();

        Rect imageRect = new Rect(0, 0, width, height);
        // The rectangle starts as a single point at the face midpoint, for example (400, 480), and
        // the next inset grows it by rectSize on every side: 160 gives (240, 320, 560, 640).
        RectF faceRect = new RectF(midX, midY, midX, midY);

        faceRect.inset(-rectSize, -rectSize);

        // shrink the rectangle until it fits inside the image
        if (faceRect.left < 0.0F) {
            // A negative left makes the inset amount positive, so the rectangle shrinks equally on
            // all sides and stays centred. Example: left -40 gives inset(40, 40).
            faceRect.inset(-faceRect.left, -faceRect.left);
        }

        if (faceRect.top < 0.0F) {
            faceRect.inset(-faceRect.top, -faceRect.top);
        }

        if (faceRect.right > imageRect.right) {
            faceRect.inset(faceRect.right - imageRect.right, faceRect.right
                    - imageRect.right);
        }

        if (faceRect.bottom > imageRect.bottom) {
            faceRect.inset(faceRect.bottom - imageRect.bottom, faceRect.bottom
                    - imageRect.bottom);
        }

        // The last flag requests a fixed aspect ratio only when both aspectX and aspectY are
        // non-zero.
        overlay.setup(imageMatrix, imageRect, faceRect,
                activity.circleCrop,
                activity.aspectX != 0
                        && activity.aspectY != 0);

        // Overlays are added without clearing, so several faces give several overlays.
        activity.imageView.addOverlay(overlay);
    }

    /**
     * Fallback when no face is found: places one overlay centred on the image, 4/5 of the shorter
     * side, with the aspect ratio applied when one is set.
     */
    final void cropCenter() {
        CropOverlay overlay = new CropOverlay(activity.imageView);

        int width = activity.bitmap.getWidth();
        int height = activity.bitmap.getHeight();

        Rect imageRect = new Rect(0, 0, width, height);
        // Example: 1000x600 gives sizeSmall = 600 * 4 / 5 = 480.
        int sizeSmall = Math.min(width, height) * 4 / 5;

        int cropWidth;
        int cropHeight;

        if (activity.aspectX != 0 && activity.aspectY != 0) {

            if (activity.aspectX > activity.aspectY) {
                // Continuing with aspect 16:9: cropHeight = 9 * 480 / 16 = 270 and cropWidth =
                // 480.
                cropHeight = activity.aspectY * sizeSmall / activity.aspectX;
                cropWidth = sizeSmall;

            } else {
                cropWidth = activity.aspectX * sizeSmall / activity.aspectY;
                cropHeight = sizeSmall;
            }

        } else {
            cropWidth = sizeSmall;
            cropHeight = sizeSmall;
        }

        // Centring the example gives left = (1000 - 480) / 2 = 260 and top = (600 - 270) / 2 =
        // 165.
        int left = (width - cropWidth) / 2;
        int top = (height - cropHeight) / 2;

        RectF cropRect = new RectF(left, top, left + cropWidth, top
                + cropHeight);

        overlay.setup(imageMatrix, imageRect, cropRect,
                activity.circleCrop,
                activity.aspectX != 0
                        && activity.aspectY != 0);

        // Earlier overlays are removed, so exactly one centred crop remains.
        activity.imageView.overlays.clear();
        activity.imageView.addOverlay(overlay);
    }

    // downscales the image to at most 256 px wide for face detection
    private Bitmap createScaledBitmap() {
        Bitmap newBitmap = null;

        if (activity.bitmap == null) {
            newBitmap = null;

        } else {
            // Images 256 px wide or narrower keep the current scale, which is 1.0 from the
            // constructor on first use.
            if (activity.bitmap.getWidth() > 256) {
                scale = 256.0F / activity.bitmap.getWidth();
            }

            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);

            newBitmap = Bitmap.createBitmap(activity.bitmap, 0, 0,
                    activity.bitmap.getWidth(), activity.bitmap.getHeight(), matrix,
                    true);
        }

        return newBitmap;
    }

    public void run() {
        imageMatrix = activity.imageView.getImageMatrix();

        Bitmap faceBitmap = createScaledBitmap();

        // The factor is inverted here so that cropToFace, which runs later, scales detected
        // coordinates up to the full bitmap.
        scale = 1.0F / scale;

        if (faceBitmap != null && activity.detectFaces) {
            FaceDetector detector = new FaceDetector(faceBitmap.getWidth(),
                    faceBitmap.getHeight(), faces.length);

            faceCount = detector.findFaces(faceBitmap, faces);
        }

        // Only a separate copy is recycled. The activity's own bitmap stays alive.
        if (faceBitmap != null && faceBitmap != activity.bitmap) {
            faceBitmap.recycle();
        }

        // Overlays are built on the handler's thread, after detection has finished.
        activity.handler.post(new FaceDetectResultRunnable(this));
    }
}
