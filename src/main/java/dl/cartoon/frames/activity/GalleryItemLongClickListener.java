/*
 * A long press enters selection mode, swaps the normal bar for the selection bar, and toggles the
 * pressed cell.
 */
package dl.cartoon.frames.activity;

import android.view.View;

class GalleryItemLongClickListener implements android.view.View.OnLongClickListener {
    final GalleryAdapter adapter;

    GalleryItemLongClickListener(GalleryAdapter galleryAdapter) {
        this.adapter = galleryAdapter;
    }

    public boolean onLongClick(View view) {
        adapter.libraryActivity.selectionMode = true;
        adapter.libraryActivity.normalLayout.setVisibility(View.GONE);
        adapter.libraryActivity.selectionLayout.setVisibility(View.VISIBLE);
        int position = adapter.libraryActivity.recyclerView.getChildAdapterPosition(view);
        adapter.libraryActivity.toggleSelection(position);
        // Returning true consumes the press, so the plain click listener does not also fire.
        return true;
    }
}
