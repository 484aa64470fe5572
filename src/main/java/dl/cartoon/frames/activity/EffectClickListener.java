/*
 * Turns a tap on an effect list item into activity.applyEffect with the item's zero-based
 * position; the view and id are ignored.
 */
package dl.cartoon.frames.activity;

import android.view.View;
import android.widget.AdapterView;

class EffectClickListener implements AdapterView.OnItemClickListener {
    final EditPhotoActivity activity;

    EffectClickListener(EditPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        activity.applyEffect(position);
    }
}
