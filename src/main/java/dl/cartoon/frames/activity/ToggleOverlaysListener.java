/*
 * Toggles EditPhotoActivity's overlay gallery between GONE and VISIBLE on each tap and closes the
 * effect gallery.
 */
package dl.cartoon.frames.activity;

import android.view.View;

/**
 * Keeps the two galleries exclusive: toggling the overlay gallery always hides the effect gallery.
 */
class ToggleOverlaysListener implements View.OnClickListener {
    final EditPhotoActivity activity;

    ToggleOverlaysListener(EditPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only GONE counts as hidden; INVISIBLE is treated as shown, so a tap sets GONE.
        if (activity.overlayGallery.getVisibility() == View.GONE)
            activity.overlayGallery.setVisibility(View.VISIBLE);
        else
            activity.overlayGallery.setVisibility(View.GONE);

        // Runs after the toggle on every tap, so the effect gallery is hidden even when the
        // overlay gallery has just closed.
        activity.effectGallery.setVisibility(View.GONE);
    }
}
