/*
 * Holds a grid cell's view and the image view found inside it, looked up once at creation so binds
 * do not repeat the search.
 */
package dl.cartoon.frames.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import dl.cartoon.frames.R;

public class GalleryViewHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;
    final GalleryAdapter adapter;

    public GalleryViewHolder(GalleryAdapter galleryAdapter, View view) {

        super(view);
        this.adapter = galleryAdapter;
        imageView = (ImageView) view.findViewById(R.id.img_rowgallery);
    }
}
