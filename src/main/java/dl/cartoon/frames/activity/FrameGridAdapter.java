/*
 * Supplies grid cells for the frames in the static FrameActivity.frameArray, one cell per JSON
 * entry. Each cell reuses a recycled view when one is offered and keeps its image, progress bar
 * and layout in a FrameViewHolder stored as the view's tag. The entry's img_url goes to the
 * activity's image loader with two listeners bound to that holder: one shows and hides the
 * progress bar, the other advances it.
 */
package dl.cartoon.frames.activity;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import dl.cartoon.frames.R;

import org.json.JSONException;
import org.json.JSONObject;

public class FrameGridAdapter extends BaseAdapter {

    /**
     * URL and entry of the last position read, kept as fields across getView calls.
     */
    String imageUrl;
    final FrameActivity activity;
    JSONObject currentItem = null;

    public FrameGridAdapter(FrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return FrameActivity.frameArray.length();
    }

    @Override
    public Object getItem(int position) {
        // Items are identified by position alone, which also serves as the id.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final FrameViewHolder holder;
        // A new cell is inflated and its child views looked up once; a recycled cell gets its
        // holder back from the tag.
        if (convertView == null) {
            view = activity.getLayoutInflater().inflate(R.layout.frame_grid_item, parent, false);
            holder = new FrameViewHolder(this);
            assert view != null;
            holder.imageView = (ImageView) view.findViewById(R.id.image);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.progress);
            holder.frameLayout = (FrameLayout) view.findViewById(R.id.fmFrames);
            view.setTag(holder);
        } else {
            holder = (FrameViewHolder) view.getTag();
        }

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        display.getMetrics(metrics);

        // On a JSON error the previously read URL is kept
        try {
            currentItem = FrameActivity.frameArray.getJSONObject(position);
            imageUrl = currentItem.getString("img_url");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Both listeners capture this cell's holder, so progress goes to the bar of the cell being
        // bound.
        activity.imageLoader.displayImage(imageUrl, holder.imageView, activity.displayOptions,
                new ImageLoadStartListener(this, holder),
                new LoadProgressListener(this, holder));
        return view;
    }

}
