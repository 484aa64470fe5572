package dl.cartoon.frames.activity;

import android.view.View;

class GalleryItemLongClickListener implements android.view.View.OnLongClickListener {
    final GalleryAdapter adapter;

    GalleryItemLongClickListener(GalleryAdapter galleryAdapter) {
        this.adapter = galleryAdapter;
    }

    /**
     * A long press enters selection mode, swaps the normal layout for the selection layout, and
     * selects the pressed item.
     */
    public boolean onLongClick(View view) {
        adapter.libraryActivity.selectionMode = true;
        // 8 is View.GONE and 0 is View.VISIBLE.
        adapter.libraryActivity.normalLayout.setVisibility(8);
        adapter.libraryActivity.selectionLayout.setVisibility(0);
        int i = adapter.libraryActivity.recyclerView.getChildAdapterPosition(view);
        adapter.libraryActivity.toggleSelection(i);
        // Returning true consumes the event, so no click follows.
        return true;
    }
}
