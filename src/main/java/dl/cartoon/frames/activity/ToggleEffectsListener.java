/*
 * Shows or hides EditPhotoActivity's effect gallery on each tap, treating only GONE as hidden. It
 * hides the overlay gallery either way, so the two never show together.
 */
package dl.cartoon.frames.activity;

import android.view.View;

/**
 * Mirror of ToggleOverlaysListener: toggles the effect gallery and always hides the overlay
 * gallery.
 */
class ToggleEffectsListener implements View.OnClickListener {
    final EditPhotoActivity activity;

    ToggleEffectsListener(EditPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.effectGallery.getVisibility() == View.GONE)
            activity.effectGallery.setVisibility(View.VISIBLE);
        else
            activity.effectGallery.setVisibility(View.GONE);
        activity.overlayGallery.setVisibility(View.GONE);
    }
}
