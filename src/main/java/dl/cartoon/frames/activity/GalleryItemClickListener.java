/*
 * Click handler for a library grid cell. It checks selection mode at click time, so one listener
 * serves both modes.
 */
package dl.cartoon.frames.activity;

import android.content.Intent;
import android.view.View;

class GalleryItemClickListener implements android.view.View.OnClickListener {
    final GalleryAdapter adapter;
    final GalleryViewHolder holder;

    GalleryItemClickListener(GalleryAdapter galleryAdapter, GalleryViewHolder galleryViewHolder) {
        this.adapter = galleryAdapter;
        this.holder = galleryViewHolder;
    }

    /**
     * Outside selection mode, the tapped image goes into AppState.savedImagePath and ShareActivity
     * opens. In selection mode, the tap toggles the item.
     */
    public void onClick(View view) {
        try {
            if (!adapter.libraryActivity.selectionMode) {
                // The path comes from LibraryActivity.imagePaths, indexed by adapter position, not
                // from the adapter's own list, so both must be in the same order.
                dl.cartoon.frames.utils.AppState.savedImagePath = adapter.libraryActivity.imagePaths[holder
                        .getAdapterPosition()];
                Intent intent = new Intent(
                        adapter.libraryActivity.getApplicationContext(),
                        ShareActivity.class);
                adapter.libraryActivity.startActivity(intent);
            } else {
                // The position is looked up from the clicked view through the RecyclerView.
                int position = adapter.libraryActivity.recyclerView.getChildAdapterPosition(view);
                adapter.libraryActivity.toggleSelection(position);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
