/*
 * Uses the visibility of the tapped cell's progress bar as the loading flag: GONE means the grid
 * image finished or failed, so the frame at that position is loaded, while any other state shows a
 * please-wait message.
 */
package dl.cartoon.frames.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Toast;

import dl.cartoon.frames.R;

/**
 * Opens a frame unless its image is still loading.
 */
class FrameItemClickListener implements AdapterView.OnItemClickListener {
    final FrameActivity activity;

    FrameItemClickListener(FrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress);
        if (progressBar.getVisibility() == View.GONE)
            activity.loadFrame(position);
        else
            Toast.makeText(activity, activity.getString(R.string.msg_pleasewait), Toast.LENGTH_SHORT).show();
    }
}
