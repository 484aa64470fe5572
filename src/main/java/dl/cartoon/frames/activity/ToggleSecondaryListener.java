package dl.cartoon.frames.activity;

import android.view.View;

/**
 * Mirror of ToggleOptionsListener: toggles the effect gallery and always hides the overlay
 * gallery.
 */
class ToggleSecondaryListener implements View.OnClickListener {
    final EditPhotoActivity activity;

    ToggleSecondaryListener(EditPhotoActivity activity) {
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
