/*
 * Feeds the library grid from a list of file paths, one image per cell, loaded through Glide.
 * ScanFilesTask fills the list through clearPaths and addPath, which do not notify the view, so
 * the caller must call notifyDataSetChanged afterwards. Selection is a sparse set of adapter
 * positions. toggleSelection and clearSelection change it and refresh the affected cells.
 */
package dl.cartoon.frames.activity;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import dl.cartoon.frames.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryViewHolder> {
    List<String> paths;
    final LibraryActivity libraryActivity;
    /**
     * Only selected positions are stored, so the set's size equals the selected count.
     */
    private SparseBooleanArray selectedPositions;

    public GalleryAdapter(LibraryActivity libraryActivity) {
        super();
        selectedPositions = new SparseBooleanArray();
        paths = new ArrayList<>();
        this.libraryActivity = libraryActivity;
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.library_grid_item, parent, false);
        return new GalleryViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(GalleryViewHolder holder, int position) {
        // Activated state is set on every bind because recycled views keep the state of the item
        // they showed before.
        holder.itemView.setActivated(selectedPositions.get(position, false));
        File file = new File(paths.get(position));
        String path = file.getAbsolutePath();
        Glide.with(libraryActivity.getApplicationContext()).load("file://" + path).centerCrop().crossFade().placeholder(R.drawable.ic_stub).into(holder.imageView);
        // New listeners are attached on each bind so the click listener holds this holder and
        // reads its position at click time.
        holder.itemView.setOnClickListener(new GalleryItemClickListener(this, holder));
        holder.itemView.setOnLongClickListener(new GalleryItemLongClickListener(this));
    }

    void addPath(final String path) {
        paths.add(path);
    }

    void clearPaths() {
        paths.clear();
    }

    /**
     * The item is removed and its slot animated away. Selected positions are not shifted.
     */
    public void removeItem(int position) {
        paths.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public void toggleSelection(int position) {
        // Example: toggling position 3 puts (3, true) and the count becomes 1. Toggling it again
        // deletes the entry and the count returns to 0.
        if (selectedPositions.get(position, false)) {
            selectedPositions.delete(position);
        } else {
            selectedPositions.put(position, true);
        }
        notifyItemChanged(position);
    }

    public void clearSelection() {
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return selectedPositions.size();
    }

    /**
     * SparseBooleanArray keeps its keys sorted, so positions come out in ascending order.
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<>(selectedPositions.size());
        for (int i = 0; i < selectedPositions.size(); i++) {
            items.add(selectedPositions.keyAt(i));
        }
        return items;
    }
}
