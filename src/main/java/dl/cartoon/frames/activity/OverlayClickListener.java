/*
 * Applies the overlay at the tapped gallery position to the photo being edited in
 * EditPhotoActivity.
 */
package dl.cartoon.frames.activity;

import android.view.View;
import android.widget.AdapterView;

class OverlayClickListener implements AdapterView.OnItemClickListener {
    final EditPhotoActivity activity;

    OverlayClickListener(EditPhotoActivity activity) {
        this.activity = activity;
    }

    /**
     * Any failure, including running out of memory or a position past the end of wallBoxes, is
     * dropped without a message.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // The catch also covers OutOfMemoryError, which is not an Exception subclass.
        try{
            // position indexes wallBoxes directly, so the gallery's items must be in the same
            // order as that array.
            activity.applyOverlay(activity.wallBoxes[position]);
        }catch(Exception|OutOfMemoryError e){
            return;
        }

    }
}
