/*
 * Applies a finished detection pass: one crop overlay per face, or one centred overlay when none
 * is found, then redraws.
 */
package dl.cartoon.frames.activity;

import android.widget.Toast;

class FaceDetectResultRunnable implements Runnable {
    final CropFaceDetector task;

    FaceDetectResultRunnable(CropFaceDetector task) {
        this.task = task;
    }

    public void run() {

        // The flag is stored on the activity for use after detection.
        task.activity.multipleFaces = task.faceCount > 1;

        if (task.faceCount > 0) {

            for (int i = 0; i < task.faceCount; i++) {
                task.cropToFace(task.faces[i]);
            }
        } else {
            task.cropCenter();
        }
        task.activity.imageView.invalidate();

        // An overlay is focused automatically only when exactly one exists. With several, none is
        // focused here.
        if (task.activity.imageView.overlays.size() == 1) {
            task.activity.selectedOverlay = task.activity.imageView.overlays.get(0);
            task.activity.selectedOverlay.setFocused(true);
        }

        if (task.faceCount > 1) {
            Toast.makeText(task.activity, "Multi face crop help", Toast.LENGTH_SHORT).show();
        }
    }
}
