/*
 * Shows the app folder's images in a three-column RecyclerView that ScanFilesTask fills, and keeps
 * imagePaths as an array copy of the adapter's path list. In selection mode selectionLayout
 * replaces normalLayout. The delete button removes the chosen files, rebuilds the array, then
 * returns to normal mode. The help and delete-confirm dialogs stop appearing once their preference
 * flag is stored as true, and savePreference is the shared writer for those flags.
 */
package dl.cartoon.frames.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import dl.cartoon.frames.R;

import java.io.File;
import java.util.List;

/**
 * Grid of the images saved in the app's folder. A tap opens an image in ShareActivity; a long
 * press enters selection mode, where the selected images can be deleted.
 */
public class LibraryActivity extends Activity {
    /**
     * The adapter's paths as an array, in the same order; null until the first scan ends.
     */
    String[] imagePaths;
    RecyclerView recyclerView;
    View normalLayout;
    View selectionLayout;
    /**
     * True while selectionLayout is showing; leaveSelectionMode is what resets it.
     */
    boolean selectionMode;
    GalleryAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library);

        normalLayout = findViewById(R.id.normalLayout);
        selectionLayout = findViewById(R.id.selectionLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new GalleryAdapter(this);
        recyclerView.setAdapter(adapter);
        new ScanFilesTask(this, adapter).execute();

        // The help dialog appears on every launch until "delete_image_help" is stored as true; a
        // missing key reads as false.
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("delete_image_help", false)) {
            CheckBox checkBox = new CheckBox(this);
            checkBox.setText(R.string.lib_dontShowAgain);
            new AlertDialog.Builder(this)
                    .setMessage(R.string.lib_help)
                    .setView(checkBox)
                    .setPositiveButton(R.string.lib_ok, new DeleteImageHelpListener(this, checkBox))
                    .show();
        }
    }

    public static void savePreference(Context context, String key, boolean value) {
        // apply updates the in-memory preferences at once and writes to disk in the background
        // without blocking the caller.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Called by ScanFilesTask once the scan has filled the adapter.
     */
    void onImagesLoaded() {
        // A fresh copy each time, so later changes to adapter.paths are not seen here until this
        // runs again.
        imagePaths = adapter.paths.toArray(new String[0]);
    }

    void toggleSelection(int position) {
        adapter.toggleSelection(position);
    }

    /**
     * Deletes the selected files and removes them from the grid, last position first so the
     * earlier positions stay valid, then leaves selection mode.
     */
    void deleteSelectedImages() {
        List<Integer> items = adapter.getSelectedItems();
        for (int i = items.size() - 1; i >= 0; i--) {
            int position = items.get(i);
            // The path is read before removeItem changes the list at that position.
            new File(adapter.paths.get(position)).delete();
            adapter.removeItem(position);
        }
        // Rebuilds imagePaths so it matches the shortened list.
        onImagesLoaded();
        leaveSelectionMode();
    }

    private void leaveSelectionMode() {
        selectionMode = false;
        normalLayout.setVisibility(View.VISIBLE);
        selectionLayout.setVisibility(View.GONE);
        // Clearing the adapter's selection last means the next selection starts empty.
        adapter.clearSelection();
    }

    /**
     * Click handler of the delete and cancel buttons; it dispatches on the view id. Delete asks
     * first unless "delete_image_alert" is stored.
     */
    public void setCmd(View v) {
        switch (v.getId()) {
            case R.id.btnDelete:
                if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("delete_image_alert", false)) {
                    deleteSelectedImages();
                } else {
                    CheckBox checkBox = new CheckBox(this);
                    checkBox.setText(R.string.lib_dontAskAgain);
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.lib_deleteAsk)
                            .setView(checkBox)
                            .setPositiveButton(R.string.yes, new DeleteImageAlertListener(this, checkBox))
                            .setNegativeButton(R.string.no, new LibraryDismissListener(this))
                            .show();
                }
                break;
            case R.id.btnCancel:
                leaveSelectionMode();
                break;
            // Any other view id falls through with no effect.
            default:
                break;
        }
    }
}
