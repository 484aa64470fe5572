/*
 * Backs a Gallery with an array of drawable ids and turns each position into a square FIT_XY
 * ImageView.
 */
package dl.cartoon.frames.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * Gallery adapter that shows each drawable as a square ImageView of sideLength pixels.
 */
public class ThumbnailAdapter extends BaseAdapter {
    private final Context context;
    private final int[] drawableIds;
    private final int sideLength;

    public ThumbnailAdapter(Context context, int[] drawableIds, int sideLength) {
        this.context = context;
        this.drawableIds = drawableIds;
        this.sideLength = sideLength;
    }

    @Override
    public int getCount() {
        return drawableIds.length;
    }

    @Override
    public Object getItem(int position) {
        // The id comes back as a boxed Integer.
        return drawableIds[position];
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids; no ids are derived from the drawables.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled ImageView is reused; a recycled view of any other type is replaced with a new
        // ImageView.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        imageView.setLayoutParams(new Gallery.LayoutParams(sideLength, sideLength));
        // FIT_XY stretches a non-square drawable, such as 200 by 100, to fill the sideLength
        // square.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(drawableIds[position]);
        return imageView;
    }
}
